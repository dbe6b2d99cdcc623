/*
 * Opens a local file in a viewer chosen by its lowercased extension. Word-like and plain-text or
 * source extensions go to `WordActivity`, spreadsheets to `ExcelActivity`, slides to `PPTActivity`
 * and PDF to `PDFActivity`. The path and the caller's bundle go along as the extras "path" and
 * "bundle". `isSupport` answers the same question from the `TYPES` list alone, without touching
 * the file system.
 */
package com.galratec.module_message.office;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galratec.module_message.office.activity.ExcelActivity;
import com.galratec.module_message.office.activity.PDFActivity;
import com.galratec.module_message.office.activity.PPTActivity;
import com.galratec.module_message.office.activity.WordActivity;
import com.ixvono.common.utils.FileUtil;

import java.io.File;
import java.util.Locale;

public class OfficeIntermediator {
    private static final String TAG = "OfficeIntermediator";
    /**
     * Holds the same 15 extensions that `previewFile` branches on, so both methods must be changed
     * together.
     */
    private static String[] TYPES = {".doc", ".docx", ".txt", ".log", ".java", ".py", ".c", ".cpp", ".js", ".xml", ".xls", ".xlsx", ".ppt", ".pptx", ".pdf"};

    public static void previewFile(Context context, String path, Bundle bundle) {
        // A null context, an empty path or a file that does not exist ends the call with nothing
        // opened and no error.
        if (context == null || TextUtils.isEmpty(path)) return;
        File file = new File(path);
        if (!file.exists()) return;
        // 根据后缀从新建验证文件格式
        String postfix = FileUtil.getFilePostfix(path).toLowerCase(Locale.US);

        Intent intent = new Intent();
        // Each check includes the dot, so ".c" does not match ".doc". Source-code and log files
        // are opened as text in the Word viewer.
        if (postfix.endsWith(".doc") || postfix.endsWith(".docx") || postfix.endsWith(".txt") || postfix.endsWith(".log") || postfix.endsWith(".java") ||
                postfix.endsWith(".c") || postfix.endsWith(".cpp") || postfix.endsWith(".py") || postfix.endsWith(".js") || postfix.endsWith(".xml")) {
            intent.setClass(context, WordActivity.class);
        } else if (postfix.endsWith(".xls") || postfix.endsWith(".xlsx")) {
            intent.setClass(context, ExcelActivity.class);
        } else if (postfix.endsWith(".ppt") || postfix.endsWith(".pptx")) {
            intent.setClass(context, PPTActivity.class);
        } else if (postfix.endsWith(".pdf")) {
            intent.setClass(context, PDFActivity.class);
        } else {
            // An extension outside the four groups starts no activity.
            return;
        }

        // `OfficeBaseActivity.onCreate` reads these two keys back.
        intent.putExtra("path", path);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * 是否支持预览
     *
     * @param path
     * @return true 是，false 否
     */
    public static boolean isSupport(String path) {
        // 根据后缀从新建验证文件格式
        String postfix = FileUtil.getFilePostfix(path).toLowerCase(Locale.US);
        // Only the extension is checked; unlike `previewFile`, the file need not exist. For
        // example, "a.XLSX" gives ".xlsx" and returns true.
        boolean support = false;
        for (String type : TYPES) {
            if (postfix.endsWith(type)) {
                support = true;
                break;
            }
        }
        return support;
    }
}
