/*
 * Adapter that renders message entries, each row with an image, a title and a validity line built
 * from the message's start and end times. Rows reuse a MessageViewHolder kept as a keyed tag on
 * the row view. The adapter itself is the click listener for each row's join layout, and its
 * onClick reports the tap to the NBS event trace engine between enter and exit calls.
 */
package com.obvalin.onlinehall.mvp.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvalin.onlinehall.R;
import com.obvalin.onlinehall.http.response.bean.MessageResponse;
import com.obvalin.onlinehall.utils.ImageLoader;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class MessageAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;

    private List<MessageResponse.IcmMessage> messages;
    private LayoutInflater inflater;


    public MessageAdapter(Context context, List<MessageResponse.IcmMessage> menus){
        this.context = context;
        messages = menus;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, and getItem returns null for it.
        return messages==null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages==null ? null : messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder viewHolder;
        View view;
        if (null == convertView) {
            view = inflater.inflate(R.layout.online_hall_item_message_recycler_view_layout, null);
            viewHolder = new MessageViewHolder(view);
            // The tag key must match the one read back in the recycled branch.
            view.setTag(R.string.glide_tag, viewHolder);
        }else {
            view = convertView;
            viewHolder = (MessageViewHolder) view.getTag(R.string.glide_tag);
        }
        MessageResponse.IcmMessage message = messages.get(position);
        ImageLoader.loadImage(message.msg_img, viewHolder.image, R.drawable.online_hall_src_def);
        viewHolder.titleText.setText(message.msg_title);
        // The label is followed by start and end joined by a hyphen; times "A" and "B" give
        // "有效期:A-B".
        viewHolder.timeText.setText("有效期:"+message.msg_effectivetime+"-"+message.msg_expiretime);
        // Set again on every bind; the same adapter instance serves all rows.
        viewHolder.joinLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }

    class MessageViewHolder {
        public ImageView image;
        public RelativeLayout joinLayout;
        public TextView timeText;
        public TextView titleText;

        public MessageViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.message_item_image);
            joinLayout = (RelativeLayout) view.findViewById(R.id.message_join_layout);
            timeText  = (TextView) view.findViewById(R.id.message_time);
            titleText = (TextView) view.findViewById(R.id.message_title);
        }
    }
}
