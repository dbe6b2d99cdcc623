/*
 * Binds a list of Employee records into RecyclerView rows for search results. Each row highlights
 * the current key word in the name and in a matching phone number, and shows an enterprise and
 * department line. Callers set the data, key word, click listener, selection checker and
 * inner-search flag, and onBindViewHolder reads all of them on every bind. Selection state comes
 * from the shared SelectedContactsData singleton and an optional ICanSelectCheck, which together
 * pick the avatar image and row background. When the key word is not a plain substring of the
 * name, highLightMatch builds pinyin match data on a throwaway SimpleContact, and
 * displayHeightLight turns its weight-light indexes into spans.
 */
package com.galratec.module_contact.adapter;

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

import com.chinamobile.app.utils.StringUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.data.contact.data.SelectedContactsData;
import com.cmcc.cmrcs.android.data.contact.util.SearchUtility;
import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.interfaces.ICanSelectCheck;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.cmcc.cmrcs.android.ui.utils.SearchUtil;
import com.galratec.module_contact.R;
import com.galratec.module_contact.interfaces.ISearchAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ixvono.business.contact.model.PinYin;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.model.BaseModel;
import com.ixvono.business.model.Employee;
import com.ixvono.common.utils.ApplicationUtils;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EmployeeListAdapter extends RecyclerView.Adapter implements ISearchAdapter {
    public static final String TAG = "EmployeeListAdapter";
    /**
     * The caller's list is kept by reference, so addData appends into the caller's own list. A
     * null list makes getItemCount return 0 and getItem return null.
     */
    private List<Employee> mDataSet = null;
    private ICanSelectCheck iCanSelectCheck;
    private Context mContext;
    private GroupSearchAdapter.OnItemClickListener clickListener;
    /**
     * When true, the third text line shows only the department path and drops the enterprise name.
     */
    private boolean isInnerSearch = false;

    /**
     * Null or empty turns all highlighting off, so rows show the plain name and regMobile.
     */
    private String keyWord;
    /**
     * Gate for the call and message icons; when false, onBindViewHolder always hides both.
     */
    private boolean hasIcon = false;
    private String listTitle;

    public EmployeeListAdapter(Context context, List<Employee> dataSet) {
        mContext = context;
        mDataSet = dataSet;
    }

    /**
     * 是否有发拨召
     */
    public EmployeeListAdapter(Context context, List<Employee> dataSet, boolean hasIcon) {
        this.mContext = context;
        this.mDataSet = dataSet;
        this.hasIcon = hasIcon;
    }


    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * 设置列表在搜索结果页显示的标题，为空时显示企业联系人
     */
    public void setListTitle(String listTitle) {
        this.listTitle = listTitle;
    }

    @Override
    public String getTitle() {
        // Falls back to the enterprise_contact string when no title was set or the title is empty.
        return TextUtils.isEmpty(listTitle) ? mContext.getString(R.string.enterprise_contact) : listTitle;
    }

    @Override
    public String getBottom() {
        return mContext.getString(R.string.more_team);
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds check here, so a position outside the list throws from List.get.
        return mDataSet != null ? mDataSet.get(position) : null;
    }
    public void addData(List<Employee> list){
        // Does nothing when no list was given. Nothing is notified here, so the caller must
        // refresh the view itself.
        if(mDataSet != null){
            mDataSet.addAll(list);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot rather than the employee
        // when the data changes.
        return position;
    }


    @Override
    public int getItemCount() {
        return mDataSet != null ? mDataSet.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_enterprise_contactlist_emplyoee, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Hidden on every bind because holders are recycled.
        viewHolder.line_search_contactlist.setVisibility(View.GONE);
        if (mDataSet == null || mDataSet.size() <= 0) {
            LogF.d(TAG, "getView---数据为空！！！");
            return;
        }

        BaseModel bean = mDataSet.get(position);
        // One listener instance serves the row, the call icon and the message icon, so onItemClick
        // gets the tapped view and the caller tells the three apart by that view. The position is
        // the one captured at bind time.
        if(this.clickListener!=null) {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (EmployeeListAdapter.this.clickListener != null) {
                        EmployeeListAdapter.this.clickListener.onItemClick(v, position);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            };
            viewHolder.itemView.setOnClickListener(clickListener);
            viewHolder.call_phone.setOnClickListener(clickListener);
            viewHolder.send_msg.setOnClickListener(clickListener);
        }

        if (bean instanceof Employee) {
            Employee employee = (Employee) bean;
            viewHolder.img_vnet.setVisibility(View.GONE);
            // The vnet icon shows only when the employee has a vNumber and sameGroup equals "1".
            if (!TextUtils.isEmpty(employee.vNumber) && TextUtils.equals(employee.sameGroup, "1")) {
                viewHolder.img_vnet.setVisibility(View.VISIBLE);
            }

            // loadPhoto is false when the previous row has the same contactId. For example, if
            // rows 3 and 4 share a contactId, only row 3 gets an avatar and a top divider.
            boolean loadPhoto = true;
            if (position == 0) { // 首条不显示分割线
                loadPhoto = true;
            } else if (mDataSet.get(position - 1) != null && mDataSet.get(position - 1) instanceof Employee) {
                Employee tempEmp = mDataSet.get(position - 1);
                // contactId must be non-null here, because equals is called on it.
                if (tempEmp.contactId.equals(employee.contactId)) {
                    loadPhoto = false;
                } else {
                    loadPhoto = true;
                }
            }
            // The top divider shows on every row except the first and except repeats of the
            // previous contact.
            if (position != 0 && loadPhoto) {
                viewHolder.line_search_contactlist_top.setVisibility(View.VISIBLE);
            } else {
                viewHolder.line_search_contactlist_top.setVisibility(View.GONE);
            }

            // The default image is set first so a recycled holder does not keep an earlier row's
            // picture; the photo loader may then replace it.
            viewHolder.img_icon_contactlist.setImageResource(R.drawable.cc_chat_personal_default);
            String number = employee.regMobile;
            if(!loadPhoto){
                // INVISIBLE rather than GONE keeps the avatar's space in the layout for repeated
                // rows.
                viewHolder.img_icon_contactlist.setVisibility(View.INVISIBLE);
            }else {
                viewHolder.img_icon_contactlist.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(number)){
                    SimpleContact contact = ContactsCache.getInstance().searchContactByNumber(number);
                    long photoId = 0;
                    if(contact != null)
                    {
                        photoId = contact.getRawId();
                    }
                    // The photo is loaded by the regMobile number; with an empty number only the
                    // default image remains.
                    GlidePhotoLoader.getInstance(mContext).loadPhoto(mContext, viewHolder.img_icon_contactlist, number);
                }
            }

            String name = employee.name;
            if (!TextUtils.isEmpty(name)) {
                viewHolder.tv_name_personal_contactlist.setVisibility(View.VISIBLE);
                viewHolder.tv_name_personal_contactlist.setText(name);

                // A case-insensitive substring hit is highlighted directly. For example, key word
                // "li" in name "Li Wei" gives index 0 and a highlight of length 2. Otherwise a key
                // word with no Chinese characters is tried against the name's pinyin.
                if (!TextUtils.isEmpty(keyWord)) {
                    String nameUpperCase = name.toUpperCase();
                    String keyWordUpperCase = keyWord.toUpperCase();
                    if (nameUpperCase.contains(keyWordUpperCase)) {
                        int index = nameUpperCase.indexOf(keyWordUpperCase);
                        SpannableString sp = SearchUtil.
                                highlightSearchKeyWord(mContext, index, name, keyWord.length());
                        viewHolder.tv_name_personal_contactlist.setText(sp);
                    }else {
                        // A key word containing Chinese that is not a substring gets no highlight,
                        // so the plain name set above stays.
                        if (!StringUtil.isContainsChinese(keyWord)) {
                            //过滤 获取高亮信息
                            SimpleContact contact = new SimpleContact();
                            contact.setName(name);
                            contact = EmployeeListAdapter.highLightMatch(mContext, keyWord, contact);
                            displayHeightLight(mContext, keyWord, contact, viewHolder.tv_name_personal_contactlist);
                        }
                    }
                }
            } else {
                viewHolder.tv_name_personal_contactlist.setVisibility(View.GONE);
            }

            viewHolder.tv_number_personal_contactlist.setVisibility(View.VISIBLE);
            // The number line is searched in order: regMobile, then each comma-separated tels
            // entry, then each otherPhones entry. The first entry that contains the key word
            // (case-sensitive) is shown highlighted instead of regMobile; with no hit, the plain
            // regMobile is shown. For example, key word "555" with tels "1111,2555" shows "2555".
            if (number != null && keyWord != null && number.contains(keyWord)) {
                SpannableString sp = SearchUtil.highlightSearchKeyWord(mContext, number, keyWord);
                viewHolder.tv_number_personal_contactlist.setText(sp);
            }else {
                boolean isMatch = false;
                if (!isMatch && keyWord != null && employee.tels != null) {
                    String[] tel = employee.tels.split(",");
                    for (String s : tel) {
                        if (s.contains(keyWord)) {
                            SpannableString sp = SearchUtil.highlightSearchKeyWord(mContext, s, keyWord);
                            viewHolder.tv_number_personal_contactlist.setText(sp);
                            isMatch = true;
                            break;
                        }
                    }
                }
                if (!isMatch && keyWord != null && employee.otherPhones != null) {
                    for (String s : employee.otherPhones.split(",")) {
                        if (s.contains(keyWord)) {
                            SpannableString sp = SearchUtil.highlightSearchKeyWord(mContext, s, keyWord);
                            viewHolder.tv_number_personal_contactlist.setText(sp);
                            isMatch = true;
                            break;
                        }
                    }
                }
                if (!isMatch) {
                    viewHolder.tv_number_personal_contactlist.setText(number);
                }
            }

            // Only the first path in departmentRenderNames is used. A single entry shows alone,
            // and a longer path shows its trimmed first and its last entry. For example, [[HQ,
            // Sales, East]] gives "HQ - East", and an empty last entry falls back to "HQ".
            String departName = "";
            List<List<String>> departmentRenderNames = employee.departmentRenderNames;
            if (departmentRenderNames != null && departmentRenderNames.size() > 0 && departmentRenderNames.get(0) != null && departmentRenderNames.get(0).size() > 0) {
                List<String> departmentItem = departmentRenderNames.get(0);
                String maxDdepartName = departmentItem.get(0).trim();
                if (departmentItem.size() == 1) {
                    departName = maxDdepartName;
                } else {
                    String minDepartName = departmentItem.get(departmentItem.size() - 1);
                    if (!TextUtils.isEmpty(minDepartName)) {
                        departName = maxDdepartName + " - " + minDepartName;
                    } else {
                        departName = maxDdepartName;
                    }
                }
            }

            // The line normally reads enterpriseName plus " - " and the department when one
            // exists. Inner search shows only the department, or an empty line.
            String text = employee.enterpriseName + (TextUtils.isEmpty(departName) ? "" : (" - " + departName));
            if(isInnerSearch) {
                if (TextUtils.isEmpty(departName)) {
                    text = "";
                } else {
                    text = departName;
                }
            }
            viewHolder.tv_position_personal_contactlist.setText(text);

            //是否可选
            if (!canSelect(number)) {
                // A row whose number can't be selected gets a grey background, a grey name and the
                // disabled image instead of the photo.
                viewHolder.itemView.setBackgroundResource(R.color.color_f5f5f5);
                viewHolder.tv_name_personal_contactlist.setTextColor(mContext.getResources().getColor(R.color.color_d5d5d5));
                viewHolder.img_icon_contactlist.setTag(com.cmic.module_base.R.id.glide_image_id, null);
                viewHolder.img_icon_contactlist.setImageResource(R.drawable.enterprise_select_disable);
            } else {
                // For a selectable row, a number in the default set of SelectedContactsData shows
                // the disabled image with the top selector background. Otherwise a selected number
                // shows the selected image, and an unselected one keeps the photo loaded above.
                viewHolder.itemView.setBackgroundResource(R.drawable.list_item_selector);
                viewHolder.tv_name_personal_contactlist.setTextColor(mContext.getResources().getColor(R.color.color_2a2a2a));


                boolean isDefault = false;
                if(isOnlyRead(number)){
                    isDefault = true;
                }
                if(isDefault){
                    viewHolder.img_icon_contactlist.setTag(com.cmic.module_base.R.id.glide_image_id, null);
                    viewHolder.img_icon_contactlist.setImageResource(R.drawable.enterprise_select_disable);
                    viewHolder.itemView.setBackgroundResource(R.drawable.contact_item_selector_top);
                }else if (isSelected(number)) {
                    viewHolder.img_icon_contactlist.setTag(com.cmic.module_base.R.id.glide_image_id, null);
                    viewHolder.img_icon_contactlist.setImageResource(R.drawable.groupcall_selected);
                }
            }


            //发拨召
            String userName = MainProxy.g.getServiceInterface().getLoginUserName();
            // The icons appear only when hasIcon is set, the row has a number, and that number
            // differs from the login user's after getformatPhone. The message icon is also hidden
            // when the login user's number is a mainland China or Hong Kong fixed-line number.
            if (hasIcon && !TextUtils.isEmpty(number) && !(NumberUtils.getformatPhone(number).equals(NumberUtils.getformatPhone(userName)))) {
                if (NumberUtils.isChinaFixedPhoneNumber(userName) || NumberUtils.isHongKongFixedPhoneNumber(userName)) {
                    viewHolder.send_msg.setVisibility(View.GONE);
                } else {
                    viewHolder.send_msg.setVisibility(View.VISIBLE);
                }
                viewHolder.call_phone.setVisibility(View.VISIBLE);
            } else {
                viewHolder.send_msg.setVisibility(View.GONE);
                viewHolder.call_phone.setVisibility(View.GONE);
            }
        } else {
            // Reached when the entry is null or is not an Employee.
            LogF.e(TAG, "getView---数据类型出错！！！");
        }

    }

    /**
     * Looks up the row's child views once per inflated row so that binding doesn't call
     * findViewById again.
     */
    private class ViewHolder extends RecyclerView.ViewHolder{
        View line_search_contactlist_top;
        ImageView img_icon_contactlist;
        TextView tv_name_personal_contactlist;
        TextView tv_number_personal_contactlist;
        TextView tv_position_personal_contactlist;
        ImageView img_vnet;//标识是否是V网用户的图标
        View line_search_contactlist;
        ImageView call_phone;
        ImageView send_msg;

        public ViewHolder(View itemView) {
            super(itemView);
            line_search_contactlist_top = itemView.findViewById(R.id.line_search_contactlist_top);
            img_icon_contactlist = (ImageView) itemView.findViewById(R.id.img_icon_contactlist);
            tv_name_personal_contactlist = (TextView) itemView.findViewById(R.id.tv_name_personal_contactlist);
            tv_number_personal_contactlist = (TextView) itemView.findViewById(R.id.tv_number_personal_contactlist);
            tv_position_personal_contactlist = (TextView) itemView.findViewById(R.id.tv_position_personal_contactlist);
            img_vnet = (ImageView) itemView.findViewById(R.id.img_vnet);
            line_search_contactlist = itemView.findViewById(R.id.line_search_contactlist);
            call_phone = (ImageView) itemView.findViewById(R.id.call_phone);
            send_msg = (ImageView) itemView.findViewById(R.id.send_msg);
        }
    }


    public void setData(List<Employee> mDataSet) {
        // Replaces the list reference without notifying, so the caller must call a notify method.
        this.mDataSet = mDataSet;
    }

    public void setClickListener(GroupSearchAdapter.OnItemClickListener clickListener){
        this.clickListener = clickListener;
    }


    //过滤 获取高亮信息
    private static SimpleContact highLightMatch(Context context, String keyWord,SimpleContact contact) {

        // Fills match data on the contact and returns the same object. Checks run in order: first
        // the first pinyin-initials entry containing the lowercased key word (search type 2), then
        // SearchUtility.match (type 2), then a plain substring of the name (type 1). With no hit,
        // no search type is set here.
        if (contact != null) {
            if (contact.getPinyin() == null) {
                contact.setPinyin(PinYin.buildPinYin(contact.getName()));
            }

            contact.resetMatchedIndex();
            // This name lookup is case-sensitive, unlike the lowercased pattern used for pinyin.
            int nameMatchIndex = contact.getName().indexOf(keyWord);
            String pattern = keyWord.toLowerCase();
            String strTmp;
            String normalPinyin = null;

            int indexSP = 0;
            List<String> normalPinyinFirstList = contact.getPinyin().getNormalPinyinFirstList();

            if (normalPinyinFirstList != null && normalPinyinFirstList.size() > 0) {
                for (Iterator<String> it = normalPinyinFirstList.iterator(); it.hasNext(); ) {
                    strTmp = it.next();
                    if (strTmp.contains(pattern)) {
                        normalPinyin = strTmp;
                        contact.setSimplePinyinMatchIndex(indexSP);
                        break;
                    }
                    indexSP++;
                }
            }
            //1.拼音
            if (normalPinyin != null) {
                List<Integer> nameMatchId = new ArrayList<Integer>();
                List<Integer> first = contact.getPinyin().getFirstMatchId();
                if (first != null) {
                    int vIndex = normalPinyin.indexOf(pattern);
                    contact.setStartIndex(vIndex);//首字母匹配的起始位置

                    // Takes one entry of the first-match list per key-word character, starting at
                    // the hit offset. For example, pattern "zs" found at offset 1 adds first[1]
                    // and first[2].
                    for (int j = 0; j < pattern.length(); j++) {
                        nameMatchId.add(first.get(vIndex));
                        contact.firstCharactorCounts++;
                        vIndex++;
                    }
                }
                contact.setPinyinMatchId(nameMatchId);
                contact.setFirstMatch(true);
                SearchUtility.calWightLight(contact);
                contact.setSearchType(2);//job
            }
            //2.汉字或电话号
            else if (SearchUtility.match(contact, pattern, false))
            {
                SearchUtility.calWightLight(contact);
                contact.setSearchType(2);//job
            }
            //3.名称
            else if (nameMatchIndex != -1) {
                contact.setNameMatchId(nameMatchIndex);
                contact.setSearchType(1);
            }
        }
        return contact;
    }
    /*
     * 展示高亮信息
     */
    private void displayHeightLight(Context context,
                                    String keyWords, SimpleContact mContact, TextView mTextName) {

        // Only type 2 results are drawn; for type 1 the TextView keeps the name unhighlighted.
        // Each weight-light value is a character index, shifted past the spaces before it in the
        // shown name, and one character is spanned. For example, name "A B" with value 1 counts
        // one space, so the span covers index 2 to 3.
        if (mContact.getSearchType() == 2)
        {
            String name = mTextName.getText().toString();
            SpannableString sp = new SpannableString(mTextName.getText());

            for (int i = 0; i < mContact.getWeightLight().size(); i++) {
                // An emoji in the key word skips all spans, but the text is still set again
                // afterwards.
                if (ApplicationUtils.containsEmoji(keyWords)) {
                    break;
                }
                int value = mContact.getWeightLight().get(i);
                //pinyin index 不对
                if (value + 1 > sp.length()) {
                    // An index past the end returns without calling setText, so any spans already
                    // added are dropped.
                    return;
                }
                //zm中有空格占位，重新计算zm所在下标
                int spanCount = 0;
                //0 表示第一个字符
                int charCount = value + 1;
                int zm = 0;
                for (int j = 0; j < name.length(); j++) {
                    char c = name.charAt(j);
                    if (c != ' ') {
                        zm++;
                        if (zm == charCount) {
                            break;
                        }
                    } else {
                        spanCount++;
                    }
                }

                int startIndex = spanCount + value;
                int endIndex = spanCount + value + 1;
                // An exception while setting a span is printed, and that index is skipped.
                try {
                    SearchUtil.sethighlightSearchKeyWord(context, sp, startIndex, endIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mTextName.setText(sp);
        }
    }

    public void setiCanSelectCheck(ICanSelectCheck iCanSelectCheck) {
        this.iCanSelectCheck = iCanSelectCheck;
    }

    private boolean canSelect(String number) {
        if (iCanSelectCheck != null) {
            // With a checker set, the number is first reduced by getMinMatchNumber; without a
            // checker, any non-empty number is selectable.
            return iCanSelectCheck.canSelect(PhoneUtils.getMinMatchNumber(number));
        }
        return !TextUtils.isEmpty(number);
    }

    private boolean isSelected(String number){
        // A new SimpleContact holding only the number serves as the lookup key into the shared
        // selection.
        SimpleContact simpleContact = new SimpleContact();
        simpleContact.setNumber(number);
        return SelectedContactsData.getInstance().isContain(simpleContact);
    }
    private boolean isOnlyRead(String number){
        return SelectedContactsData.getInstance().isDefaultContain(number);
    }

    public void setInnerSearch(boolean innerSearch) {
        isInnerSearch = innerSearch;
    }
}
