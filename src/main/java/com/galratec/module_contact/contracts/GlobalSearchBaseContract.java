/*
 * Generic contract for one section of the global search: the view gets an untyped list of hits
 * together with the key that produced them.
 */
package com.galratec.module_contact.contracts;

import java.util.ArrayList;

/**
 * One section of the global search: the presenter searches by key and opens a chosen hit; the view
 * shows the hits with the key they were found for.
 */
public interface GlobalSearchBaseContract {

    interface IPresenter {
        void search(String searchKey);

        void itemClick(Object object, String searchKey);
    }

    interface IView {
        /**
         * A raw ArrayList; each section decides what its elements are, and itemClick receives one
         * of them back.
         */
        void notifyList(ArrayList list, String searchKey);
    }
}
