/*
 * Screen side of the red-packet module, obtained as RedpagerProxy.g.getUiInterface(). initRedPaper
 * and isRedPaperInited come as a pair, so a caller can check the state before use. The select
 * callbacks hand back a group id or the chosen contacts, and the dialog methods take the message's
 * service type and XML content together with whether the chat is a group.
 */
package com.fendarel.module.proxys.moduleredpager;

import android.app.Activity;
import android.content.Context;

import com.ixvono.business.contact.model.BaseContact;

import java.util.List;

/**
 * Screen operations of the red packet and card bag module.
 */
public interface IRedpagerUI {

    void selectGroupCallback(String groupId);

    boolean isRedPaperInited();

    void selectContactCallback(List<BaseContact> list);

    void initRedPaper(Context context);

    void Activity4ReceiveResult(Context context, String xml_content, String service_type);

    String parseRedpager4Bean4XmlFromApp(String source, String rootName);

    void showRedpagerManager(Activity activity, String name);

    void showRedpagerDialog(Activity activity, String serviceType, String name, String address, String xml_content, boolean isGroup);

    void showCardVoucherDialog(Activity activity, String serviceType, String name, String address, String xml_content, boolean isGroup);
}
