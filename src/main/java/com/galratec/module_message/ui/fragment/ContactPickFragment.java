/*
 * Runs a screen for picking contacts. The presenter loads contacts, which refreshData sorts and
 * hands to ContactPickAdapter. Text typed into edtSearch goes to the presenter, and its matches
 * come back through refreshSearchData, which swaps the list over to ContactPickSearchAdapter. Taps
 * from either adapter, and from the number dialog, all end in the private onContactPickItemClick.
 * In single mode it returns the number to the caller or opens a conversation, then finishes the
 * activity. In mass or group mode it toggles the number in the shared selection list and map.
 * setPresenter and initViews must both run before initData, because initializeListAdapter uses
 * mRecyclerView and calls the presenter at once.
 */
package com.galratec.module_message.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.beans.MutiContactItem;
import com.cmcc.cmrcs.android.ui.dialogs.SelectListDialog;
import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.cmcc.cmrcs.android.ui.utils.ServiceUtil;
import com.cmcc.cmrcs.android.ui.utils.ViewUtil;
import com.cmcc.cmrcs.android.ui.utils.WrapContentLinearLayoutManager;
import com.cmcc.cmrcs.android.ui.view.PureIndexBar;
import com.cmcc.cmrcs.android.widget.AnimatingToggle;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.cmcc.cmrcs.android.widget.SuspensionDecoration;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.activity.LocalGroupChooseActivity;
import com.galratec.module_message.ui.adapter.ContactPickAdapter;
import com.galratec.module_message.ui.adapter.ContactPickSearchAdapter;
import com.galratec.module_message.ui.constract.ContactPickContract;
import com.melnozo.model.Contact;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 联系人选择
 */

