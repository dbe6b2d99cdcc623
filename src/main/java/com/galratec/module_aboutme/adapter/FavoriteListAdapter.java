/*
 * Shows saved favorite messages in a RecyclerView, one row per Favorite, each with a sender name,
 * a date and a content preview. onBindViewHolder reduces the item's type code by clearing its low
 * four bits, then sends the row to the bind method whose condition the full or reduced code meets.
 * Each bind method first calls showAndHideViewHolder to choose which of the row's panels are
 * visible, then fills that panel with text, an icon or an image loaded through Glide. The caller
 * supplies the data list through changeDataList or initDataList, and the adapter reads it by
 * position. Clicks and long clicks on a row reach listeners the caller registers, together with
 * the holder's adapter position.
 */
package com.galratec.module_aboutme.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.utils.StringUtil;
import com.chinamobile.app.utils.TimeUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.vcard.ReadVCardAndAddContacts;
import com.cmcc.cmrcs.android.ui.App;
import com.cmcc.cmrcs.android.ui.utils.FavoriteUtil;
import com.cmcc.cmrcs.android.ui.utils.NickNameUtils;
import com.cmcc.cmrcs.android.ui.utils.YunFileXmlParser;
import com.cmcc.cmrcs.android.ui.utils.message.LocationUtil;
import com.cmcc.cmrcs.android.widget.emoji.EmojiParser;
import com.cmcc.cmrcs.android.widget.emoji.EmojiTextView;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.model.MyProfileCard;
import com.galratec.module_aboutme.model.MyProfileModel;
import com.galratec.module_aboutme.utils.MyProfileUtils;
import com.galratec.module_aboutme.utils.PersonProfileLoader;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.model.Favorite;
import com.ixvono.business.model.YunFile;
import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.Log;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.io.File;
import java.util.List;

/**
 * RecyclerView adapter for the favorites list. It inflates one layout for every row and switches
 * its sub-views on and off according to each item's type, so every bind path must set the
 * visibility of the panels it uses.
 */
@NBSInstrumented
public class FavoriteListAdapter extends RecyclerView.Adapter<FavoriteListAdapter.ViewHolder> {
    /**
     * Built once from the activity given to the constructor and reused to inflate every row.
     */
    private final LayoutInflater mInflater;
    private Context mContext;
    private static final String TAG = FavoriteListAdapter.class.getSimpleName();

    /**
     * Both listeners are optional: while one is null, the matching gesture is ignored by the
     * ViewHolder.
     */
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * Holds the caller's list itself, since initDataList only assigns the reference. It stays null
     * until a list is set, and getItemCount then reports 0.
     */
    private List<Favorite> mDataList;


    public FavoriteListAdapter(Activity activity) {
        super();
        mContext = activity;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder and getItem are never reached before
        // data is set.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows shift.
        return position;
    }

    /**
     * Replaces the list and redraws every row. Use this when the adapter is already showing data.
     */
    public void changeDataList(List<Favorite> dataList) {
        initDataList(dataList);
        notifyDataSetChanged();
    }

    /**
     * Deletes the stored favorite, matched by message id, box type and type. The adapter's own
     * list and the screen are left untouched, so the row only disappears after changeDataList
     * supplies fresh data.
     */
    public void removeItem(int position) {
        Favorite favorite = mDataList.get(position);
        FavoriteUtil.getInstance().deleteByMsgId(mContext, favorite.getMsgId(), favorite.getBoxType(), favorite.getType());
    }

