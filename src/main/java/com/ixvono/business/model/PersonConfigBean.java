/*
 * Holds the personal-settings document as a flat list of id/value items. PersonConfig fills it
 * when encoding settings and reads it when decoding them.
 */
package com.ixvono.business.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The personal settings document of the XCAP server: a list of items, each an id and its value (JSON text
 * for the lists).
 */
public class PersonConfigBean {

    public static class Item {
        private String id;
        private String value;

        /**
         * Leaves both id and value null.
         */
        public Item() {
        }

        public Item(String id, String value) {
            this.id = id;
            this.value = value;
        }

        public String getId() {
            return id;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Starts as an empty list, so callers can add to getItems() straight away, as
     * toPersonConfigBean does.
     */
    private List<Item> items = new ArrayList<>();

    public List<Item> getItems() {
        return items;
    }

    /**
     * Stores the list it is given, which may be null. PersonConfig's constructor checks for a null
     * item list.
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }
}
