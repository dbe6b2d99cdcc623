/*
 * Builds a view tree by walking a JSON layout recursively. An include node is first replaced by
 * the asset file it names. Each node then gets a view and its layout params. Its properties are
 * applied in order, and then its children are built and added. All nodes share one name-to-id map.
 * It comes from the holder's "ids" field, so after building, the holder knows the id of every
 * named view.
 */
package com.chinamobile.aisms.lib.json2view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.aisms.util.SdkFileUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Builds a view tree from a JSON layout (the card layouts in assets/layout_message_*.json).
 * <pre>
 * {"widget": "LinearLayout" | "TextView" | "ImageView" | "View" | "FrameLayout" | "RelativeLayout" | "include" | class name,
 *  "properties": ["NAME:TYPE:VALUE", ...],
 *  "views": [ child nodes ]}
 * </pre>
 * Properties: ID:REF:name (the view's id, by name in the holder), LAYOUT_WIDTH / LAYOUT_HEIGHT:DIMEN:
 * match_parent|wrap_content|Ndp, LAYOUT_WEIGHT:FLOAT, ORIENTATION:STRING:vertical|horizontal, TEXT:STRING,
 * TEXTSIZE:DIMEN:Nsp, TEXTCOLOR:COLOR, BACKGROUND:COLOR|REF (drawable name), SRC:REF (drawable name),
 * PADDING / MARGIN / MARGIN_TOP / MARGIN_BOTTOM / MARGIN_LEFT / MARGIN_RIGHT:DIMEN, GRAVITY:STRING
 * (center|left|right|top|bottom joined by |), VISIBILITY:STRING:visible|invisible|gone, TAG:STRING, MAXLINES:INT.
 * An "include" node names an asset file: LAYOUT:STRING:file.json.
 * The holder (an instance of the given class with an "ids" map) is set as the root's tag under the key
 * com.cmic.chatbotapp.R.drawable.aax, and as its plain tag.
 */
public class DynamicView {

    /**
     * The holder class needs a public no-arg constructor and a public "ids" field. If either is
     * missing, the ids go into a throwaway local map and no holder tag is set.
     */
    public static View createView(Context context, JSONObject json, ViewGroup parent, Class<?> holderClass) {
        HashMap<String, Integer> ids = new HashMap<>();
        Object holder = null;
        try {
            holder = holderClass.newInstance();
            Field field = holderClass.getField("ids");
            @SuppressWarnings("unchecked")
            HashMap<String, Integer> holderIds = (HashMap<String, Integer>) field.get(holder);
            // The holder's own map object is used, not a copy, so ids recorded during build land
            // in the holder.
            ids = holderIds;
        } catch (Exception e) {
            e.printStackTrace();
        }
        View view;
        try {
            view = build(context, json, parent, ids);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException anywhere in the tree, such as a node without "widget", discards the
            // whole view. Number or color parse errors are not caught here and reach the caller.
            return null;
        }
        if (view != null && holder != null) {
            view.setTag(com.cmic.chatbotapp.R.drawable.aax, holder);
            // The plain tag is set last, so it replaces any TAG property set on the root node.
            view.setTag(holder);
        }
        return view;
    }

    /** The layout an "include" node names, read from assets; null when the node is no include. */
    public static JSONObject getIncludeJsonObject(JSONObject node, Context context) {
        if (!"include".equals(node.optString("widget"))) {
            return null;
        }
        // Only the LAYOUT property of the include node is read. Its other properties and children
        // are dropped when the node is replaced.
        String file = property(node, "LAYOUT");
        if (TextUtils.isEmpty(file)) {
            return null;
        }
        String text = SdkFileUtil.readAssetFile(file, context);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    private static String property(JSONObject node, String name) {
        JSONArray properties = node.optJSONArray("properties");
        if (properties == null) {
            return null;
        }
        for (int i = 0; i < properties.length(); i++) {
            // The limit of 3 keeps colons inside the value: "TEXT:STRING:a:b" yields the value
            // "a:b". Entries with fewer than three parts are skipped.
            String[] p = properties.optString(i).split(":", 3);
            if (p.length == 3 && p[0].equals(name)) {
                return p[2];
            }
        }
        return null;
    }

    private static View build(Context context, JSONObject node, ViewGroup parent, HashMap<String, Integer> ids)
            throws JSONException {
        // The replacement is done once, so a file whose root is itself an include is not expanded
        // again.
        JSONObject include = getIncludeJsonObject(node, context);
        if (include != null) {
            node = include;
        }
        View view = newView(context, node.getString("widget"));
        // Params are chosen by the parent's type and start as wrap_content both ways. They are set
        // before the properties are applied, and the LAYOUT_* and MARGIN properties then change
        // this same object.
        ViewGroup.LayoutParams params = newLayoutParams(parent);
        view.setLayoutParams(params);
        JSONArray properties = node.optJSONArray("properties");
        if (properties != null) {
            for (int i = 0; i < properties.length(); i++) {
                String[] p = properties.getString(i).split(":", 3);
                if (p.length == 3) {
                    apply(context, view, params, p[0], p[1], p[2], ids);
                }
            }
        }
        JSONArray views = node.optJSONArray("views");
        // Children listed under a widget that is not a ViewGroup are ignored.
        if (views != null && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < views.length(); i++) {
                View child = build(context, views.getJSONObject(i), group, ids);
                // The child keeps the params built for it against this group, so addView does not
                // replace them with defaults.
                group.addView(child);
            }
        }
        return view;
    }

    private static View newView(Context context, String widget) {
        switch (widget) {
            case "LinearLayout":
                return new LinearLayout(context);
            case "TextView":
                return new TextView(context);
            case "ImageView":
                return new ImageView(context);
            case "FrameLayout":
                return new FrameLayout(context);
            case "RelativeLayout":
                return new RelativeLayout(context);
            case "View":
                return new View(context);
            default:
                try {
                    // Any other widget name is treated as a class name with a (Context)
                    // constructor. Any failure there, such as an unknown class, yields a plain
                    // empty View.
                    return (View) Class.forName(widget).getConstructor(Context.class).newInstance(context);
                } catch (Exception e) {
                    return new View(context);
                }
        }
    }

    private static ViewGroup.LayoutParams newLayoutParams(ViewGroup parent) {
        int w = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (parent instanceof LinearLayout) {
            return new LinearLayout.LayoutParams(w, w);
        }
        if (parent instanceof RelativeLayout) {
            return new RelativeLayout.LayoutParams(w, w);
        }
        if (parent instanceof FrameLayout) {
            return new FrameLayout.LayoutParams(w, w);
        }
        return new ViewGroup.MarginLayoutParams(w, w);
    }

    /**
     * "match_parent" and "fill_parent" give -1 and "wrap_content" gives -2. Anything else is a
     * number with an optional dp, sp or px suffix, and a bare number counts as px. At density 2,
     * "16dp" gives 32. The result is rounded to whole pixels.
     */
    private static int dimen(Context context, String value) {
        if ("match_parent".equals(value) || "fill_parent".equals(value)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if ("wrap_content".equals(value)) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        int unit = TypedValue.COMPLEX_UNIT_PX;
        String number = value;
        if (value.endsWith("dp") || value.endsWith("sp") || value.endsWith("px")) {
            number = value.substring(0, value.length() - 2);
            unit = value.endsWith("dp") ? TypedValue.COMPLEX_UNIT_DIP
                    : value.endsWith("sp") ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX;
        }
        return Math.round(TypedValue.applyDimension(unit, Float.parseFloat(number),
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Known parts are OR-ed together: "center_vertical|start" gives CENTER_VERTICAL | START.
     * Unknown parts are ignored, so an unmatched string gives 0.
     */
    private static int gravity(String value) {
        int g = 0;
        for (String part : value.split("\\|")) {
            switch (part.trim()) {
                case "center": g |= Gravity.CENTER; break;
                case "center_vertical": g |= Gravity.CENTER_VERTICAL; break;
                case "center_horizontal": g |= Gravity.CENTER_HORIZONTAL; break;
                case "left": case "start": g |= Gravity.START; break;
                case "right": case "end": g |= Gravity.END; break;
                case "top": g |= Gravity.TOP; break;
                case "bottom": g |= Gravity.BOTTOM; break;
                default: break;
            }
        }
        return g;
    }

    private static void apply(Context context, View view, ViewGroup.LayoutParams params, String name, String type,
                              String value, HashMap<String, Integer> ids) {
        switch (name) {
            case "ID": {
                // An id with the same name in the app's resources is reused, so R ids refer to
                // this view; otherwise a fresh id is generated. A name used twice keeps the later
                // view's id in the map.
                int id = DynamicHelper.getId(context, value);
                if (id == 0) {
                    id = View.generateViewId();
                }
                view.setId(id);
                ids.put(value, id);
                break;
            }
            case "LAYOUT_WIDTH":
                params.width = dimen(context, value);
                break;
            case "LAYOUT_HEIGHT":
                params.height = dimen(context, value);
                break;
            case "LAYOUT_WEIGHT":
                // Weight only has meaning inside a LinearLayout, so it is ignored for other
                // parents.
                if (params instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) params).weight = Float.parseFloat(value);
                }
                break;
            case "LAYOUT_GRAVITY":
                if (params instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) params).gravity = gravity(value);
                } else if (params instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) params).gravity = gravity(value);
                }
                break;
            case "ORIENTATION":
                if (view instanceof LinearLayout) {
                    ((LinearLayout) view).setOrientation("vertical".equals(value) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                }
                break;
            case "TEXT":
                if (view instanceof TextView) {
                    ((TextView) view).setText(value);
                }
                break;
            case "TEXTSIZE":
                if (view instanceof TextView) {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(context, value));
                }
                break;
            case "TEXTCOLOR":
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(Color.parseColor(value));
                }
                break;
            case "MAXLINES":
                if (view instanceof TextView) {
                    ((TextView) view).setMaxLines(Integer.parseInt(value));
                }
                break;
            case "BACKGROUND":
                // Any type other than COLOR is read as a drawable name. A name the app does not
                // have leaves the background unchanged.
                if ("COLOR".equals(type)) {
                    view.setBackgroundColor(Color.parseColor(value));
                } else {
                    int res = DynamicHelper.getDrawableId(context, value);
                    if (res != 0) {
                        view.setBackgroundResource(res);
                    }
                }
                break;
            case "SRC":
                if (view instanceof ImageView) {
                    int res = DynamicHelper.getDrawableId(context, value);
                    if (res != 0) {
                        ((ImageView) view).setImageResource(res);
                    }
                }
                break;
            case "PADDING": {
                int p = dimen(context, value);
                // A single value goes on all four sides.
                view.setPadding(p, p, p, p);
                break;
            }
            case "MARGIN":
            case "MARGIN_TOP":
            case "MARGIN_BOTTOM":
            case "MARGIN_LEFT":
            case "MARGIN_RIGHT":
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) params;
                    int d = dimen(context, value);
                    // Properties are applied in list order, so a side-specific margin after MARGIN
                    // overrides that side: ["MARGIN:DIMEN:8dp","MARGIN_TOP:DIMEN:0"] leaves top 0
                    // and the other three 8dp.
                    if (name.equals("MARGIN") || name.equals("MARGIN_TOP")) m.topMargin = d;
                    if (name.equals("MARGIN") || name.equals("MARGIN_BOTTOM")) m.bottomMargin = d;
                    if (name.equals("MARGIN") || name.equals("MARGIN_LEFT")) m.leftMargin = d;
                    if (name.equals("MARGIN") || name.equals("MARGIN_RIGHT")) m.rightMargin = d;
                }
                break;
            case "GRAVITY":
                // TextView is checked first. Layouts other than LinearLayout ignore GRAVITY.
                if (view instanceof TextView) {
                    ((TextView) view).setGravity(gravity(value));
                } else if (view instanceof LinearLayout) {
                    ((LinearLayout) view).setGravity(gravity(value));
                }
                break;
            case "VISIBILITY":
                // Any value other than gone or invisible makes the view visible.
                view.setVisibility("gone".equals(value) ? View.GONE : "invisible".equals(value) ? View.INVISIBLE : View.VISIBLE);
                break;
            case "TAG":
                // On the root view, this tag is later replaced by the holder.
                view.setTag(value);
                break;
            // Unknown property names are skipped without error.
            default:
                break;
        }
    }
}
