package com.galratec.module_call.ui.doodle;

import com.zenrimex.cmcc.app.lemon.MtcCliDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Codec of doodle actions in the text form sent over the call: {"parms":{...},"path":[[interval,x,y],...]}.
 * Actions are held by handle between createAction/parseAction and deleteAction.
 */
public class DoodleEngine {
    /** The engine's current brush. */
    private static final int BRUSH_COLOR = 0xFFFF0000;
    private static final double BRUSH_WIDTH = 8.0;

    private static final class Action {
        String parms = "{}";
        final JSONArray path = new JSONArray();
        long lastPointTime;
    }

    private final Map<Long, Action> actions = new HashMap<Long, Action>();
    private long nextHandle = 1;

    public synchronized long createAction() {
        long h = nextHandle++;
        actions.put(h, new Action());
        return h;
    }

    public synchronized void setActionParms(long handle, String parms) {
        get(handle).parms = parms == null ? "{}" : parms;
    }

    /** Adds a point; its interval is the time since the previous point of the action (0 for the first). */
    public synchronized void addActionPosition(long handle, float x, float y) {
        Action a = get(handle);
        long now = System.currentTimeMillis();
        long interval = a.lastPointTime == 0 ? 0 : now - a.lastPointTime;
        a.lastPointTime = now;
        JSONArray p = new JSONArray();
        p.put(String.valueOf(interval));
        p.put(String.valueOf(x));
        p.put(String.valueOf(y));
        a.path.put(p);
    }

    /**
     * The text form. What the action leaves unset (JCDoodleImpl leaves out an empty user, colour 0 and width 0)
     * is the engine's own: the signed-in user and its current brush.
     */
    public synchronized String printAction(long handle) {
        Action a = get(handle);
        try {
            JSONObject parms = new JSONObject(a.parms);
            if (!parms.has("MtcDoodleUserUriKey")) {
                String user = MtcCliDb.Mtc_CliDbGetUserName();
                parms.put("MtcDoodleUserUriKey", user == null ? "" : user);
            }
            JSONObject brush = parms.optJSONObject("MtcDoodleBrushKey");
            brush = brush == null ? new JSONObject() : brush;
            if (!brush.has("MtcDoodleColorKey")) {
                brush.put("MtcDoodleColorKey", BRUSH_COLOR);
            }
            if (!brush.has("MtcDoodleWidthKey")) {
                brush.put("MtcDoodleWidthKey", BRUSH_WIDTH);
            }
            parms.put("MtcDoodleBrushKey", brush);
            JSONObject o = new JSONObject();
            o.put("parms", parms);
            o.put("path", a.path);
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad action parameters: " + a.parms, e);
        }
    }

    public synchronized void deleteAction(long handle) {
        actions.remove(handle);
    }

    /** Reads the text form into a new action handle. */
    public synchronized long parseAction(String data) throws JSONException {
        JSONObject o = new JSONObject(data);
        long h = createAction();
        Action a = get(h);
        JSONObject parms = o.optJSONObject("parms");
        a.parms = parms == null ? "{}" : parms.toString();
        JSONArray path = o.optJSONArray("path");
        if (path != null) {
            for (int i = 0; i < path.length(); i++) {
                a.path.put(path.get(i));
            }
        }
        return h;
    }

    public synchronized String getActionParms(long handle) {
        return get(handle).parms;
    }

    public synchronized String getActionPath(long handle) {
        return get(handle).path.toString();
    }

    private Action get(long handle) {
        Action a = actions.get(handle);
        if (a == null) {
            throw new IllegalArgumentException("no doodle action " + handle);
        }
        return a;
    }
}
