package com.zenrimex.cmcc.app.lemon;

/** Stand-in for the engine's string out-parameter holder (vendor SDK, not available): plain Java. */
public class MtcString {
    private String mValue;

    public MtcString() {
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }
}
