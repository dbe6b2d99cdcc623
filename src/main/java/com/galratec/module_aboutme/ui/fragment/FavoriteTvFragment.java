/*
 * Shows one saved text item: initData reads the sender, date, body and an optional Favorite,
 * applies the saved text size, replaces emoji codes with images and makes links in the body
 * clickable. Link taps are routed by their form: web prefixes open the in-app browser, number-like
 * strings open a dialog to copy, call or add a contact, and the call choice may open a second
 * dialog with the call types. The activity reference is set in onAttach and cleared in onDetach,
 * so the link and dialog handlers rely on the fragment being attached when they run.
 */
package com.galratec.module_aboutme.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.utils.TimeUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.cmcc.cmrcs.android.ui.utils.CallRecordsUtils;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.cmcc.cmrcs.android.ui.view.MessageOprationDialog;
import com.cmcc.cmrcs.android.widget.emoji.EmojiParser;
import com.cmcc.cmrcs.android.widget.emoji.EmojiTextView;
import com.galratec.module_aboutme.R;
import com.ixvono.business.model.Favorite;
import com.ixvono.business.util.MessageUtils;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;

public class FavoriteTvFragment extends BaseFragment {
    private TextView mTvFrom;
    private TextView mTvDate;
    private EmojiTextView mTvContent;
    /**
     * Held only between onAttach and onDetach; every dialog and browser jump uses it.
     */
    private Activity activity;

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mTvFrom = (TextView) rootView.findViewById(R.id.tv_from);
        mTvDate = (TextView) rootView.findViewById(R.id.tv_date);
        mTvContent = (EmojiTextView) rootView.findViewById(R.id.tv_content);
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String person = arguments.getString("person");
            long date = arguments.getLong("date");
            final String body = arguments.getString("body");
            // The cast accepts null, but any other Serializable type stored under "favorite"
            // throws ClassCastException.
            Favorite favorite = (Favorite)arguments.getSerializable("favorite");
            if (favorite!=null&&!TextUtils.isEmpty(favorite.getTextSize())){
                // The stored size is a string parsed as a float and passed to setTextSize(float),
                // which treats it as sp; a non-numeric value throws NumberFormatException.
                mTvContent.setTextSize(Float.parseFloat(favorite.getTextSize()));
            }
            mTvFrom.setText(getString(R.string.collect_from, person));
            mTvDate.setText(TimeUtil.getDate(date));
            // The emoji size is the current pixel text size plus 5dp in pixels, each part
            // truncated to int, e.g. a 42px text size where 5dp is 15px gives 57.
            int mEmojiconSize = (int) mTvContent.getTextSize() + (int) AndroidUtil.dip2px(getContext(), 5);
            CharSequence builder = EmojiParser.getInstance(getContext()).replaceAllEmojis(getContext(), body, mEmojiconSize);
            mTvContent.setLinkText(builder);
            mTvContent.setLinkTextColor(getContext().getResources().getColor(com.cmic.module_base.R.color.color_4991fb));
            mTvContent.setLinkClickListener(new EmojiTextView.OnLinkClickListener() {
                @Override
                public void onLinkClick(String mUrl, View view) {

                    // The prefix tests are case-sensitive, so only lower-case schemes open the
                    // browser directly.
                    if (mUrl.startsWith("http") || mUrl.startsWith("ftp") || mUrl.startsWith("https")) {
                        EnterPriseProxy.g.getUiInterface().jumpToCommonBrowserWithShare(activity, mUrl);
                    } else  {
                        if (PhoneUtils.isPhoneNumber(mUrl)) {
                            showPhoneNumberDialog(mUrl, true);
                        } else if (NumberUtils.isNumeric(mUrl)) {
                            showPhoneNumberDialog(mUrl, false);
                        } else if (PhoneUtils.isHongKongFixNumber(mUrl)) {
                            showPhoneNumberDialog(mUrl,true);
                        } else if (PhoneUtils.isHongKongPhone(mUrl)) {
                            showPhoneNumberDialog(mUrl,true);
                        } else {
                            EnterPriseProxy.g.getUiInterface().jumpToCommonBrowserWithShare(activity, "http://" + mUrl);
                        }
                    }
                }
            });
        }
    }

    /**
     * Offers the msg_number_click items; the choice is matched by comparing its label with string
     * resources, so the array labels must equal those strings exactly or a tap does nothing.
     */
    private void showPhoneNumberDialog(final String number, final boolean isPhoneNumber) {

        String itemString[] = activity.getResources().getStringArray(com.cmic.module_base.R.array.msg_number_click);
        final MessageOprationDialog messageOprationDialog = new MessageOprationDialog(activity, null, itemString, null);
        messageOprationDialog.setOnMessageItemClickListener(new MessageOprationDialog.OnOprationItemClickListener() {
            @Override
            public void onClick(String binderName, int position, String itemInfo) {
                if (binderName.equals(activity.getString(com.cmic.module_base.R.string.copy_number))) {
                    MessageUtils.copyToClipboard(activity, number);
                } else if (binderName.equals(activity.getString(com.cmic.module_base.R.string.call))) {
                    // Only the call branch dismisses this dialog before acting.
                    messageOprationDialog.dismiss();
                    // isPhoneNumber decides between the call-type dialog and an immediate normal
                    // call. On the direct path a number that PhoneUtils treats as a Hong Kong
                    // number and that lacks "+852" gets that prefix, e.g. "91234567" would become
                    // "+85291234567".
                    if (isPhoneNumber) {
                        showCallDialog(number);
                    } else {
                        if (PhoneUtils.isHongKongNumber(number) && !number.startsWith("+852")) {
                            CallRecordsUtils.normalCall(activity, "+852" + number);
                        } else{
                            CallRecordsUtils.normalCall(activity, number);
                        }
                    }
                } else if (binderName.equals(activity.getString(com.cmic.module_base.R.string.add_to_contact_list))) {
                    ContactProxy.g.getUiInterface().getNewContactActivityUI().showForStrangeNumber(activity, number);
                }
            }
        });

        messageOprationDialog.show();
    }

    /**
     * Offers the normal, voice and video call choices from msg_call_number_click; the voice and
     * video branches differ only in the boolean passed to voiceCall.
     */
    private void showCallDialog(final String phone) {
        String itemString[] = activity.getResources().getStringArray(com.cmic.module_base.R.array.msg_call_number_click);
        final MessageOprationDialog messageOprationDialog = new MessageOprationDialog(activity, null, itemString, null);
        messageOprationDialog.setOnMessageItemClickListener(new MessageOprationDialog.OnOprationItemClickListener() {
            @Override
            public void onClick(String binderName, int position, String itemInfo) {
                if (binderName.equals(activity.getString(com.cmic.module_base.R.string.common_call_dialog_hint))) {
                    // The same "+852" prefix rule as in the direct-call path applies to the normal
                    // call here.
                    if (PhoneUtils.isHongKongNumber(phone) && !phone.startsWith("+852")) {
                        CallRecordsUtils.normalCall(activity, "+852" + phone);
                    } else  {
                        CallRecordsUtils.normalCall(activity, phone);
                    }
                } else if (binderName.equals(activity.getString(com.cmic.module_base.R.string.voice_call_dialog_hint))) {
                    CallRecordsUtils.voiceCall(activity, phone, false, phone);
                } else if (binderName.equals(activity.getString(com.cmic.module_base.R.string.video_call_dialog_hint))) {
                    CallRecordsUtils.voiceCall(activity, phone, true, phone);
                }
            }
        });

        messageOprationDialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_favorite_text_url;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored so the link and dialog handlers, which run later, can reach the host activity.
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no reference to the activity outlives the attachment.
        activity=null;
    }
}
