/*
 * Converts doodle actions to and from the engine's string form, and passes locally generated
 * actions to a callback. Encoding builds a JSON parameter object from a JCDoodleAction, gives it
 * and the action's points to a DoodleEngine handle, prints the handle and frees it. Decoding goes
 * the other way: the engine parses the string, its parameters are read back into a
 * JCDoodleAction.Builder, and the built action is also pushed to the bound interactor if that
 * interactor is still reachable.
 */
package com.galratec.module_call.ui.doodle;

import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 涂鸦SDK实现类
 */
@NBSInstrumented
public class JCDoodleImpl extends JCDoodle {

    /**
     * Receives actions passed to generateDoodleAction; destroy sets it to null.
     */
    private JCDoodleCallback mDoodleCallback;

    // Weak
    private WeakReference<JCDoodleInteractor> mDoodleInteractorRef;

    /**
     * Creates, fills, parses and frees the action handles used by both conversion methods.
     */
    private DoodleEngine mDoodleEngine;

    JCDoodleImpl(JCDoodleCallback callback, DoodleEngine doodleEngine) {
        mDoodleCallback = callback;
        mDoodleEngine = doodleEngine;
    }

    @Override
    public void destroy() {
        // Only the callback is dropped; the engine and the interactor reference stay set.
        mDoodleCallback = null;
    }


    //-------------------------------Business API---------------------------------------------------------

    @Override
    public void bindDoodleInteractor(JCDoodleInteractor doodleInteractor) {
        // Held weakly, so the interactor can be garbage-collected; a later bind replaces the
        // earlier reference.
        mDoodleInteractorRef = new WeakReference<>(doodleInteractor);
    }

    // 生成涂鸦数据
    @Override
    public void generateDoodleAction(JCDoodleAction doodleAction) {
        // Hands the action straight to the callback without encoding it, so it needs the callback
        // that destroy clears.
        mDoodleCallback.onDoodleActionGenerated(doodleAction);
    }

    /**
     * Returns null for a null action and throws for an action whose type is still the invalid
     * default.
     */
    @Override
    public String stringFromDoodleAction(JCDoodleAction action) {
        if (null == action) {
            return null;
        }
        int actionType = action.getActionType();
        // 15: 无效的动作类型
        if (actionType == 15) {
            throw new RuntimeException("please set actionType and other parameters first!");
        }
        // The keys written here are the ones doodleActionFromString reads back, so renaming one
        // side breaks the round trip.
        JSONObject actionParms = new JSONObject();
        try {
            // actionType
            actionParms.put("MtcDoodleActionTypeKey", actionType);
            // userId
            if (!TextUtils.isEmpty(action.getUserId())) {
                actionParms.put("MtcDoodleUserUriKey", action.getUserId());
            }
            // pageId
            actionParms.put("MtcDoodlePageIdKey", action.getPageId());
            // brush
            JSONObject brushParm = new JSONObject();
            // Colour 0 and a width of zero or less count as unset and are left out; the brush
            // object itself is always written, even when empty.
            if (action.getPaintColor() != 0) {
                brushParm.put("MtcDoodleColorKey", action.getPaintColor());
            }
            if (action.getPaintStrokeWidth() > 0) {
                brushParm.put("MtcDoodleWidthKey", action.getPaintStrokeWidth());
            }
            actionParms.put("MtcDoodleBrushKey", brushParm);
            // action content
            JSONObject contentParm = new JSONObject();
            switch (actionType) {
                // 22: 表情贴纸
                case 22:
                    contentParm.put("emoji_unicode", action.getStickerUnicode());
                    contentParm.put("name", action.getStickerName());
                    contentParm.put("x", action.getStickerX());
                    contentParm.put("y", action.getStickerY());
                    contentParm.put("width", action.getStickerWidth());
                    contentParm.put("height", action.getStickerHeight());
                    contentParm.put("rotate", action.getStickerRotate());
                    // Sticker fields are nested as JSON serialized to text, so the content key
                    // holds a string that decoding parses back with JSONTokener.
                    actionParms.put("MtcDoodleContentKey", NBSJSONObjectInstrumentation.toString(contentParm));
                    break;
                default:
                    if (!TextUtils.isEmpty(action.getUserDefine())) {
                        actionParms.put("MtcDoodleContentKey", action.getUserDefine());
                    }
                    break;
            }
        } catch (JSONException e) {
            // A JSON failure is only printed, and the engine still receives whatever parameters
            // were added before it.
            e.printStackTrace();
        }
        long engineAction = mDoodleEngine.createAction();
        mDoodleEngine.setActionParms(engineAction, NBSJSONObjectInstrumentation.toString(actionParms));
        List<List<String>> points = action.getIntervalPointList();
        if (null != points && !points.isEmpty()) {
            for (List<String> point : points) {
                // Each point list is read as [interval, x, y], and only x and y reach the engine:
                // for example, ["10", "1.5", "2"] adds position (1.5, 2.0). A list with fewer than
                // three entries, or a coordinate that is not a number, throws out of this method.
                mDoodleEngine.addActionPosition(engineAction, Float.valueOf(point.get(1)), Float.valueOf(point.get(2)));
            }
        }
        String doodleActionData = mDoodleEngine.printAction(engineAction);
        Log.d("Doodle", "stringFromDoodleAction: " + doodleActionData + " parms:" + NBSJSONObjectInstrumentation.toString(actionParms));
        // free
        mDoodleEngine.deleteAction(engineAction);
        return doodleActionData;
    }

