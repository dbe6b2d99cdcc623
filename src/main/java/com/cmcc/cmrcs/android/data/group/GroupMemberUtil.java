/*
 * Turns rows of a group-member cursor into GroupMember objects and prepares them for a
 * letter-indexed list. Each member gets a display name, taken from the person column or else from
 * a nickname lookup, plus pinyin initials and one section letter. Sorting with
 * GroupInfoPinyinComparator puts "@" first and "#" last. getindexData then maps each letter to the
 * position where its run starts. It compares neighbours only, so it needs that sorted order.
 */
package com.cmcc.cmrcs.android.data.group;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.cmcc.cmrcs.android.data.contact.data.PureContactAccessor;
import com.cmcc.cmrcs.android.ui.utils.NickNameUtils;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.ixvono.business.model.GroupMember;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.pinyin4j.lite.PinyinHelper;

public class GroupMemberUtil {

    private final static String TAG = GroupMemberUtil.class.getSimpleName();

    /**
     * 将游标数据转换为群成员列表
     */
    public static List<GroupMember> cursorToGroupMember(Context context,Cursor cursor, String groupID,int groupType){
        List<GroupMember> appinfoList = new ArrayList<GroupMember>();
        // A null or closed cursor gives an empty list, and the cursor is never closed here.
        if (cursor == null || cursor.isClosed()){
            LogF.e(TAG, "cursor is empty ..");
            return appinfoList;
        }
        if (cursor.moveToFirst()){
            do {
                GroupMember appinfo = new GroupMember();
                appinfo.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                String addr = cursor.getString(cursor.getColumnIndex("address"));
                appinfo.setAddress(PhoneUtils.getMinMatchNumber(addr));
                appinfo.setGroupId(cursor.getString(cursor.getColumnIndex("group_id")));
                String name = cursor.getString(cursor.getColumnIndex("person"));
                if (TextUtils.isEmpty(name)){
                    // The nickname lookup uses the minimal-match address and the groupID argument,
                    // not the group_id read from the row.
                    name = NickNameUtils.getNickName(context,PhoneUtils.getMinMatchNumber(addr),groupID);
                }
                appinfo.setPerson(name);
                /**对name通过pinyin4j转拼音，判断是否为空*/
                if (name.length() > 0){
                    // Pinyin and letter stay unset when the name or its pinyin initials are empty.
                    String pinyin = PinyinHelper.getInstance().getFirstPinyins(name);
                    if (!"".equals(pinyin)) {
                        appinfo.setPinyin(pinyin);
                        /**获取PhonebookLabel后 判断是否是字母 */
                        String pyLabel = PureContactAccessor.getPhonebookLabel(name, true);
                        // Only a single uppercase A–Z label is kept, so "B" stays "B", while a
                        // digit or symbol label becomes "#".
                        if (pyLabel.matches("[A-Z]")) {
                            appinfo.setLetter(pyLabel);
                        } else {
                            appinfo.setLetter("#");
                        }
                    }
                }
                appinfo.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                appinfo.setBoxType(groupType);

                // Level stays 1 whenever reading the level column throws.
                int level = 1;
                try {
                    level = cursor.getInt(cursor.getColumnIndex("level"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                appinfo.setMemberLevel(level);
                appinfoList.add(appinfo);
                LogF.i(TAG, "changeCursorToData phone = " + appinfo.getAddress()+ " name = "+ appinfo.getPerson());
            } while (!cursor.isClosed() && cursor.moveToNext());
        } else {
            LogF.e(TAG, "cursor is empty ..");
        }
        return appinfoList;
    }


    /**为ListView提供首字母选择功能*/
    public static LinkedHashMap<String, Integer> getindexData(List<GroupMember> mAppDataList){
        LinkedHashMap<String, Integer> appInfo=new LinkedHashMap<String,Integer>();
        List<String> indexdata = new ArrayList<String>();
        if(mAppDataList==null||mAppDataList.size()==0)
            return appInfo;
        indexdata.add(mAppDataList.get(0).getLetter());//添加首字母
        appInfo.put(mAppDataList.get(0).getLetter(),0);
        // Each letter is compared only with the last recorded one, so A, A, B, C, C gives {A=0,
        // B=2, C=3}. In unsorted input such as A, B, A, the later A overwrites its index with 2.
        for (int i = 1; i < mAppDataList.size(); i++) {
            String lastLetter=indexdata.get (indexdata.size() - 1); //判断后一个首字母是否相同
            if (!(lastLetter.equals(mAppDataList.get(i).getLetter()))) {
                indexdata.add(mAppDataList.get(i).getLetter());//添加首字母
                appInfo.put(mAppDataList.get(i).getLetter(),i);
            }
        }
        return appInfo;
    }

    /**
     * 按拼音排序，写在工具类
     * 对联系人列表进行排序(按字母排序)，先setLetter(),再复用该方法排序
     * "@"在最前，"#"在最后，其余按字母排序
     */
    public static class GroupInfoPinyinComparator implements Comparator<GroupMember> {

        @Override
        public int compare(GroupMember o1, GroupMember o2) {
            // Equal letters return 0, so a stable sort keeps their order. Otherwise "@" comes
            // before and "#" after every other letter, and the rest use String order, so ("#","Z")
            // gives 1.
            if (o1.getLetter().equals(o2.getLetter())) {
                return 0;
            } else if (o1.getLetter().equals("@") || o2.getLetter().equals("#")) {
                return -1;
            } else if (o1.getLetter().equals("#") || o2.getLetter().equals("@")) {
                return 1;
            } else {
                return o1.getLetter().compareTo(o2.getLetter());
            }
        }
    }

}
