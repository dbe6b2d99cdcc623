/*
 * Holder for the date rows of the recording grid: it shows the Message body, which for these rows
 * holds the formatted date, in tv_date.
 */
package com.galratec.module_message.media.recording;

import android.view.View;
import android.widget.TextView;

import com.galratec.module_message.R;
import com.ixvono.business.model.Message;

public class DateHolder extends RecordingViewHolder {

    private TextView mDataText;

    public DateHolder(View itemView) {
        super(itemView);
        mDataText = itemView.findViewById(R.id.tv_date);
    }

    @Override
    public void bindView(Message msg) {
        mDataText.setText(msg.getBody());
    }
}
