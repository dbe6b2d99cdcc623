/*
 * Envelope for one JSON-RPC style call, holding the params, method name, a timestamp id, version
 * and reply listener.
 */
package com.ixvono.business.http;

import com.google.gson.annotations.Expose;
import com.ixvono.business.util.SkipExclusionStrategy;

public class ErpReqParams
{
    @Expose
    public ErpBaseParams params;

    public String     method;

    public String     id      = Long.toString(System.currentTimeMillis());

    public String     jsonrpc = "3.0";

    @SkipExclusionStrategy.SkipSerialize
    public IErpRequest listener;

    /**
     * Two requests are equal when both have the same non-null method, whatever their params, id or
     * listener.
     */
    public boolean equals(Object object)
    {
        return object != null && object instanceof ErpReqParams && method != null
            && ((ErpReqParams) object).method != null
            && method.equals(((ErpReqParams) object).method);
    }

}
