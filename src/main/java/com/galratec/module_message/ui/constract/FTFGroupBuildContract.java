/*
 * Declares only the screen side of face-to-face group building. The presenter reports failures,
 * the timeout, the results of applying and joining, and changes to the member list through these
 * callbacks.
 */
package com.galratec.module_message.ui.constract;

import java.util.ArrayList;

/**
 * Face-to-face group building: what the presenter (location, the 4-digit code, the service's
 * answers) tells the screen.
 */
public interface FTFGroupBuildContract {

    interface IView {
        /** source: 7001 joining the photo wall, 7002 joining the group; reason: the service's code. */
        void onFailure(int source, int reason);

        /** Nobody joined within fifteen minutes. */
        void overtimeFifteen();

        void onFacetoFaceApply(int source, String commandId, ArrayList<String> memberPhones, ArrayList<String> memberNames);

        void onFacetoFaceJoin(int source, String groupName, String groupId, String sessionIdentity);

        void finish();

        void upDataGroupInfo(ArrayList<String> phoneNumList, ArrayList<String> nameList);

        /**
         * isAdd tells whether the listed members were added or removed. upDataGroupInfo hands over
         * the whole member list instead.
         */
        void memberAddAndDel(boolean isAdd, ArrayList<String> phoneNumList, ArrayList<String> nameList);
    }
}
