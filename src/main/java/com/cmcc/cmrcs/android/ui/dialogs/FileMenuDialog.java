/*
 * Shows a bottom sheet of file actions, driven entirely by the fragment's arguments bundle: a file
 * path, a serialized Message with its chat type, a Favorite and a source code. onCreateView
 * inflates the buttons, caches the arguments in mArgs and uses the source code to choose which
 * buttons show. It reads the arguments directly, so callers supply them before the sheet is shown.
 * One shared click listener then forwards the file, collects it, uncollects it or opens it
 * externally, and closes the sheet.
 */
package com.cmcc.cmrcs.android.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cmcc.cmrcs.android.ui.utils.FavoriteUtil;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.cmic.module_base.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ixvono.business.model.Favorite;
import com.ixvono.business.model.Message;
import com.ixvono.common.utils.FileUtil;
import com.fendarel.module.proxys.modulecontact.ContactProxy;

import java.io.Serializable;

public class FileMenuDialog extends BottomSheetDialogFragment {
    /**
     * Argument keys; the value under OPEN_FILE_ARG_FROM is one of the OPEN_FILE_FROM_* codes
     * below.
     */
    public static final String OPEN_FILE_ARG_PATH = "open_file_arg_path";
    public static final String OPEN_FILE_ARG_MESSAGE = "open_file_arg_message";
    public static final String OPEN_FILE_ARG_CHAT_TYPE = "open_file_arg_chat_type";
    public static final String OPEN_FILE_ARG_UNCOLLECT = "open_file_arg_uncollect";
    public static final String OPEN_FILE_ARG_FROM = "open_fiel_arg_source";
    // 来源 1--聊天信息-》聊天详情-》文件详情 2--聊天信息-》文件列表-》文件详情3--全部文件-》文件详情 4--全部文件长按->文件详情
    // 5--全部收藏->文件收藏中 6--全部收藏-收藏消息(文件)
    public static final int OPEN_FILE_FROM_MESSAGE_DETAIL_ACTIVITY = 1;
    public static final int OPEN_FILE_FROM_CHAT_FILE_ACTIVITY = 2;
    public static final int OPEN_FILE_FROM_FILE_DETAIL_ACTIVITY = 3;
    public static final int OPEN_FILE_FROM_FILE_DETAIL_ACTIVITY_X = 4;
    public static final int OPEN_FILE_FROM_FAVORITE_ACTIVITY=5;
    public static final int OPEN_FILE_FROM_FAVORITE_FILEDETAIL_ACTIVITY=6;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_file_menu, container, false);
        View btnForward = contentView.findViewById(R.id.forward);
        View btnCollect = contentView.findViewById(R.id.collect);
        View btnOther = contentView.findViewById(R.id.other);
        View btnUncollect=contentView.findViewById(R.id.uncollect);
        btnForward.setOnClickListener(clickListener);
        btnCollect.setOnClickListener(clickListener);
        btnOther.setOnClickListener(clickListener);
        btnUncollect.setOnClickListener(clickListener);
        mArgs = getArguments();
        // A missing source code defaults to 1, which keeps the layout's default buttons, and codes
        // 2 and 4 keep them too. Code 3 hides the external-open button. Codes 5 and 6 swap collect
        // for uncollect.
        int fromType = mArgs.getInt(OPEN_FILE_ARG_FROM, OPEN_FILE_FROM_MESSAGE_DETAIL_ACTIVITY);
        if (fromType == OPEN_FILE_FROM_FILE_DETAIL_ACTIVITY) {
            btnOther.setVisibility(View.GONE);
        }else if(fromType==OPEN_FILE_FROM_FAVORITE_ACTIVITY || fromType==OPEN_FILE_FROM_FAVORITE_FILEDETAIL_ACTIVITY){
            btnCollect.setVisibility(View.GONE);
            btnUncollect.setVisibility(View.VISIBLE);
        }
        return contentView;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            Context context = getActivity();
            // Falls back to getArguments() if mArgs has not been set. The path defaults to an
            // empty string when it is absent.
            Bundle bundle = mArgs != null ? mArgs : getArguments();
            String path = bundle.getString(OPEN_FILE_ARG_PATH, "");
            if (v.getId() == R.id.forward) {
                // Forwards the file by starting the contact selection screen with the path and
                // message type in its extras. The sheet then closes through the shared dismiss
                // below.
                Intent intent = ContactProxy.g.getUiInterface().getContactSelectActivityUI().createIntent(context, 2, 1);
                Bundle b = new Bundle();
                b.putInt("MESSAGE_TYPE", 66);
                b.putString("MESSAGE_FILE_PATH", path);
                intent.putExtras(b);
                startActivity(intent);
            } else if (v.getId() == R.id.collect) {
                Message message = (Message) bundle.getSerializable(OPEN_FILE_ARG_MESSAGE);
                int chatType = bundle.getInt(OPEN_FILE_ARG_CHAT_TYPE, 0);
                // Collecting needs the serialized Message; without one nothing happens. A toast
                // appears only when addToFavorite reports success, but the sheet closes either
                // way.
                if (message != null) {
                    boolean succss = FavoriteUtil.getInstance().addToFavorite(context, message, chatType);
                    if (succss) {
                        BaseToast.show(context, context.getString(R.string.collect_succ));
                    }
                }
            }else if(v.getId() == R.id.uncollect){
                Serializable serializable=bundle.getSerializable(OPEN_FILE_ARG_UNCOLLECT);
                Favorite favorite=null;
                // instanceof already rejects null, so any value that is not a Favorite leaves
                // favorite null, and the click just closes the sheet.
                if(serializable!=null && serializable instanceof Favorite){
                    favorite=(Favorite) serializable;
                }
                if(favorite!=null){
                    FavoriteUtil.getInstance().deleteByMsgId(context,favorite.getMsgId(),
                            favorite.getBoxType(),favorite.getType());
                    // After deleting, the host activity is finished as well. The early return
                    // skips the shared dismiss and trace exit below, since both have already been
                    // done here.
                    dismiss();
                    getActivity().finish();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
            } else if (v.getId() == R.id.other) {
                // Hands the path to the system so it can choose an app to open it; an empty path
                // is passed on unchanged.
                FileUtil.openFileViaOs(context, path);
            }
            dismiss();
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    private Bundle mArgs;


    private void test() {

    }

}
