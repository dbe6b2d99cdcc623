/*
 * Keeps the user's personal settings: the service flag and two do-not-disturb lists, one for
 * groups and one for one-to-one chats. The bean constructor decodes a server answer: it takes each
 * item by its id and parses the list items from JSON with Gson. toPersonConfigBean encodes the
 * settings back the same way, and toFormatString turns that bean into one JSON string. Decoding
 * and encoding share the item ids, so the lists can make the round trip.
 */
package com.ixvono.business.model;

import java.util.ArrayList;

/**
 * The personal settings kept on the server (do-not-disturb lists, mail service flag).
 */
public class PersonConfig {
    /**
     * Leaves all three settings null. toPersonConfigBean then writes a bean with no items.
     */
    public PersonConfig() {
    }

    /** The settings a server answer (PersonConfigBean) carries. */
    public PersonConfig(PersonConfigBean bean) {
        // A null bean or a null item list yields an empty config rather than an exception.
        if (bean == null || bean.getItems() == null) {
            return;
        }
        // One Gson instance decodes every item in this pass.
        com.google.gson.Gson gson = new com.google.gson.Gson();
        for (PersonConfigBean.Item item : bean.getItems()) {
            // The flag is taken even when its value is null. Unknown ids are skipped, and a
            // repeated id overwrites the value read before it.
            if ("service_139_flag".equals(item.getId())) {
                mService_139_flag = item.getValue();
            } else if ("group_message_dnd".equals(item.getId()) && item.getValue() != null) {
                // The TypeToken gives Gson the full generic type, ArrayList<GroupMessageDnd>,
                // which a plain class literal can't express. Without it, the elements would not be
                // decoded as GroupMessageDnd. Malformed JSON makes Gson throw, and that exception
                // leaves this constructor.
                mGroup_message_dnd = gson.fromJson(item.getValue(),
                        new com.google.gson.reflect.TypeToken<ArrayList<GroupMessageDnd>>() { }.getType());
            } else if ("message_1v1_dnd".equals(item.getId()) && item.getValue() != null) {
                mMessage_1v1_dnd = gson.fromJson(item.getValue(),
                        new com.google.gson.reflect.TypeToken<ArrayList<Message1V1Dnd>>() { }.getType());
            }
        }
    }

    private ArrayList<GroupMessageDnd> mGroup_message_dnd;
    public ArrayList<GroupMessageDnd> getGroup_message_dnd() { return mGroup_message_dnd; }
    public PersonConfig setGroup_message_dnd(ArrayList<GroupMessageDnd> value) { this.mGroup_message_dnd = value; return this; }
    private ArrayList<Message1V1Dnd> mMessage_1v1_dnd;
    public ArrayList<Message1V1Dnd> getMessage_1v1_dnd() { return mMessage_1v1_dnd; }
    public PersonConfig setMessage_1v1_dnd(ArrayList<Message1V1Dnd> value) { this.mMessage_1v1_dnd = value; return this; }
    private String mService_139_flag;
    public String getService_139_flag() { return mService_139_flag; }
    public PersonConfig setService_139_flag(String value) { this.mService_139_flag = value; return this; }
    /** The document to send to the server: one item per setting that is set. */
    public PersonConfigBean toPersonConfigBean() {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        PersonConfigBean bean = new PersonConfigBean();
        // Null settings are skipped, so the bean carries only what is set. An empty list is still
        // written, as "[]". The items always come in the order flag, group list, one-to-one list.
        if (mService_139_flag != null) {
            bean.getItems().add(new PersonConfigBean.Item("service_139_flag", mService_139_flag));
        }
        if (mGroup_message_dnd != null) {
            bean.getItems().add(new PersonConfigBean.Item("group_message_dnd", gson.toJson(mGroup_message_dnd)));
        }
        if (mMessage_1v1_dnd != null) {
            bean.getItems().add(new PersonConfigBean.Item("message_1v1_dnd", gson.toJson(mMessage_1v1_dnd)));
        }
        return bean;
    }
    /**
     * The Gson JSON of the bean: an object whose "items" array holds id/value pairs, and the list
     * values inside it are JSON strings themselves.
     */
    public String toFormatString() {
        return new com.google.gson.Gson().toJson(toPersonConfigBean());
    }
}
