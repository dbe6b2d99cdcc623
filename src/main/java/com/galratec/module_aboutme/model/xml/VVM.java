/*
 * Simple XML mapping with strict=false on both classes, so unknown elements in the reply are
 * skipped. required=false lets either element be absent, which leaves its field null.
 */
package com.galratec.module_aboutme.model.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * The VVM server's answer to a VoWiFi switch request:
 * {@code <vvm><result>0</result><reslutMsg>...</reslutMsg></vvm>}; result "0" is success.
 */
@Root(name = "vvm", strict = false)
public class VVM {

    @Element(name = "result", required = false)
    public Value result;

    @Element(name = "reslutMsg", required = false)
    public Value reslutMsg;

    /** An element's text. */
    @Root(strict = false)
    public static class Value {
        @Text(required = false)
        public String text;

        @Override
        public String toString() {
            // Returns null when the element had no text, so callers comparing the result with "0"
            // should compare from the literal side.
            return text;
        }
    }

    @Override
    public String toString() {
        return "VVM{result=" + result + ", reslutMsg=" + reslutMsg + "}";
    }
}
