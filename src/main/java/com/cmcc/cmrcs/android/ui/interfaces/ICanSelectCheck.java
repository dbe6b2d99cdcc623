/*
 * Both checks take the number as a String and answer with a boolean.
 */
package com.cmcc.cmrcs.android.ui.interfaces;

/**
 * Asked by a contact picker whether a number may be picked and whether it starts picked.
 */
public interface ICanSelectCheck {
    boolean canSelect(String number);

    boolean defaultSelect(String number);
}
