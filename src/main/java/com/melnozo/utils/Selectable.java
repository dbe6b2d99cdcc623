/*
 * A two-method contract for an on/off selection flag, implemented by the ContactDetail parts.
 */
package com.melnozo.utils;

/**
 * A part of a contact the user can pick or leave out when sharing it.
 */
public interface Selectable {
    void setSelected(boolean selected);

    boolean isSelected();
}
