/*
 * Every send here ends in ComposeMessageActivityControl.sendFile through sendFile; the media,
 * picker and vCard paths differ only in how they find the path, MIME type, thumbnail and duration.
 * getChecked turns a list's checked positions into Message objects, which forward filters through
 * MessageForwardUtil before MessageDetailActivity asks for a target.
 */
package com.galratec.module_message.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.cmcc.cmrcs.android.ui.control.ComposeMessageActivityControl;
import com.cmcc.cmrcs.android.ui.model.MediaItem;
import com.cmcc.cmrcs.android.ui.utils.FavoriteUtil;
import com.cmcc.cmrcs.android.ui.utils.MessageForwardUtil;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.activity.MessageDetailActivity;
import com.galratec.module_message.ui.adapter.MessageChatListAdapter;
import com.ixvono.business.model.Message;
import com.ixvono.common.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What the one-to-one and group chat presenters do alike: hand pictures, videos, files and
 * contact cards to the RCS engine as file transfers, collect, and forward a selection.
 */
public final class ChatSendHelper {

    private ChatSendHelper() {
    }

    /** The MIME type a file's name implies, or fallback. */
    public static String mimeOf(String path, String fallback) {
        // The extension match ignores case, so card.VCF also gives text/vcard; every other name is
        // resolved by SmsSender.mimeOf.
        if (".vcf".equalsIgnoreCase(FileUtil.getFilePostfix(path))) {
            return "text/vcard";
        }
        return SmsSender.mimeOf(path, fallback);
    }

    /**
     * One file transfer to address (a number, a group id, or a chatbot for chat type 7).
     */
    public static void sendFile(int chatType, String address, String path, String thumbPath, String mime, int duration) {
        // The address is passed twice, and -1 and null fill the last two arguments for every
        // transfer made here.
        ComposeMessageActivityControl.sendFile(chatType, address, address, path, thumbPath, mime, duration, -1, null);
    }

    public static void sendMediaItems(int chatType, String address, List<MediaItem> items) {
        if (items == null) {
            return;
        }
        for (MediaItem item : items) {
            String path = item.getLocalPath();
            // Items without a local path are skipped and the rest are still sent.
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            boolean video = item.getMediaType() == MediaItem.MEDIA_TYPE_VIDEO;
            String mime = mimeOf(path, video ? "video/mp4" : "image/jpeg");
            // Dividing by 1000 truncates, so 15500 gives 15; pictures send 0.
            int duration = video ? (int) (item.getDuration() / 1000) : 0;
            sendFile(chatType, address, path, item.getThumbPath(), mime, duration);
        }
    }

    /** The file picked in the chooser: the intent's data Uri. */
    public static void sendFileFromIntent(Context context, int chatType, String address, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return;
        }
        String path = Uri.decode(FileUtil.getMediaRealPath(context, uri));
        // The path must name an existing regular file; otherwise the user gets a toast and nothing
        // is sent.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            BaseToast.show(context, context.getString(R.string.file_not_exit));
            return;
        }
        // The resolver's MIME type wins; only when it has none does the extension decide, with
        // application/octet-stream for unknown names.
        String mime = context.getContentResolver().getType(uri);
        if (TextUtils.isEmpty(mime)) {
            mime = mimeOf(path, "application/octet-stream");
        }
        sendFile(chatType, address, path, null, mime, 0);
    }

    public static void addToFavorite(Context context, Message message, int chatType) {
        // The toast appears only when the favourite was added; a false result stays silent.
        if (FavoriteUtil.getInstance().addToFavorite(context, message, chatType)) {
            BaseToast.show(context, context.getString(R.string.collect_succ));
        }
    }

    /** The messages at the checked adapter positions. */
    public static List<Message> getChecked(MessageChatListAdapter adapter, SparseBooleanArray checkedSet) {
        List<Message> messages = new ArrayList<>();
        if (adapter == null || checkedSet == null) {
            return messages;
        }
        for (int i = 0; i < checkedSet.size(); i++) {
            // A SparseBooleanArray can keep unchecked positions with false values, so only true
            // entries count; their keys are adapter positions.
            if (!checkedSet.valueAt(i)) {
                continue;
            }
            Message message = adapter.getItem(checkedSet.keyAt(i));
            if (message != null) {
                messages.add(message);
            }
        }
        return messages;
    }

    /**
     * Forwards the checked messages: those that can be forwarded are kept, and the chat screen
     * asks for the target and sends them there.
     */
    public static void forward(Activity activity, MessageChatListAdapter adapter, SparseBooleanArray checkedSet) {
        List<Message> checked = getChecked(adapter, checkedSet);
        if (checked.isEmpty()) {
            return;
        }
        // The checked list is re-indexed 0 to n-1 and all marked, since getForwardMseeages takes
        // the list together with a selection of it; 3 messages give keys 0, 1 and 2.
        SparseBooleanArray all = new SparseBooleanArray();
        for (int i = 0; i < checked.size(); i++) {
            all.put(i, true);
        }
        MessageForwardUtil forwardUtil = new MessageForwardUtil(activity);
        Object[] result = forwardUtil.getForwardMseeages(checked, all, false);
        // A TRUE second element of the result makes the toast say some messages cannot be
        // forwarded; the rest still go on.
        if (Boolean.TRUE.equals(result[1])) {
            BaseToast.show(activity, activity.getString(R.string.forward_some_not_supported));
        }
        if (forwardUtil.getmSelectList() == null || forwardUtil.getmSelectList().isEmpty()) {
            return;
        }
        // Only MessageDetailActivity starts the forward; from any other activity the prepared list
        // is not used.
        if (activity instanceof MessageDetailActivity) {
            ((MessageDetailActivity) activity).startForward(forwardUtil);
        }
    }
}