@NBSInstrumented
public class ContactPickFragment extends BaseFragment implements ContactPickContract.View, ContactPickAdapter
        .OnContactPickItemClickListener, ContactPickSearchAdapter.OnContactPickSearchItemClickListener
        , View.OnClickListener {

    public static final int CHOOSE_LOCAL_GROUP_CODE = 1001;

    /**
     * TYPE_MASS and TYPE_GROUP both turn on multi-select. In this class they differ only in the
     * toolbar title and in the type passed to refreshExtraData.
     */
    public static final int TYPE_SINGLE = 0;
    public static final int TYPE_MASS = 1;
    public static final int TYPE_GROUP = 2;


    /**
     * STATE_SEARCH means the search adapter is installed, the index bar is hidden and the section
     * decoration is removed.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_SEARCH = 1;
    private static final String TAG = "ContactPickFragment";
    private ContactPickContract.Presenter mPresenter;
    //联系人列表
    private RecyclerView mRecyclerView;
    private ContactPickAdapter mContactPickAdapter;
    private ContactPickSearchAdapter mContactPickSearchAdapter;

    //当前选中的(选择模式有用)
    private final ArrayList<Contact.SingContactData> mSelectedContactDatas = new ArrayList<>() ;
    /**
     * Keyed by contact id, holding the numbers chosen for that contact. Only ids above zero get an
     * entry, while mSelectedContactDatas holds every selected number in pick order. That list is
     * what the duplicate checks and the search filters read.
     */
    private final Map<Integer, ArrayList<Contact.SingContactData>> mSelectedContactMap = new HashMap<>();

    private SuspensionDecoration mDecoration;
    protected WrapContentLinearLayoutManager mLinearLayoutManager;
    private PureIndexBar mPureIndexBar;
    private EditText edtSearch;
    private AnimatingToggle toggle;
    private ImageView keyboardToggle;
    private ImageView dialpadToggle;
    private ImageView clearToggle;
    /**
     * Stays -1 unless the arguments carry ACTION 1. In that case it is 6777, and single picks are
     * returned as an activity result instead of opening a conversation.
     */
    private int mRequestCode = -1;//单选 需要回调
    private ImageView mIvBack;
    private TextView mToolBarTitle;
    private int mState = STATE_NORMAL;

    private int mSelectType = TYPE_SINGLE;
    private boolean mIsMultiSelect;
    public static final String KEY_SELECT_TYPE = "key_select_type";

    /**
     * The bundle may carry KEY_SELECT_TYPE and ACTION, and initData reads both.
     */
    public static ContactPickFragment newInstantce(Bundle data) {
        ContactPickFragment f = new ContactPickFragment();
        f.setArguments(data);

        return f;
    }

    public void setPresenter(ContactPickContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mRecyclerView = ViewUtil.findById(rootView, R.id.rv_contacts);
        // Kept in a field because the scroll listener and the index bar both position the list
        // through it.
        mLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Starts with an empty list. refreshData later supplies the sorted items and the header
        // count, so section titles line up with real rows.
        mDecoration = new SuspensionDecoration(getActivity(), new ArrayList());
        mRecyclerView.addItemDecoration(mDecoration);
        mDecoration.setmTitleHeight(ViewUtil.dpToPx(getActivity(),40));
        mDecoration.setTitleFontSize(ViewUtil.dpToPx(getActivity(),16));
        mDecoration.setColorTitleFont(getResources().getColor(R.color.common_text_corlor));
        mDecoration.setColorTitleBg(getResources().getColor(R.color.whites));
        edtSearch = ViewUtil.findById(rootView, R.id.edt_search);
        toggle = ViewUtil.findById(rootView, R.id.button_toggle);
        keyboardToggle = ViewUtil.findById(rootView, R.id.search_keyboard);
        dialpadToggle = ViewUtil.findById(rootView, R.id.search_dialpad);
        clearToggle = ViewUtil.findById(rootView, R.id.search_clear);
        mIvBack = ViewUtil.findById(rootView, R.id.iv_back);
        mToolBarTitle = ViewUtil.findById(rootView, R.id.tv_title);
        mPureIndexBar = ViewUtil.findById(rootView, R.id.indexbarview);




        keyboardToggle.setImageDrawable(ViewUtil.tintDrawable(keyboardToggle.getDrawable(), getActivity().getResources()
                .getColor(R.color.statusbar_photo)));
        dialpadToggle.setImageDrawable(ViewUtil.tintDrawable(dialpadToggle.getDrawable(), getActivity().getResources()
                .getColor(R.color.statusbar_photo)));
        clearToggle.setImageDrawable(ViewUtil.tintDrawable(clearToggle.getDrawable(), getActivity().getResources()
                .getColor(R.color.statusbar_photo)));

        keyboardToggle.setOnClickListener(this);
        dialpadToggle.setOnClickListener(this);
        clearToggle.setOnClickListener(this);
        mIvBack.setOnClickListener(this);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty field shows the clear button. An empty field shows the button for
                // the other input kind: the dialpad while in text input, the keyboard while in
                // phone input.
                if (!SearchUtil.isEmpty(edtSearch)) {
                    displayTogglingView(clearToggle);
                } else if (SearchUtil.isTextInput(edtSearch)) {
                    displayTogglingView(dialpadToggle);
                } else if (SearchUtil.isPhoneInput(edtSearch)) {
                    displayTogglingView(keyboardToggle);
                }
                // Spaces are stripped, so a field holding only spaces counts as empty and leaves
                // search mode without clearing the text.
                String keyWord = edtSearch.getText().toString().replace(" ", "");
                if(!TextUtils.isEmpty(keyWord)){
                    // Results come back through refreshSearchData, which switches to search mode
                    // on the first batch.
                    mPresenter.search(keyWord);
                }else{
                    cancelSearchMode(false);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //搜索过程中 过滤
                if(mState == STATE_NORMAL) {
                    // Clamped past the header rows so only a contact row reaches the index bar.
                    // For example, with 3 header views and row 1 first visible, the item at
                    // position 3 is highlighted.
                    int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                    if(firstVisibleItem < mContactPickAdapter.getExtraViewNum()){
                        firstVisibleItem = mContactPickAdapter.getExtraViewNum();
                    }
                    if(mContactPickAdapter.getDataSize() > 0) {
                        mPureIndexBar.heighlighIndexLabel(mContactPickAdapter.getItem(firstVisibleItem));
                    }
                }
            }
        });
        mPureIndexBar.setOnIndexTouchListener(new PureIndexBar.OnTouchIndexListener() {
            @Override
            public void OnTouchIndex(int itemPosition) {
                // Index bar positions do not count header rows, so they are shifted by
                // getExtraViewNum. Position 0 stays unshifted when headers exist, so touching the
                // '#' section scrolls to the very top with the headers shown. With 3 headers, 5
                // becomes 8 but 0 stays 0.
                if (itemPosition > 0 || mContactPickAdapter.getExtraViewNum() <= 0) {//尽量避免滑动到被头部覆盖的情况 '#'开头
                    itemPosition = itemPosition + mContactPickAdapter.getExtraViewNum();
                }
                mLinearLayoutManager.scrollToPositionWithOffset(itemPosition, 0);
            }
        });

        mToolBarTitle.setText(getString(R.string.start_conversation));
        mToolBarTitle.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }

    @Override
    public void initData() {
        // Adapters must exist before the arguments are applied, since onSelectTypeChange ends in
        // refreshExtraData on mContactPickAdapter.
        initializeListAdapter();
        Bundle data = getArguments();
        if(data != null){
            mSelectType = data.getInt(KEY_SELECT_TYPE, TYPE_SINGLE);
            if (data.getInt("ACTION",-1) == 1)
                mRequestCode = 6777;
        }
        onSelectTypeChange(mSelectType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact_pick;
    }



    private void initializeListAdapter() {
        mContactPickAdapter = new ContactPickAdapter(getActivity());
        mContactPickAdapter.setOnContactPickItemClickListener(this);
        mContactPickSearchAdapter = new ContactPickSearchAdapter(getActivity());
        mContactPickSearchAdapter.setOnContactPickSearchItemClickListener(this);
        mRecyclerView.setAdapter(mContactPickAdapter);
        mPresenter.initContactDataList();
    }

    private void refreshExtraData() {
        // Skipped in search state, when the header adapter is not on screen.
        if(mState == STATE_NORMAL){
          mContactPickAdapter.refreshExtraData(mSelectType, mIsMultiSelect, mSelectedContactMap);
        }

    }

    /**
     * 刷新列表数据
     *
     * @param dataList
     */
    public void refreshData(ArrayList<MutiContactItem> dataList) {
        // An empty list is ignored, so the adapter keeps what it had. The index bar sorts the
        // items and builds its labels, then the callback gives the sorted list to both adapter and
        // decoration. The header count is set after the adapter refresh so the decoration skips
        // header rows.
        if(!dataList.isEmpty()) {
            mPureIndexBar.sortBeansThanInitIndexLabels(dataList, new PureIndexBar.OnSortedListener() {
                @Override
                public void OnSorted(List<?> objects) {
                    mContactPickAdapter.refreshData((ArrayList<MutiContactItem>) objects);
                    mDecoration.setmDatas((ArrayList<MutiContactItem>) objects);
                    mDecoration.setHeaderViewCount(mContactPickAdapter.getExtraViewNum());
                }
            });
        }
    }

    public void refreshSearchData(ArrayList<Contact.SingContactData> dataList, String keyNum) {
        // The first batch of results switches the view into search mode.
        if (mState == STATE_NORMAL) {
            goToSearchMode();
        }
        // The key is blanked when it is not numeric or when that number is already selected. Only
        // a numeric key not yet picked reaches the search adapter.
        if (!NumberUtils.isNumeric(keyNum) || filterKeyNum(keyNum)) {
            keyNum = "";
        }
        // filter removes already-selected numbers from dataList in place.
        mContactPickSearchAdapter.refreshSearchData(filter(dataList), keyNum);
    }

    /**
     * With true, it only empties the field. The TextWatcher then sees an empty keyword and calls
     * this with false, which restores the normal list. The decoration is removed before being
     * added so it is never attached twice.
     */
    private void cancelSearchMode(boolean showClear) {
        if(showClear){
            edtSearch.setText("");
        }else {
            mState = STATE_NORMAL;
            // A fresh animator is needed because goToSearchMode set it to null. The cast relies on
            // DefaultItemAnimator being a SimpleItemAnimator.
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
            mRecyclerView.setAdapter(mContactPickAdapter);
            mPureIndexBar.setVisibility(View.VISIBLE);
            mRecyclerView.removeItemDecoration(mDecoration);
            mRecyclerView.addItemDecoration(mDecoration);
        }
    }

    private void goToSearchMode() {
        mState = STATE_SEARCH;
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mContactPickSearchAdapter);
        mPureIndexBar.setVisibility(View.GONE);
        mRecyclerView.removeItemDecoration(mDecoration);
    }

    private void displayTogglingView(View view) {
        toggle.display(view);
    }


    @Override
    public void onContactPickItemClick(Contact contact) {
        ArrayList<String> nums = contact.getNums();
        // A contact with several numbers opens a dialog to pick one. Otherwise its first number is
        // used directly.
        if (nums.size() > 1) {
            showMultSelectDialog(contact);
        } else {
            onContactPickItemClick(Contact.contactToSing(contact, nums.get(0)),false);
        }
    }

    private void onContactPickItemClick(Contact.SingContactData scData, boolean fromSearching) {
        if(mIsMultiSelect){
            //group 中是否存在当前选择联系人
            if(fromSearching){
                // Emptying the field synchronously runs the TextWatcher, which restores normal
                // state. The refreshExtraData call further down is therefore not skipped.
                cancelSearchMode(true);
            }
            // Matched by number across all selections, whatever contact they came from.
            int sameIndex = -1;
            int size = mSelectedContactDatas.size();
            for (int i = 0; i < size; i++) {
                Contact.SingContactData cd = mSelectedContactDatas.get(i);
                if(cd.getNum().equals(scData.getNum())){
                    sameIndex = i;
                    break;
                }
            }
            //如果已在 选择map中
            if (mSelectedContactMap.keySet().contains(scData.getContactId())) {
                ArrayList<Contact.SingContactData> list = mSelectedContactMap.get(scData.getContactId());
                if(sameIndex >= 0){
                    boolean flag = false;
                    for (Contact.SingContactData data : list) {
                        if (data.getNum().equals(scData.getNum())) {
                            list.remove(data);
                            if (list.size() <= 0) {
                                mSelectedContactMap.remove(scData.getContactId());
                            }
                            mSelectedContactDatas.remove(sameIndex);
                            flag = true;
                            break;
                        }
                    }
                    // The toast says the number already exists in the group.
                    if(!flag) {
                        BaseToast.show(getActivity(), "群组中已存在该号码");
                    }
                }else{
                    mSelectedContactDatas.add(scData);
                    list.add(scData);
                }
            }
            //如果没在 选择map中
            else{
                if (sameIndex >= 0) {
                    BaseToast.show(getActivity(), "群组中已存在该号码");
                } else {
                    // Numbers whose contact id is not positive go only into the list. A second
                    // pick of the same number then shows the toast instead of removing it.
                    if(scData.getContactId() > 0){
                        ArrayList<Contact.SingContactData> list = new ArrayList<>();
                        list.add(scData);
                        mSelectedContactMap.put(scData.getContactId(), list);
                    }
                    mSelectedContactDatas.add(scData);
                }
            }
            refreshExtraData();
        }else{
            // Result mode returns ADDRESS, PERSON and BOX_TYPE 1 to the caller. Otherwise the
            // presenter opens the conversation. Either way the activity then finishes.
            if (mRequestCode == 6777) {
                Intent intent = new Intent();
                intent.putExtra("ADDRESS", scData.getNum());
                intent.putExtra("PERSON", scData.getDisplayName());
                intent.putExtra("BOX_TYPE", 1);
                getActivity().setResult(Activity.RESULT_OK, intent);
            } else {
                mPresenter.openConversationByNumber(scData.getNum(), scData.getDisplayName());
            }
            getActivity().finish();
        }
    }

    @Override
    public void onMassHeadItemClick() {
        onSelectTypeChange(TYPE_MASS);
    }

    @Override
    public void onGroupHeadItemClick() {
        onSelectTypeChange(TYPE_GROUP);
    }

    @Override
    public void onLocalGroupHeadItemClick() {
        // In result mode the local group chooser is started for result with the same code and the
        // ACTION flag. onActivityResult forwards its answer.
        if (mRequestCode == 6777) {
            Bundle bundle = new Bundle();
            bundle.putInt("ACTION", 1);
            LocalGroupChooseActivity.showForResult(getActivity(), bundle, 6777);
        } else {
            LocalGroupChooseActivity.show(getActivity());
        }
    }

    @Override
    public void OnContactPickSearchItem(String contactNum) {
        // A raw number from search is wrapped with only its number set and no other contact
        // fields.
        Contact.SingContactData data = new Contact.SingContactData();
        data.setNum(contactNum);
        onContactPickItemClick(data,true);
    }

    @Override
    public void onContactSearchItemClick(Contact.SingContactData contactData) {
        onContactPickItemClick(contactData,true);
    }



    /**
     * Returns true when the press is consumed. In mass or group mode it drops the search, clears
     * all selections and returns to single mode instead of leaving. In single mode it returns
     * false so the host handles it.
     */
    public boolean onBackPressed() {
        boolean ret = false;
        if(mSelectType == TYPE_MASS || mSelectType == TYPE_GROUP) {
            if (mState == STATE_SEARCH) {
                cancelSearchMode(true);
            }
            clearSelectedContacts();
            onSelectTypeChange(TYPE_SINGLE);
            ret = true;
        }
        return ret;
    }

    /**
     * Any other type is still stored, but it keeps the previous multi-select flag and title.
     */
    private void onSelectTypeChange(int type) {
            mSelectType = type;
        if(type == TYPE_MASS){
            mIsMultiSelect = true;
            mToolBarTitle.setText("发起群组对话");
        }else if(type == TYPE_GROUP){
            mIsMultiSelect = true;
            mToolBarTitle.setText("发起群聊对话");
        }else if (type == TYPE_SINGLE){
            mIsMultiSelect = false;
            mToolBarTitle.setText(getString(R.string.start_conversation));
        }
        refreshExtraData();
    }

    private void clearSelectedContacts() {
        mSelectedContactMap.clear();
        mSelectedContactDatas.clear();
    }

    @Override
    public void onClick(View v) {
        // The tracing enter and exit calls bracket every click, whichever branch runs.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.search_dialpad) {
            // The dialpad switches to phone input and then shows the keyboard toggle, so the next
            // tap can switch back.
            edtSearch.setInputType(InputType.TYPE_CLASS_PHONE);
            ServiceUtil.getInputMethodManager(getContext()).showSoftInput(edtSearch, 0);
            displayTogglingView(keyboardToggle);
        } else if (v.getId() == R.id.search_keyboard) {
            edtSearch.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            ServiceUtil.getInputMethodManager(getContext()).showSoftInput(edtSearch, 0);
            displayTogglingView(dialpadToggle);
        } else if (v.getId() == R.id.search_clear) {
            // Clearing empties the field. The toggle then offers the input kind the field is not
            // using.
            cancelSearchMode(true);
            if (SearchUtil.isTextInput(edtSearch)) {
                displayTogglingView(dialpadToggle);
            } else {
                displayTogglingView(keyboardToggle);
            }
        } else if (v.getId() == R.id.iv_back) {
            // Delegates to the host activity's back handling.
            getActivity().onBackPressed();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void showMultSelectDialog(final Contact contact) {
        final ArrayList<String> nums = contact.getNums();
        // Null when no number of this contact is selected yet.
        ArrayList<Contact.SingContactData>  selectedDatas = mSelectedContactMap.get(contact.getId());
        String[] item = new String[nums.size()];
        boolean[] selected = new boolean[nums.size()];
        for (int i = 0; i < nums.size(); i++) {
            String num = nums.get(i);
            // Dialog labels use the display format of each number, in the same order as nums, so
            // the tapped index maps back to the right raw number.
            item[i] = NumberUtils.formatToShow(num);
            if (selectedDatas != null) {
                for (Contact.SingContactData data : selectedDatas) {
                    if (data.getNum().equals(num)) {
                        selected[i] = true;
                        break;
                    }
                    selected[i] = false;
                }
            } else {
                selected[i] = false;
            }
        }


        SelectListDialog.formateBuilder(getActivity()).setItemTexts(item).setTitle(contact.getDisplayName())
                .setOnMultiChoiceClickListener(new SelectListDialog.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, SelectListDialog.MenuItem item, int which) {
                        // A tap sends that number through the same toggle path and closes the
                        // dialog, so each opening changes one number.
                        onContactPickItemClick(Contact.contactToSing(contact, nums.get(which)), false);
                        dialog.dismiss();
                    }
                }).build().show();
    }

    /**
     * Mutates and returns the same list. Walking backwards keeps the removals from shifting
     * entries not yet visited. With selected {"b"} and list [a, b, c], index 2 keeps c, index 1
     * removes b, and the result is [a, c].
     */
    private ArrayList<Contact.SingContactData> filter(ArrayList<Contact.SingContactData> list) {
        Set<String> selectedNums = new HashSet<>();

        for (Contact.SingContactData selectedContactData : mSelectedContactDatas) {
            selectedNums.add(selectedContactData.getNum());
        }
        int length = list.size();
        for (int i = length -1; i >= 0; i--) {
            Contact.SingContactData data = list.get(i);
            if (selectedNums.contains(data.getNum())) {
                list.remove(i);
            }
        }
        return list;
    }

    private boolean filterKeyNum(String keyNum) {
        // The typed key is converted with formatToUse before comparison, because stored numbers
        // are compared exactly as held.
        keyNum = NumberUtils.formatToUse(keyNum);
        boolean ret = false;
        for (Contact.SingContactData selectedContactData : mSelectedContactDatas) {
            if (selectedContactData.getNum().equals(keyNum)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    private static class SearchUtil {
        /**
         * Only the input class is compared, via TYPE_MASK_CLASS, so variation flags such as
         * PERSON_NAME do not change the result.
         */
        static boolean isTextInput(EditText editText) {
            return (editText.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT;
        }

        static boolean isPhoneInput(EditText editText) {
            return (editText.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE;
        }


        public static boolean isEmpty(EditText edtSearch) {
            return edtSearch.getText().length() <= 0;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The local group chooser's result is handed on unchanged to this activity's caller, and
        // the picker then closes.
        if(requestCode == 6777 && resultCode == Activity.RESULT_OK){
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();

        }
    }
}
