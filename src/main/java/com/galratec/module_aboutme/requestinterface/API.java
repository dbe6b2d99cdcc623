/*
 * A Retrofit service with a single GET to vvm/setCall, sending the value as query parameter "vvm"
 * and delivering the VVM reply as an Observable.
 */
package com.galratec.module_aboutme.requestinterface;

import com.galratec.module_aboutme.model.xml.VVM;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** The VVM server's VoWiFi switch: the AES-encrypted, hex-coded query in "vvm". */
public interface API {

    @GET("vvm/setCall")
    Observable<VVM> setCall(@Query("vvm") String vvm_value);
}
