/*
 * Shows the signed-in user's saved favorites in a swipeable list and opens the right detail view
 * for each one. init builds the presenter and starts it. initViews finds the views, and initData
 * wires the adapter, the click listeners and the swipe-to-delete menu. Through the contract view,
 * updateFavoriteList stores the list that the click listeners index into by adapter position.
 * onItemClick sorts each favorite by its type code and sends it to a map screen, a detail fragment
 * stacked into contentFrame, a browser, an image activity or a file opener.
 */
package com.galratec.module_aboutme.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.WebConfig;
import com.cmcc.cmrcs.android.ui.dialogs.CommomDialog;
import com.cmcc.cmrcs.android.ui.dialogs.IKnowDialog;
import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.cmcc.cmrcs.android.ui.utils.ActivityUtils;
import com.cmcc.cmrcs.android.ui.utils.NickNameUtils;
import com.cmcc.cmrcs.android.ui.utils.NoDoubleClickUtils;
import com.cmcc.cmrcs.android.ui.utils.WrapContentLinearLayoutManager;
import com.cmcc.cmrcs.android.ui.utils.YunFileXmlParser;
import com.cmcc.cmrcs.android.ui.utils.message.LocationUtil;
import com.cmcc.cmrcs.android.ui.view.MessageOprationDialog;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.adapter.FavoriteListAdapter;
import com.galratec.module_aboutme.adapter.SpaceItemDecoration;
import com.galratec.module_aboutme.contract.FavoriteContract;
import com.galratec.module_aboutme.presenter.FavoritePresenter;
import com.galratec.module_aboutme.ui.activity.FavoriteActivity;
import com.galratec.module_aboutme.ui.activity.FavoriteImageActivity;
import com.ixvono.business.model.Favorite;
import com.ixvono.business.model.YunFile;
import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.File;
import java.util.List;

/**
 * 收藏Fragment
 */

public class FavoriteFragment extends BaseFragment implements FavoriteContract.View {

    private static final String TAG = FavoriteFragment.class.getSimpleName();
    /**
     * Container holding the detail fragments; it is made visible again whenever a non-empty list
     * arrives.
     */
    private RelativeLayout mRLParentContent;
    private SwipeMenuRecyclerView mRecyclerView;
    private WrapContentLinearLayoutManager mLinearLayoutManager;
    private LinearLayout mLinearLayoutNullContent;
    private FavoriteListAdapter mFavoriteListAdapter;
    private FavoritePresenter mPresenter;
    /**
     * Last list passed to updateFavoriteList; click and long-click positions are looked up in it,
     * so it must match what the adapter is showing.
     */
    private List<Favorite> mFavorites;
    @Override
    public void init() {
        // The presenter gets this fragment as its view, plus the loader manager and the fragment
        // arguments; start() must run after construction.
        mPresenter = new FavoritePresenter(getContext(),this,getLoaderManager(),getArguments());
        mPresenter.start();
    }

    @Override
    public void initViews(View parentView) {
        super.initViews(parentView);
        mRLParentContent = (RelativeLayout) parentView.findViewById(R.id.contentFrame);
        mRecyclerView = (SwipeMenuRecyclerView) parentView.findViewById(R.id.rv_favorite);
        mLinearLayoutNullContent = (LinearLayout) parentView.findViewById(R.id.content_null);
    }

