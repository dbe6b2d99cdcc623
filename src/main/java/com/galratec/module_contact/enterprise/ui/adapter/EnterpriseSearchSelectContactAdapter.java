/*
 * Adapter for a contact-selection search list that draws each Employee row with the search keyword
 * highlighted and shows whether the row can be picked. getView binds a recycled or new row through
 * ViewHolder, then fills avatar, name, number, department line and selection state in that order.
 * For names that don't contain the keyword directly, it uses highLightMatch to compute pinyin
 * match positions and displayHeightLight to turn them into spans. The keyword, inner-search flag
 * and ICanSelectCheck callback are set through setters and affect only rows drawn after they
 * change.
 */
package com.galratec.module_contact.enterprise.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.app.utils.StringUtil;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.data.contact.util.SearchUtility;
import com.cmcc.cmrcs.android.glide.GlideApp;
import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.interfaces.ICanSelectCheck;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.cmcc.cmrcs.android.ui.utils.SearchUtil;
import com.galratec.module_contact.R;
import com.ixvono.business.contact.model.PinYin;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.model.BaseModel;
import com.ixvono.business.model.Employee;
import com.ixvono.common.utils.ApplicationUtils;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.List;

/**
 * The data and checked lists are kept by reference, not copied, so caller changes to them appear
 * on the next redraw.
 */
public class EnterpriseSearchSelectContactAdapter extends BaseAdapter {
    private static final String TAG = "EnterpriseSearchSelectContactAdapter";
    /**
     * Null turns off both name and number highlighting; an empty string turns off only name
     * highlighting.
     */
    private String keyWord;
    private Context mContext = null;
    /**
     * When true, the position line shows just the department and leaves out the enterprise name.
     */
    private boolean isInnerSearch = false;
    /**
     * Entries are compared against PhoneUtils.getMinMatchNumber of a row's number, so they must be
     * in that form to mark a row as checked.
     */
    private List<String> mCheckedPhoneDataSet;
    private List<BaseModel> mDataSet = null;

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public EnterpriseSearchSelectContactAdapter(Context context, List<BaseModel> dataSet, List<String> checkedDataset) {
        super();
        mContext = context;
        mDataSet = dataSet;
        mCheckedPhoneDataSet = checkedDataset;
    }

