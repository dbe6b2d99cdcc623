package com.chinamobile.precall;

import com.galratec.module_call.ui.activity.CardDialogActivity;

/**
 * The precall SDK's personal-card dialog (extra "callinfo"); the app's CardDialogActivity holds the screen.
 */
public class CardDialogAc extends CardDialogActivity {
}
