/*
 * These empty view and presenter types still give the common QR-code pages BaseView and
 * BasePresenter typing, so they fit the shared presenter binding.
 */
package com.galratec.module_aboutme.contract;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;

/**
 * Contract of the pages hosted by the common QR-code activity (a scanned stranger's card). The
 * page does its own work, so neither side declares members.
 */
public class QrCodeCommonContract {

    public interface View extends BaseView<Presenter> {
    }

    public interface Presenter extends BasePresenter {
    }
}
