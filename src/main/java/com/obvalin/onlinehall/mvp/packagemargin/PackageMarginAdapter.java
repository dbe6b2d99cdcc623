/*
 * Shows a customer's remaining plan resources as an expandable list. Each group row summarises one
 * resource entry from a LoginThreeResponse: total, remaining, percent used, a progress bar and an
 * icon. Each child row shows one plan under that entry with its own total and remaining package
 * text. The constructor picks the entries once, based on the response's page type, and the count
 * and getter methods read only that list. getGroupView recycles a row holder and hands it to
 * bindGroup, which picks a bind helper from the entry's resourcesCode (and, for code "05", from
 * its unit) and passes a click on the arrow area to the ValueChangeListener set through
 * setListener.
 */
package com.obvalin.onlinehall.mvp.packagemargin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalin.onlinehall.OnlineHallConstants;
import com.obvalin.onlinehall.R;
import com.obvalin.onlinehall.base.ValueChangeListener;
import com.obvalin.onlinehall.http.response.bean.LoginThreeResponse;
import com.obvalin.onlinehall.utils.AmountFormatter;
import com.obvalin.onlinehall.view.RoundCornerProgressBar;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Every flow amount here moves to the next larger unit only when it is strictly above 1024, or
 * above 1024 * 1024 for two steps. A value of exactly 1024 therefore stays in the smaller unit and
 * prints as 1024.00.
 */
public class PackageMarginAdapter extends BaseExpandableListAdapter {

    private final String TAG = "Online_Hall_MarginExpandableListAdapter";
    /**
     * Entries shown as groups. It stays null when the page type is neither TYPE_1 nor TYPE_3, and
     * every count and getter then reports nothing. For TYPE_1 it is the response's own list
     * object, not a filtered copy.
     */
    private List<LoginThreeResponse.ReMainBean> resourceList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept so that getGroupCount can still read show_page_type after construction.
     */
    private LoginThreeResponse response;
    /**
     * Read inside the group row's click handler at click time, so it must be set before the first
     * click on any group row.
     */
    private ValueChangeListener listener;

    /**
     * Requires a non-null response. For TYPE_3, resourcesReMain and each entry's resourcesCode
     * must also be non-null, because the filter calls size and equals on them.
     */
    public PackageMarginAdapter(Context context, LoginThreeResponse response) {
        this.context = context;
        this.response = response;
        // The page type is compared against the two constants only. TYPE_1 shows every entry
        // unfiltered.
        if (response.show_page_type == OnlineHallConstants.TYPE_1) {
            this.resourceList = response.resourcesReMain;
        } else if (response.show_page_type == OnlineHallConstants.TYPE_3) {
            // 只保留流量资源
            this.resourceList = new ArrayList<>();
            // Keeps only entries whose code is "04", in their original order. For codes 01, 04,
            // 05, 04 the list holds the second and fourth entries.
            for (int i = 0; i < response.resourcesReMain.size(); i++) {
                if (response.resourcesReMain.get(i).resourcesCode.equals("04")) {
                    this.resourceList.add(response.resourcesReMain.get(i));
                }
            }
        }
        // One inflater is reused for every group and child row this adapter creates.
        inflater = LayoutInflater.from(context);
    }

