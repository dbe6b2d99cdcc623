package com.fendarel.module.proxys.modulecontact.ui;

import android.content.Context;

/**
 * Opens the new-contact screen.
 */
public interface INewContactActivityUI {

    /** Opens the new-contact screen with the given number filled in. */
    void showForStrangeNumber(Context context, String number);
}
