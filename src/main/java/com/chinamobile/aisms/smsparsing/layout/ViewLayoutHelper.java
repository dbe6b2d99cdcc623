/*
 * Combines inflated card views and searches JSON view trees. For views, a JsonCardViewHolder is
 * stored as a tag under R.drawable.aax, and its id map resolves named views. attachCardView
 * inserts a row view into the container named layout_base_container. It can also move the title
 * background view to the top and hide a button child. For JSON, findListContainer calls findRef,
 * which checks the root and then hands the "views" array to findRefInArray. That method walks
 * nested views and follows include nodes through DynamicView, and hasRefProperty tests each node's
 * "properties" array.
 */
package com.chinamobile.aisms.smsparsing.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chinamobile.aisms.adaction.MailBillCard;
import com.chinamobile.aisms.util.DensityUtils;
import com.chinamobile.aisms.lib.json2view.DynamicView;
import com.chinamobile.aisms.smsparsing.bean.JsonCardViewHolder;
import com.cmic.chatbotapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewLayoutHelper {
    public ViewLayoutHelper()
    {

    }

    /**
     * Requires a JsonCardViewHolder tag on the view; otherwise holder is null and this throws.
     * Returns null when the holder has no layout_base_container id.
     */
    public ViewGroup getBaseContainer(View view)
    {
        JsonCardViewHolder holder = (JsonCardViewHolder) view.getTag(R.drawable.aax);
        ViewGroup _base = null;
        if (holder.ids.containsKey("layout_base_container")) {
            _base = view.findViewById(holder.ids.get("layout_base_container"));
        }
        return _base;
    }

    /**
     * Empty body, so calling it changes nothing.
     */
    public void reset(View view)
    {

    }

    /**
     * Expects contentView to be a ViewGroup whose first child carries the holder tag. Returns that
     * same contentView after modifying it in place.
     */
    public View attachCardView(View rawRows, View contentView, String className)
    {
        ViewGroup content = (ViewGroup)contentView;
        ViewGroup baseContainer = (ViewGroup)content.getChildAt(0);
        JsonCardViewHolder summary = (JsonCardViewHolder)baseContainer.getTag(R.drawable.aax);
        ViewGroup rowsContianer = (ViewGroup)baseContainer.findViewById(summary.getViewId("layout_base_container"));
        // Index 0 places the rows above the container's existing children.
        rowsContianer.addView(rawRows, 0);
        if(summary.containViewId(MailBillCard.titleBgResName)){
            ImageView ivTitleBg = (ImageView)baseContainer.findViewById(summary.getViewId(MailBillCard.titleBgResName));
            ViewGroup parent = (ViewGroup)ivTitleBg.getParent();
            // The view must be detached from its old parent before addView, because a view can
            // have only one parent.
            parent.removeView(ivTitleBg);

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            Context context = baseContainer.getContext();
            param.leftMargin = DensityUtils.dipToPx(context, 16.0F);
            param.rightMargin = DensityUtils.dipToPx(context, 16.0F);
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Also inserted at index 0, so the title background ends up above the rows added
            // earlier. It keeps 16dp side margins and fills the width.
            rowsContianer.addView(ivTitleBg, 0, param );
            //中间分割线可见时，隐藏按钮区域的第一个子视图
            if(summary.containViewId(MailBillCard.btnResName) && summary.containViewId("middle_pot_line")){
                View btn = baseContainer.findViewById(summary.getViewId(MailBillCard.btnResName));
                View splitLine = baseContainer.findViewById(summary.getViewId("middle_pot_line"));
                if(splitLine.getVisibility() == View.VISIBLE){
                    ((LinearLayout)btn).getChildAt(0).setVisibility(View.GONE);
                }

            }
        }
        return contentView;
    }

    /**
     * Matches only whole entries of the form "ID:REF:" plus the name. For example,
     * "layout_list_container" matches "ID:REF:layout_list_container". Throws JSONException if the
     * item has no "properties" array.
     */
    public static boolean hasRefProperty(JSONObject item, String refPropName)
            throws JSONException {
        boolean found = false;
        JSONArray properties = item.getJSONArray("properties");
        for (int i = 0; i < properties.length(); i++) {
            String str = properties.getString(i);
            if (str.equals("ID:REF:" + refPropName)) {
                found = true;
                break;
            }
        }
        return found;
    }

    public static JSONObject findRefInArray(Context context,JSONArray array,
                                     String ref) throws JSONException {

        JSONObject result = null;

        // use a list as stack.
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int j = 0; j < array.length(); j++) {
            list.add(array.getJSONObject(j));
        }

        // traversal the view tree.
        while (!list.isEmpty()) {
            // Pops from the end, so the walk is depth-first, and among siblings the later entries
            // are examined first.
            int i = list.size() - 1;
            JSONObject node = list.get(i);
            list.remove(i);

            // if this view is include flag,
            // try to find the referenced view.
            JSONObject model = null;
            // The result is discarded, but each node must have a "widget" string or this throws.
            node.getString("widget");
            JSONObject includeModel = DynamicView.getIncludeJsonObject(node,context);
            if (includeModel != null) {
                // Replaces an include node with the JSON it references, so both the ref check and
                // the descent use the included model.
                model = includeModel;
            } else {
                model = node;
            }

            // If view has target properties, return it.
            if (hasRefProperty(model, ref)) {
                result = model;
                // Stops at the first match in this traversal order. If none is found, null is
                // returned.
                break;
            }

            // A node without a "views" array is a leaf, so optJSONArray returns null and no
            // children are pushed.
            JSONArray subviews = model.optJSONArray("views");
            if (subviews != null) {
                for (int j = 0; j < subviews.length(); j++) {
                    list.add(subviews.getJSONObject(j));
                }
            }
        }

        return result;
    }

    // find the view specify by the ref.
    public static JSONObject findRef(Context context,JSONObject model, String ref)
            throws JSONException {


        JSONObject result = null;

        // The root is tested directly and is not resolved through DynamicView as an include.
        if (hasRefProperty(model, ref)) {
            return model;
        }

        // The model must contain a "views" array; getJSONArray throws JSONException when it is
        // missing.
        JSONArray views = model.getJSONArray("views");
        if (views != null) {
            result = findRefInArray(context,views, ref);
        }

        return result;
    }

    public static JSONObject findListContainer(Context context,JSONObject model)
            throws JSONException {
        return findRef(context,model, "layout_list_container");
    }
}
