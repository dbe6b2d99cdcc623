package com.zenrimex.cmcc.app.lemon;

/** Stand-in for the engine's opaque native pointer wrapper (vendor SDK, not available): holds the address. */
public class SWIGTYPE_p_void {
    private final long swigCPtr;

    protected SWIGTYPE_p_void(long cPtr, boolean futureUse) {
        swigCPtr = cPtr;
    }

    protected SWIGTYPE_p_void() {
        swigCPtr = 0;
    }

    protected static long getCPtr(SWIGTYPE_p_void obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
}