    /**
     * On empty input or a JSON error this returns the type-15 default; on success it also notifies
     * the bound interactor.
     */
    @Override
    public JCDoodleAction doodleActionFromString(String doodleActionData) {
        // 默认返回无效的doodleAction
        JCDoodleAction doodleAction = new JCDoodleAction.Builder(15).build();
        if (TextUtils.isEmpty(doodleActionData)) {
            return doodleAction;
        }
        // Starts at 0 so that the finally block always has a value to pass to deleteAction.
        long engineAction = 0;
        try {
            // parse
            engineAction = mDoodleEngine.parseAction(doodleActionData);
            String actionInfo = mDoodleEngine.getActionParms(engineAction);
            JSONObject parms = (JSONObject) new JSONTokener(actionInfo).nextValue();
            Log.d("Doodle", "stringFromDoodleAction: " + doodleActionData + " actionInfo:" + actionInfo);
            // transform
            int actionType = parms.getInt("MtcDoodleActionTypeKey");
            JCDoodleAction.Builder builder = new JCDoodleAction.Builder(actionType);
            int pageId = parms.getInt("MtcDoodlePageIdKey");
            builder.pageId(pageId);
            // getInt, getString, getDouble and getJSONObject throw JSONException for an absent
            // key, which ends decoding in the catch block with the type-15 default.
            String userId = parms.getString("MtcDoodleUserUriKey");
            builder.userId(userId);
            // brush
            JSONObject brush = parms.getJSONObject("MtcDoodleBrushKey");
            float brushWidth = (float) brush.getDouble("MtcDoodleWidthKey");
            builder.paintStrokeWidth(brushWidth);
            int brushColor = brush.getInt("MtcDoodleColorKey");
            builder.paintColor(brushColor);
            // content
            switch (actionType) {
                // 20、21: 带路径的动作
                case 20:
                case 21:
                    // path
                    String pathData = mDoodleEngine.getActionPath(engineAction);
                    // Each path element is an array of three strings, in the same [interval, x, y]
                    // order that encoding uses.
                    JSONArray path = NBSJSONArrayInstrumentation.init(pathData);
                    for (int i = 0; i < path.length(); i++) {
                        JSONArray point = (JSONArray) path.get(i);
                        String interval = point.getString(0);
                        String x = point.getString(1);
                        String y = point.getString(2);
                        builder.addActionPoint(interval, x, y);
                    }
                    break;
                // 22: 表情贴纸
                case 22:
                    // optString gives an empty string for an absent key, and the builder's sticker
                    // defaults then stay in place.
                    String emojiData = parms.optString("MtcDoodleContentKey");
                    if (!TextUtils.isEmpty(emojiData)) {
                        JSONObject emojiJson = (JSONObject) new JSONTokener(emojiData).nextValue();
                        builder.stickerUnicode(emojiJson.optString("emoji_unicode"));
                        builder.stickerName(emojiJson.optString("name"));
                        // A missing field here becomes an empty string, and Float.valueOf then
                        // throws a NumberFormatException, which the JSONException handler does not
                        // catch.
                        builder.stickerX(Float.valueOf(emojiJson.optString("x")));
                        builder.stickerY(Float.valueOf(emojiJson.optString("y")));
                        builder.stickerWidth(Float.valueOf(emojiJson.optString("width")));
                        builder.stickerHeight(Float.valueOf(emojiJson.optString("height")));
                        builder.stickerRotate(emojiJson.optInt("rotate"));
                    }
                    break;
                default:
                    builder.userDefine(parms.optString("MtcDoodleContentKey"));
                    break;
            }
            // build
            doodleAction = builder.build();
            // Called only after a successful build, and before the handle is freed.
            JCDoodleInteractor interactor = getDoodleInteractor();
            if (null != interactor) {
                interactor.onDoodleReceived(doodleAction);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // free
            mDoodleEngine.deleteAction(engineAction);
        }

        return doodleAction;
    }


    //-------------------------------Business API end-----------------------------------------------------

    private JCDoodleInteractor getDoodleInteractor() {
        // Returns null when nothing was bound or the interactor has been collected.
        return null != mDoodleInteractorRef ? mDoodleInteractorRef.get() : null;
    }

    @Override
    public boolean hasDoodle() {
        return false;
    }
}
