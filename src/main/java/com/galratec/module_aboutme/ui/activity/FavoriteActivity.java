/*
 * Hosts FavoriteFragment, tagged "favorite_fragment", in contentFrame. Pages shown inside call
 * setFavoriteTitle and setFavorite, so the title and mFavorite follow what is on screen, and
 * forward and cancelCollect act on mFavorite. Whenever the back stack is popped, the title goes
 * back to the list title.
 */
package com.galratec.module_aboutme.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.utils.FavoriteUtil;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.ui.fragment.FavoriteFragment;
import com.ixvono.business.model.Favorite;

/**
 * "My favourites": the list, and the detail pages the list stacks on top. The title follows the
 * page shown; forward and cancel-collect act on the favourite last opened or long-pressed.
 */
public class FavoriteActivity extends BaseActivity {

    private TextView mTitle;
    /**
     * Null until a page sets it; cancelCollect clears it, so forward and cancel do nothing after a
     * removal until another favourite is set.
     */
    private Favorite mFavorite;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_me_host);
    }

    @Override
    protected void findViews() {
        mTitle = (TextView) findViewById(R.id.me_host_title);
        findViewById(R.id.me_host_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void init() {
        // Set on every init, also when a restored fragment is already in place.
        mTitle.setText(R.string.me_title_favorite);
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            FavoriteFragment fragment = new FavoriteFragment();
            fragment.setArguments(getIntent().getExtras());
            // Added under a tag, so the list page can be looked up by "favorite_fragment".
            getSupportFragmentManager().beginTransaction().add(R.id.contentFrame, fragment, "favorite_fragment").commit();
        }
    }

    public void setFavoriteTitle(String title) {
        mTitle.setText(title);
    }

    public void setFavorite(Favorite favorite) {
        mFavorite = favorite;
    }

    /**
     * Sends the current favourite on: text as text, anything with a file as that file (its own
     * message type), through the message-forward picker.
     */
    public void forward() {
        if (mFavorite == null) {
            return;
        }
        // The selection intent can be null, in which case nothing is forwarded.
        Intent intent = ContactProxy.g.getUiInterface().getContactSelectActivityUI().createIntent(this, 2, 1);
        if (intent == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Without a file path the favourite goes out as MESSAGE_TYPE 2 with only its body;
        // otherwise its own type is used together with the file, the thumbnail and the body.
        if (TextUtils.isEmpty(mFavorite.getExtFilePath())) {
            bundle.putInt("MESSAGE_TYPE", 2);
            bundle.putString("MESSAGE_TEXT_BODY", mFavorite.getBody());
        } else {
            bundle.putInt("MESSAGE_TYPE", mFavorite.getType());
            bundle.putString("MESSAGE_FILE_PATH", mFavorite.getExtFilePath());
            bundle.putString("MESSAGE_FILE_THUMB_PATH", mFavorite.getExtThumbPath());
            bundle.putString("MESSAGE_TEXT_BODY", mFavorite.getBody());
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /** Removes the current favourite; a detail page showing it closes, the list reloads itself. */
    public void cancelCollect() {
        if (mFavorite == null) {
            return;
        }
        // The record is identified by message id, box type and type together.
        FavoriteUtil.getInstance().deleteByMsgId(this, mFavorite.getMsgId(), mFavorite.getBoxType(), mFavorite.getType());
        mFavorite = null;
        // With a detail page on top, that page is popped and the list title restored; on the list
        // itself nothing more happens here.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            mTitle.setText(R.string.me_title_favorite);
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            mTitle.setText(R.string.me_title_favorite);
            return;
        }
        super.onBackPressed();
    }
}
