/*
 * The view only renders results: the offline and logged-out hints, each switch's state, and the
 * VoWiFi outcome. The presenter owns both switches.
 */
package com.galratec.module_aboutme.contract;

/**
 * Contract of the call settings page: the VoWiFi (Wi-Fi calling) switch, kept on the VVM server,
 * and the incoming-call-show switch, kept by the call-show SDK.
 */
public interface IncomingTelegramContract {

    interface IView {
        void showNoNetwork();

        void showUserNotLogined();

        void updateUIWifiCallSwitchStatus(boolean on);

        void showSetWifiCallError();

        /**
         * Success comes with a message to show, while failure comes with none.
         */
        void showSetWifiCallSuccess(String message);

        void updateUIPrecallSwitchStatus(boolean on);
    }

    interface IPresenter {
        /** Shows the stored VoWiFi state (with a hint when offline or logged out). */
        void getWifiCallStatus();

        /** Asks the server to flip VoWiFi; the stored state follows its answer. */
        void setWifiCallStatus();

        /**
         * Returns the call-show state directly, whereas the VoWiFi state reaches the view through
         * a callback.
         */
        boolean getIncomeCallShowSwitchStatus();

        void setIncomeCallShowSwitchStatus();
    }
}