    @Override
    public int getCount() {
        // A null data set yields zero rows instead of failing.
        if (mDataSet != null) {
            return mDataSet.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (mDataSet != null) {
            return mDataSet.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to BaseAdapter, so every row uses the same view type and any convertView can be
        // reused.
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {

            // Inflating with attachToRoot false lets the ListView attach the row itself while
            // still using the parent's layout params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_enterprise_contactlist_emplyoee, parent, false);
            holder = new ViewHolder();

            holder.line_search_contactlist_top = convertView.findViewById(R.id.line_search_contactlist_top);
            holder.img_icon_contactlist = (ImageView) convertView.findViewById(R.id.img_icon_contactlist);
            holder.tv_name_personal_contactlist = (TextView) convertView.findViewById(R.id.tv_name_personal_contactlist);
            holder.tv_number_personal_contactlist = (TextView) convertView.findViewById(R.id.tv_number_personal_contactlist);
            holder.tv_position_personal_contactlist = (TextView) convertView.findViewById(R.id.tv_position_personal_contactlist);
            holder.img_vnet = (ImageView) convertView.findViewById(R.id.img_vnet);
            holder.line_search_contactlist = convertView.findViewById(R.id.line_search_contactlist);
            holder.itemView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The bottom divider is hidden on every row, including recycled ones.
        holder.line_search_contactlist.setVisibility(View.GONE);
        if (mDataSet != null && mDataSet.size() > 0) {
            BaseModel bean = mDataSet.get(position);
            if (bean instanceof Employee) {
                Employee employee = (Employee) bean;

                // Reset first because the row may be recycled; the badge shows only when vNumber
                // is non-empty and sameGroup is "1".
                holder.img_vnet.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(employee.vNumber)
                        && TextUtils.equals(employee.sameGroup, "1")) {
                    holder.img_vnet.setVisibility(View.VISIBLE);
                }
                boolean loadPhoto = true;

                // Consecutive entries of the same contact share one avatar
                if (position != 0 && mDataSet.get(position - 1) != null && mDataSet.get(position - 1) instanceof Employee) {
                    Employee tempEmp = (Employee) mDataSet.get(position - 1);
                    if (tempEmp.contactId.equals(employee.contactId)) {
                        loadPhoto = false;
                    }
                }
                // The top divider marks the start of a new contact. For contactIds A, A, B at rows
                // 0 to 2: row 0 has no line, row 1 has no line and no avatar, and row 2 has a
                // line.
                if (position != 0 && loadPhoto) {
                    holder.line_search_contactlist_top.setVisibility(View.VISIBLE);
                } else {
                    holder.line_search_contactlist_top.setVisibility(View.GONE);
                }

                // The default image clears any avatar left over from a recycled row before the
                // async load replaces it.
                holder.img_icon_contactlist.setImageResource(R.drawable.cc_chat_personal_default);

                String number = employee.regMobile;
                if (!loadPhoto) {
                    // INVISIBLE keeps the icon's space, so the text stays in the same column as
                    // the row above.
                    holder.img_icon_contactlist.setVisibility(View.INVISIBLE);
                } else {
                    holder.img_icon_contactlist.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(number)) {
                        SimpleContact contact = ContactsCache.getInstance().searchContactByNumber(number);
                        if (contact != null) {
                            contact.getRawId();
                        }
                        // The photo is keyed by the registered mobile number; rows without one
                        // keep the default image.
                        GlidePhotoLoader.getInstance(mContext).loadPhoto(mContext, holder.img_icon_contactlist, number);
                    }
                }
                String name = employee.name;
                if (!TextUtils.isEmpty(name)) {
                    holder.tv_name_personal_contactlist.setVisibility(View.VISIBLE);
                    holder.tv_name_personal_contactlist.setText(name);
                    // Case-insensitive substring match. For example, name "Zhang Wei" with keyword
                    // "wei" finds "WEI" at index 6, so index 6 and length 3 are passed for the
                    // text "Zhang Wei ".
                    if (!TextUtils.isEmpty(keyWord)) {
                        String nameUpperCase = name.toUpperCase();
                        String keyWordUpperCase = keyWord.toUpperCase();
                        if (nameUpperCase.contains(keyWordUpperCase)) {
                            int index = nameUpperCase.indexOf(keyWordUpperCase);
                            SpannableString sp = SearchUtil.highlightSearchKeyWord(mContext, index, name + " ", keyWord.length());
                            holder.tv_name_personal_contactlist.setText(sp);
                        } else {
                            // The pinyin fallback runs only when the keyword has no Chinese
                            // characters; otherwise the name stays as plain text.
                            if (!StringUtil.isContainsChinese(keyWord)) {
                                SimpleContact contact = new SimpleContact();
                                contact.setName(name);
                                contact = highLightMatch(mContext, keyWord, contact);
                                displayHeightLight(mContext, keyWord, contact, holder.tv_name_personal_contactlist);
                            }

                        }
                    }
                } else {
                    holder.tv_name_personal_contactlist.setVisibility(View.GONE);
                }

                // Number priority: regMobile if it contains the keyword, then the first matching
                // tels entry, then the first matching otherPhones entry, else regMobile without
                // highlight. For example, keyword "555" with a regMobile that lacks it and tels
                // "0101,5551234" shows "5551234" highlighted.
                if (keyWord == null) {
                    holder.tv_number_personal_contactlist.setText(number);
                } else if (number != null && number.contains(keyWord)) {
                    SpannableString sp = SearchUtil.highlightSearchKeyWord(mContext, number, keyWord);
                    holder.tv_number_personal_contactlist.setText(sp);
                } else {
                    boolean hasMatch = false;
                    if (!hasMatch && employee.tels != null) {
                        String[] tel = employee.tels.split(",");
                        for (String s : tel) {
                            if (s.contains(keyWord)) {
                                SpannableString sp = SearchUtil.highlightSearchKeyWord(mContext, s, keyWord);
                                holder.tv_number_personal_contactlist.setText(sp);
                                hasMatch = true;
                                break;
                            }
                        }
                    }
                    if (!hasMatch && employee.otherPhones != null) {
                        String[] ss = employee.otherPhones.split(",");
                        for (String s : ss) {
                            if (s.contains(keyWord)) {
                                SpannableString sp = SearchUtil.highlightSearchKeyWord(mContext, s, keyWord);
                                holder.tv_number_personal_contactlist.setText(sp);
                                hasMatch = true;
                                break;
                            }
                        }
                    }
                    if (!hasMatch) {
                        holder.tv_number_personal_contactlist.setText(number);
                    }
                }

                // Only the first department path is used. ["Sales", "East", "Team 3"] gives "Sales
                // - Team 3", a one-element path gives just that name, and an empty last element
                // falls back to the top name.
                List<List<String>> departmentRenderNames = employee.departmentRenderNames;
                String departName = "";
                if (departmentRenderNames != null && departmentRenderNames.size() > 0
                        && departmentRenderNames.get(0) != null && departmentRenderNames.get(0).size() > 0) {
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
                // For example, enterprise "Acme" and department "Sales" give "Acme - Sales", or
                // "Sales" alone when isInnerSearch is true.
                String text = employee.enterpriseName + (TextUtils.isEmpty(departName ) ? "" : " - " + departName);
                if (isInnerSearch) {
                    text = TextUtils.isEmpty(departName) ? "" : departName;
                }
                holder.tv_position_personal_contactlist.setText(text);
                // Default-selected rows get the disabled icon, which replaces any loaded avatar,
                // plus greyed name text; text colour is set in every branch because rows are
                // recycled.
                if (isDefault(number)) {
                    GlideApp.with(mContext).load(Integer.valueOf(R.drawable.enterprise_select_disable)).into(holder.img_icon_contactlist);
                    holder.img_icon_contactlist.setTag(com.cmic.module_base.R.id.glide_image_id,null);
                    holder.itemView.setBackgroundResource(R.drawable.contact_item_selector_top);
                    holder.tv_name_personal_contactlist.setTextColor(mContext.getResources().getColor(R.color.color_d5d5d5));

                } else {
                    // Selectable rows whose minimum-match number is in the checked list show the
                    // selected icon in place of the avatar.
                    if (canSelect(number)) {
                        holder.itemView.setBackgroundResource(R.drawable.list_item_selector);
                        holder.tv_name_personal_contactlist.setTextColor(mContext.getResources().getColor(R.color.color_2a2a2a));
                        if (null != mCheckedPhoneDataSet && mCheckedPhoneDataSet.contains(
                                PhoneUtils.getMinMatchNumber(number))) {
                            holder.img_icon_contactlist.setTag(com.cmic.module_base.R.id.glide_image_id,null);
                            holder.img_icon_contactlist.setImageResource(R.drawable.groupcall_selected);
                        }
                    } else {
                        holder.itemView.setBackgroundResource(R.color.color_f5f5f5);
                        holder.tv_name_personal_contactlist.setTextColor(mContext.getResources().getColor(R.color.color_d5d5d5));
                    }
                }

            } else {
                LogF.e(TAG, "getView---数据类型出错！！！");
            }

        } else {
            LogF.d(TAG, "getView---数据为空！！！");
        }
        return convertView;
    }

    /**
     * Fills match data on the contact in three tries, in order. First, a first-letter pinyin entry
     * containing the lower-cased keyword sets search type 2 with per-letter ids. Second,
     * SearchUtility.match on the pinyin also sets type 2. Third, a case-sensitive name substring
     * sets type 1. With no match the type is left as resetMatchedIndex set it.
     */
    private static SimpleContact highLightMatch(Context context, String keyWord, SimpleContact contact) {

        if (contact != null) {
            if (contact.getPinyin() == null) {
                // Pinyin is built lazily from the name, so the name must already be set.
                contact.setPinyin(PinYin.buildPinYin(contact.getName()));
            }
            contact.resetMatchedIndex();
            int nameMatchIndex = contact.getName().indexOf(keyWord);
            String pattern = keyWord.toLowerCase();
            String normalPinyin = null;
            List<String> normalPinyinFirstList = contact.getPinyin().getNormalPinyinFirstList();
            if (normalPinyinFirstList != null && normalPinyinFirstList.size() > 0) {
                // indexSP counts list entries up to the first one containing the pattern, and that
                // count is stored as the simple pinyin match index.
                int indexSP = 0;
                for (String strTmp : normalPinyinFirstList) {
                    if (strTmp.contains(pattern)) {
                        normalPinyin = strTmp;
                        contact.setSimplePinyinMatchIndex(indexSP);
                        break;
                    }
                    indexSP++;
                }
            }

            if (normalPinyin != null) {
                List<Integer> nameMatchId = new ArrayList<>();
                List<Integer> first = contact.getPinyin().getFirstMatchId();
                if (first != null) {
                    // Takes one firstMatchId per keyword letter from the match offset. For
                    // example, if the entry is "zsf" and the keyword is "SF", vIndex starts at 1
                    // and ids at 1 and 2 are added, so firstCharactorCounts grows by 2.
                    int vIndex = normalPinyin.indexOf(pattern);
                    (contact).setStartIndex(vIndex);
                    for (int j = 0; j < pattern.length(); j++) {
                        nameMatchId.add(first.get(vIndex));
                        (contact).firstCharactorCounts++;
                        vIndex++;
                    }
                }

                (contact).setPinyinMatchId(nameMatchId);
                (contact).setFirstMatch(true);

                // Turns the recorded match ids into the weightLight letter indices that
                // displayHeightLight reads.
                SearchUtility.calWightLight(contact);
                (contact).setSearchType(2);
            } else if (SearchUtility.match(contact, pattern, false)) {
                SearchUtility.calWightLight(contact);
                contact.setSearchType(2);

            } else if (nameMatchIndex != -1) {
                (contact).setNameMatchId(nameMatchIndex);
                (contact).setSearchType(1);
            }
        }
        return contact;
    }

    /**
     * Takes effect on rows bound after the call.
     */
    public void setInnerSearch(boolean isInnerSearch) {
        this.isInnerSearch = isInnerSearch;
    }

    /**
     * Highlights the name letters listed in weightLight, only for search type 2. The spans are
     * built on the TextView's current text, so the plain name must be set first.
     */
    private void displayHeightLight(Context context, String keyWords, SimpleContact mContact, TextView mTextName) {
        if ((mContact).getSearchType() == 2) {
            String name = mTextName.getText().toString();
            SpannableString sp = new SpannableString(mTextName.getText());
            for (int i = 0; i < mContact.getWeightLight().size(); i++) {
                int value = mContact.getWeightLight().get(i);
                // An emoji keyword stops highlighting, but the span text is still set without
                // marks.
                if (ApplicationUtils.containsEmoji(keyWords)) {
                    break;
                }
                // An index past the text ends the method before setText, so none of the highlights
                // from this call are applied.
                if (value + 1 > sp.length()) {
                    return;
                }
                // Map the letter index to a text position by skipping spaces
                int count = 0;
                // For example, name "A B C" with value 2 gives charCount 3. Two spaces are passed
                // before the third letter, so highlightStart = 4 and highlightEnd = 5, which covers "C".
                int charCount = value + 1;
                int zm = 0;
                for (int j = 0; j < name.length(); j++) {
                    if (' ' == name.charAt(j)) {
                        count++;
                    } else {
                        zm++;
                        if (zm == charCount) {
                            break;
                        }
                    }
                }
                // count holds every space before the chosen letter, so the letter index plus count
                // gives its text position.
                int highlightStart = count + value;
                int highlightEnd = count + value + 1;
                // A failure on one letter is printed and skipped, so the other letters still get
                // highlighted.
                try {
                    SearchUtil.sethighlightSearchKeyWord(context, sp, highlightStart, highlightEnd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mTextName.setText(sp);
        }
    }

    /**
     * Holds a row's views; it is stored as the row's tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        View line_search_contactlist_top;
        ImageView img_icon_contactlist;
        ImageView img_vnet;
        TextView tv_name_personal_contactlist;
        TextView tv_number_personal_contactlist;
        TextView tv_position_personal_contactlist;
        View line_search_contactlist;
        View itemView;
    }

    /**
     * Optional callback; when null, canSelect and isDefault fall back to their own rules.
     */
    private ICanSelectCheck iCanSelectCheck;

    public void setiCanSelectCheck(ICanSelectCheck iCanSelectCheck) {
        this.iCanSelectCheck = iCanSelectCheck;
    }

    /**
     * With the callback, the minimum-match form of the number decides; without it, any non-empty
     * number is selectable.
     */
    private boolean canSelect(String number) {
        return iCanSelectCheck != null ? iCanSelectCheck.canSelect(PhoneUtils.getMinMatchNumber(number)) : !TextUtils.isEmpty(number);
    }

    /**
     * Without the callback, no row is shown as default-selected.
     */
    private boolean isDefault(String number) {
        return iCanSelectCheck != null ? iCanSelectCheck.defaultSelect(PhoneUtils.getMinMatchNumber(number)) : false;
    }
}
