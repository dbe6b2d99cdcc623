/*
 * Builds a full-screen payment confirmation dialog in code, with no XML layout. The constructor
 * makes a RelativeLayout root. createTopView then fills a top-pinned column with a close header,
 * plus the logo and confirm button from createPayView. createBottomView adds a bottom-pinned bar,
 * and only then is the root set as content. Within the dialog's own views, only the close area or
 * an accepted confirm click dismisses it. The root, the top column and the button are public
 * fields, so outside code can reach the built views.
 */
package com.chinamobile.precall.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chinamobile.precall.utils.UITools;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class PaymentOrderDialog extends Dialog {

    public RelativeLayout parentLayout;
    public LinearLayout aboveLayout;

    public Button confirmBtn;
    public String TAG = "PaymentOrderDialog";
    private Handler reqHandler;

    /**
     * Time of the last accepted confirm click in System.currentTimeMillis() units; it starts at 0,
     * so the first click is always far outside the 500 ms window.
     */
    private long lastClickTime;

    /**
     * Negative decimal literals are packed ARGB ints: any value from -16777216 (0xFF000000) to -1
     * has alpha 0xFF, so bgColor and priceColor are as opaque as the hex colours.
     */
    protected int bgColor = -789775;
    protected int graytxtColor = 0xFF888888;
    protected int lineColor = 0xFFDDDDDD;
    protected int priceColor = -1152478;
    protected int btxtColor = 0xFF333333;

    /**
     * Asset paths passed to UITools.getDrawable; btnConfirm names the same asset as apluspayLogo,
     * so the button background and the logo share one image.
     */
    protected String backImage = "image/close.png";
    protected String apluspayLogo = "image/icon.png";

    protected String btnConfirm = "image/icon.png";

    public View.OnClickListener mListener;

    public Context mContext;

    public int dispPosition = 0;

    public String payOrganizationName = "";
    public String payOrganization = "";
    public String paySubtitle = "";

    public PaymentOrderDialog(Context context) {
        // requestWindowFeature must run before setContentView, which the platform enforces by
        // throwing, so the window setup comes first.
        super(context, android.R.style.Theme);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // With cancel disabled, the back key does not close the dialog; the close area and confirm
        // button are the only dismissal paths in this class.
        setCancelable(false);
        // The root and mContext must exist before createTopView and createBottomView, which build
        // with mContext and attach their columns to the root.
        parentLayout = UITools.getRelativeLayout(mContext, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        parentLayout.setBackgroundColor(bgColor);
        parentLayout.setPadding(0, 0, 0, 0);
        // The top column is added first and the bottom bar second, so where they overlap on short
        // screens the bottom bar is drawn over the top one.
        createTopView();
        createBottomView();
        setContentView(parentLayout);
    }

    private void createBottomView() {
        // ALIGN_PARENT_BOTTOM keeps the bar at the root's bottom edge however tall the top column
        // gets.
        RelativeLayout.LayoutParams bottomposition =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomposition.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        // Fixed height of dip2px(80); it holds a divider line in lineColor, then an info column.
        LinearLayout bottomlayout =
                UITools.getLinearLayout(mContext, LinearLayout.VERTICAL, LayoutParams.MATCH_PARENT, UITools.dip2px(mContext, 80));
        bottomlayout.setPadding(0, 0, 0, 0);

        LinearLayout dividelinelayout = UITools.getLineLL(mContext, UITools.dip2px(mContext, 1), lineColor);
        bottomlayout.addView(dividelinelayout);

        LinearLayout bottominfolayout =
                UITools.getLinearLayout(mContext, LinearLayout.VERTICAL, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams bilparam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bilparam.gravity = Gravity.CENTER_HORIZONTAL;
        LinearLayout.LayoutParams blparam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        blparam.gravity = Gravity.CENTER;

        // Equal top and bottom margins of dip2px(8) space the info column inside the bar's fixed
        // height.
        blparam.topMargin = UITools.dip2px(mContext, 8);
        blparam.bottomMargin = UITools.dip2px(mContext, 8);
        bottomlayout.addView(bottominfolayout, blparam);

        parentLayout.addView(bottomlayout, bottomposition);
    }

    @SuppressLint("NewApi")
    private void createTopView() {
        // The column is vertical, so views stack top-down in the order added: header first, then
        // what createPayView appends.
        aboveLayout = UITools.getLinearLayout(mContext, LinearLayout.VERTICAL, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        aboveLayout.setPadding(0, 0, 0, 0);

        RelativeLayout topLayout =
                UITools.getRelativeLayout(mContext, LayoutParams.MATCH_PARENT, UITools.dip2px(mContext, 50));
        topLayout.setBackgroundColor(0xFFFFFFFF);
        topLayout.setPadding(0, UITools.dip2px(mContext, 5), UITools.dip2px(mContext, 15), UITools.dip2px(mContext, 5));
        LinearLayout backLayout =
                UITools.getLinearLayout(mContext, LinearLayout.HORIZONTAL,
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backLayout.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams backLayoutParams =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The width is forced to dip2px(40) after construction, overriding WRAP_CONTENT, and the
        // rules pin the close area to the right and centre it vertically.
        backLayoutParams.width = UITools.dip2px(mContext, 40);
        backLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        backLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        ImageView backIcon =
                UITools.getImageView(mContext, UITools.getDrawable(mContext, backImage, UITools.dip2px(mContext, 0.7f), UITools.dip2px(mContext, 0.7f)), null);
        backIcon.setPadding(UITools.dip2px(mContext, 4),
                UITools.dip2px(mContext, 4), UITools.dip2px(mContext, 4), UITools.dip2px(mContext, 4));
        LinearLayout.LayoutParams vcenterparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        vcenterparams.width = LayoutParams.WRAP_CONTENT;
        vcenterparams.gravity = Gravity.CENTER_VERTICAL;
        backLayout.addView(backIcon, vcenterparams);
        // The listener is on backLayout rather than the icon, so the whole 40-wide area, icon
        // padding included, responds to taps.
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                PaymentOrderDialog.this.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }

        });
        topLayout.addView(backLayout, backLayoutParams);
        aboveLayout.addView(topLayout);
        // createPayView must run after the header is added and before aboveLayout is attached, so
        // its views land under the header in the same column.
        createPayView();

        RelativeLayout.LayoutParams topposition =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        topposition.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        parentLayout.addView(aboveLayout, topposition);

    }

    @SuppressLint("NewApi")
    private void createPayView() {
        RelativeLayout payinfolayout =
                UITools.getRelativeLayout(mContext, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        payinfolayout.setBackgroundColor(Color.WHITE);
        payinfolayout.setPadding(0, 0, 0, 0);

        ImageView icon =
                UITools.getImageView(mContext, UITools.getDrawable(mContext, apluspayLogo, UITools.dip2px(mContext, 0.5f), UITools.dip2px(mContext, 0.5f)), null);
        icon.setPadding(UITools.dip2px(mContext, 10),
                UITools.dip2px(mContext, 10), UITools.dip2px(mContext, 10), UITools.dip2px(mContext, 10));

        LinearLayout infotxtlayout =
                UITools.getLinearLayout(mContext, LinearLayout.HORIZONTAL, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        infotxtlayout.setGravity(Gravity.CENTER);
        infotxtlayout.addView(icon);

        payinfolayout.addView(infotxtlayout);
        aboveLayout.addView(payinfolayout);

        String paypricetxt = "¥";

        confirmBtn =
                UITools.getButton(mContext, "确认支付 " + paypricetxt);
        confirmBtn.setBackgroundDrawable(UITools.getDrawable(mContext, btnConfirm, UITools.dip2px(mContext, 0.5f),
                UITools.dip2px(mContext, 0.5f)));
        confirmBtn.setTextSize(17);
        confirmBtn.setTextColor(Color.WHITE);
        confirmBtn.setHeight(LayoutParams.WRAP_CONTENT);
        confirmBtn.setPadding(UITools.dip2px(mContext, 5), 0, UITools.dip2px(mContext, 5), 0);
        confirmBtn.setGravity(Gravity.CENTER);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Ignore repeated clicks within 500 ms
                if (System.currentTimeMillis() - lastClickTime < 500) {
                    // The exit tracing call also runs on this early return, keeping every enter
                    // call matched.
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // Only accepted clicks move the timestamp. For clicks at 1000, 1300 and 1600 ms,
                // the click at 1300 is dropped (300 ms). The click at 1600 passes, because it is
                // 600 ms after the last accepted one.
                lastClickTime = System.currentTimeMillis();
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The button fills its row's width at a fixed height of dip2px(36); the row wraps it and
        // sits centred with side margins of dip2px(10).
        LinearLayout.LayoutParams bparam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bparam.width = LayoutParams.MATCH_PARENT;
        bparam.height = UITools.dip2px(mContext, 36);
        LinearLayout buttonlayout =
                UITools.getLinearLayout(mContext, LinearLayout.HORIZONTAL, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonlayout.setBackgroundColor(bgColor);
        buttonlayout.addView(confirmBtn, bparam);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = UITools.dip2px(mContext, 20);
        params.leftMargin = UITools.dip2px(mContext, 10);
        params.rightMargin = UITools.dip2px(mContext, 10);
        aboveLayout.addView(buttonlayout, params);
    }


}
