/*
 * Turns each number into an engine URI with Mtc_UriFormatX, in list order, and starts one video
 * conference with the whole list. Ending a conference is a plain Mtc_ConfTerm on its id.
 */
package com.ixvono.core.juphoonwrapper.impl;

import com.ixvono.core.juphoonwrapper.IMultiVideoCallWrapper;
import com.zenrimex.cmcc.app.lemon.MtcConf;
import com.zenrimex.cmcc.app.lemon.MtcUri;

import java.util.ArrayList;
import java.util.List;

/**
 * Multiparty video calls as engine conferences (MtcConf); the members' answers come through the conference callback.
 */
public class ZenrimexMultiVideoCallWrapper implements IMultiVideoCallWrapper {

    private static ZenrimexMultiVideoCallWrapper sInstance;

    public static synchronized ZenrimexMultiVideoCallWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new ZenrimexMultiVideoCallWrapper();
        }
        return sInstance;
    }

    @Override
    public int rcsConfVideoCall(List<String> numbers) {
        // A new list leaves the caller's numbers untouched. An empty input gives an empty URI
        // list, which is passed to the engine as is, and a null list throws in the loop.
        List<String> uris = new ArrayList<>();
        for (String number : numbers) {
            uris.add(MtcUri.Mtc_UriFormatX(number, false));
        }
        return MtcConf.Mtc_ConfVideoCall(uris);
    }

    @Override
    public int rcsConfVideoTerm(int confId) {
        return MtcConf.Mtc_ConfTerm(confId);
    }
}