    /**
     * The click handler reads this field when a click happens rather than copying it at bind time.
     * A replacement listener therefore also takes effect for rows bound earlier.
     */
    public void setListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        // Page type 2 reports exactly one group, but only when resourceList is set.
        if (response.show_page_type == 2 && resourceList != null) {
            return 1;
        }
        return resourceList == null ? 0 : resourceList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each null level (the list, the entry or its planResInfo) counts as zero children. A
        // non-null list still throws IndexOutOfBoundsException for a groupPosition past its end,
        // for example the single group reported for page type 2 when resourceList is empty.
        return resourceList == null ? 0 : resourceList.get(groupPosition) == null ? 0 : resourceList.get(groupPosition).planResInfo == null ? 0 : resourceList.get(groupPosition).planResInfo.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the ReMainBean at that position, or null only when resourceList is null.
        return resourceList == null ? null : resourceList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Walks the same null checks as getChildrenCount and returns the PlanBean, or null at the
        // first missing level.
        return resourceList == null ? null : resourceList.get(groupPosition) == null ? null : resourceList.get(groupPosition).planResInfo == null ? null : resourceList.get(groupPosition).planResInfo.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The position doubles as the id, so ids follow list order rather than the entries
        // themselves.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is used, so the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Reports ids as stable; with the position-based ids above, the same position keeps the
        // same id across data changes.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ResourceViewHolder resourceViewHolder;
        if (convertView == null) {
            // Inflated with a null root, so the layout's own root layout attributes get no parent
            // LayoutParams here.
            convertView = inflater.inflate(R.layout.online_hall_item_margin, null);
            resourceViewHolder = new ResourceViewHolder(convertView);
            convertView.setTag(resourceViewHolder);
        } else {
            // The cast holds because group rows only ever come from the inflate branch above,
            // which stores a ResourceViewHolder as the tag.
            resourceViewHolder = (ResourceViewHolder) convertView.getTag();
        }
        // isExpanded is passed through so bindGroup can choose the arrow image and capture the
        // state for the click callback.
        bindGroup(groupPosition, isExpanded, resourceViewHolder);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PlanViewHolder viewHolder;
        if (convertView == null) {
            // Inflated against parent without attaching it, so the child layout's root attributes
            // are resolved against the list view.
            convertView = inflater.inflate(R.layout.online_hall_item_second_recycler_layout, parent, false);
            viewHolder = new PlanViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PlanViewHolder) convertView.getTag();
        }
        // No null checks are needed here because the list only asks for children that
        // getChildrenCount counted. That count is zero whenever the list, the entry or planResInfo
        // is null.
        LoginThreeResponse.ReMainBean.PlanBean planBean = resourceList.get(groupPosition).planResInfo.get(childPosition);
        viewHolder.planName.setText(planBean.planName);
        // These two templates are used only by the "06" branch; the other branches load their own.
        String totalPackageStr = context.getResources().getString(R.string.total_package);
        String resPackageStr = context.getResources().getString(R.string.res_package);
        // The unit code picks the scaling and labels. "06" shows TB values unscaled, and any other
        // unlisted code clears both package texts, so a recycled row never keeps the previous
        // plan's values. unit must be non-null because equals is called on it.
        if (planBean.unit.equals("03")) {
            // Branch-local copies of the templates are filled in, so the outer totalPackageStr and
            // resPackageStr keep their placeholders.
            String totalPackageGString = context.getResources().getString(R.string.total_package);
            String resPackageGString = context.getResources().getString(R.string.res_package);
            // Both values are parsed as doubles, so a null or non-numeric totalRes or remainRes
            // throws here. For this unit the thresholds below treat them as KB.
            double totalRes = Double.parseDouble(planBean.totalRes);
            double remainRes = Double.parseDouble(planBean.remainRes);
            // Example: totalRes "2097152" is above 1048576, so it is divided by 1024 twice and
            // shows as 2.00 with the G unit string. "1536" shows as 1.50 with the M string, and
            // "512" stays 512.00 with the K string.
            if (totalRes > 1024 * 1024) {
                totalPackageGString = String.format(totalPackageGString, formatDecimal((totalRes / 1024 / 1024)) + context.getString(R.string.online_hall_str_flow_unit_g));
            } else if (totalRes > 1024) {
                totalPackageGString = String.format(totalPackageGString, formatDecimal((totalRes / 1024)) + context.getString(R.string.online_hall_str_flow_unit_m));
            } else {
                totalPackageGString = String.format(totalPackageGString, formatDecimal(totalRes) + context.getString(R.string.online_hall_str_flow_unit_k));
            }
            viewHolder.totalPackage.setText(totalPackageGString);
            // The remaining amount picks its unit on its own, so total and remaining can show
            // different units. For example, a total of 2048 shows as 2.00 M while 512 remaining
            // shows as 512.00 K.
            if (remainRes > 1024 * 1024) {
                resPackageGString = String.format(resPackageGString, formatDecimal((remainRes / 1024 / 1024)) + context.getString(R.string.online_hall_str_flow_unit_g));
            } else if (remainRes > 1024) {
                resPackageGString = String.format(resPackageGString, formatDecimal((remainRes / 1024)) + context.getString(R.string.online_hall_str_flow_unit_m));
            } else {
                resPackageGString = String.format(resPackageGString, formatDecimal(remainRes) + context.getString(R.string.online_hall_str_flow_unit_k));
            }
            viewHolder.resPackage.setText(resPackageGString);
        } else if (planBean.unit.equals("04")) {
            String totalPackageGString = context.getResources().getString(R.string.total_package);
            String resPackageGString = context.getResources().getString(R.string.res_package);
            // For this unit one step up takes MB to GB: totalRes "1536" shows as 1.50 G, and "800"
            // as 800.00 M.
            double totalRes = Double.parseDouble(planBean.totalRes);
            double remainRes = Double.parseDouble(planBean.remainRes);
            if (totalRes > 1024) {
                totalPackageGString = String.format(totalPackageGString, formatDecimal((totalRes / 1024)) + context.getString(R.string.online_hall_str_flow_unit_g));
            } else {
                totalPackageGString = String.format(totalPackageGString, formatDecimal(totalRes) + context.getString(R.string.online_hall_str_flow_unit_m));
            }
            viewHolder.totalPackage.setText(totalPackageGString);
            if (remainRes > 1024) {
                resPackageGString = String.format(resPackageGString, formatDecimal((remainRes / 1024)) + context.getString(R.string.online_hall_str_flow_unit_g));
            } else {
                resPackageGString = String.format(resPackageGString, formatDecimal(remainRes) + context.getString(R.string.online_hall_str_flow_unit_m));
            }
            viewHolder.resPackage.setText(resPackageGString);
        } else if (planBean.unit.equals("05")) {
            String totalPackageGString = context.getResources().getString(R.string.total_package);
            String resPackageGString = context.getResources().getString(R.string.res_package);
            double totalRes = Double.parseDouble(planBean.totalRes);
            double remainRes = Double.parseDouble(planBean.remainRes);
            // Same two-tier pattern one unit higher, GB to TB: "2048" shows as 2.00 T, and "100"
            // as 100.00 G.
            if (totalRes > 1024) {
                totalPackageGString = String.format(totalPackageGString, formatDecimal((totalRes / 1024)) + context.getString(R.string.online_hall_str_flow_unit_t));
            } else {
                totalPackageGString = String.format(totalPackageGString, formatDecimal(totalRes) + context.getString(R.string.online_hall_str_flow_unit_g));
            }
            viewHolder.totalPackage.setText(totalPackageGString);
            if (remainRes > 1024) {
                resPackageGString = String.format(resPackageGString, formatDecimal((remainRes / 1024)) + context.getString(R.string.online_hall_str_flow_unit_t));
            } else {
                resPackageGString = String.format(resPackageGString, formatDecimal(remainRes) + context.getString(R.string.online_hall_str_flow_unit_g));
            }
            viewHolder.resPackage.setText(resPackageGString);
        } else if (planBean.unit.equals("01")) {
            String totalPackageGString = context.getResources().getString(R.string.total_package_vc);
            String resPackageGString = context.getResources().getString(R.string.res_package_vc);
            // Voice and SMS values are inserted as raw strings, unparsed, with a minutes suffix
            // here and an item-count suffix in the next branch. No number format is applied and no
            // parse error can occur.
            String totalPackageStrS = String.format(totalPackageGString, planBean.totalRes + "分钟");
            viewHolder.totalPackage.setText(totalPackageStrS);
            String resPackageStrS = String.format(resPackageGString, planBean.remainRes + "分钟");
            viewHolder.resPackage.setText(resPackageStrS);
        } else if (planBean.unit.equals("02")) {
            String totalPackageGString = context.getResources().getString(R.string.total_package_article);
            String resPackageGString = context.getResources().getString(R.string.res_package_article);
            String totalPackageSt = String.format(totalPackageGString, planBean.totalRes + "条");
            viewHolder.totalPackage.setText(totalPackageSt);
            String resPackageSt = String.format(resPackageGString, planBean.remainRes + "条");
            viewHolder.resPackage.setText(resPackageSt);
        } else if (planBean.unit.equals("06")) {
            // Values are parsed and rounded to two decimals but never scaled, so "3" shows as 3.00
            // with the T unit string.
            viewHolder.totalPackage.setText(String.format(totalPackageStr, formatDecimal(Double.parseDouble(planBean.totalRes)) + context.getString(R.string.online_hall_str_flow_unit_t)));
            viewHolder.resPackage.setText(String.format(resPackageStr, formatDecimal(Double.parseDouble(planBean.remainRes)) + context.getString(R.string.online_hall_str_flow_unit_t)));
        } else {
            viewHolder.totalPackage.setText("");
            viewHolder.resPackage.setText("");
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report themselves as not selectable, so the list view does not treat plan
        // rows as selectable items.
        return false;
    }

    /**
     * Fills a group row in two steps. One bind helper supplies the resource-specific text,
     * progress and icon. The arrow image and a click handler are then set for every entry,
     * whatever its code.
     */
    private void bindGroup(final int position, final boolean isExpanded, final ResourceViewHolder
            resourceViewHolder) {

        //百分比显示
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        LoginThreeResponse.ReMainBean bean = resourceList.get(position);
        // resourcesCode must be non-null. A code outside 01 to 05, or code 05 with a unit outside
        // 01 to 06, calls no helper and leaves those views as they were last bound; only the arrow
        // and click handler are set.
        if (bean.resourcesCode.equals("01")) {
            //语音
            bindVoice(numberFormat, bean, resourceViewHolder);
        } else if (bean.resourcesCode.equals("02")) {
            //短信
            bindSms(numberFormat, bean, resourceViewHolder);
        } else if (bean.resourcesCode.equals("03")) {
            //彩信
            bindMms(numberFormat, bean, resourceViewHolder);
        } else if (bean.resourcesCode.equals("04")) {
            //流量
            bindTraffic(numberFormat, bean, resourceViewHolder);
        } else if (bean.resourcesCode.equals("05")) {
            // Code 05 entries are split by their own unit. Units 01 and 02 are counts. Units 03 to
            // 06 are flow, treated as KB, MB, GB and TB by the helpers called.
            if (bean.unit.equals("01")) {
                bindWlanVoice(numberFormat, bean, resourceViewHolder);
            } else if (bean.unit.equals("02")) {
                bindWlanSms(numberFormat, bean, resourceViewHolder);
            } else if (bean.unit.equals("03")) {
                bindWlanFlowAuto(numberFormat, bean, resourceViewHolder);
            } else if (bean.unit.equals("04")) {
                bindWlanFlowMb(numberFormat, bean, resourceViewHolder);
            } else if (bean.unit.equals("05")) {
                bindWlanFlowLong(numberFormat, bean, resourceViewHolder);
            } else if (bean.unit.equals("06")) {
                bindWlanFlowTb(numberFormat, bean, resourceViewHolder);
            }
        }
        // The arrow image is set on every bind because the same row view may be reused for a group
        // in the other state.
        if (isExpanded) {
            resourceViewHolder.expandableArrow.setImageDrawable(context.getResources().getDrawable(R
                    .drawable.online_hall_pack_up));
        } else {
            resourceViewHolder.expandableArrow.setImageDrawable(context.getResources().getDrawable
                    (R.drawable.online_hall_arraw));
        }
        // Each bind replaces the previous handler and captures this call's position and
        // isExpanded. The listener receives the expansion state as it was when the row was last
        // drawn; the adapter itself never expands or collapses a group.
        resourceViewHolder.expandableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onClickEventEnter and onClickEventExit wrap the listener call, so anything the
                // listener does happens between the two.
                NBSEventTraceEngine.onClickEventEnter(view, this);
                listener.onValueChanged(position, isExpanded);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * 语音
     */
    private void bindVoice(NumberFormat numberFormat, LoginThreeResponse.ReMainBean bean,
                           ResourceViewHolder resourceViewHolder) {
        // Binds a voice entry. Only unit "01" fills the numbers; any other unit sets just the
        // title, the remaining label and the icon.
        String totalResourceStr = context.getResources().getString(R.string.total_phone);
        String surplusNumStr = context.getResources().getString(R.string.surplus_time);
        String usedProportionStr = context.getResources().getString(R.string.used_online_hall);
        resourceViewHolder.monthText.setText(R.string.month_call_time);
        if (bean.unit.equals("01")) {
            // usedRes and totalRes must be whole-number strings, since Long.valueOf throws on
            // decimals, null or other text.
            long useResDouble = Long.valueOf(bean.usedRes);
            long totalResDouble = Long.valueOf(bean.totalRes);
            CharSequence totalResource = String.format(totalResourceStr, bean.totalRes);
            // Remaining is computed, not read from the entry: totalRes 500 and usedRes 120 give
            // 380.
            CharSequence surplusNumText = String.format(surplusNumStr, String.valueOf((totalResDouble - useResDouble)));
            // The highlight range is given as fixed character offsets into the formatted string:
            // from 13 to 3 before the end here. Changing the wording of the total_phone string
            // changes which characters fall in the range.
            resourceViewHolder.totalResource.setText(AmountFormatter.highlight(totalResource, 13, totalResource.length() - 3, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp20)));
            resourceViewHolder.surplusNum.setText(AmountFormatter.highlight(surplusNumText, 0, surplusNumText.length() - 2, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp28)));
            // The progress bar takes the total as its maximum and the used amount as its progress,
            // both parsed again from the strings.
            resourceViewHolder.progressBar.setMax(Long.valueOf(bean.totalRes));
            resourceViewHolder.progressBar.setProgress(Long.valueOf(bean.usedRes));
            // At most three integer digits are kept, so a ratio above 9.99 prints only the low
            // three digits of its percentage; for example, 12.5 prints as 250%.
            numberFormat.setMaximumIntegerDigits(3);
            // Float division gives the used share: 120 / 500 = 0.24, printed as 24%. A total of 0
            // yields Infinity or NaN instead, which the formatter prints with its own symbols.
            String usedProportionInt = numberFormat.format((float) useResDouble / (float) totalResDouble);
            resourceViewHolder.usedProportion.setText(String.format(usedProportionStr, usedProportionInt));
        }
        // The remaining label and icon are set for every unit, after the unit check.
        resourceViewHolder.surplusText.setText(context.getString(R.string.surplus_m));
        resourceViewHolder.resourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.online_hall_residual_maturity));
    }

    /**
     * 短信
     */
    private void bindSms(NumberFormat numberFormat, LoginThreeResponse.ReMainBean bean,
                         ResourceViewHolder resourceViewHolder) {
        // SMS entry, following the same steps as bindVoice with unit "02" and the SMS templates,
        // title, label and icon.
        String totalResourceStr = context.getResources().getString(R.string.total_sms);
        String surplusNumStr = context.getResources().getString(R.string.surplus_article);
        String usedProportionStr = context.getResources().getString(R.string.used_online_hall);
        resourceViewHolder.monthText.setText(R.string.month_SMS);
        if (bean.unit.equals("02")) {
            long useResDouble = Long.valueOf(bean.usedRes);
            long totalResDouble = Long.valueOf(bean.totalRes);
            CharSequence totalResource = String.format(totalResourceStr, bean.totalRes);
            CharSequence surplusNumText = String.format(surplusNumStr, String.valueOf((totalResDouble - useResDouble)));
            // The total's highlight starts at offset 10 here instead of 13.
            resourceViewHolder.totalResource.setText(AmountFormatter.highlight(totalResource, 10, totalResource.length() - 2, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp20)));
            resourceViewHolder.surplusNum.setText(AmountFormatter.highlight(surplusNumText, 0, surplusNumText.length() - 2, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp28)));
            resourceViewHolder.progressBar.setMax(Long.valueOf(bean.totalRes));
            resourceViewHolder.progressBar.setProgress(Long.valueOf(bean.usedRes));
            numberFormat.setMaximumIntegerDigits(3);
            String usedProportionInt = numberFormat.format((float) useResDouble / (float) totalResDouble);
            resourceViewHolder.usedProportion.setText(String.format(usedProportionStr, usedProportionInt));
        }
        resourceViewHolder.surplusText.setText(context.getString(R.string.surplus_sms));
        resourceViewHolder.resourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.online_hall_sms));
    }

    /**
     * 彩信
     */
    private void bindMms(NumberFormat numberFormat, LoginThreeResponse.ReMainBean bean,
                         ResourceViewHolder resourceViewHolder) {
        // MMS entry, following the same steps as bindSms. The unit checked is also "02"; only the
        // templates, title, label, icon and highlight offset differ.
        String totalResourceStr = context.getResources().getString(R.string.total_mms);
        String surplusNumStr = context.getResources().getString(R.string.surplus_article);
        String usedProportionStr = context.getResources().getString(R.string.used_online_hall);
        resourceViewHolder.monthText.setText(R.string.month_MMS);
        if (bean.unit.equals("02")) {
            long useResDouble = Long.valueOf(bean.usedRes);
            long totalResDouble = Long.valueOf(bean.totalRes);
            CharSequence totalResource = String.format(totalResourceStr, bean.totalRes);
            CharSequence surplusNumText = String.format(surplusNumStr, String.valueOf((totalResDouble - useResDouble)));
            // The total's highlight starts at offset 11 for the total_mms template.
            resourceViewHolder.totalResource.setText(AmountFormatter.highlight(totalResource, 11, totalResource.length() - 2, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp20)));
            resourceViewHolder.surplusNum.setText(AmountFormatter.highlight(surplusNumText, 0, surplusNumText.length() - 2, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp28)));
            resourceViewHolder.progressBar.setMax(Long.valueOf(bean.totalRes));
            resourceViewHolder.progressBar.setProgress(Long.valueOf(bean.usedRes));
            numberFormat.setMaximumIntegerDigits(3);
            String usedProportionInt = numberFormat.format((float) useResDouble / (float) totalResDouble);
            resourceViewHolder.usedProportion.setText(String.format(usedProportionStr, usedProportionInt));
        }
        resourceViewHolder.surplusText.setText(context.getString(R.string.surplus_mms));
        resourceViewHolder.resourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.online_hall_mms));
    }

    /**
     * 流量
     */
    private void bindTraffic(NumberFormat numberFormat, LoginThreeResponse.ReMainBean bean,
                             ResourceViewHolder resourceViewHolder) {
        // Binds a mobile-data entry for unit 03 (KB base), 04 (MB base) or 05 (GB base). Any other
        // unit sets only the title, label and icon.
        String totalResourceStrKb = context.getResources().getString(R.string.total_flow_mb);
        String surplusNumStrKb = context.getResources().getString(R.string.surplus_mb);
        String usedProportionStr = context.getResources().getString(R.string.used_online_hall);
        resourceViewHolder.monthText.setText(R.string.month_traffic);
        if (bean.unit.equals("03")) {
            // useResDouble is parsed from totalRes and totalResDouble from usedRes, so
            // totalResDoubleRes is total minus used, the remaining amount.
            double useResDouble = Double.parseDouble(bean.totalRes);
            double totalResDouble = Double.parseDouble(bean.usedRes);
            double totalResDoubleRes = (useResDouble - totalResDouble);

            // Example: totalRes 3145728 is above 1048576 and prints as 3.00 through total_flow_gb.
            // 2048 prints as 2.00 through total_flow_mb. 900 stays 900.00 through total_flow_kb,
            // whose highlight ends three characters before the end instead of two.
            if (useResDouble > 1024 * 1024) {
                CharSequence totalResource = String.format(context.getResources().getString(R.string.total_flow_gb), formatDecimal(useResDouble / 1024 / 1024));
                resourceViewHolder.totalResource.setText(AmountFormatter.highlight(totalResource, 13, totalResource.length() - 2, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp20)));
            } else if (useResDouble > 1024) {
                CharSequence totalResource = String.format(context.getResources().getString(R.string.total_flow_mb), formatDecimal(useResDouble / 1024));
                resourceViewHolder.totalResource.setText(AmountFormatter.highlight(totalResource, 13, totalResource.length() - 2, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp20)));
            } else {
                CharSequence totalResource = String.format(context.getResources().getString(R.string.total_flow_kb), formatDecimal(useResDouble));
                resourceViewHolder.totalResource.setText(AmountFormatter.highlight(totalResource, 13, totalResource.length() - 3, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp20)));
            }


            // Remaining is scaled independently of the total. With total 3145728 and used 3144704,
            // the 1024 left is not above 1024 and prints as 1024.00 through surplus_kb.
            if (totalResDoubleRes > 1024 * 1024) {
                CharSequence surplusNumText = String.format(context.getResources().getString(R.string.surplus_gb), formatDecimal(totalResDoubleRes / 1024 / 1024));
                resourceViewHolder.surplusNum.setText(AmountFormatter.highlight(surplusNumText, 0, surplusNumText.length() - 1, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp28)));
            } else if (totalResDoubleRes > 1024) {
                CharSequence surplusNumText = String.format(context.getResources().getString(R.string.surplus_mb), formatDecimal((totalResDoubleRes / 1024)));
                resourceViewHolder.surplusNum.setText(AmountFormatter.highlight(surplusNumText, 0, surplusNumText.length() - 1, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp28)));
            } else {
                CharSequence surplusNumText = String.format(context.getResources().getString(R.string.surplus_kb), formatDecimal(totalResDoubleRes));
                resourceViewHolder.surplusNum.setText(AmountFormatter.highlight(surplusNumText, 0, surplusNumText.length() - 2, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp28)));
            }

            // The texts above accept decimals, but the progress bar parses totalRes and usedRes
            // with Long.valueOf. Here they must be whole numbers, or a NumberFormatException is
            // thrown.
            resourceViewHolder.progressBar.setMax(Long.valueOf(bean.totalRes));
            resourceViewHolder.progressBar.setProgress(Long.valueOf(bean.usedRes));
            numberFormat.setMaximumIntegerDigits(3);
            // Used share as a double: 512 used of 2048 gives 0.25, printed as 25%. A zero total
            // gives NaN or Infinity.
            String usedProportionInt = numberFormat.format(totalResDouble / useResDouble);
            resourceViewHolder.usedProportion.setText(String.format(usedProportionStr, usedProportionInt));
        } else if (bean.unit.equals("04")) {
            // MB base with one step up to GB above 1024: totalRes 5120 shows as 5.00 through
            // total_flow_gb.
            double useResDouble = Double.parseDouble(bean.totalRes);
            double totalResDouble = Double.parseDouble(bean.usedRes);
            double totalResDoubleRes = (useResDouble - totalResDouble);

            if (useResDouble > 1024) {
                CharSequence totalResource = String.format(context.getResources().getString(R.string.total_flow_gb), formatDecimal((useResDouble / 1024)));
                resourceViewHolder.totalResource.setText(AmountFormatter.highlight(totalResource, 13, totalResource.length() - 1, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp20)));
            } else {
                CharSequence totalResource = String.format(context.getResources().getString(R.string.total_flow_mb), formatDecimal(useResDouble));
                resourceViewHolder.totalResource.setText(AmountFormatter.highlight(totalResource, 13, totalResource.length() - 1, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp20)));
            }

            if (totalResDoubleRes > 1024) {
                CharSequence surplusNumText = String.format(context.getResources().getString(R.string.surplus_gb), formatDecimal((totalResDoubleRes / 1024)));
                resourceViewHolder.surplusNum.setText(AmountFormatter.highlight(surplusNumText, 0, surplusNumText.length() - 1, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp28)));
            } else {
                CharSequence surplusNumText = String.format(context.getResources().getString(R.string.surplus_mb), formatDecimal(totalResDoubleRes));
                resourceViewHolder.surplusNum.setText(AmountFormatter.highlight(surplusNumText, 0, surplusNumText.length() - 1, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp28)));
            }

            resourceViewHolder.progressBar.setMax(Long.valueOf(bean.totalRes));
            resourceViewHolder.progressBar.setProgress(Long.valueOf(bean.usedRes));
            numberFormat.setMaximumIntegerDigits(3);
            String usedProportionInt = numberFormat.format(totalResDouble / useResDouble);
            resourceViewHolder.usedProportion.setText(String.format(usedProportionStr, usedProportionInt));
        } else if (bean.unit.equals("05")) {
            // GB base with one step up to TB above 1024: totalRes 2048 shows as 2.00 through
            // total_flow_tb, while 100 stays 100.00 through total_flow_gb.
            double useResDouble = Double.parseDouble(bean.totalRes);
            double totalResDouble = Double.parseDouble(bean.usedRes);
            double totalResDoubleRes = (useResDouble - totalResDouble);

            if (useResDouble > 1024) {
                CharSequence totalResource = String.format(context.getResources().getString(R.string.total_flow_tb), formatDecimal((useResDouble / 1024)));
                resourceViewHolder.totalResource.setText(AmountFormatter.highlight(totalResource, 13, totalResource.length() - 1, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp20)));
            } else {
                CharSequence totalResource = String.format(context.getResources().getString(R.string.total_flow_gb), formatDecimal(useResDouble));
                resourceViewHolder.totalResource.setText(AmountFormatter.highlight(totalResource, 13, totalResource.length() - 1, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp20)));
            }

            if (totalResDoubleRes > 1024) {
                CharSequence surplusNumText = String.format(context.getResources().getString(R.string.surplus_tb), formatDecimal((totalResDoubleRes / 1024)));
                resourceViewHolder.surplusNum.setText(AmountFormatter.highlight(surplusNumText, 0, surplusNumText.length() - 1, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp28)));
            } else {
                CharSequence surplusNumText = String.format(context.getResources().getString(R.string.surplus_gb), formatDecimal(totalResDoubleRes));
                resourceViewHolder.surplusNum.setText(AmountFormatter.highlight(surplusNumText, 0, surplusNumText.length() - 1, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp28)));
            }

            resourceViewHolder.progressBar.setMax(Long.valueOf(bean.totalRes));
            resourceViewHolder.progressBar.setProgress(Long.valueOf(bean.usedRes));
            numberFormat.setMaximumIntegerDigits(3);
            String usedProportionInt = numberFormat.format(totalResDouble / useResDouble);
            resourceViewHolder.usedProportion.setText(String.format(usedProportionStr, usedProportionInt));
        }
        // The label and icon are set for every unit, including units that fill no numbers.
        resourceViewHolder.surplusText.setText(context.getString(R.string.surplus_flow));
        resourceViewHolder.resourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.online_hall_flow));
    }

    /**
     * WLAN 资源 流量页面展示
     */
    private void bindWlanFlowAuto(NumberFormat numberFormat, LoginThreeResponse.ReMainBean bean,
                                  ResourceViewHolder resourceViewHolder) {
        String totalResourceStrKb = context.getResources().getString(R.string.total_flow_wlan_kb);
        String surplusNumStrKb = context.getResources().getString(R.string.surplus_mb);
        String usedProportionStr = context.getResources().getString(R.string.used_online_hall);
        // As in bindTraffic, useResDouble holds the parsed total, totalResDouble the used amount,
        // and totalResDoubleRes their difference.
        double useResDouble = Double.parseDouble(bean.totalRes);
        double totalResDouble = Double.parseDouble(bean.usedRes);
        double totalResDoubleRes = (useResDouble - totalResDouble);
        resourceViewHolder.monthText.setText(R.string.month_wlan);
        // Example: totalRes 2097152 prints 2.00 via total_flow_wlan_gb, 5120 prints 5.00 via
        // total_flow_wlan_mb, and 700 prints 700.00 via total_flow_wlan_kb.
        if (useResDouble > 1024 * 1024) {
            CharSequence totalResource = String.format(context.getResources().getString(R.string.total_flow_wlan_gb), formatDecimal(useResDouble / 1024 / 1024));
            resourceViewHolder.totalResource.setText(AmountFormatter.highlight(totalResource, 13, totalResource.length() - 2, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp20)));
        } else if (useResDouble > 1024) {
            CharSequence totalResource = String.format(context.getResources().getString(R.string.total_flow_wlan_mb), formatDecimal(useResDouble / 1024));
            resourceViewHolder.totalResource.setText(AmountFormatter.highlight(totalResource, 13, totalResource.length() - 2, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp20)));
        } else {
            CharSequence totalResource = String.format(context.getResources().getString(R.string.total_flow_wlan_kb), formatDecimal(useResDouble));
            resourceViewHolder.totalResource.setText(AmountFormatter.highlight(totalResource, 13, totalResource.length() - 3, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp20)));
        }

        if (totalResDoubleRes > 1024 * 1024) {
            CharSequence surplusNumText = String.format(context.getResources().getString(R.string.surplus_gb), formatDecimal((totalResDoubleRes / 1024 / 1024)));
            resourceViewHolder.surplusNum.setText(AmountFormatter.highlight(surplusNumText, 0, surplusNumText.length() - 1, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp28)));
        } else if (totalResDoubleRes > 1024) {
            CharSequence surplusNumText = String.format(context.getResources().getString(R.string.surplus_mb), formatDecimal((totalResDoubleRes / 1024)));
            resourceViewHolder.surplusNum.setText(AmountFormatter.highlight(surplusNumText, 0, surplusNumText.length() - 1, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp28)));
        } else {
            CharSequence surplusNumText = String.format(context.getResources().getString(R.string.surplus_kb), formatDecimal(totalResDoubleRes));
            resourceViewHolder.surplusNum.setText(AmountFormatter.highlight(surplusNumText, 0, surplusNumText.length() - 2, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp28)));
        }

        // totalRes and usedRes must also parse as longs here. Fractional strings that passed
        // Double.parseDouble above fail at this point.
        resourceViewHolder.progressBar.setMax(Long.valueOf(bean.totalRes));
        resourceViewHolder.progressBar.setProgress(Long.valueOf(bean.usedRes));
        numberFormat.setMaximumIntegerDigits(3);
        // Used divided by total: 256 of 1024 gives 25%.
        String usedProportionInt = numberFormat.format(totalResDouble / useResDouble);
        resourceViewHolder.usedProportion.setText(String.format(usedProportionStr, usedProportionInt));
        resourceViewHolder.surplusText.setText(context.getString(R.string.surplus_flow_wlan));
        resourceViewHolder.resourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.online_hall_wlan));
    }

    /**
     * WLAN 资源 流量页面展示
     */
    private void bindWlanFlowMb(NumberFormat numberFormat, LoginThreeResponse.ReMainBean bean,
                                ResourceViewHolder resourceViewHolder) {
        String totalResourceStrKb = context.getResources().getString(R.string.total_flow_wlan_mb);
        String surplusNumStrKb = context.getResources().getString(R.string.surplus_mb);
        String usedProportionStr = context.getResources().getString(R.string.used_online_hall);
        double useResDouble = Double.parseDouble(bean.totalRes);
        double totalResDouble = Double.parseDouble(bean.usedRes);
        double totalResDoubleRes = (useResDouble - totalResDouble);
        resourceViewHolder.monthText.setText(R.string.month_wlan);
        if (useResDouble > 1024) {
            CharSequence totalResource = String.format(context.getResources().getString(R.string.total_flow_wlan_gb), formatDecimal((useResDouble / 1024)));
            resourceViewHolder.totalResource.setText(AmountFormatter.highlight(totalResource, 13, totalResource.length() - 2, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp20)));
        } else {
            CharSequence totalResource = String.format(context.getResources().getString(R.string.total_flow_wlan_mb), formatDecimal(useResDouble));
            resourceViewHolder.totalResource.setText(AmountFormatter.highlight(totalResource, 13, totalResource.length() - 2, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp20)));
        }

        // Remaining 800 stays 800.00 via surplus_mb, while 3072 becomes 3.00 via surplus_gb.
        if (totalResDoubleRes > 1024) {
            CharSequence surplusNumText = String.format(context.getResources().getString(R.string.surplus_gb), formatDecimal((totalResDoubleRes / 1024)));
            resourceViewHolder.surplusNum.setText(AmountFormatter.highlight(surplusNumText, 0, surplusNumText.length() - 1, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp28)));
        } else {
            CharSequence surplusNumText = String.format(context.getResources().getString(R.string.surplus_mb), formatDecimal(totalResDoubleRes));
            resourceViewHolder.surplusNum.setText(AmountFormatter.highlight(surplusNumText, 0, surplusNumText.length() - 1, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp28)));
        }

        resourceViewHolder.progressBar.setMax(Long.valueOf(bean.totalRes));
        resourceViewHolder.progressBar.setProgress(Long.valueOf(bean.usedRes));
        numberFormat.setMaximumIntegerDigits(3);
        String usedProportionInt = numberFormat.format(totalResDouble / useResDouble);
        resourceViewHolder.usedProportion.setText(String.format(usedProportionStr, usedProportionInt));
        resourceViewHolder.surplusText.setText(context.getString(R.string.surplus_flow_wlan));
        resourceViewHolder.resourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.online_hall_wlan));
    }

    /**
     * WLAN 资源 流量页面展示
     */
    private void bindWlanFlowLong(NumberFormat numberFormat, LoginThreeResponse.ReMainBean bean,
                                  ResourceViewHolder resourceViewHolder) {
        String totalResourceStrKb = context.getResources().getString(R.string.total_flow_wlan_mb);
        String surplusNumStrKb = context.getResources().getString(R.string.surplus_mb);
        String usedProportionStr = context.getResources().getString(R.string.used_online_hall);
        long useResDouble = Long.valueOf(bean.totalRes);
        long totalResDouble = Long.valueOf(bean.usedRes);
        long totalResDoubleRes = (useResDouble - totalResDouble);
        resourceViewHolder.monthText.setText(R.string.month_wlan);
        // Dividing by 1024F produces a float, so 3072 becomes 3.0F before
        // AmountFormatter.formatAmount formats it. Values of 1024 or less are passed as the long
        // itself.
        if (useResDouble > 1024) {
            CharSequence totalResource = String.format(context.getResources().getString(R.string.total_flow_wlan_tb), AmountFormatter.formatAmount(useResDouble / 1024F));
            resourceViewHolder.totalResource.setText(AmountFormatter.highlight(totalResource, 13, totalResource.length() - 2, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp20)));
        } else {
            CharSequence totalResource = String.format(context.getResources().getString(R.string.total_flow_wlan_gb), AmountFormatter.formatAmount(useResDouble));
            resourceViewHolder.totalResource.setText(AmountFormatter.highlight(totalResource, 13, totalResource.length() - 2, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp20)));
        }

        // Remaining uses the same threshold on the long difference: a total of 5000 with 1000 used
        // leaves 4000, which divides to 3.90625F and is shown via surplus_tb.
        if (totalResDoubleRes > 1024) {
            CharSequence surplusNumText = String.format(context.getResources().getString(R.string.surplus_tb), AmountFormatter.formatAmount((totalResDoubleRes / 1024F)));
            resourceViewHolder.surplusNum.setText(AmountFormatter.highlight(surplusNumText, 0, surplusNumText.length() - 1, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp28)));
        } else {
            CharSequence surplusNumText = String.format(context.getResources().getString(R.string.surplus_gb), AmountFormatter.formatAmount(totalResDoubleRes));
            resourceViewHolder.surplusNum.setText(AmountFormatter.highlight(surplusNumText, 0, surplusNumText.length() - 1, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp28)));
        }

        resourceViewHolder.progressBar.setMax(Long.valueOf(bean.totalRes));
        resourceViewHolder.progressBar.setProgress(Long.valueOf(bean.usedRes));
        numberFormat.setMaximumIntegerDigits(3);
        // Both longs are cast to float before dividing, so the share keeps its fraction instead of
        // truncating to 0 or 1 as long division would.
        String usedProportionInt = numberFormat.format((float) totalResDouble / (float) useResDouble);
        resourceViewHolder.usedProportion.setText(String.format(usedProportionStr, usedProportionInt));
        resourceViewHolder.surplusText.setText(context.getString(R.string.surplus_flow_wlan));
        resourceViewHolder.resourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.online_hall_wlan));
    }

    /**
     * WLAN 资源 流量页面展示
     */
    private void bindWlanFlowTb(NumberFormat numberFormat, LoginThreeResponse.ReMainBean bean,
                                ResourceViewHolder resourceViewHolder) {
        String totalResourceStrKb = context.getResources().getString(R.string.total_flow_wlan_mb);
        String surplusNumStrKb = context.getResources().getString(R.string.surplus_mb);
        String usedProportionStr = context.getResources().getString(R.string.used_online_hall);
        double useResDouble = Double.parseDouble(bean.totalRes);
        double totalResDouble = Double.parseDouble(bean.usedRes);
        double totalResDoubleRes = (useResDouble - totalResDouble);
        resourceViewHolder.monthText.setText(R.string.month_wlan);

        CharSequence totalResource = String.format(context.getResources().getString(R.string.total_flow_wlan_tb), formatDecimal(useResDouble));
        resourceViewHolder.totalResource.setText(AmountFormatter.highlight(totalResource, 13, totalResource.length() - 2, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp20)));

        // The remainder is total minus used, rounded the same way, and uses the same TB template
        // family without a unit switch.
        CharSequence surplusNumText = String.format(context.getResources().getString(R.string.surplus_tb), formatDecimal(totalResDoubleRes));
        resourceViewHolder.surplusNum.setText(AmountFormatter.highlight(surplusNumText, 0, surplusNumText.length() - 1, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp28)));

        resourceViewHolder.progressBar.setMax(Long.valueOf(bean.totalRes));
        resourceViewHolder.progressBar.setProgress(Long.valueOf(bean.usedRes));
        numberFormat.setMaximumIntegerDigits(3);
        String usedProportionInt = numberFormat.format(totalResDouble / useResDouble);
        resourceViewHolder.usedProportion.setText(String.format(usedProportionStr, usedProportionInt));
        resourceViewHolder.surplusText.setText(context.getString(R.string.surplus_flow_wlan));
        resourceViewHolder.resourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.online_hall_wlan));
    }

    /**
     * Wlan 语音
     */
    private void bindWlanVoice(NumberFormat numberFormat, LoginThreeResponse.ReMainBean bean,
                               ResourceViewHolder resourceViewHolder) {
        String totalResourceStr = context.getResources().getString(R.string.total_flow_wlan_vc);
        String surplusNumStr = context.getResources().getString(R.string.surplus_time);
        String usedProportionStr = context.getResources().getString(R.string.used_online_hall);
        long useResDouble = Long.valueOf(bean.totalRes);
        long totalResDouble = Long.valueOf(bean.usedRes);
        resourceViewHolder.monthText.setText(R.string.month_wlan);
        CharSequence totalResource = String.format(totalResourceStr, String.valueOf(useResDouble));
        resourceViewHolder.totalResource.setText(AmountFormatter.highlight(totalResource, 13, totalResource.length() - 3, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp20)));
        CharSequence surplusNumText = String.format(surplusNumStr, String.valueOf((useResDouble - totalResDouble)));
        resourceViewHolder.surplusNum.setText(AmountFormatter.highlight(surplusNumText, 0, surplusNumText.length() - 2, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp28)));
        resourceViewHolder.progressBar.setMax(Long.valueOf(bean.totalRes));
        resourceViewHolder.progressBar.setProgress(Long.valueOf(bean.usedRes));
        numberFormat.setMaximumIntegerDigits(3);
        // Casting to float keeps the fraction: 45 / 300 = 0.15, printed as 15%.
        String usedProportionInt = numberFormat.format((float) totalResDouble / (float) useResDouble);
        resourceViewHolder.usedProportion.setText(String.format(usedProportionStr, usedProportionInt));
        resourceViewHolder.surplusText.setText(context.getString(R.string.surplus_flow_wlan));
        // Uses the same icon as bindVoice but the WLAN remaining label.
        resourceViewHolder.resourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.online_hall_residual_maturity));
    }

    /**
     * WLAN 短信
     */
    private void bindWlanSms(NumberFormat numberFormat, LoginThreeResponse.ReMainBean bean,
                             ResourceViewHolder resourceViewHolder) {
        String totalResourceStr = context.getResources().getString(R.string.total_flow_wlan_sm);
        String surplusNumStr = context.getResources().getString(R.string.surplus_article);
        String usedProportionStr = context.getResources().getString(R.string.used_online_hall);
        long useResDouble = Long.valueOf(bean.totalRes);
        long totalResDouble = Long.valueOf(bean.usedRes);
        resourceViewHolder.monthText.setText(R.string.month_wlan);
        CharSequence totalResource = String.format(totalResourceStr, String.valueOf(useResDouble));
        resourceViewHolder.totalResource.setText(AmountFormatter.highlight(totalResource, 13, totalResource.length() - 2, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp20)));
        CharSequence surplusNumText = String.format(surplusNumStr, String.valueOf((useResDouble - totalResDouble)));
        resourceViewHolder.surplusNum.setText(AmountFormatter.highlight(surplusNumText, 0, surplusNumText.length() - 2, context.getResources().getColor(R.color.color_payment_options), (int) context.getResources().getDimension(R.dimen.sp28)));
        resourceViewHolder.progressBar.setMax(Long.valueOf(bean.totalRes));
        resourceViewHolder.progressBar.setProgress(Long.valueOf(bean.usedRes));
        numberFormat.setMaximumIntegerDigits(3);
        String usedProportionInt = numberFormat.format((float) totalResDouble / (float) useResDouble);
        resourceViewHolder.usedProportion.setText(String.format(usedProportionStr, usedProportionInt));
        resourceViewHolder.surplusText.setText(context.getString(R.string.surplus_flow_wlan));
        resourceViewHolder.resourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.online_hall_sms));
    }

    /**
     * 转换double小数点位，保留2位
     */
    private String formatDecimal(double f) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(f);
    }

    /**
     * Caches a group row's child views, looked up once per inflated view and kept in the view's
     * tag. surplusText holds the remaining label and surplusNum the remaining amount.
     */
    class ResourceViewHolder {
        //当前类型资源总数
        public TextView totalResource;
        //当前资源类型的资源剩余量
        public TextView surplusText;
        //资源类型图标
        public ImageView resourceIcon;
        //当前资源类型的资源剩余量
        public TextView surplusNum;
        //圆角进度条
        public RoundCornerProgressBar progressBar;
        //已使用文字
        public TextView usedProportion;
        //展开item的布局
        public LinearLayout expandableLayout;
        //展开状态箭头
        public ImageView expandableArrow;
        //本月资源类型标题
        public TextView monthText;

        /**
         * Any id missing from online_hall_item_margin leaves that field null, and the first bind
         * that touches the field throws.
         */
        public ResourceViewHolder(View view) {
            totalResource = (TextView) view.findViewById(R.id.total_resource);
            surplusText = (TextView) view.findViewById(R.id.surplus_text);
            resourceIcon = (ImageView) view.findViewById(R.id.resource_iv);
            surplusNum = (TextView) view.findViewById(R.id.surplus_num_text);
            progressBar = (RoundCornerProgressBar) view.findViewById(R.id.round_corner_progressbar);
            usedProportion = (TextView) view.findViewById(R.id.used_proportion);
            expandableLayout = (LinearLayout) view.findViewById(R.id.expandable_layout_arrow);
            expandableArrow = (ImageView) view.findViewById(R.id.expandable_arrow);
            monthText = (TextView) view.findViewById(R.id.iv_month_flow);
        }
    }

    /**
     * Caches a plan row's three text views, so getChildView does not search the view tree on every
     * bind.
     */
    private class PlanViewHolder {
        public TextView planName;
        public TextView totalPackage;
        public TextView resPackage;

        /**
         * The ids must exist in online_hall_item_second_recycler_layout; otherwise the matching
         * field stays null and getChildView throws when it sets that field's text.
         */
        public PlanViewHolder(View view) {
            planName = (TextView) view.findViewById(R.id.plan_name);
            totalPackage = (TextView) view.findViewById(R.id.total_package);
            resPackage = (TextView) view.findViewById(R.id.res_package);
        }
    }
}
