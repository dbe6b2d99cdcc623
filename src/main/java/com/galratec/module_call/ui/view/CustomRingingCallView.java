/*
 * Shows incoming-call overlays as floating windows through the WindowManager, from one instance
 * per process built on the application context. One show path waits 500 ms and then inflates a
 * fixed card with an avatar, a name and joined details. The other waits the template's delay,
 * reads a template JSON and the call's JSON, and adds one text or image window per template key at
 * set coordinates. Every window goes through addViewToWm and is tracked in views, so
 * removeAllView, which each show path calls first, takes all of them down.
 */
package com.galratec.module_call.ui.view;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.precall.CallShowManager;
import com.chinamobile.precall.RCallInfoShowManager;
import com.chinamobile.precall.common.BuriedPointListener;
import com.chinamobile.precall.entity.ImageFormEntity;
import com.chinamobile.precall.entity.InComingCallInfoEntity;
import com.chinamobile.precall.entity.TemplateEntity;
import com.chinamobile.precall.entity.TextFormEntity;
import com.chinamobile.precall.ringbackshow.PhoneLogListener;
import com.chinamobile.precall.utils.BitMapUtils;
import com.chinamobile.precall.utils.ContactManager;
import com.chinamobile.precall.utils.DeviceUtils;
import com.chinamobile.precall.utils.DisplayUtils;
import com.chinamobile.precall.utils.JsonUtils;
import com.chinamobile.precall.utils.LogUtils;
import com.chinamobile.precall.utils.PhoneUtils;
import com.chinamobile.precall.view.EffectiveShapeView;
import com.chinamobile.precall.view.MarqueeTextView;
import com.galratec.module_call.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 来电秀，响铃时显示
 */
public class CustomRingingCallView {
    private static final String TAG = CustomRingingCallView.class.getSimpleName();
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static CustomRingingCallView callView;
    private Context mContext;
    private WindowManager wm;
    /**
     * Shared by every template window. x, y and width are set for each key, but alpha carries over
     * to later text windows whose entry gives no transparency.
     */
    private LayoutParams params;
    private LinearLayout linearLayout;
    /**
     * Windows currently attached; removeAllView detaches exactly these and then clears the list.
     */
    private List<View> views = new ArrayList<>();
    BuriedPointListener buriedPointListener;
    private View mIncomingShowView;
    /**
     * Name text recorded in the saved show log; only non-italic text windows update it.
     */
    private String floatFlag = "姓名";
    /**
     * Result text for the saved log. Only addViewToWm assigns it here, setting the success value,
     * so once any window is added it stays at success.
     */
    private String resultReason = "失败";
    /**
     * Float-type text for the saved log; text windows set it from alpha, and image windows set it
     * to the opaque value.
     */
    private String floatType ="透明浮层";
    //1代表来电
    private int mCode = 1;

