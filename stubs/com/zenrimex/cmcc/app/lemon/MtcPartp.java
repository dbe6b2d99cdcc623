package com.zenrimex.cmcc.app.lemon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the engine's participant lists (vendor SDK, not available): lists of (name, uri) held in
 * memory under an id.
 */
public class MtcPartp {
    private static final Map<Integer, List<String[]>> sLists = new ConcurrentHashMap<>();

    public static int Mtc_PartpLstCreate(int type) {
        int id = LemonEngine.nextId();
        sLists.put(id, new ArrayList<String[]>());
        return id;
    }

    public static void Mtc_PartpLstDelete(int lst) {
        sLists.remove(lst);
    }

    public static int Mtc_PartpLstAddPartp(int lst, Object name, String uri) {
        List<String[]> l = sLists.get(lst);
        if (l == null) {
            return 1;
        }
        l.add(new String[]{name == null ? null : String.valueOf(name), uri});
        return 0;
    }

    public static int Mtc_PartpLstGetSize(int lst) {
        List<String[]> l = sLists.get(lst);
        return l == null ? 0 : l.size();
    }

    public static int Mtc_PartpLstGetPartp(int lst, int index, MtcString name, MtcString uri, MtcNumber type) {
        List<String[]> l = sLists.get(lst);
        if (l == null || index < 0 || index >= l.size()) {
            return 1;
        }
        if (name != null) {
            name.setValue(l.get(index)[0]);
        }
        if (uri != null) {
            uri.setValue(l.get(index)[1]);
        }
        return 0;
    }

    public static int Mtc_PartpGetRoles(int partp) {
        return 0;
    }

    public static int Mtc_PartpGetStat(int partp) {
        return 0;
    }

    public static String Mtc_PartpGetName(int partp) {
        return null;
    }

    public static int Mtc_PartpGetUserLevel(int partp) {
        return 0;
    }

    public static int Mtc_PartpGetEtype(int partp) {
        return 0;
    }
}
