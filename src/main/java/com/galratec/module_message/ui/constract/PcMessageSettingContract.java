/*
 * The View side shows the mute switch and hears whether a change went through. The Presenter side
 * reads the setting for an address and writes it either on the server or locally.
 */
package com.galratec.module_message.ui.constract;

/**
 * The "my PC" chat settings: do-not-disturb (asked of the server first, then kept locally).
 */
public interface PcMessageSettingContract {

    interface View {
        void setUndisturbSwitch(boolean isChecked);

        /** The do-not-disturb change was (or was not) accepted. */
        void updateUndisturbFinish(boolean isSuccess);
    }

    interface Presenter {
        void getUndisturbSetting(String address);

        void setUndisturbSettingLocal(String address, boolean isSilent);

        /** state: "on" to mute, "off" to unmute. */
        void setUndisturbSettingServer(String address, String state);
    }
}
