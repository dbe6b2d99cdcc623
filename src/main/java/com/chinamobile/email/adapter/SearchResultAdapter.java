/*
 * ListView adapter for mail search results. Each row shows a sender name with a one-letter
 * initial, the subject, the summary, a month-and-day send date and an attachment icon. getView
 * reuses a recycled row when it can, finding its ViewHolder in the row's tag, and inflates a new
 * row otherwise. The keyword set by setKeyword is coloured in the first of sender, subject or
 * summary that contains it. This is done by wrapping each match in a font tag and rendering it
 * with Html.fromHtml. The message list is kept by reference, so callers change it and then refresh
 * the adapter.
 */
package com.chinamobile.email.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.chinamobile.todoview.R;

import core.httpmail.control.HttpMMessageBean;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchResultAdapter extends BaseAdapter {
    private List<HttpMMessageBean> items;
    private Context context;
    /**
     * Used as plain text; getView quotes it before using it in a regex.
     */
    private String keyword = "";
    private String highlightOpen = "<font color=#0db8f6>";
    private String highlightClose = "</font>";

    public SearchResultAdapter(Context context, List<HttpMMessageBean> items) {
        this.items = items;
        this.context = context;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        HttpMMessageBean msg = items.get(position);
        String contentIcon = null;
        // Only a new row is inflated and bound; a recycled row already carries its holder in its
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_email_list, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The divider is hidden in every search row.
        vh.line.setVisibility(View.GONE);
        String contentAdd = msg.getFrom();
        LogUtils.i("from = " + contentAdd);

        try {
            contentIcon = String.valueOf(contentAdd.charAt(0)).toUpperCase();
            if (contentAdd.contains("<")) {
                contentAdd = contentAdd.split("<")[0];
            }
            if (contentIcon.equals("\"") || contentIcon.equals("<")) {
                contentIcon = contentAdd.substring(1, 2).toUpperCase();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        String contentTheme = msg.getSubject();
        String contentDetail = msg.getSummary();
        LogUtils.i("contentIcon = " + contentIcon + "|" +
                "contentTheme =" + contentTheme + "|" +
                "contentDetail =" + contentDetail);
        vh.contentAdd.setText(contentAdd);
        vh.contentIcon.setText(contentIcon);
        vh.contentTheme.setText(contentTheme);
        vh.contentDetail.setText(contentDetail);
        //添加关键字颜色
        String keywordPattern = Pattern.quote(keyword);
        String keywordReplacement = Matcher.quoteReplacement(highlightOpen + keyword + highlightClose);
        String colorTextFrom = "";
        String colorTextTheme = "";
        String colorTextDetail = "";
        // Only one field is highlighted. With keyword "abc" and subject "re: abc", and no match in
        // the sender, the subject becomes "re: <font color=#0db8f6>abc</font>".
        if (contentAdd.contains(keyword)) {
            // After the highlight, any literal "&<{" and "}>&" sequences are removed before the
            // text is rendered as HTML.
            colorTextFrom = contentAdd.replaceAll(keywordPattern, keywordReplacement)
                    .replaceAll("&<\\{", "")
                    .replaceAll("\\}>&", "");
            vh.contentAdd.setText(Html.fromHtml(colorTextFrom));

        } else if (contentTheme.contains(keyword)) {
            colorTextTheme = contentTheme.replaceAll(keywordPattern, keywordReplacement)
                    .replaceAll("&<\\{", "")
                    .replaceAll("\\}>&", "");

            vh.contentTheme.setText(Html.fromHtml(colorTextTheme));
        } else if (contentDetail.contains(keyword)) {
            colorTextDetail = contentDetail.replaceAll(keywordPattern, keywordReplacement)
                    .replaceAll("&<\\{", "")
                    .replaceAll("\\}>&", "");

            vh.contentDetail.setText(Html.fromHtml(colorTextDetail));
        }

        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        // The send date is multiplied by 1000L to turn seconds into milliseconds using long
        // arithmetic.
        vh.contentTime.setText(sdf.format(Long.valueOf(msg.getSendDate() * 1000L)));

        // Search rows never show the unread or star icons.
        vh.contentIsunread.setVisibility(View.GONE);
        vh.contentIsstar.setVisibility(View.GONE);
        // Both branches set the visibility, so a recycled row does not keep the attachment icon
        // from an earlier message.
        if (msg.getFlags().getAttached() > 0) {
            vh.contentIsatt.setVisibility(View.VISIBLE);
        } else {
            vh.contentIsatt.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Its fields are filled by the generated SearchResultAdapter$ViewHolder_ViewBinding when the
     * row is bound.
     */
    static class ViewHolder {

        @BindView(R.id.email_content_detail)
        TextView contentDetail;
        @BindView(R.id.email_content_time)
        TextView contentTime;
        @BindView(R.id.email_content_isstar)
        ImageView contentIsstar;
        @BindView(R.id.email_content_add)
        TextView contentAdd;
        @BindView(R.id.email_content_isatt)
        ImageView contentIsatt;
        @BindView(R.id.email_content_isunread)
        ImageView contentIsunread;
        @BindView(R.id.email_content_icon)
        TextView contentIcon;
        @BindView(R.id.email_content_theme)
        TextView contentTheme;
        @BindView(R.id.email_layout)
        RelativeLayout layout;
        @BindView(R.id.email_line)
        TextView line;
        @BindView(R.id.email_layout99)
        LinearLayout layout99;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
