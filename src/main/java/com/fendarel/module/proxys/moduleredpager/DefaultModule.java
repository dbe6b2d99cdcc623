/*
 * Implements the Module contract for the red-packet UI and service interfaces with objects whose
 * methods do nothing or return fixed values. The UI and service objects are created once per
 * module, held in fields and handed out by the two getters, while the name and version are
 * constants. Callers that branch on results see an uninitialised state and empty parse output.
 */
package com.fendarel.module.proxys.moduleredpager;

import android.app.Activity;
import android.content.Context;

import com.obvalin.onlinehall.sdk.interfaces.IRechargeListener;
import com.ixvono.business.contact.model.BaseContact;
import com.fendarel.module.base.Module;

import java.util.List;

public class DefaultModule extends Module<IRedpagerUI, IRedpagerServer> {
    private IRedpagerUI redpagerUI = new IRedpagerUI() {
        @Override
        public void selectGroupCallback(String groupId) {

        }

        // Always returns false, so a caller checking it sees red packets as not set up even after
        // initRedPaper, which does nothing here.
        @Override
        public boolean isRedPaperInited() {
            return false;
        }

        @Override
        public void selectContactCallback(List<BaseContact> list) {

        }

        @Override
        public void initRedPaper(Context context) {

        }

        @Override
        public void Activity4ReceiveResult(Context context, String xml_content, String service_type) {

        }

        // Returns an empty string for any source and root name, so the result is never null and
        // holds no parsed content.
        @Override
        public String parseRedpager4Bean4XmlFromApp(String source, String rootName) {
            return "";
        }

        @Override
        public void showRedpagerManager(Activity activity, String name) {
        }

        @Override
        public void showRedpagerDialog(Activity activity, String serviceType, String name, String address, String xml_content, boolean isGroup) {

        }


        @Override
        public void showCardVoucherDialog(Activity activity, String serviceType, String name, String address, String xml_content, boolean isGroup) {

        }

    };

    @Override
    public IRedpagerUI getUiInterface() {
        return redpagerUI;
    }

    private IRedpagerServer redpagerServer = new IRedpagerServer() {

        @Override
        public void sendPerRedPacket(Activity activity, String nickname, String receivePhoneNum) {

        }

        @Override
        public void sendGroupRedPacket(Activity activity, String nickname, String groupId) {

        }

        // The recharge listener is never notified, so no success or failure callback follows this
        // call.
        @Override
        public void payForThirdPartyBusiness(Activity context, int type, String phoneNum, String secondTitle, String url, IRechargeListener listener) {

        }

        @Override
        public void sendPerCardBagRedPacket(Activity activity, String nickName, String receivePhoneNum) {

        }

        @Override
        public void sendGroupCardBagRedPacket(Activity activity, String nickName, String groupId) {

        }

    };

    @Override
    public IRedpagerServer getServiceInterface() {
        return redpagerServer;
    }

    @Override
    public String getName() {
        return "RedpagerModule";
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
