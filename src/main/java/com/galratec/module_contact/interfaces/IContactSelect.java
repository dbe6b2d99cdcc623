/*
 * Has one call per row: true lets the adapter allow the pick, false refuses it.
 */
package com.galratec.module_contact.interfaces;

/**
 * Asked by the selector's list adapters whether a row's number (in its minimum-match form)
 * may be picked; the selector presenter answers from its own rules (already chosen, excluded, limits).
 */
public interface IContactSelect {
    boolean canSelectForAdapter(String address);
}
