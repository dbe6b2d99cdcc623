/*
 * Items are read by position through getItem, which returns Object, so callers cast to the type
 * they expect.
 */
package com.galratec.module_contact.interfaces;

/**
 * A section of a combined search result list: its category title, the text of its bottom row
 * (e.g. "more") and its items by position.
 */
public interface ISearchAdapter {
    String getTitle();

    String getBottom();

    Object getItem(int position);
}
