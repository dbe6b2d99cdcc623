/*
 * Shows a list of local files so the user can pick one. Each row has an icon for its kind, the
 * file name, the modification time, the size and a checkbox. The type passed to the constructor
 * picks how the icon is drawn: 0 for images loaded through Glide with a rounded transform, 1 for
 * video with thumbnail and duration loaded asynchronously, 2 for audio, and any other value for
 * documents matched by extension. The selection is a single position held in temp. select changes
 * it and redraws the list, and getSelect maps it back to the model.
 */
package com.galratec.module_message.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.app.utils.StringUtil;
import com.cmcc.cmrcs.android.ui.utils.VideoThumbLoaderAsync;
import com.cmcc.cmrcs.android.ui.utils.VideoTimeLoaderAsync;
import com.cmcc.cmrcs.android.ui.view.RoundTransForm;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.data.ImgVedioAudioModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChooseFileImgVedioMusicAdapter extends BaseAdapter {

    private LayoutInflater mInflater;// 动态布局映射
    /**
     * Chooses the icon branch in getView. It is set only in the constructor, so every row of one
     * adapter follows the same branch.
     */
    private int mType = 0;
    /**
     * Position of the single checked row, or -1 when none. It is an index, so after the list
     * changes it marks whatever item now sits there.
     */
    private int temp = -1;
    private VideoThumbLoaderAsync mVideoThumbLoader;// 获取视频缩略图的工具类
    private VideoTimeLoaderAsync mVideoTimeLoader;// 获取视频时间的工具类
    private Context mContext;
    /**
     * Held by reference rather than copied, so the caller's later changes to the list appear after
     * notifyDataSetChanged.
     */
    ArrayList<ImgVedioAudioModel> mFileList;

    public ChooseFileImgVedioMusicAdapter(Context context, List<ImgVedioAudioModel> list,
            int type) {
        this.mContext = context;
        // The cast requires the caller to pass an ArrayList. Any other List implementation throws
        // ClassCastException here.
        this.mFileList = (ArrayList<ImgVedioAudioModel>) list;
        this.mType = type;
        this.mInflater = LayoutInflater.from(context);
        this.mVideoThumbLoader = new VideoThumbLoaderAsync();
        this.mVideoTimeLoader = new VideoTimeLoaderAsync();
    }

    @Override
    public int getCount() {
        return mFileList.size();
    }

    @Override
    public ImgVedioAudioModel getItem(int position) {
        return mFileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A row is inflated and its child views looked up only when there is no recycled view. The
        // lookups are cached in a ViewHolder stored as the view's tag, and a recycled view reuses
        // that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.choose_file_list_item, null);
            viewHolder.mFileName = (TextView) convertView.findViewById(R.id.tv_file_name);
            viewHolder.mIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.mIconButton = (ImageView) convertView.findViewById(R.id.imageview_video_start);
            viewHolder.mVideoIconBackground = convertView.findViewById(R.id.imageview_video_start_background);
            viewHolder.mVideoDuration = (TextView) convertView.findViewById(R.id.video_duration);
            viewHolder.mCheck = (CheckBox) convertView.findViewById(R.id.cb_choose_icon);
            viewHolder.mFileSize = (TextView) convertView.findViewById(R.id.textview_file_size);
            viewHolder.mFileCreateTime = (TextView) convertView
                    .findViewById(R.id.textview_create_time);
            // The play button and its background start hidden and only the type 1 branch shows
            // them. Because mType is fixed per adapter, a recycled row never needs them hidden
            // again.
            viewHolder.mIconButton.setVisibility(View.GONE);
            viewHolder.mVideoIconBackground.setVisibility(View.GONE);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A position past the list end returns the recycled view without rebinding it.
        if (mFileList != null && position < mFileList.size()) {
            ImgVedioAudioModel localFile = mFileList.get(position);
            // 文件路径
            String fileUrl = mFileList.get(position).getFilepath();
            // 文件名
            String fileName = localFile.getFilename();
            // 文件名
            viewHolder.mFileName.setText(fileName);
            // With a null name no icon is set at all, so a recycled row keeps the icon from its
            // earlier file.
            if (fileName != null) {
                if (mType == 0) {
                    // Each case variant is listed separately: '.jpg' and '.JPG' match, but 'a.Jpg'
                    // falls through to the generic photo icon.
                    if (fileName.endsWith(".png") || fileName.endsWith(".PNG")
                            || fileName.endsWith(".jpg") || fileName.endsWith(".JPG")
                            || fileName.endsWith(".jpeg") || fileName.endsWith(".JPEG")
                            || fileName.endsWith(".GIF") || fileName.endsWith(".gif")
                            || fileName.endsWith(".bmp") || fileName.endsWith(".BMP")) {
                        // 显示缩略图
                        RequestOptions options = new RequestOptions()
                            .dontAnimate()
                            .transform(new RoundTransForm(mContext));
                        Glide.with(mContext)
                            .load(fileUrl)
                            .apply(options)
                            .into(viewHolder.mIcon);

                    } else {
                        viewHolder.mIcon
                                .setImageResource(R.drawable.message_files_icon_content_photo);
                    }
                } else  if (mType == 2){
                    // Only lower-case '.mp3' gets the music icon. For example, 'a.MP3' or 'a.wav'
                    // show the unknown icon.
                    if (fileName.endsWith(".mp3")) {
                        viewHolder.mIcon
                                .setImageResource(R.drawable.message_files_icon_content_music);
                    } else {
                        viewHolder.mIcon
                                .setImageResource(R.drawable.chat_localfile_unknown2);
                    }

                } else if (mType == 1) {
                    // The file path is set as the tag of both the icon view and the duration view
                    // before the async thumbnail and duration loaders are started with that path
                    // and the row position.
                    viewHolder.mIcon.setTag(mFileList.get(position).getFilepath());
                    viewHolder.mIconButton.setVisibility(View.VISIBLE);
                    viewHolder.mVideoIconBackground.setVisibility(View.VISIBLE);
                    mVideoThumbLoader.showVideoThumbByAsynctask(fileUrl, viewHolder.mIcon, position);
                    viewHolder.mVideoDuration.setVisibility(View.VISIBLE);
                    viewHolder.mVideoDuration.setTag(mFileList.get(position).getFilepath());
                    mVideoTimeLoader.showVideoTimeByAsynctask(fileUrl, viewHolder.mVideoDuration,
                            position);
                } else {
                    // Documents are matched by lower-case extension only. For example, 'a.pptx'
                    // does not end with '.ppt' and gets the unknown icon.
                    if (fileName.endsWith(".txt")) {
                        viewHolder.mIcon
                                .setImageResource(R.drawable.message_files_icon_content_file);
                    } else if (fileName.endsWith(".doc") || fileName.endsWith(".docx")) {
                        viewHolder.mIcon
                                .setImageResource(R.drawable.message_files_icon_content_word);
                    } else if (fileName.endsWith(".ppt")) {
                        viewHolder.mIcon
                                .setImageResource(R.drawable.message_files_icon_content_ppt);
                    } else if (fileName.endsWith(".pdf")) {
                        viewHolder.mIcon
                                .setImageResource(R.drawable.message_files_icon_content_pdf);
                    } else if (fileName.endsWith(".xls") || fileName.endsWith(".xlsx")) {
                        viewHolder.mIcon
                                .setImageResource(R.drawable.message_files_icon_content_excer);
                    } else {
                        viewHolder.mIcon
                                .setImageResource(R.drawable.message_files_icon_content_unknown);
                    }
                }
            }
            // Time and size are read from the file on disk, not from the model. For a missing
            // file, File.lastModified and File.length both return 0.
            File f = new File(localFile.getFilepath());
            long l = f.lastModified();// 最后一次修改时间
            String time = StringUtil.formatFileTime(l);
            viewHolder.mFileCreateTime.setText(time);

            viewHolder.mFileSize.setText(StringUtil.formetFileSize(f.length()));
            // Every bound row sets its checkbox explicitly, so a recycled row never keeps the
            // check from another position.
            if (position == temp) {
                viewHolder.mCheck.setChecked(true);
            } else {
                viewHolder.mCheck.setChecked(false);
            }

        }
        return convertView;
    }

    /**
     * Replaces any earlier choice and redraws all rows, which unchecks the previously chosen row.
     */
    public void select(int position) {
        temp = position;
        notifyDataSetChanged();
    }

    public int getTemp() {
        return temp;
    }

    /**
     * Returns null when nothing is selected (temp is -1) or when temp lies past the current end of
     * the list.
     */
    public ImgVedioAudioModel getSelect() {
        if (temp >= 0 && temp < mFileList.size()) {
            return mFileList.get(temp);
        }
        return null;
    }

    /**
     * Child views of one row, found once at inflation and kept as that row's tag.
     */
    class ViewHolder {
        TextView mFileName;
        ImageView mIcon;
        ImageView mIconButton;
        TextView mVideoDuration;
        View mVideoIconBackground;
        CheckBox mCheck;
        TextView mFileCreateTime;
        TextView mFileSize;


    }

}