    /**
     * Swaps the list without telling the RecyclerView. It suits the first setup before binding, or
     * a caller that sends its own notification afterwards.
     */
    public void initDataList(List<Favorite> dataList) {
        mDataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. Passing the parent
        // still lets the row's layout parameters take effect.
        View view = mInflater.inflate(R.layout.favorite_list_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Fills name and date for every row, then picks a content binder from the type code. Some
     * conditions test the full type and others the reduced originType.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Favorite fav = getItem(position);
        bindName(holder, fav);
        bindDate(holder, fav);
        int type = fav.getType();
        // Clears the low four bits. For example, 65 (binary 1000001) becomes 64, and 258 becomes
        // 256, so every subtype in a block of sixteen shares one originType.
        int originType = (type >> 4) << 4;
        if (originType == 32) {
            //语音
            bindAudioViewHolder(holder, originType, fav);
        }
        // Types 65, 66 and 72 all reduce to 64, so every one of them reaches the file binder
        // through the originType test as well.
        if (type == 65 || type == 66 || type == 72 || (originType == 64)) {
            //文件
            bindFileViewHolder(holder, originType, fav);
        }
        // These types reduce to originType 256. showAndHideViewHolder has no branch for 256, so it
        // falls to its final branch, which shows the content panel with its text line.
        if (type == 257 || type == 258 || type == 262) {
            //位置
            bindLocationViewHolder(holder, originType, fav);

        }
        if (originType == 112) {
            //名片格式
            bindCardViewHolder(holder, originType, fav);
        }
        // Type 178 reduces to 176. Type 193 reduces to 192, which showAndHideViewHolder also
        // handles in its final branch.
        if (originType == 176 || type == 193 || type == 178) {
            bindTCardViewHolder(holder, originType, fav);
        }
        if (originType == 0 || originType == 208 || originType == 1 || originType == 1024 || originType == 320 || originType == 60 || type == 147456) {
            //纯文本格式
            bindTextViewHolder(holder, originType, fav);
        }
        if (originType == 48) {
            //视频格式
            bindVideoViewHolder(holder, originType, fav);
        }
        if (originType == 16) {
            //图片格式
            bindImageViewHolder(holder, originType, fav);

        }
    }

    /**
     * Prefers the thumbnail path and falls back to the full file path. When both are empty it
     * shows a placeholder drawable.
     */
    private void bindImageViewHolder(ViewHolder holder, int originType, Favorite fav) {
        showAndHideViewHolder(holder, originType);
        String subImgPath = fav.getExtThumbPath();
        if (TextUtils.isEmpty(subImgPath)) {
            subImgPath = fav.getExtFilePath();
        }
        if (TextUtils.isEmpty(subImgPath)) {
            holder.mImageFavorite.setImageResource(R.drawable.cc_chat_link_pccupancychart);
        } else {
            Glide.with(mContext)
                    .asBitmap()
                    .load(subImgPath)
                    .into(holder.mImageFavorite);
        }
    }

    /**
     * The size description is read as a whole number of seconds. A null or non-numeric value
     * leaves fileDuration at 0, which bindVideoViewTime shows as "00:01".
     */
    private void bindVideoViewHolder(ViewHolder holder, int originType, Favorite fav) {
        showAndHideViewHolder(holder, originType);
        String subImgPath = fav.getExtThumbPath();
        int fileDuration = 0;
        if (fav.getExtSizeDescript() != null) {
            try {
                fileDuration = Integer.parseInt(fav.getExtSizeDescript()); //视频时长
            } catch (NumberFormatException e) {
                LogF.e(TAG, Log.getStackTraceString(e));
            }
        }
        bindVideoViewShortCut(holder, subImgPath);
        bindVideoViewTime(holder, fileDuration);
    }

    /**
     * Formats seconds as zero-padded mm:ss. Example: 9 gives minute 0 and second 9, so "00:09".
     * Any value of 0 or less is shown as "00:01".
     */
    private void bindVideoViewTime(ViewHolder holder, int fileDuration) {
        StringBuffer time = new StringBuffer();
        if (fileDuration <= 0) {
            time.append("00:01");
        } else {
            int minute = fileDuration % 3600 / 60;
            if (minute < 10) {
                time.append("0").append(minute).append(":");
            } else {
                time.append(minute).append(":");
            }
            int second = fileDuration % 3600 % 60;
            if (second < 10) {
                time.append("0").append(second);
            } else {
                time.append("").append(second);
            }
            // Runs after the mm:ss text is built and replaces it. Example: 75 first gives "01:15"
            // and is then shown as "01:00", so every duration of 60 seconds or more reads "01:00".
            if (fileDuration >= 60) {
                time = new StringBuffer("01:00");
            }
        }
        holder.mTvFavoriteVideoLength.setText(time.toString());
    }

    /**
     * Loads the local thumbnail only if the path is non-empty, the file exists and its header
     * decodes to a positive width and height. Otherwise it shows the shared load-failure drawable.
     */
    private void bindVideoViewShortCut(ViewHolder holder, String tempSmallImgPath) {
        boolean legalTempSmallImgpath = false;
        if (tempSmallImgPath != null && !tempSmallImgPath.isEmpty()) {
            File file = new File(tempSmallImgPath);
            if(file != null && file.exists()){
                legalTempSmallImgpath = true;
            }
        }
        boolean isBrokenTempSmallImgpath = false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decode reads only the image dimensions into options and
        // allocates no pixels. A file that cannot be decoded leaves outWidth and outHeight at 0 or
        // below.
        options.inJustDecodeBounds = true;
        if( legalTempSmallImgpath ){
            NBSBitmapFactoryInstrumentation.decodeFile(tempSmallImgPath, options);
            if(!(options.outHeight > 0 && options.outWidth > 0)){
                isBrokenTempSmallImgpath = true;
            }
        }
        // dontTransform stops Glide from applying a crop or fit transformation, so the thumbnail
        // keeps its own proportions.
        RequestOptions requestOptions = new RequestOptions().dontTransform();
        if(legalTempSmallImgpath && !isBrokenTempSmallImgpath){
            // Both loads use the application context, so these requests follow the application's
            // lifecycle instead of the activity's.
            Glide.with(App.getAppContext())
                    .load(tempSmallImgPath)
                    .apply(requestOptions)
                    .into(holder.mImageFavoriteVideo);
        }else{
            Glide.with(App.getAppContext())
                    .load(com.cmic.module_base.R.drawable.chat_image_loading_fail)
                    .apply(requestOptions)
                    .into(holder.mImageFavoriteVideo);
        }
    }

    private void bindTextViewHolder(ViewHolder holder, int originType, Favorite fav) {
        showAndHideViewHolder(holder, originType);
        // Emoji are drawn slightly larger than the text: the text size in pixels plus 5dp
        // converted to pixels.
        int mEmojiconSize = (int) holder.mTvFavorite.getTextSize() + (int) AndroidUtil.dip2px(mContext, 5);
        CharSequence tempSpanned = EmojiParser.getInstance(mContext).replaceAllEmojis(mContext, fav.getBody(), mEmojiconSize);
        holder.mTvFavorite.setLinkText(tempSpanned);
        holder.mTvFavorite.setLinkTextColor(mContext.getResources().getColor(com.cmic.module_base.R.color.color_4991fb));
        holder.mTvFavorite.setCanMove(false);
    }

    /**
     * Shows the sub-body, or the sub-title when the body is empty, beside a Glide-loaded
     * sub-image. A placeholder drawable is used when no image path exists.
     */
    private void bindTCardViewHolder(ViewHolder holder, int originType, Favorite fav) {
        showAndHideViewHolder(holder, originType);
        String title = fav.getSubTitle();
        String body = fav.getSubBody();
        String subImgPath = fav.getSubImgPath();
        if (TextUtils.isEmpty(body)) {
            holder.mTvFavoriteContent.setText(title);
        } else {
            holder.mTvFavoriteContent.setText(body);
        }
        if (TextUtils.isEmpty(subImgPath)) {
            holder.mImageFavoriteShortCut.setImageResource(R.drawable.cc_chat_link_pccupancychart);
        } else {
            Glide.with(mContext)
                    .asBitmap()
                    .load(subImgPath)
                    .into(holder.mImageFavoriteShortCut);
        }
    }

    /**
     * Parses the body as a vCard and shows the card label followed by the contact's display name.
     * When the body is empty or parsing throws or returns null, the text is cleared so a recycled
     * row keeps no old name.
     */
    private void bindCardViewHolder(ViewHolder holder, int originType, Favorite fav) {
        String rCard = fav.getBody();
        showAndHideViewHolder(holder, originType);
        holder.mImageFavoriteShortCut.setImageResource(R.drawable.cc_chat_collect_card);
        RawContact rawContact = null;
        try {//解析异常崩溃
            rawContact = ReadVCardAndAddContacts.createdVcardStringToContact(mContext, rCard);
        } catch (Exception e) {
            LogF.e(TAG, e.getMessage());
        }
        if (rawContact != null && !TextUtils.isEmpty(rCard)) {
            holder.mTvFavoriteContent.setText(mContext.getString(R.string.card) + mContext.getString(R.string.favorite_card, rawContact.getStructuredName().getDisplayName()));
        } else {
            holder.mTvFavoriteContent.setText("");
        }
    }

    private void bindFileViewHolder(ViewHolder holder, int originType, Favorite fav) {
        showAndHideViewHolder(holder, originType);
        int type = fav.getType();
        // Defaults are set first so a recycled holder never keeps the previous item's name, size
        // or icon when this item has no usable path.
        holder.mTvFileName.setText("未知文件格式");
        holder.mTvFileSize.setText("未知文件大小");
        holder.mImageFavoriteShortCut.setImageResource(R.drawable.cc_chat_collect_unknown);

        String fileName = fav.getExtFilePath();
        if (TextUtils.isEmpty(fileName)) {
            // Types 69 and 70 arrive here because both reduce to originType 64. Their body is
            // parsed as XML, and the parsed local path is used only if that file exists. Any parse
            // or path error is logged and leaves the unknown-file defaults.
            if (type == 70 || type == 69) {
                try {
                    YunFile yunFile = YunFileXmlParser.parserYunFileXml(fav.getBody());
                    File file = new File(yunFile.getLocalPath());
                    if (file.exists()) {
                         fileName = file.getAbsolutePath();
                    }
                } catch (Exception e) {
                    LogF.e(TAG, e.getMessage());
                }
            }
        }

        // Name and size come from the path. The size is formatted for display.
        if (!TextUtils.isEmpty(fileName)) {
            holder.mTvFileName.setText(FileUtil.getFileName(fileName));
            holder.mTvFileSize.setText(StringUtil.formetFileSize(FileUtil.getFileSize(fileName)));
        }

        //根据扩展名选择图标
        if (!TextUtils.isEmpty(fileName)) {
            // Extensions are compared in lower case, so ".JPG" matches ".jpg". A path with no
            // listed extension keeps the unknown-file icon set above.
            String tempCheckStr = fileName.toLowerCase();
            if (tempCheckStr.endsWith(".txt") || tempCheckStr.endsWith(".rtf")) {
                holder.mImageFavoriteShortCut.setImageResource(R.drawable.cc_chat_collect_txt);
            } else if (tempCheckStr.endsWith(".png") ||
                    tempCheckStr.endsWith(".jpg") ||
                    tempCheckStr.endsWith(".jpeg") ||
                    tempCheckStr.endsWith(".gif") ||
                    tempCheckStr.endsWith(".bmp")) {
                holder.mImageFavoriteShortCut.setImageResource(R.drawable.cc_chat_collect_pic);
            } else if (tempCheckStr.endsWith(".zip")) {
                holder.mImageFavoriteShortCut.setImageResource(R.drawable.cc_chat_collect_zip);
            } else if (tempCheckStr.endsWith(".rar")) {
                holder.mImageFavoriteShortCut.setImageResource(R.drawable.cc_chat_collect_rar);
            } else if (tempCheckStr.endsWith(".mp3") || tempCheckStr.endsWith(".wav") || tempCheckStr.endsWith(".3ga") || tempCheckStr.endsWith(".amr")) {
                holder.mImageFavoriteShortCut.setImageResource(R.drawable.cc_chat_collect_music);
            } else if (tempCheckStr.endsWith(".rmvb") ||
                    tempCheckStr.endsWith(".mov") ||
                    tempCheckStr.endsWith(".mp4") ||
                    tempCheckStr.endsWith(".3gp") ||
                    tempCheckStr.endsWith(".3GP") ||
                    tempCheckStr.endsWith(".wmv") ||
                    tempCheckStr.endsWith(".avi") ||
                    tempCheckStr.endsWith(".flv") ||
                    tempCheckStr.endsWith(".mpg")) {
                holder.mImageFavoriteShortCut.setImageResource(R.drawable.cc_chat_collect_mp4);
            } else if (tempCheckStr.endsWith(".doc") || tempCheckStr.endsWith(".docx")) {
                holder.mImageFavoriteShortCut.setImageResource(R.drawable.cc_chat_collect_doc);
            } else if (tempCheckStr.endsWith(".ppt") || tempCheckStr.endsWith(".pptx") || tempCheckStr.endsWith(".ppts")) {
                holder.mImageFavoriteShortCut.setImageResource(R.drawable.cc_chat_collect_ppt);
            } else if (tempCheckStr.endsWith(".pdf")) {
                holder.mImageFavoriteShortCut.setImageResource(R.drawable.cc_chat_collect_pdf);
            } else if (tempCheckStr.endsWith(".xls") || tempCheckStr.endsWith(".xlsx")) {
                holder.mImageFavoriteShortCut.setImageResource(R.drawable.cc_chat_collect_xlsx);
            }
        }
    }

    /**
     * The location title is parsed from the message body and prefixed with the localized location
     * label.
     */
    private void bindLocationViewHolder(ViewHolder holder, int originType, Favorite fav) {
        showAndHideViewHolder(holder, originType);
        String loc_title = LocationUtil.parseTitle(fav.getBody());
        holder.mTvFavoriteContent.setText(mContext.getString(R.string.location) + loc_title);
        holder.mImageFavoriteShortCut.setImageResource(R.drawable.cc_chat_collect_location);
    }

    /**
     * Shows the voice length in seconds, beside the voice icon.
     */
    private void bindAudioViewHolder(ViewHolder holder, int originType, Favorite fav) {
        showAndHideViewHolder(holder, originType);
        holder.mImageFavoriteShortCut.setImageResource(R.drawable.cc_chat_collect_voice);

        String duration = fav.getExtSizeDescript();
        int tm = 0;
        if (StringUtil.isEmpty(duration)) { // 没有时长描述时从文件读取
            // The cast happens before the division, and integer division then truncates. Example:
            // 61500 ms gives 61, which is then shown as 60.
            tm = (int) FileUtil.getDuring(fav.getExtFilePath()) / 1000;
            if (tm == 61) { //61秒按60秒显示
                tm = 60;
            }

            duration = "" + tm;
        }

        // Runs when a description existed, since tm is still 0, or when the file gave no positive
        // length. Example: description "61" parses to 61 and is shown as 60. A non-numeric
        // description is logged and the text shows 0 seconds.
        if (tm <= 0) {
            try {
                tm = Integer.parseInt(duration);
                if (tm == 61) { //61秒按60秒显示
                    tm = 60;
                }
            } catch (Exception e) {
                LogF.e(TAG, Log.getStackTraceString(e));
            }
        }
        holder.mTvFavoriteContent.setText(tm + "秒");
    }

    /**
     * Sets which panel is visible from originType: the file name/size block for 64, the content
     * panel with its text line for 32, 112 and 176, the emoji text for the plain-text group, the
     * image for 16, and the video frame for 48. Every other value gets the content panel.
     */
    private void showAndHideViewHolder(ViewHolder holder, int originType) {
        if (originType == 64) {
            holder.mTvFavorite.setVisibility(View.GONE);
            holder.mImageFavorite.setVisibility(View.GONE);
            holder.mFlFavoriteVideo.setVisibility(View.GONE);
            holder.mTvFavoriteContent.setVisibility(View.GONE);
            holder.mRLFavoriteContent.setVisibility(View.VISIBLE);
            holder.mLLFile.setVisibility(View.VISIBLE);
        } else if (originType == 32 || originType == 112 || originType == 176) {
            holder.mTvFavorite.setVisibility(View.GONE);
            holder.mImageFavorite.setVisibility(View.GONE);
            holder.mFlFavoriteVideo.setVisibility(View.GONE);
            holder.mTvFavoriteContent.setVisibility(View.VISIBLE);
            holder.mRLFavoriteContent.setVisibility(View.VISIBLE);
            holder.mLLFile.setVisibility(View.GONE);
        } else if (originType == 0 || originType == 208 || originType == 1 || originType == 1024 || originType == 320 || originType == 60 || originType == 147456) {
            holder.mTvFavorite.setVisibility(View.VISIBLE);
            holder.mImageFavorite.setVisibility(View.GONE);
            holder.mFlFavoriteVideo.setVisibility(View.GONE);
            holder.mRLFavoriteContent.setVisibility(View.GONE);
            holder.mLLFile.setVisibility(View.GONE);
        } else if (originType == 16) {
            holder.mTvFavorite.setVisibility(View.GONE);
            holder.mImageFavorite.setVisibility(View.VISIBLE);
            holder.mFlFavoriteVideo.setVisibility(View.GONE);
            holder.mRLFavoriteContent.setVisibility(View.GONE);
            holder.mLLFile.setVisibility(View.GONE);
        } else if (originType == 48) {
            holder.mTvFavorite.setVisibility(View.GONE);
            holder.mImageFavorite.setVisibility(View.GONE);
            holder.mFlFavoriteVideo.setVisibility(View.VISIBLE);
            holder.mRLFavoriteContent.setVisibility(View.GONE);
            holder.mLLFile.setVisibility(View.GONE);
        } else {
            holder.mTvFavorite.setVisibility(View.GONE);
            holder.mImageFavorite.setVisibility(View.GONE);
            holder.mFlFavoriteVideo.setVisibility(View.GONE);
            holder.mTvFavoriteContent.setVisibility(View.VISIBLE);
            holder.mRLFavoriteContent.setVisibility(View.VISIBLE);
            holder.mLLFile.setVisibility(View.GONE);
        }
    }

    /**
     * The stored date is formatted by the shared time utility.
     */
    private void bindDate(ViewHolder holder, Favorite fav) {
        holder.mTvTime.setText(TimeUtil.getDate(fav.getDate()));
    }

    /**
     * Picks the display name in priority order: group-style bubbles use the sender's nickname
     * joined to the person field with a dash. The user's own messages use the local profile name,
     * or the formatted login number when that name is empty. Others use a known nickname, then the
     * person field.
     */
    private void bindName(final ViewHolder holder, Favorite fav) {
        // Both numbers go through the same formatter so the comparison in the own-message branch
        // matches regardless of number format.
        final String myUserName = NumberUtils.getformatPhone(MainProxy.g.getServiceInterface().getLoginUserName());
        String name = NumberUtils.getformatPhone(fav.getSendAddress());
        String nickname = null;
        // Bubble type 1 is checked first, so even the user's own messages in such bubbles get the
        // nickname-plus-person form.
        if (fav.getBubbleType() == 1) {
            String address = fav.getSendAddress();
            String nickName = NickNameUtils.getNickName(mContext, address, fav.getAddress());
            nickname = nickName + "-" + fav.getPerson();
        } else if (TextUtils.equals(myUserName, name)) {
            MyProfileCard myCard = new MyProfileCard();
            MyProfileModel myProfileModel = MyProfileUtils.readDataFromLocal(mContext.getApplicationContext());
            myCard.setMyProfileModel(myProfileModel);
            if (TextUtils.isEmpty(myCard.getName())) {
                nickname = myUserName;
            } else {
                nickname = myCard.getName();
            }
        } else if (!TextUtils.isEmpty(NickNameUtils.getNickName(name))) {
            nickname = NickNameUtils.getNickName(name);
        } else {
            nickname = fav.getPerson();
        }

        holder.mTvName.setText(nickname);
        // When the row still shows the bare login number, the profile is loaded in the background.
        // On success the local profile is read again and the name replaced, but only if that name
        // is non-empty and the row still shows the login number. Errors leave the number in place.
        if (TextUtils.equals(nickname, myUserName)) {
            // A new loader is created on every bind of such a row. The callback keeps a reference
            // to the holder, which may by then show a different item, hence the text check inside
            // onSuccess.
            new PersonProfileLoader(mContext, new PersonProfileLoader.LoadListener() {
                @Override
                public void onError(String msg) {
                }

                @Override
                public void onSuccess(MyProfileModel personProfile, String phoneNum) {
                    MyProfileCard myCard = new MyProfileCard();
                    MyProfileModel myProfileModel = MyProfileUtils.readDataFromLocal(mContext.getApplicationContext());
                    myCard.setMyProfileModel(myProfileModel);
                    if (holder.mTvName != null && !TextUtils.isEmpty(myCard.getName())
                            && TextUtils.equals(holder.mTvName.getText(), myUserName)) {
                        holder.mTvName.setText(myCard.getName());
                    }
                }
            }).load();
        }
    }

    /**
     * No bounds check here; callers pass positions below getItemCount.
     */
    private Favorite getItem(int position) {
        return mDataList.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Implemented by the screen to react to a long press on a row. It receives the pressed view
     * and its adapter position.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View itemView, int position);
    }

