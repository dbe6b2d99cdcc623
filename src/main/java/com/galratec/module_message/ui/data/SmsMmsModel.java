/*
 * Holds no state or behaviour; its only member is a public no-argument constructor with an empty
 * body.
 */
package com.galratec.module_message.ui.data;

public class SmsMmsModel{

    public SmsMmsModel(){

    }
}
