// Stand-in for the RCS public-account SDK's answer callback (code 0 = success, see ResultCode).
package com.galvenor.rcspublicaccountapi;

public interface OnHttpResponse<T> {
    void onHttpResponse(int code, String des, T rcsArgs);
}
