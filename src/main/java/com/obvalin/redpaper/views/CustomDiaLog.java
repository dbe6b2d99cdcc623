/*
 * Builds a themed dialog that lists strings, one row per entry, and passes row taps to a listener
 * the caller supplies. The Builder holds the context and listener. build inflates the menu layout,
 * fills its list through a CommonAdapter and returns a new dialog on each call.
 */
package com.obvalin.redpaper.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvalin.red.R;
import com.obvalin.redpaper.adapter.CommonAdapter;
import com.obvalin.redpaper.adapter.ViewHolder2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

/**
 * 自定义样式dialog
 */
public class CustomDiaLog extends Dialog {

    public CustomDiaLog(Context context, int theme) {
        super(context, theme);
    }

    public CustomDiaLog(Context context) {
        super(context);
    }

    /**
     * 辅助类，用于设置属性
     */
    public static class Builder {
        private Context context;
        private AdapterView.OnItemClickListener itemClickListener;

        /**
         * The context both inflates the layout and owns the dialog.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A listener must be set before any row is tapped, since the row handler calls it
         * directly.
         */
        public Builder setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        /**
         * Each string becomes one row in list order. The dialog does not close itself on a tap, so
         * the listener decides whether to dismiss it.
         */
        public CustomDiaLog build(ArrayList<String> list) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // 实例化dialog
            final CustomDiaLog customDiaLog = new CustomDiaLog(context, R.style.rp_common_dialog_style);
            // 得到加载view
            View layout = inflater.inflate(R.layout.rp_layout_custom_dialog_menu, null);
            // 加载布局
            customDiaLog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            ListView unbindBankCardList = ((ListView) layout.findViewById(R.id.listview_dialog));
            CommonAdapter<String> bankCardAdapter = new CommonAdapter<String>(context, list,
                    R.layout.rp_layout_custom_dialog_menu_item) {
                @Override
                public void convert(ViewHolder2 helper, String item) {
                    // convert writes only the item's text into the row's text view.
                    TextView unbindBankCardListText = (TextView) helper.getView(R.id.tv_dialog_unbind_bank_card);
                    unbindBankCardListText.setText(item);
                }
            };
            unbindBankCardList.setAdapter(bankCardAdapter);
            unbindBankCardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The trace calls bracket the forwarded click for the tracing library.
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    itemClickListener.onItemClick(parent, view, position, id);
                    NBSEventTraceEngine.onItemClickExit();
                }
            });

            customDiaLog.setContentView(layout);
            return customDiaLog;
        }
    }
}
