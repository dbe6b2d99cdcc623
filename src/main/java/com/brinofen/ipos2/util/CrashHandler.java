/*
 * Installs a process-wide handler for uncaught exceptions. On the first crash only, it writes the
 * stack trace to a file on external storage, queues a bug report built from it, and shows a dialog
 * whose two buttons both set result code 2001 and exit. init must run with a context before any
 * crash, because the report step casts that context to BaseActivity and the dialog is built on it.
 */
package com.brinofen.ipos2.util;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.brinofen.ipos2.IPOSApplication;
import com.brinofen.ipos2.beans.req.ReportBugsReq;
import com.brinofen.ipos2.dialog.ConfirmDialog;
import com.brinofen.ipos2.sys.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.text.SimpleDateFormat;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";

    //CrashHandler实例
    private static CrashHandler INSTANCE = new CrashHandler();
    //程序的Context对象
    private Context mContext;
    /**
     * Static crash counter. The first crash sets it to 1, and every later crash skips both the
     * report and the dialog.
     */
    private static int count = 0;

    private CrashHandler() {
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化
     *
     * @param ctx
     */
    public void init(Context ctx) {
        mContext = ctx;
        // A second init call simply swaps in the new context, since the same single instance stays
        // registered.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 这个是最关键的函数，当程序中有未被捕获的异常，系统将会自动调用#uncaughtException方法
     * thread为出现未捕获异常的线程，ex为未捕获的异常，有了这个ex，我们就可以得到异常信息。
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            //导出异常信息到SD卡中
            if (count < 1) {
                count++;
                // If writing the log throws, the dialog thread is still started, so the prompt
                // appears.
                try {
                handleException(ex);
                } finally {
                // Looper.prepare gives this new thread the message queue that building and showing
                // a dialog needs. Looper.loop then blocks the thread to dispatch the dialog's
                // events.
                new Thread() {

                    public void run() {
                        Looper.prepare();
                        ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "",
                                "sorry！程序崩溃了，跪求发送错误日志给我们的程序哥哥吧！", "发送", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                ResultManager.getInstance().setResult(new ResultBean("2001"));
                                Global.exit();
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        }, "放弃", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                ResultManager.getInstance().setResult(new ResultBean("2001"));
                                Global.exit();
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
                        confirmDialog.show();
                        Looper.loop();
                    }
                }.start();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private boolean handleException(Throwable ex) throws IOException {
        if (ex == null) {
            return true;
        }
        //新建一个目录，利用当前时间作为文件名字。
        final String crashReportFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/iposIntegrate";
        File crashFolder = new File(crashReportFolder);
        if (!crashFolder.exists()) {
            // If the folder cannot be made, createNewFile below throws an IOException.
            crashFolder.mkdirs();
        }
        // File names have minute precision, so two crashes within one minute map to the same file,
        // which PrintStream truncates and rewrites.
        SimpleDateFormat d = new SimpleDateFormat("yyMMddHHmm");
        String time = d.format(System.currentTimeMillis());

        File err_file = new File(crashReportFolder + "/errlog" + time + ".txt");
        if (!err_file.exists()) {
            err_file.createNewFile();
        }

        PrintStream pt = new PrintStream(err_file);
        ex.printStackTrace(pt);
        pt.close();
        FileInputStream in = new FileInputStream(err_file);
        // 数据转化为String
        String msg = convertStreamToString(in);
        ReportBugsReq req = new ReportBugsReq();
        // STORE_BEAN and its orderBean must be non-null here, or this line throws before the
        // report is queued.
        req.setORDNO(IPOSApplication.STORE_BEAN.orderBean.getCmpayOrderId());
        //处理异常信息
        Global.debug(msg);
        // Descriptions are capped at 1000 characters, so a 2500-character trace keeps only its
        // first 1000.
        if (msg.length() < 1000) {
            req.setQSTDESC(msg);
        } else {
            req.setQSTDESC(msg.substring(0, 1000));
        }
        ((BaseActivity) mContext).addProcess(req);
        return true;
    }

    /**
     * Reads the stream line by line in the platform charset and ends each line with a newline. It
     * closes the stream in every case, and on a read error it returns whatever was read before the
     * error.
     */
    public String convertStreamToString(InputStream is) {

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

}
