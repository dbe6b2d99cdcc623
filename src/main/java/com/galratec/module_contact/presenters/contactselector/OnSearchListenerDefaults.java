/*
 * Holds a static notifyResult taking a listener, result list, text and page index; its body does
 * nothing.
 */
package com.galratec.module_contact.presenters.contactselector;

import java.util.List;

public abstract class OnSearchListenerDefaults {
    public static void notifyResult(PresenterSearchAll.OnSearchListener listener, List result,String text,int pageIndex) {
        //do nothing
    }
}
