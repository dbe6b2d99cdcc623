/*
 * Holds a public mutable map from layout names to view ids, which its users fill and read.
 */
package com.chinamobile.aisms.lib.json2view;

import java.util.HashMap;

/**
 * Holder of a view built from a JSON layout: the view ids by their names in the layout.
 */
public class JsonChildViewHolder {
    public HashMap<String, Integer> ids = new HashMap<>();
}
