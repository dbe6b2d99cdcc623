/*
 * Holds one shared set of selection state: contacts chosen now, contacts chosen by default, and
 * selected group IDs, plus the limit, multi-select flag and source given to init. Contacts are
 * keyed by NumberUtils.getNumForStore of their number, so two contacts with the same stored number
 * share one slot and the later add replaces the earlier. The LinkedHashMaps keep selection order.
 * Nothing here checks limitCount or isMulti; they are only stored for callers to read.
 */
package com.cmcc.cmrcs.android.data.contact.data;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.ixvono.business.contact.model.BaseContact;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 单例模式实现，缓存选中的联系人及组.
 */
public class SelectedContactsData {

    private String TAG = "SelectedContactsData";

    private int limitCount = 1;

    private boolean isMulti = false;

    private int source = 0;


    /**
     * Volatile, so the double-checked getInstance publishes a fully constructed instance.
     */
    private static volatile SelectedContactsData data;


    /**
     * The choosed contacts.
     */
    private Map<String, BaseContact> choosedContacts ;

    /**
     * 缓存用户已经选择的默认选中的联系人
     */
    private Map<String, BaseContact> defaultchoosedContacts ;

    /**
     * 缓存用户已经选择的组
     */
    private ArrayList<Integer> chooseGroupIdList ;


    private SelectedContactsData() {
        choosedContacts = new LinkedHashMap<>();
        defaultchoosedContacts = new LinkedHashMap<>();
        chooseGroupIdList = new ArrayList<>();
    }

    public static SelectedContactsData getInstance() {

        if (data == null) {
            synchronized (SelectedContactsData.class) {
                if (data == null)
                    data = new SelectedContactsData();
            }
        }
        return data;
    }

    /**
     * @param limitCount 允许选择的数量
     * @param isMulti    是否允许多选
     */
    public void init(int limitCount, boolean isMulti, int source) {
        this.limitCount = limitCount;
        this.isMulti = isMulti;
        this.source = source;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public boolean isMulti() {
        return isMulti;
    }

    public int getSource() {
        return source;
    }

    public void addSelectedContact(BaseContact mContact) {

        String number = NumberUtils.getNumForStore(mContact.getNumber());
        choosedContacts.put(number, mContact);
    }

    public void removeSelectedContact(BaseContact mContact) {
        String number = NumberUtils.getNumForStore(mContact.getNumber());
        choosedContacts.remove(number);
    }

    public boolean isContain(BaseContact contact) {

        String number = NumberUtils.getNumForStore(contact.getNumber());
        return choosedContacts.containsKey(number);
    }

    public boolean isContain(String number) {
        String numb = NumberUtils.getNumForStore(number);
        return choosedContacts.containsKey(numb);
    }

    public boolean isDefaultContain(String num) {

        String number = NumberUtils.getNumForStore(num);
        return defaultchoosedContacts.containsKey(number);
    }

    public void addDefaultSelectedContact(BaseContact mContact) {
        String number = NumberUtils.getNumForStore(mContact.getNumber());
        defaultchoosedContacts.put(number, mContact);
    }

    /**
     * Returns -1 when the contact was removed and 1 when it was added, matching by stored number.
     */
    public int toggle(BaseContact contact) {
        if (isContain(contact)) {
            removeSelectedContact(contact);
            return -1;
        } else {
            addSelectedContact(contact);
            return 1;
        }
    }

    /**
     * Clears current and default selections and group IDs; the options set by init keep their
     * values.
     */
    public void clearSelectedDataCache() {
        clearSelectedContacts();
        defaultchoosedContacts.clear();
        chooseGroupIdList.clear();
    }

    public void clearSelectedContacts() {
        choosedContacts.clear();
    }

    /**
     * Returns the live map, so changes made by the caller alter the selection. getSelectContacts
     * instead returns a copy of the values in selection order.
     */
    public Map<String, BaseContact> getChoosedContacts() {
        return choosedContacts;
    }

    public List<BaseContact> getSelectContacts() {
        List<BaseContact> lists = new ArrayList<>();
        lists.addAll(choosedContacts.values());
        return lists;
    }

    /**
     * Returns a live view of the default map's values, not a copy; getDefaultchoosedKeys does the
     * same for its keys.
     */
    public Collection<BaseContact> getDefaultchoosedContacts() {

        return defaultchoosedContacts.values();
    }

    public Set<String> getDefaultchoosedKeys() {
        return defaultchoosedContacts.keySet();
    }

    public int getSelectSize() {
        return choosedContacts.size();
    }

    /**
     * Duplicates are allowed, and removeChooseLabelGroup drops one occurrence at a time.
     */
    public void addChooseLabelGroup(int id) {
        chooseGroupIdList.add(id);
    }

    public void removeChooseLabelGroup(int id) {
        if (chooseGroupIdList.contains(id)) {
            // The cast selects List.remove(Object), so the ID is removed by value rather than used
            // as an index.
            chooseGroupIdList.remove((Integer) id);
        }
    }

    public boolean isContainLabelGroup(int id) {
        if (chooseGroupIdList == null || chooseGroupIdList.size() <= 0) {
            return false;
        } else {
            return chooseGroupIdList.contains(id);
        }
    }

    public ArrayList<Integer> getChooseGroupIdList() {
        return chooseGroupIdList;
    }
}