    /**
     * The application context is kept rather than the caller's, so the shared instance does not
     * depend on the caller's lifetime.
     */
    private CustomRingingCallView(Context context) {
        mContext = context.getApplicationContext();
        initWindowParams();
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; the context argument
     * is ignored once the instance exists.
     */
    public static synchronized CustomRingingCallView getInstance(Context context) {
        if (callView == null) {
            callView = new CustomRingingCallView(context);
        }
        return callView;
    }

    private void initWindowParams() {
        Log.d("Precall1.4", "initWindowParams");
        linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(linParams);

        wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        params = new LayoutParams();

        // The default window neither takes focus nor receives touches, so input passes through to
        // whatever lies beneath it.
        params.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_NOT_TOUCHABLE
                | LayoutParams.FLAG_NOT_TOUCH_MODAL
                | LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // The window type is chosen by PhoneUtils for this device.
        PhoneUtils.setWindowFloatType(mContext,params);
        params.format = 1;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.WRAP_CONTENT;
    }

    /**
     * The view is recorded only after wm.addView returns, so if addView throws, the view is not
     * tracked and the result text is left unchanged.
     */
    public void addViewToWm(View view, LayoutParams params) {
        wm.addView(view, params);
        views.add(view);
        resultReason = "成功";
    }

    /**
     * The close event is reported and windows are detached only when some are tracked; the log
     * upload runs on every call, even when nothing was shown.
     */
    public void removeAllView() {
        if (!views.isEmpty()) {
            buriedPointListener = RCallInfoShowManager.getInstance(mContext).getBuriedPointListener();
            if (buriedPointListener != null) {
                buriedPointListener.onClose("关闭弹屏");
            }
            for (View view : views) {
                wm.removeView(view);
            }
            views.clear();
        }
        LogUtils.upload(mContext);
    }

    /**
     * Reports a stranger-call event, adjusts the shared params for the lock screen, and then
     * replaces any shown windows with the fixed card after 500 ms.
     */
    public void show(final ArrayList<String> infoList, final String phoneNum) {
        Log.d("Precall1.4", "showIncoming1");
        mCode = 1;
        buriedPointListener = RCallInfoShowManager.getInstance(mContext).getBuriedPointListener();
        if (buriedPointListener != null) {
            buriedPointListener.onStrangeCall("CS电话");
        }

        final KeyguardManager mKeyguardManager = (KeyguardManager) mContext.getSystemService(mContext.KEYGUARD_SERVICE);

        PhoneUtils.setWindowFloatType(mContext,params);

        // On the lock screen the flags are replaced with show-when-locked ones and the
        // not-touchable and not-focusable flags are dropped. These changes stay in the shared
        // params and reach later template windows, while the card itself uses the params built in
        // addToWindow.
        if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
            params.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_SHOW_WHEN_LOCKED | LayoutParams.FLAG_LOCAL_FOCUS_MODE;
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        }

        // Window changes run on the main looper, so callers may invoke show from any thread.
        // Removing first stops repeated calls from stacking cards.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                removeAllView();
                CustomRingingCallView.this.addIncomingShowView(infoList, phoneNum);
            }
        }, 500);
    }

    /**
     * Builds the overlay from a template whose top-level keys each describe one window. Each key's
     * content comes from the call JSON under the same key.
     */
    public void show(final TemplateEntity template, final InComingCallInfoEntity callInfo) {
        Log.d("Precall1.4", "showIncoming2");
        mCode = 1;
        KeyguardManager mKeyguardManager = (KeyguardManager) mContext.getSystemService(mContext.KEYGUARD_SERVICE);
        boolean mIsLocked = mKeyguardManager.inKeyguardRestrictedInputMode();
        PhoneUtils.setWindowFloatType(mContext,params);
        // When unlocked, the default flags and gravity are restored, undoing lock-screen flags
        // left by an earlier show; when locked, the flags are left as they were.
        if (!mIsLocked) {
            params.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                    | LayoutParams.FLAG_NOT_TOUCHABLE
                    | LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            params.gravity = Gravity.TOP | Gravity.LEFT;
        }

        // The runnable parses both JSON strings, adds one window per usable key, and then saves
        // the show log.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    removeAllView();
                    String log = callInfo.getTempleJSON();
                    String tStr = template.getTempleJSON();
                    JSONObject templeJson = new JSONObject(tStr);
                    JSONObject callJson = new JSONObject(log);
                    Iterator<String> templateKeys = templeJson.keys();
                    while (templateKeys.hasNext()) {
                        // An exception for one key, such as a missing coordinate object or a
                        // non-numeric x, is swallowed, and the loop moves on to the next key.
                        try {
                            String key = templateKeys.next().toString();
                            JSONObject keyJSONobjec = templeJson.optJSONObject(key);
                            // The size is reset for each key, so an earlier image's fixed height
                            // does not carry into a text window.
                            params.height = LayoutParams.WRAP_CONTENT;
                            params.width = LayoutParams.WRAP_CONTENT;
                            if (keyJSONobjec != null) {
                                String type = keyJSONobjec.optString("type", "");
                                JSONObject jsonObj = keyJSONobjec.optJSONObject("coordinate");
                                // Coordinates and width arrive as strings and are parsed to int;
                                // missing values default to "0".
                                String xStr = jsonObj.optString("x", "0");
                                String yStr = jsonObj.optString("y", "0");
                                params.x = Integer.valueOf(xStr);
                                params.y = Integer.valueOf(yStr);
                                int width = Integer.valueOf(keyJSONobjec.optString("width", "0"));
                                params.width = width;

                                // A missing overflow value defaults to "1", which setTextMarquee
                                // turns into marquee scrolling.
                                String animation = keyJSONobjec.optString("overflow", "1");
                                if (TextUtils.equals(type, "text")) {
                                    JSONObject textInfo = keyJSONobjec.optJSONObject("textInfo");
                                    TextFormEntity textFormBean = new TextFormEntity();
                                    JsonUtils.toJavaBean(textFormBean, textInfo.toString());
                                    if (textFormBean != null) {
                                        MarqueeTextView textView = new MarqueeTextView(mContext);
                                        setTextColor(textView, textFormBean);
                                        if (!TextUtils.isEmpty(textFormBean.getSize())) {
                                            // The size is applied in raw pixels, not scaled units.
                                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                                    Integer.valueOf(textFormBean.getSize()));
                                        }
                                        textView.setWidth(width);

                                        Log.e("RingingCallView", "key:" + key + "  x: " + xStr + "  y: " +
                                                yStr + "  宽度"
                                                + width);
                                        textView.setSingleLine(true);
                                        setTextGravity(textView, textFormBean);
                                        String content = callJson.optString(key);
                                        // A missing or unknown font type falls back to the default
                                        // typeface.
                                        if (TextUtils.equals(textFormBean.getType(), "sans_serif")) {
                                            textView.setTypeface(Typeface.SANS_SERIF);
                                        } else if (TextUtils.equals(textFormBean.getType(), "serif")) {
                                            textView.setTypeface(Typeface.SERIF);
                                        } else if (TextUtils.equals(textFormBean.getType(), "monospace")) {
                                            textView.setTypeface(Typeface.MONOSPACE);
                                        } else {
                                            textView.setTypeface(Typeface.DEFAULT);
                                        }
                                        // Paint.setFlags replaces the whole flag set rather than
                                        // adding one flag, so at most one of bold or underline
                                        // takes effect.
                                        if (TextUtils.equals(textFormBean.getDecoration(), "bold")) {
                                            textView.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                                        } else if (TextUtils.equals(textFormBean.getDecoration(), "underline")) {
                                            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                        }
                                        // Italic is applied through a derived typeface. Only the
                                        // non-italic branch records the content into floatFlag for
                                        // the log.
                                        if (TextUtils.equals(textFormBean.getDecoration(), "italic")) {
                                            Typeface tf = Typeface.create(textView.getTypeface(), Typeface.ITALIC);
                                            textView.setTypeface(tf);
                                            textView.setText(content);
                                        }else {
                                            floatFlag = content;
                                            textView.setText(content);
                                        }

                                        setTextMarquee(textView, animation);
                                        if (!TextUtils.isEmpty(textFormBean.getTransparent())) {
                                            // Transparency is a percentage: "80" gives alpha 0.8
                                            // and the transparent label, while "100" gives 1.0 and
                                            // the opaque label.
                                            float alpha = Float.valueOf(textFormBean.getTransparent());
                                            params.alpha = alpha / 100;
                                            if(params.alpha != 1.0f){
                                                floatType = "透明浮层";
                                            }else {
                                                floatType = "不透明浮层";
                                            }
                                        }
                                        addViewToWm(textView, params);
                                    }
                                } else if (TextUtils.equals(type, "image")) {
                                    // Images are always drawn at full alpha and are logged as
                                    // opaque.
                                    params.alpha = 1.0f;
                                    floatType = "不透明浮层";
                                    EffectiveShapeView imageView = new EffectiveShapeView(mContext);
                                    JSONObject imageInfo = keyJSONobjec.optJSONObject("imageInfo");
                                    if (imageInfo != null) {
                                        ImageFormEntity imageFormBean = new ImageFormEntity();
                                        JsonUtils.toJavaBean(imageFormBean, imageInfo.toString());
                                        String content = callJson.optString(key);
                                        if (!TextUtils.isEmpty(content)) {
                                            // The content string is turned into a bitmap by
                                            // BitMapUtils; if that yields null, the view stays
                                            // empty but is still added.
                                            Bitmap bitMap = BitMapUtils.stringtoBitmap(content);
                                            // Any other or missing shape value keeps the view's
                                            // default shape and scale type.
                                            if (TextUtils.equals(imageFormBean.getShape(), "c")) {
                                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                                imageView.changeShapeType(1);
                                            } else if (TextUtils.equals(imageFormBean.getShape(), "s")) {
                                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                                imageView.changeShapeType(2);
                                            } else if (TextUtils.equals(imageFormBean.getShape(), "t")) {
                                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                                imageView.changeShapeType(5, 3);
                                            }
                                            if (bitMap != null) {
                                                imageView.setImageBitmap(bitMap);
                                            }
                                        }
                                        // A missing width or height gives 0. The image's own size
                                        // replaces the width taken from the coordinate block.
                                        int imageWidth = 0;
                                        int imageHeight = 0;
                                        String imageWidthStr = imageFormBean.getWidth();
                                        String imageHeightStr = imageFormBean.getHeight();
                                        if (!TextUtils.isEmpty(imageWidthStr)) {
                                            imageWidth = Integer.valueOf(imageWidthStr);
                                        }
                                        if (!TextUtils.isEmpty(imageHeightStr)) {
                                            imageHeight = Integer.valueOf(imageHeightStr);
                                        }

                                        params.width = imageWidth;
                                        params.height = imageHeight;
                                        addViewToWm(imageView, params);
                                    }
                                }

                            }
                        } catch (Exception e) {
                        }

                    }
                } catch (JSONException e) {
                    // These catches cover parsing of the whole template or call JSON. In that case
                    // no window is added, but the log below is still saved.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Saved after every attempt, using whatever field values were last set, which may
                // come from an earlier show.
                String log = LogUtils.getIncomingShow(callInfo.getPhone(),floatFlag,resultReason,floatType);
                LogUtils.savePreCallData(mContext,log);
            }
        }, template.getDelay() * 1000);
    }

    /**
     * "1" selects marquee and "2" selects end ellipsis, while any other value leaves ellipsize
     * unchanged. Selecting the view is what lets a marquee scroll.
     */
    private void setTextMarquee(TextView textView, String animation) {
        if (textView != null) {
            if (TextUtils.equals("1", animation)) {
                textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else if (TextUtils.equals("2", animation)) {
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }
            textView.setSelected(true);
            textView.setFocusable(true);
            textView.requestFocus();
            textView.setFocusableInTouchMode(true);
        }
    }

    /**
     * A missing or unknown alignment centres the text.
     */
    private void setTextGravity(TextView textView, TextFormEntity textFormBean) {
        if (TextUtils.isEmpty(textFormBean.getAlign())) {
            textView.setGravity(Gravity.CENTER);
        } else if (TextUtils.equals("left", textFormBean.getAlign())) {
            textView.setGravity(Gravity.LEFT);
        } else if (TextUtils.equals("right", textFormBean.getAlign())) {
            textView.setGravity(Gravity.RIGHT);
        } else {
            textView.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Colours are accepted with or without a leading "#": "FF0000" becomes "#FF0000", and an empty
     * value gives black. An unparsable value makes Color.parseColor throw, which the per-key catch
     * turns into skipping that window.
     */
    private void setTextColor(TextView textView, TextFormEntity textFormBean) {
        if (TextUtils.isEmpty(textFormBean.getColor())) {
            textView.setTextColor(Color.parseColor("#000000"));
        } else if (textFormBean.getColor().contains("#")) {
            textView.setTextColor(Color.parseColor(textFormBean.getColor()));
        } else {
            textView.setTextColor(Color.parseColor("#" + textFormBean.getColor()));
        }
    }


    /**
     * 设置来电弹屏
     * @param infoList 第一项为名称，其余项用"-"连接显示
     * @param phoneNum 号码
     */
    private void addIncomingShowView(final ArrayList<String> infoList, final String phoneNum) {
        Log.d("Precall1.4", "addIncomingShowView");
        mIncomingShowView = View.inflate(mContext, R.layout.precall_incoming_call_show, null);
        ImageView avatarIm = (ImageView) mIncomingShowView.findViewById(R.id.precall_incoming_call_im_avatar);
        setAvatarIm(avatarIm, phoneNum);
        // The close button tells CallShowManager to close and then detaches every tracked window,
        // not only this card.
        mIncomingShowView.findViewById(R.id.precall_incoming_call_ibtn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallShowManager.getInstance(mContext).closeIncomeCallView();
                removeAllView();
            }
        });

        TextView nameTv = (TextView) mIncomingShowView.findViewById(R.id.precall_incoming_call_tv_name);
        nameTv.setText(infoList.get(0));
        TextView positionTv = (TextView) mIncomingShowView.findViewById(R.id.precall_incoming_call_tv_position);
        setTextMarquee(positionTv,"1");
        StringBuilder stringBuilder = new StringBuilder();
        // The separator is appended only between entries, so a list of one entry leaves the second
        // line empty.
        for (int i = 1; i < infoList.size(); i++) {
            stringBuilder.append(infoList.get(i));
            if (i != infoList.size()-1) {
                stringBuilder.append("-");
            }
        }
        positionTv.setText(stringBuilder.toString());
        addToWindow(mIncomingShowView);
    }

    /**
     * The avatar is set only when a local contact avatar stream exists; the stream is closed after
     * decoding, and a close failure is only printed.
     */
    private void setAvatarIm(ImageView avatarIm, String phoneNum) {
        InputStream inputStream = ContactManager.getLocalContactAvatar(mContext, phoneNum);
        if (inputStream != null) {
            Bitmap bitMap = BitmapFactory.decodeStream(inputStream);
            avatarIm.setImageBitmap(bitMap);
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The number's location is looked up on a pooled background thread, then "phone(location)" is
     * posted to the main thread. Each call creates a new cached pool.
     */
    private void setPhoneTv(final TextView phoneTv, final InComingCallInfoEntity entity) {
        ExecutorService fixedThreadPool = Executors.newCachedThreadPool();
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final String loc = PhoneUtils.getCallNumberAndLoc(mContext, entity.getPhone());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        phoneTv.setText(entity.getPhone() + "(" + loc + ")");
                    }
                });
            }
        });
    }

    /**
     * Joins enterprise and position with "-" when both are present, shows whichever one is
     * non-empty, or clears the text when both are empty.
     */
    private void setPositionTv(TextView positionTv, final InComingCallInfoEntity entity) {
        setTextMarquee(positionTv, "1");
        String enterprise = entity.getEnterprise();
        String position = entity.getPosition();
        boolean isEmptyEnterprise = TextUtils.isEmpty(enterprise);
        boolean isEmptyPosition = TextUtils.isEmpty(position);
        if (!isEmptyEnterprise && !isEmptyPosition) {
            positionTv.setText(enterprise + "-" + position);
        } else if (isEmptyEnterprise && isEmptyPosition) {
            positionTv.setText("");
        } else if (isEmptyEnterprise && !isEmptyPosition) {
            positionTv.setText(position);
        } else {
            positionTv.setText(enterprise);
        }
    }

    /**
     * Uses the same rules as setPositionTv but prefixes the non-empty result with the "from"
     * label.
     */
    private void setPositionTv2(TextView positionTv, final InComingCallInfoEntity entity) {
        setTextMarquee(positionTv, "1");
        String enterprise = entity.getEnterprise();
        String position = entity.getPosition();
        boolean isEmptyEnterprise = TextUtils.isEmpty(enterprise);
        boolean isEmptyPosition = TextUtils.isEmpty(position);
        if (!isEmptyEnterprise && !isEmptyPosition) {
            positionTv.setText("来自 " + enterprise + "-" + position);
        } else if (isEmptyEnterprise && isEmptyPosition) {
            positionTv.setText("");
        } else if (isEmptyEnterprise && !isEmptyPosition) {
            positionTv.setText("来自 " + position);
        } else {
            positionTv.setText("来自 " + enterprise);
        }
    }

    private void setMark(TextView positionTv, final InComingCallInfoEntity entity) {
        setTextMarquee(positionTv, "1");
        String make = entity.getMark();
        positionTv.setText(make);
    }

    /**
     * The text view is filled in from the result that PhoneUtils passes back through the listener.
     */
    private void setLastCall(final TextView lastCallTv, final InComingCallInfoEntity entity) {
        PhoneUtils.setCallLog(entity.getPhone(), mContext, new PhoneLogListener() {
            @Override
            public void last(String result) {
                lastCallTv.setText(result);
            }
        });
    }



    /**
     * Uses its own params: full width, placed just below the status bar. Dropping the
     * not-touchable flag lets the card's close button receive taps, while not-touch-modal lets
     * touches outside the card pass through.
     */
    private void addToWindow(View view) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        PhoneUtils.setWindowFloatType(mContext,layoutParams);
        layoutParams.format = 1;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.y = DisplayUtils.getStatusBarHeight(mContext);

        // For an incoming call on the Samsung display checked by DeviceUtils, the card is pushed
        // down a further 29 dp.
        if(mCode == 1&&DeviceUtils.isSamSungDevice()&& DeviceUtils.displayIsN9508()){
            layoutParams.y = layoutParams.y + DisplayUtils.dip2px(mContext, 29);
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        addViewToWm(view, layoutParams);
    }

}
