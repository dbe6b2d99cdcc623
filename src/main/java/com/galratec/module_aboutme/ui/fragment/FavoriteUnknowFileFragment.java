/*
 * initData fills the header from the arguments and resolves the favourite's local path once. The
 * open tap then checks whether that file exists and hands it to a viewer app. Because the
 * existence check waits for the tap, a file downloaded after the page opened can still be opened.
 */
package com.galratec.module_aboutme.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.chinamobile.app.utils.TimeUtil;
import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.galratec.module_aboutme.R;
import com.ixvono.business.model.Favorite;

import java.io.File;

/**
 * A favourite file the app does not show itself: its name and size, and "open" hands it to another
 * app (through the app's file provider) when the file is on the device.
 */
public class FavoriteUnknowFileFragment extends BaseFragment {

    /**
     * Must match the authority of the file provider the app declares, or
     * FileProvider.getUriForFile cannot build the content URI.
     */
    private static final String AUTHORITY = "com.cmic.chatbotapp.fileprovider";

    private TextView mTvFrom;
    private TextView mTvDate;
    private TextView mTvName;
    private TextView mTvOpen;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_favorite_file;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mTvFrom = (TextView) rootView.findViewById(R.id.tv_from);
        mTvDate = (TextView) rootView.findViewById(R.id.tv_date);
        mTvName = (TextView) rootView.findViewById(R.id.tv_file_name);
        mTvOpen = (TextView) rootView.findViewById(R.id.tv_file_open);
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        mTvFrom.setText(getString(R.string.collect_from, args.getString("person")));
        mTvDate.setText(TimeUtil.getDate(args.getLong("date")));
        Favorite favorite = (Favorite) args.getSerializable("favorite");
        // No favourite or no path leaves file null, so the open tap only shows the not-downloaded
        // toast.
        final String path = favorite == null ? null : favorite.getExtFilePath();
        final File file = TextUtils.isEmpty(path) ? null : new File(path);
        // Without a local file, the name view falls back to the message body.
        mTvName.setText(file == null ? args.getString("body") : file.getName());
        mTvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (file == null || !file.exists()) {
                    Toast.makeText(getContext(), R.string.me_file_not_downloaded, Toast.LENGTH_SHORT).show();
                    return;
                }
                String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // A content URI with the read grant flag lets the receiving app read the file
                // through the provider rather than by its path.
                intent.setDataAndType(FileProvider.getUriForFile(getContext(), AUTHORITY, file), type == null ? "*/*" : type);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // When no app accepts the type, the user gets a toast instead of a crash.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getContext(), R.string.me_file_no_app, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
