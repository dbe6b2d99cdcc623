/*
 * Appends every non-null text it is handed to a caller-owned StringBuffer, whose appends are
 * synchronized, and always answers null.
 */
package com.cmcc.sso.utils;

import com.cmcc.sso.callback.TextCallback;

/** Collects the text handed to it; writes nothing back. */
class StringBufferSink implements TextCallback {
    private final StringBuffer mBuffer;

    StringBufferSink(StringBuffer buffer) {
        mBuffer = buffer;
    }

    @Override
    public Object handle(String text) {
        if (text != null) {
            mBuffer.append(text);
        }
        return null;
    }
}
