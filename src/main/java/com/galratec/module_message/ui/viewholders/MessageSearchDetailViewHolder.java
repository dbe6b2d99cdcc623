/*
 * Binds one message search hit into a row showing avatar, sender name, time and the body with the
 * search keyword highlighted. create inflates the row layout and attaches the click callback.
 * Callers then hand over the message with setInfo and the per-search context with setData, and
 * only then call bind. bind reads those fields and fills the four views found in the constructor.
 * A click reports the bound message back through OnItemClickListener.
 */
package com.galratec.module_message.ui.viewholders;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.chinamobile.app.utils.TimeUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.utils.KeywordUtil;
import com.cmcc.cmrcs.android.ui.utils.NickNameUtils;
import com.cmcc.cmrcs.android.ui.utils.ViewUtil;
import com.galratec.module_message.R;
import com.melnozo.model.Contact;
import com.melnozo.utils.ContactHeadLoader;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.model.Message;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulemain.MainProxy;

import rx.functions.Func1;

@NBSInstrumented
public class MessageSearchDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    public static final String TAG = "GroupViewHolder";
    public TextView mTvContent;
    /**
     * Set by setInfo; each bind step reads it, so it must be set before bind.
     */
    public Message mMsg;
    public TextView mTvTitle;
    public TextView mTvDate;
    public ImageView mIvHead;
    private Context mContext;

    /**
     * Per-search values stored by setData and read during bind; mBoxType is compared to a single
     * value and tested for bit 8 to pick how head and name are resolved.
     */
    public String mKeyWord;
    public String mIconUrl;
    public Contact.SingContactData mContactData;
    public int mBoxType;
    public String mPerson;
    public OnItemClickListener mOnItemClickListener;


    public interface OnItemClickListener {

        /**
         * 当点击某条消息
         */
        void onClick(Message msg);
    }

    /**
     * The view is inflated with attachToRoot false because RecyclerView attaches the row itself.
     * The two-argument constructor is used so mContext is set for the later loader and resource
     * calls.
     */
    public static MessageSearchDetailViewHolder create(Context context, ViewGroup parent,
                                                       OnItemClickListener onItemClickListener) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_message_search_detail,
                parent, false);
        MessageSearchDetailViewHolder convSearchViewHolder = new MessageSearchDetailViewHolder(context, view);
        convSearchViewHolder.mOnItemClickListener = onItemClickListener;
        return convSearchViewHolder;
    }

    public void setInfo(Message msg) {
        this.mMsg = msg;
    }

    /**
     * Only stores the values; nothing is shown until bind runs.
     */
    public void setData(String keyWord, String iconUrl, Contact.SingContactData contactData, int boxType, String person) {
        mKeyWord = keyWord;
        mIconUrl = iconUrl;
        mContactData = contactData;
        mBoxType = boxType;
        mPerson = person;
    }

    /**
     * Needs setInfo and setData first, since each step reads mMsg and the setData fields.
     */
    public void bind() {
        bindHead();
        bindTime();
        bindName();
        bindContent();
    }

    private void bindHead() {
        // Bit 1 of the message type decides whose avatar is shown: when it is set, the other
        // party's photo loads; otherwise the user's own profile photo loads.
        boolean isLeft = (mMsg.getType() & 1) > 0 ? true : false;
        // Three cases: box type exactly 8388608 loads chatbot photos by icon URL, box type with
        // bit 8 set loads photos by sender address through Glide, and anything else loads contact
        // photos.
        if (mBoxType == 8388608) {
            if (isLeft) {
                ContactHeadLoader.fetchChatBotPhotoLocalUri(mContext, mIconUrl, mMsg.getAddress(), mIvHead);
            } else {
                ContactHeadLoader.fetchProfilePhone(mContext, mIvHead);
            }
        } else if ((mBoxType & 8) > 0) {
            if (isLeft) {
                GlidePhotoLoader.getInstance(mContext).loadPhoto(mContext, mIvHead, mMsg.getSendAddress());
            } else {
                // The user's own avatar is keyed by the login user name run through
                // NumberUtils.formatToUse, so it uses the same number format as other addresses.
                String phone = MainProxy.g.getServiceInterface().getLoginUserName();
                String myAddress = NumberUtils.formatToUse(phone);
                GlidePhotoLoader.getInstance(mContext).loadPhoto(mContext, mIvHead, myAddress);
            }
        } else {
            if (isLeft) {
                if (mContactData != null) {
                    ContactHeadLoader.fetchContactPhotoLocalUri(mContext, mContactData.getPhotoThumbUri(),
                            mContactData.getDisplayName(), mContactData.getNum(), mIvHead);
                } else {
                    // With no contact passed in, a placeholder holding only the message address as
                    // its number is built and kept in mContactData, so the photo loader still gets
                    // a number to key on.
                    mContactData = new Contact.SingContactData();
                    mContactData.setNum(mMsg.getAddress());
                    ContactHeadLoader.fetchContactPhotoLocalUri(mContext, mContactData.getPhotoThumbUri(),
                            mContactData.getDisplayName(), mContactData.getNum(), mIvHead);
                }
            } else {
                ContactHeadLoader.fetchProfilePhone(mContext, mIvHead);
            }
        }
    }

    private void bindTime() {
        mTvDate.setText(TimeUtil.timeShow(mMsg.getDate()));
    }

    private void bindName() {
        boolean isLeft = (mMsg.getType() & 1) > 0 ? true : false;
        if ((mBoxType & 8) > 0) {
            // For bit-8 box types the name comes from the nickname cache first. It goes async only
            // on a miss, which keeps the common path on the main thread.
            String name = NickNameUtils.getNickNameFromCache(mContext,mMsg.getSendAddress(),mMsg.getAddress());
            if (!TextUtils.isEmpty(name)) {
                mTvTitle.setText(name.trim());
            } else {
                // Tags the title with the sender address so the async result below can tell
                // whether this holder has been rebound to another message meanwhile.
                mTvTitle.setTag(R.id.glide_image_id, mMsg.getSendAddress());
                // The slower lookup (cache, then group member database, then contacts) runs on a
                // worker thread, and the result is applied on the main thread.
                new RxAsyncHelper<>(mMsg.getAddress()).runInThread(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        String nickName = NickNameUtils.getNickNameByCacheOrGMDbOrContactS(
                                mContext,
                                mMsg.getSendAddress(),
                                mMsg.getAddress());
                        return nickName;
                    }
                }).runOnMainThread(new Func1<String, Object>() {
                    @Override
                    public Object call(String nickName) {
                        // Sets the name only if the tag still matches the current message's
                        // sender. Without this, a recycled row could show the name looked up for
                        // an earlier message.
                        if (mTvTitle.getTag(R.id.glide_image_id) != null && mTvTitle.getTag(R.id.glide_image_id).equals(mMsg.getSendAddress())) {
                            mTvTitle.setText(nickName.trim());
                        }
                        return null;
                    }
                }).subscribe();
            }
        } else {
            if (isLeft) {
                mTvTitle.setText(mPerson);
            } else {
                // For messages without bit 1 of the type set, the title is the fixed label "我"
                // instead of a contact name.
                mTvTitle.setText("我");
            }
        }
    }

    private void bindContent() {
        String hint = mMsg.getBody();
        // The body is handed to KeywordUtil with a fixed highlight colour so that matches of
        // mKeyWord are coloured in the content line.
        SpannableString s = KeywordUtil.matcherEscapeSearchTitle(mContext.getResources().getColor(R.color.color_FF0D6CF9), hint, mKeyWord);
        mTvContent.setText(s);
    }

    /**
     * Looks up the four child views once per holder and makes the whole row clickable, with this
     * holder as the listener.
     */
    public MessageSearchDetailViewHolder(@NonNull View itemView) {
        super(itemView);
        mIvHead = (ImageView) ViewUtil.findById(itemView, R.id.iv_head);
        mTvTitle = (TextView) ViewUtil.findById(itemView, R.id.tv_title);
        mTvDate = (TextView) ViewUtil.findById(itemView, R.id.tv_date);
        mTvContent = (TextView) ViewUtil.findById(itemView, R.id.tv_content);
        itemView.setOnClickListener(this);
    }

    public MessageSearchDetailViewHolder(Context context, @NonNull View itemView) {
        this(itemView);
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // NO_POSITION means the row no longer maps to an adapter item, for example during removal.
        // The click is logged and dropped, and the trace exit is still called so enter and exit
        // stay paired.
        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
            LogF.e(TAG, "onClick getAdapterPosition() == -1");
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        mOnItemClickListener.onClick(mMsg);
        NBSEventTraceEngine.onClickEventExit();
    }
}
