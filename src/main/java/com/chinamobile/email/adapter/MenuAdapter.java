/*
 * Feeds a RecyclerView with mail headers, one row per HttpMMessageBean. a() inflates the mail
 * title row, b() wraps it in DefaultViewHolder, and bindBean fills it with the counterpart address
 * and its initial, the subject, a one-line summary, the send date and the attachment, unread and
 * star markers. The mailbox type passed to setData decides whether the counterpart is the
 * recipient list or the sender. Taps on a row's mail area reach the registered ItemClickListener
 * with the row's current adapter position.
 */
package com.chinamobile.email.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.chinamobile.email.widget.ItemClickListener;
import com.chinamobile.todoview.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yan.recyclerview.swipe.h;

import core.httpmail.control.HttpMMessageBean;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MenuAdapter extends h {
    /**
     * Codes returned by getItemViewType for the four read and star combinations; any other flag
     * values give 0.
     */
    public static int TYPE_READ_STARRED=1;
    public static int TYPE_UNREAD_STARRED=2;
    public static int TYPE_READ=3;
    public static int TYPE_UNREAD=4;
    /**
     * List that positions index into; setData empties and refills this same instance, so it must
     * be mutable and non-null before setData runs.
     */
    private List<HttpMMessageBean> mails;
    /**
     * "3" makes bindBean show recipients; any other value shows the sender.
     */
    private String mailboxType="1";
    private ItemClickListener itemClickListener;

    /**
     * Wraps the view built by a() in a DefaultViewHolder; viewType is not used to pick the holder.
     */
    @Override
    public RecyclerView.ViewHolder b(View view, int viewType) {
        return makeViewHolder(view,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DefaultViewHolder) holder,position);
    }

    public MenuAdapter(List<HttpMMessageBean> mails){
        this.mails=mails;
    }
    public void setItemClickListener(ItemClickListener listener){
        this.itemClickListener=listener;
    }
    /**
     * Copies the incoming list into the adapter's own list and redraws every row. The argument
     * must not be that same list, or clear() would empty it before addAll() copies it.
     */
    public void setData(List<HttpMMessageBean> mails,String mailboxType){
        this.mailboxType=mailboxType;
        this.mails.clear();
        this.mails.addAll(mails);
        notifyDataSetChanged();
    }
    @Override
    public View a(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mailtitle_list,parent,false);
        return view;
    }

    public DefaultViewHolder makeViewHolder(View view, int viewType) {
        return new DefaultViewHolder(view);
    }
    public void bindItem(DefaultViewHolder holder,  int position) {
        bindBean(holder,mails.get(position));
        // A new listener replaces the one left from the row's previous item at each bind. It reads
        // getAdapterPosition() at tap time instead of using position, so it reports where the row
        // sits after later moves, or RecyclerView.NO_POSITION once the row is removed.
        holder.rlMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (itemClickListener!=null){
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }
    /**
     * Example: Read 1 with StarFlag 0 gives TYPE_READ (3), Read 0 with StarFlag 1 gives
     * TYPE_UNREAD_STARRED (2), and Read 2 matches no branch and gives 0. a() inflates the same
     * layout whatever the code.
     */
    @Override
    public int getItemViewType(int position) {
        // 四种不同的状态包括“已读-星标，未读-星标，已读，未读”
        //Read( 0：未读； 1：已读)* StarFlag(0：没星标；1：星标)
        return (mails.get(position).getFlags().getRead()==1&&mails.get(position).getFlags().getStarFlag()==0)?TYPE_READ:
                (mails.get(position).getFlags().getRead()==0&&mails.get(position).getFlags().getStarFlag()==0)?TYPE_UNREAD:
                        (mails.get(position).getFlags().getRead()==1&&mails.get(position).getFlags().getStarFlag()==1)?TYPE_READ_STARRED:
                                (mails.get(position).getFlags().getRead()==0&&mails.get(position).getFlags().getStarFlag()==1)?TYPE_UNREAD_STARRED:0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mails!=null?mails.size():0;
    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.content_time)
        TextView contentTime;//时间
        @BindView(R.id.content_theme)
        TextView contentTheme;//邮件主题
        @BindView(R.id.content_detail)
        TextView contentDetail;//摘要
        @BindView(R.id.content_add)
        TextView contentAdd;//发件人或收件人
        @BindView(R.id.content_icon)
         TextView contentIcon;//首字母
        @BindView(R.id.content_isatt)
        ImageView contentIsatt;//是否有附件
        @BindView(R.id.content_isstar)
        ImageView contentIsstar;//是否有已收星标
        @BindView(R.id.content_isunread)
        ImageView contentIsunread;//是否有已读未读
        @BindView(R.id.layout99)
        LinearLayout layout99;
        @BindView(R.id.rl_mail)
        RelativeLayout rlMail;
        DefaultViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Works out the counterpart text and its one-letter icon, then writes them and the other bean
     * fields into the holder, null-checking each view first.
     */
    public void bindBean(DefaultViewHolder holder,HttpMMessageBean bean) {
        String contentStr = "";
        String contentIconStr ="";
        // 类型为"3"时显示收件人，否则显示发件人
        if (mailboxType.equals("3")){
            contentStr = bean.getTo();
            LogUtils.e("members ="+contentStr);
            if (!TextUtils.isEmpty(contentStr)){
                String[] total = contentStr.split(",");
                if(total.length==0){
                    int start = contentStr.indexOf("<");
                    contentStr = contentStr.substring(0,start);
                }else{
                    StringBuilder str = new StringBuilder();
                    for (int i = 0; i < total.length; i++) {
                        StringBuilder recipient = new StringBuilder(total[i].replace("'","").replace("\"",""));
                        if(recipient.indexOf("<") == 0){
                            try {
                                recipient = recipient.replace(0, 1,"");
                                if (recipient.indexOf(">") != -1) {
                                    recipient = recipient.replace(recipient.lastIndexOf(">"), recipient.lastIndexOf(">") + 1,"");
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        str.append(recipient);
                        if(i != total.length-1){
                            str.append(",");
                        }
                    }
                    contentStr = str.toString();
                }
                // A result of "" makes charAt(0) throw, e.g. a To value of <> reduces to nothing,
                // and the catch leaves the icon empty.
                try {
                    contentIconStr = String.valueOf(contentStr.charAt(0)).toUpperCase();
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(contentIconStr.equals("'")||contentIconStr.equals("\""))contentIconStr=String.valueOf(contentStr.charAt(1)).toUpperCase();
            }
            LogUtils.e("totototo ="+contentStr);
        }else {
            // Any exception in this branch is caught, keeping contentStr and the icon as far as
            // they had got.
            try{
                contentStr = bean.getFrom();
                if(!TextUtils.isEmpty(contentStr)){
                    if (contentStr.contains("<") && contentStr.contains(">")) {
                        int start = contentStr.indexOf("<");
                        contentStr = contentStr.substring(0,start);
                        if(TextUtils.isEmpty(contentStr) || contentStr.contains("\"")){
                            contentStr = bean.getFrom().replace("<","").replace(">","");
                            contentStr = contentStr.replace("\"","").replace(" ","");
                        }
                        if(contentStr.contains("@")){
                            int index4 = contentStr.indexOf("@");
                            contentStr = contentStr.substring(0,index4);
                        }
                    }
                    // A leading quote mark is skipped by taking the second character as the icon
                    // instead.
                    contentIconStr = String.valueOf(contentStr.charAt(0)).toUpperCase();
                    if(contentIconStr.equals("'")||contentIconStr.equals("\""))contentIconStr=String.valueOf(contentStr.charAt(1)).toUpperCase();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        //发件人或收件人
        if (holder.contentAdd!=null)holder.contentAdd.setText(contentStr);
        if (holder.contentIcon!=null)holder.contentIcon.setText(contentIconStr);
        //邮件主题
        if (holder.contentTheme!=null)holder.contentTheme.setText(TextUtils.isEmpty(bean.getSubject()) ? "无主题" : bean.getSubject());
        //邮件摘要
        if (holder.contentDetail!=null)holder.contentDetail.setText(TextUtils.isEmpty(bean.getSummary()) ? "无摘要" : bean.getSummary().replace("\n","").replace("\r",""));
        // 邮件发送时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
        // getSendDate() is treated as seconds and scaled to milliseconds; the month and day come
        // out two-digit in the default time zone.
        if (holder.contentTime!=null)holder.contentTime.setText(simpleDateFormat.format(bean.getSendDate() * 1000L));
        //邮件是否有附件
        if (holder.contentIsatt != null) {
            // GONE rather than INVISIBLE, so a hidden marker takes no row space.
            if (bean.getFlags().getAttached() > 0) {
                holder.contentIsatt.setVisibility(View.VISIBLE);
            }  else {
                holder.contentIsatt.setVisibility(View.GONE);
            }
        }

        if (holder.contentIsunread != null) {
            // Only Read 0 shows the unread marker, and only StarFlag 1 below shows the star,
            // matching the rule in getItemViewType.
            if (bean.getFlags().getRead() == 0) {
                holder.contentIsunread.setVisibility(View.VISIBLE);
            } else {
                holder.contentIsunread.setVisibility(View.GONE);
            }
        }
        //星标邮件
        if (holder.contentIsstar != null) {
            if (bean.getFlags().getStarFlag() == 1) {
                holder.contentIsstar.setVisibility(View.VISIBLE);
            } else {
                holder.contentIsstar.setVisibility(View.GONE);
            }
        }
        SimpleDateFormat simpleTime = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
        String subject;
        if (TextUtils.isEmpty(bean.getSubject())) {
            subject = "无主题";
        } else {
            subject = bean.getSubject();
        }
        if(subject.length() > 20){
            subject = subject.substring(0, 20);
        }
    }

}
