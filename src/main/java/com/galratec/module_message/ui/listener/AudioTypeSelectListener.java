/*
 * Callback that reports the chosen audio type as an int.
 */
package com.galratec.module_message.ui.listener;

public interface AudioTypeSelectListener {

    void sendSelectType(int type);
}
