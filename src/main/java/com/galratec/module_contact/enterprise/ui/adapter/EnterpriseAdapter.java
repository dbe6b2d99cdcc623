/*
 * RecyclerView adapter that shows one mixed list of enterprises, departments and employees from a
 * single BaseModel list. getItemViewType maps each item's runtime class to one of three types.
 * onCreateViewHolder sets the row height from that type: 80dp for enterprise and employee rows,
 * 68dp for departments. onBindViewHolder then fills the shared item layout per type, and some
 * icons, colours and dividers depend on the next item, so list order changes how rows look. Clicks
 * go to the single OnRecyclerItemClickListener set through setClickListener, along with the item
 * and its position.
 */
package com.galratec.module_contact.enterprise.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.interfaces.OnRecyclerItemClickListener;
import com.galratec.module_contact.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ixvono.business.model.BaseModel;
import com.ixvono.business.model.Department;
import com.ixvono.business.model.Employee;
import com.ixvono.business.model.Enterprise;
import com.ixvono.common.utils.SystemUtil;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;

import java.util.List;

/**
 * 企业通讯录Adapter
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class EnterpriseAdapter extends RecyclerView.Adapter<EnterpriseAdapter.ViewHolder> {

    private static final String TAG = "EnterpriseAdapter";

    private Context mContext;
    /**
     * Kept by reference, not copied, so a caller that changes the list must notify the adapter;
     * null gives zero items.
     */
    private List<BaseModel> dataSet;
    private OnRecyclerItemClickListener clickListener;

    /**
     * Any model that is neither Enterprise nor Department gets EMPLOYER_TYPE and is cast to
     * Employee when bound.
     */
    public static final int ENTERPRISE_TYPE = 1;
    public static final int DEPARTMENT_TYPE = 2;
    public static final int EMPLOYER_TYPE = 3;

    public EnterpriseAdapter(Context context, List<BaseModel> data) {
        mContext = context;
        dataSet = data;
    }

    @Override
    public int getItemCount() {
        // The other methods read dataSet directly, but RecyclerView only asks for positions below
        // this count, so a null list never reaches them.
        return dataSet != null ? dataSet.size() : 0;
    }

    @Override
    public EnterpriseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enterprise_contact, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        // The layout params exist because inflate received the parent with attachToRoot false;
        // this height overrides the one from the layout.
        switch (viewType){
            case ENTERPRISE_TYPE:
            case EMPLOYER_TYPE:
                holder.itemView.getLayoutParams().height = SystemUtil.dip2px(80);
                break;
            case DEPARTMENT_TYPE:
                holder.itemView.getLayoutParams().height = SystemUtil.dip2px(68);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        BaseModel model = dataSet.get(position);
        if (model instanceof Enterprise) {
            return ENTERPRISE_TYPE;
        } else if (model instanceof Department) {
            return DEPARTMENT_TYPE;
        } else {
            // Fallback for every other model class, including Employee.
            return EMPLOYER_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The listener is replaced on every bind, so a recycled row reports its current item; the
        // position it reports is the one given at bind time.
        final BaseModel baseModel = dataSet.get(position);
        //设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (clickListener != null) {
                    clickListener.onItemClick(view, baseModel, position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Each branch sets the phone and divider visibility explicitly, because a recycled holder
        // may still show values from another item of the same type.
        switch (getItemViewType(position)) {
            case ENTERPRISE_TYPE:{
                Enterprise enterPrise = (Enterprise) baseModel;
                //设置显示左图标和下图线
                if (dataSet.size() > position + 1 && dataSet.get(position + 1) instanceof Enterprise) {
                    // An enterprise followed by another enterprise gets the sub icon and no
                    // divider, while the last one in a run gets the organisation icon and a
                    // divider. For example, with [E1, E2, D1], E1 has the sub icon and no line,
                    // and E2 has the organisation icon and a line.
                    holder.iconView.setImageResource(R.drawable.cc_contacts_ic_sub);
                    holder.lineView.setVisibility(View.GONE);
                } else {
                    holder.iconView.setImageResource(R.drawable.cc_contacts_organization_classa);
                    holder.lineView.setVisibility(View.VISIBLE);
                }

                //设置文本内容
                if(!TextUtils.isEmpty(enterPrise.getpEnterpriseId())&&!TextUtils.isEmpty(enterPrise.getGroupName())){
                    //子企业取这个字段
                    holder.titleView.setText(enterPrise.groupName);

                    // A sub-enterprise requires both the parent id and the group name to be
                    // non-empty; clearing drawables removes any auth icon left from an earlier
                    // bind.
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                }
                else {
                    //取主企业的字段
                    holder.titleView.setText(enterPrise.name);
                    // An id of 0 means no auth icon. Otherwise the drawable is given an 18dp
                    // square bound and placed right of the title; setCompoundDrawables uses those
                    // bounds, unlike the IntrinsicBounds variant.
                    int iconId = EnterPriseProxy.g.getUiInterface().getEnterpriseAuthIcon(mContext,enterPrise.enterpriseId);
                    if (iconId != 0) {
                        Drawable rightDraw = mContext.getApplicationContext().getResources().getDrawable(iconId);
                        rightDraw.setBounds(0, 0, SystemUtil.dip2px(18), SystemUtil.dip2px(18));
                        holder.titleView.setCompoundDrawables(null, null, rightDraw, null);
                    } else {
                        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }

                }
                //隐藏号码
                holder.phoneView.setVisibility(View.GONE);
            }break;
            case DEPARTMENT_TYPE:{
                Department departMent = (Department) baseModel;
                holder.iconView.setImageResource(R.drawable.cc_contacts_ic_next);
                //设置文本内容
                holder.titleView.setText(departMent.name);
                holder.phoneView.setVisibility(View.GONE);
                // A department id of "0", null or "" counts as the enterprise's main department
                // and gets that enterprise's auth icon, like an enterprise row.
                boolean isMainDept = "0".equals(departMent.departmentId)||TextUtils.isEmpty(departMent.departmentId);
                if(isMainDept) {
                    // For seting company type icon
                    int iconId = EnterPriseProxy.g.getUiInterface().getEnterpriseAuthIcon(mContext,departMent.enterpriseId);
                    if (iconId != 0) {
                        Drawable rightDraw = mContext.getApplicationContext().getResources().getDrawable(iconId);
                        rightDraw.setBounds(0, 0, SystemUtil.dip2px(18), SystemUtil.dip2px(18));
                        holder.titleView.setCompoundDrawables(null, null, rightDraw, null);
                    } else {
                        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
                else{
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                // The colour depends on the next item. A department followed by a department is
                // dark; the last of a run, or the last row, is grey. For example, with [D1, D2,
                // P1], D1 is dark and D2 is grey.
                if (dataSet.size() > position + 1 && dataSet.get(position + 1) instanceof Department) {
                    holder.titleView.setTextColor(mContext.getResources().getColor(R.color.color_2a2a2a));
                } else {
                    holder.titleView.setTextColor(mContext.getResources().getColor(R.color.color_A1A1A1));
                }
                //隐藏图线
                holder.lineView.setVisibility(View.GONE);

            }break;
            case EMPLOYER_TYPE:{
                // The avatar is loaded by the registered mobile number, the same value shown as
                // the row's phone text.
                Employee employee = (Employee) baseModel;
                //设置图标
                GlidePhotoLoader.getInstance(mContext).loadPhoto(mContext,holder.iconView,employee.regMobile);

                //设置文本内容
                holder.titleView.setText(employee.name);

                //显示号码
                holder.phoneView.setVisibility(View.VISIBLE);
                holder.phoneView.setText(employee.regMobile);

                //隐藏图线
                holder.lineView.setVisibility(View.GONE);
            }break;
        }
    }

    public void setClickListener(OnRecyclerItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Holds the four views of the item layout, looked up once per holder; the fields are assigned
     * in the constructor even though they are declared after it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);
            iconView = (ImageView) v.findViewById(R.id.img_icon);
            titleView = (TextView) v.findViewById(R.id.tv_title);
            phoneView = (TextView) v.findViewById(R.id.tv_number);
            lineView = v.findViewById(R.id.view_line);
        }
        ImageView iconView;
        TextView titleView;
        TextView phoneView;
        View lineView;
    }


    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }
}