    @Override
    public void initData() {
        LogF.d(TAG, "initData !");


        mLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // 5dp is converted to pixels so the gap between rows scales with screen density.
        int space =(int) AndroidUtil.dip2px(getContext(),5);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(space));

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);


        mFavoriteListAdapter = new FavoriteListAdapter(getActivity());

        mFavoriteListAdapter.setOnItemClickListener(new FavoriteListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only ordinary clicks are guarded against rapid repeats; long clicks go straight
                // to the presenter.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    mPresenter.onItemClick(mFavorites.get(position));
                }
            }
        });
        mFavoriteListAdapter.setOnItemLongClickListener(new FavoriteListAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                mPresenter.onItemLongClick(mFavorites.get(position));
            }
        });

        // The swipe menu creator and its click listener are both fields, so they exist before
        // initData attaches them here.
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);

        mRecyclerView.setAdapter(mFavoriteListAdapter);
        mRecyclerView.setItemAnimator(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_favorite;
    }


    @Override
    public void updateFavoriteList(List<Favorite> favorites) {
        this.mFavorites = favorites;

        LogF.d(TAG,"updateFavoriteList favorites : "+favorites);
        // An empty list shows the placeholder and hides the recycler without handing the empty
        // list to the adapter; a non-empty list replaces the adapter's data.
        if (favorites.size() == 0){
            mLinearLayoutNullContent.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }else {
            mLinearLayoutNullContent.setVisibility(View.GONE);
            mRLParentContent.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mFavoriteListAdapter.changeDataList(favorites);
        }
    }

    /**
     * Swiping a row and tapping its delete button asks for confirmation first; cancelling only
     * closes the dialog.
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(final SwipeMenuBridge menuBridge) {
            final CommomDialog commomDialog = new CommomDialog(mContext, null, mContext.getResources().getString(R.string.delete_or_note));
            commomDialog.setOnNegativeClickListener(new CommomDialog.OnClickListener() {
                @Override
                public void onClick() {
                    commomDialog.dismiss();
                }
            });
            commomDialog.setOnPositiveClickListener(new CommomDialog.OnClickListener() {
                @Override
                public void onClick() {
                    // On confirm, the open menu is closed and the row at the bridge's adapter
                    // position is removed from the adapter.
                    commomDialog.dismiss();
                    menuBridge.closeMenu();
                    int position = menuBridge.getAdapterPosition();
                    mFavoriteListAdapter.removeItem(position);
                }
            });
            commomDialog.show();
        }
    };

    /**
     * Each row gets exactly one right-side menu item: a delete image as tall as the row and as
     * wide as the dp_66 dimension.
     */
    SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp_66);

            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setImage(R.drawable.selector_delete_collect)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    @Override
    public void onItemLongClick(final Favorite favorite) {
        String[] items;
        int type = favorite.getType();
        // type >> 4 << 4 clears the low four bits, so each block of sixteen codes falls into one
        // group, e.g. 38 gives 32 and 33 gives 32; these audio codes get their own menu entries.
        if (type >> 4 << 4 == 32 || type == 38) {
            items = MyApplication.getAppContext().getResources().getStringArray(R.array.favorite_audio_long_click);
        } else {
            items = MyApplication.getAppContext().getResources().getStringArray(R.array.favorite_other_long_click);
        }

        MessageOprationDialog dialog = new MessageOprationDialog(getActivity(), null, items, null);
        dialog.setOnMessageItemClickListener(new MessageOprationDialog.OnOprationItemClickListener() {
            @Override
            public void onClick(String item, int longPosition, String copy) {
                // Menu entries are matched by their displayed text against the string resources,
                // so the labels in both arrays must match these strings exactly.
                if (item.equals(MyApplication.getAppContext().getString(R.string.forward))) {
                    ((FavoriteActivity) getActivity()).forward();

                } else if (item.equals(MyApplication.getAppContext().getString(R.string.cancel_collect))) {
                    ((FavoriteActivity) getActivity()).setFavorite(favorite);
                    ((FavoriteActivity) getActivity()).cancelCollect();

                }
            }
        });
        dialog.show();
    }

    @Override
    public void onItemClick(final Favorite favorite) {
        LogF.d(TAG, "onItemClick for favorite :" + favorite.toString());

        boolean isChageTitle = true;

        // The detail fragments are added through the host activity's fragment manager into
        // contentFrame, with this fragment passed along, each under its own tag.
        final FragmentManager fm = getActivity().getSupportFragmentManager();
        Bundle bundle = new Bundle();

        String scu = NumberUtils.getformatPhone(MainProxy.g.getServiceInterface().getLoginUserName());
        String ouc = NumberUtils.getformatPhone(favorite.getSendAddress());

        // The sender label is chosen in three steps: a bubble type of 1 gives
        // nickname-dash-person; a sender number that matches the logged-in number once both are
        // formatted gives "我"; anything else gives the sender's nickname, or the stored person
        // when no nickname exists.
        String person = "";
        if (favorite.getBubbleType() == 1) {
            String name = NickNameUtils.getNickName(mContext, favorite.getSendAddress(), favorite.getAddress());
            person = name + "-" + favorite.getPerson();
        } else if(TextUtils.equals(scu, ouc)) {
            person = "我";
        }else{
            if(!TextUtils.isEmpty(NickNameUtils.getNickName(ouc))){
                person = NickNameUtils.getNickName(ouc);
            }else {
                person = favorite.getPerson();
            }
        }
        bundle.putString("person", person);
        bundle.putLong("date", favorite.getDate());

        bundle.putString("body", favorite.getBody());
        bundle.putSerializable("favorite", favorite);

        int type = favorite.getType();

        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof FavoriteActivity) {
            FavoriteActivity favoriteActivity = (FavoriteActivity) activity;
            // The host activity is told which favorite is open before any branch runs, so its
            // later actions (forward, cancel collect) refer to it.
            favoriteActivity.setFavorite(favorite);
        }


        // Group code with the low four bits cleared, as in onItemLongClick: 118 gives 112, 22
        // gives 16, 54 and 49 give 48, 257 gives 256.
        int fileStype = type >> 4 << 4;

        // Location codes are checked by exact value before any group test, since their group 256
        // matches none of the branches below.
        if (type == 257 || type == 258 || type == 262) {

            Bundle mapArgs = new Bundle();
            String longitude = LocationUtil.parseLongitude(favorite.getBody());
            // A longitude or latitude missing from the body becomes 0 rather than stopping the map
            // from opening.
            double longituted = TextUtils.isEmpty(longitude) ? 0 : Double.valueOf(longitude);
            String latitudeStr = LocationUtil.parseLatitude(favorite.getBody());
            double latitude = TextUtils.isEmpty(latitudeStr) ? 0 : Double.valueOf(latitudeStr);
            mapArgs.putDouble("intent_key_for_latitude", latitude);
            mapArgs.putDouble("intent_key_for_logitude", longituted);
            String address = LocationUtil.parseFreeText(favorite.getBody());
            String title = LocationUtil.parseTitle(favorite.getBody());

            mapArgs.putString("intent_key_for_location_address", address);
            mapArgs.putString("intent_key_for_location_special_address", title);
            mapArgs.putBoolean("intent_key_for_display_map", true);
            // The map is opened in display mode with request code 2, using coordinates, address
            // and title parsed from the body.
            MessageProxy.g.getUiInterface().startLocationActivityForResult(getActivity(), 2, mapArgs);
        } else if (fileStype == 0 || fileStype == 208 || fileStype == 1 || fileStype == 1024 || fileStype == 320 || fileStype == 60 || fileStype == 147456) {
            FavoriteTvFragment fragment = new FavoriteTvFragment();
            fragment.setArguments(bundle);

            ActivityUtils.addFragmentUseStackReverse(fm, FavoriteFragment.this, fragment, R.id.contentFrame, "favorite_tv_fragment");
        } else if (fileStype == 112 || type == 118) {
            FavoriteCardFragment fragment = new FavoriteCardFragment();
            fragment.setArguments(bundle);
            ActivityUtils.addFragmentUseStackReverse(fm, FavoriteFragment.this, fragment, R.id.contentFrame, "favorite_card_fragment");
        } else if (fileStype == 176) {
            // Without a sub-origin URL nothing opens and, because of the return, the title is not
            // changed either.
            String subOriginUrl = favorite.getSubOriginUrl();
            if (TextUtils.isEmpty(subOriginUrl)) {
                return;
            }
            WebConfig.ShareItem shareItem = new WebConfig.ShareItem();
            shareItem.shareType = 178;
            WebConfig webConfig = new WebConfig.Builder().shareItem(shareItem).build(subOriginUrl);
            EnterPriseProxy.g.getUiInterface().gotoEnterpriseH5ProcessActivity((Activity) mContext, webConfig);
        } else if (fileStype == 192) {
            // Only the URL is used by startWebByUrl; the title, image, author, favorite and
            // message id are passed but not read.
            startWebByUrl(favorite.getSubUrl(), favorite.getSubTitle(), favorite.getSubImgPath(), favorite.getAuthor(), favorite, "");
        } else if (fileStype == 16 || type == 22) {
            // Image path rule: a web URL is opened without a check, a local path must exist or the
            // broken-favorite dialog shows and the method returns, and an empty path still opens
            // the image activity.
            bundle.putString("photo_path",  favorite.getExtFilePath());
            String path = favorite.getExtFilePath();
            if (!TextUtils.isEmpty(path)) {
                if (path.startsWith("http:" ) || path.startsWith("https:") ) {
                    LogF.d(TAG, "公众号图片");
                }else{
                    File file = new File(path);
                    if (file == null || !file.exists()) {
                        showDialog();

                        return;
                    }
                }
            }
            Intent intent = new Intent(getActivity(), FavoriteImageActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
         } else if (type == 65 || type == 66 || type == 72 || type == 70 || type == 69) {
            String openFilePath = "";

            // 云文件优先使用本地已下载的文件
            if (type == 70 || type == 69) {
                try {
                    // For cloud file types, the local path in the parsed XML body is used when
                    // that file exists; any parse or path failure is logged and falls back to the
                    // stored path.
                    YunFile yunFile = YunFileXmlParser.parserYunFileXml(favorite.getBody());
                    File file = new File(yunFile.getLocalPath());
                    if (file.exists()) {
                        openFilePath = file.getAbsolutePath();
                    }
                } catch (Exception e) {
                    LogF.e(TAG, e.getMessage());
                }

            }

            if (TextUtils.isEmpty(openFilePath)) {
                openFilePath = favorite.getExtFilePath();
            }

            // Only a null path is treated as broken here; an empty string still goes on to
            // FileUtil.openFile.
            if (openFilePath == null) {
                showDialog();
                return;
            }
            Bundle args = new Bundle();
            args.putSerializable("open_file_arg_uncollect", favorite);
            args.putInt("open_fiel_arg_source", 5);
            FileUtil.openFile(mContext, openFilePath, args);
            // Opening a file leaves this screen, so the title change at the end is skipped.
            isChageTitle = false;
        } else if (fileStype == 32 || type == 38) {
            // The audio fragment also gets the size description and file path on top of the common
            // bundle.
            bundle.putString("ext_size_descript", favorite.getExtSizeDescript());
            bundle.putString("ext_file_path", favorite.getExtFilePath());
            bundle.putSerializable("favorite", favorite);

            FavoriteAudioFragment fragment = new FavoriteAudioFragment();
            fragment.setArguments(bundle);

            ActivityUtils.addFragmentUseStackReverse(fm, FavoriteFragment.this, fragment, R.id.contentFrame, "favorite_audio_fragment");
        } else if (fileStype == 48 || type == 54) {

            // Status 255 marks a favorite that cannot be opened, so the dialog shows and nothing
            // else runs.
            if (favorite.getStatus() == 255) {
                showDialog();
                return;
            }

            // For type 49 the local file counts as ready only if it exists, a non-zero expected
            // size is stored and the file is at least that long; e.g. expected 1000 bytes with 800
            // on disk is not ready.
            if (favorite.getType() == 49) {
                boolean isOk = false;

                long shareFileSize = favorite.getExtFileSize();

                String filePath = favorite.getExtFilePath();
                File file = filePath == null ? null : new File(filePath);
                if (file != null && file.exists()) {
                    if (shareFileSize != 0) {
                        if (shareFileSize <= file.length()) {
                            isOk = true;
                        }
                    }
                }

                if (!isOk) {
                    // A file that is not ready with address id 99 shows a toast and stops; other
                    // address ids go on to the download check.
                    if (favorite.getAddressId() == 99) {
                        BaseToast.show(mContext, mContext.getString(R.string.transfer_news));
                        return;
                    }
                }
            }
            // The video fragment opens only when the presenter's download check passes; otherwise
            // no detail view is added, though the title below still changes.
            if (mPresenter.checkVideoDownload(favorite)) {
                bundle.putString("ext_file_path", favorite.getExtFilePath());
                bundle.putString("ext_thumb_path", favorite.getExtThumbPath());
                FavoriteVideoFragment fragment = new FavoriteVideoFragment();
                fragment.setArguments(bundle);
                ActivityUtils.addFragmentUseStackReverse(fm, FavoriteFragment.this, fragment, R.id.contentFrame, "favorite_video_fragment");
            }

        } else {
            // Any code not matched above gets the generic unknown-file fragment.
            FavoriteUnknowFileFragment fragment = new FavoriteUnknowFileFragment();
            fragment.setArguments(bundle);
            ActivityUtils.addFragmentUseStackReverse(fm, FavoriteFragment.this, fragment, R.id.contentFrame, "favorite_unknow_file_fragment");
        }

        // The detail title is set only where a detail fragment is stacked here; file opens,
        // location codes, the 176 group and the 16 image group (which includes 22) are left out.
        if (isChageTitle && fileStype != 176 && fileStype != 16 && type != 257 && type != 258 && type != 262) {
            ((FavoriteActivity) getActivity()).setFavoriteTitle(getString(R.string.collect_detail));
        }
    }

    private void showDialog() {
        final IKnowDialog sureDialog = new IKnowDialog(mContext, getString(R.string.collect_broken_open_fail), getString(R.string.i_know));
        // The confirm button text color is given as an opaque ARGB value.
        sureDialog.mBtnOk.setTextColor(0xFF4184F3);
        sureDialog.show();
        // The listener is attached after show(); tapping the button only dismisses the dialog.
        sureDialog.setOnSureClickListener(new IKnowDialog.OnSureClickListener() {
            @Override
            public void onClick() {
                sureDialog.dismiss();
            }
        });
    }
    private void startWebByUrl(String url, String title, String imgPath, String author, Favorite favorite, String messageId) {
        // A URL that is empty or the literal text "null" is ignored, so nothing opens.
        if(!TextUtils.isEmpty(url) && !"null".equals(url)){
            EnterPriseProxy.g.getUiInterface().jumpToCommonBrowserWithShare(mContext, url);
        }
    }
}