    /**
     * Implemented by the screen to react to a tap on a row or on its emoji text.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    /**
     * Caches every sub-view of one row once, so binding avoids repeated lookups. It also forwards
     * clicks and long clicks to the adapter's listeners.
     */
    @NBSInstrumented
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView mTvName;
        TextView mTvTime;
        ImageView mImageFavorite;
        LinearLayout mLLFile;
        TextView mTvFileName;
        TextView mTvFileSize;
        EmojiTextView mTvFavorite;
        RelativeLayout mRLFavoriteContent;
        RelativeLayout mRl;
        ImageView mImageFavoriteShortCut;
        TextView mTvFavoriteContent;
        FrameLayout mFlFavoriteVideo;
        ImageView mImageFavoriteVideo;
        TextView mTvFavoriteVideoLength;

        public ViewHolder(View itemView) {
            super(itemView);
            mLLFile = (LinearLayout) itemView.findViewById(R.id.favorite_file_name_size);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvFileName = (TextView) itemView.findViewById(R.id.file_name);
            mTvFileSize = (TextView) itemView.findViewById(R.id.file_size);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvFavorite = (EmojiTextView) itemView.findViewById(R.id.favorite_tv);
            mImageFavorite = (ImageView) itemView.findViewById(R.id.favorite_image);
            mRLFavoriteContent = (RelativeLayout) itemView.findViewById(R.id.favorite_content);
            mImageFavoriteShortCut = (ImageView) itemView.findViewById(R.id.favorite_image_shortcut);
            mTvFavoriteContent = (TextView) itemView.findViewById(R.id.favorite_tv_content);
            mFlFavoriteVideo = (FrameLayout) itemView.findViewById(R.id.fl_favorite_video);
            mImageFavoriteVideo = itemView.findViewById(R.id.iv_favorite_video_bg);
            mTvFavoriteVideoLength = (TextView) itemView.findViewById(R.id.tv_favorite_video_length);
            mRl = (RelativeLayout) itemView.findViewById(R.id.favorite_layout);
            // The whole row handles both gestures; the holder itself is the listener.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            // The emoji text view gets its own click listener so a tap on it is routed to the same
            // handler, with the text view passed as the clicked view.
            mTvFavorite.setOnClickListener(this);
        }

        /**
         * The trace engine's enter and exit calls bracket the listener call. The position can be
         * RecyclerView.NO_POSITION (-1) if the row is being removed or re-laid out when tapped.
         */
        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, getAdapterPosition());
            }
            NBSEventTraceEngine.onClickEventExit();
        }

        /**
         * Returns false, so the long press is not consumed and the framework can still deliver a
         * click when the finger lifts.
         */
        @Override
        public boolean onLongClick(View v) {
            if (mOnItemLongClickListener != null) {
                mOnItemLongClickListener.onItemLongClick(v, getAdapterPosition());
            }
            return false;
        }
    }
}
