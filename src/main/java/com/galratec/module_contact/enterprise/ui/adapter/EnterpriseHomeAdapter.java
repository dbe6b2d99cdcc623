/*
 * Shows a mixed list of enterprises, departments and employees in a RecyclerView, with every row
 * built from the same item layout. getItemViewType sorts each item by its runtime class,
 * onCreateViewHolder uses that type to fix the row height, and onBindViewHolder casts the item
 * back and fills the icon, title, phone number, divider and auth icon. The list passed to the
 * constructor is kept as the same reference. Clicks go to the listener held in clickListener,
 * which is read only when a click happens, so it can be set before or after rows are bound.
 */
package com.galratec.module_contact.enterprise.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public class EnterpriseHomeAdapter extends RecyclerView.Adapter<EnterpriseHomeAdapter.ViewHolder>{

    /**
     * The constructor stores this reference as it is. A null list shows no rows, and the other
     * methods are only called for positions below getItemCount, so they never see null.
     */
    private List<BaseModel> dataSet;
    private Context mContext;
    /**
     * These values are returned by getItemViewType and matched in both switches. RecyclerView
     * keeps a separate recycle pool for each value.
     */
    private static final int ENTERPRISE_TYPE = 1;
    private static final int DEPARTMENT_TYPE = 2;
    private static final int EMPLOYER_TYPE = 3;
    public final static String TAG = "EnterpriseHomeAdapter";

    public EnterpriseHomeAdapter(Context context,List<BaseModel> sets) {
        this.mContext = context;
        dataSet = sets;
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows instead of throwing.
        return dataSet != null ? dataSet.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_enterprise_contact, parent, false);
        //如果是部门或者门店,需要修改view的高度为68dp
        switch (viewType){
            case ENTERPRISE_TYPE:
            case EMPLOYER_TYPE:
                // Inflating with the parent and attachToRoot false gives the view layout params,
                // so the height can be set here. Holders are only reused within their own type, so
                // this height holds for the life of the holder. Enterprise and employee rows are
                // 80dp.
                view.getLayoutParams().height = SystemUtil.dip2px(80);
                break;
            case DEPARTMENT_TYPE:
                view.getLayoutParams().height = SystemUtil.dip2px(68);
                break;
        }
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is neither an Enterprise nor a Department is treated as an employee, and
        // onBindViewHolder casts it to Employee.
        BaseModel baseModel = dataSet.get(position);

        if(baseModel instanceof Enterprise) {
            return ENTERPRISE_TYPE;
        } else if(baseModel instanceof  Department) {
            return DEPARTMENT_TYPE;
        } else {
            return EMPLOYER_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BaseModel baseModel = dataSet.get(position);
        final int posit = position;
        // The listener is replaced on every bind, so a recycled view reports its current item. The
        // position passed is the one this row was bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit trace calls surround the callback. A null click listener
                // makes a click do nothing.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(clickListener != null){
                    clickListener.onItemClick(v,baseModel,posit);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The type is worked out again with the same instanceof checks, so each cast below matches
        // the branch it sits in.
        switch (getItemViewType(position)) {
            case ENTERPRISE_TYPE:
                // This branch is reached only for items that are Enterprise instances.
                Enterprise enterPrise = (Enterprise)baseModel;
                holder.iconView.setImageResource(R.drawable.cc_contacts_organization_classa);
                // A group is shown only when both pEnterpriseId and groupName are non-empty. It
                // shows the group name with no auth icon, and otherwise the enterprise name is
                // shown.
                if(!TextUtils.isEmpty(enterPrise.getpEnterpriseId())
                        && !TextUtils.isEmpty(enterPrise.getGroupName())){
                    //企业群组
                    holder.titleView.setText(enterPrise.groupName);
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                } else {
                    //企业
                    holder.titleView.setText(enterPrise.name);
                    // The auth icon resource id comes from the proxy's UI interface and is keyed
                    // by the enterprise id.
                    int drawId = EnterPriseProxy.g.getUiInterface()
                            .getEnterpriseAuthIcon(mContext,enterPrise.enterpriseId);
                    // An id of 0 means there is no auth icon. The drawables are cleared because
                    // this view may have been bound to another row.
                    if (drawId != 0){
                        Drawable rightDraw = mContext.getApplicationContext().getResources().getDrawable(drawId);
                        // setCompoundDrawables draws with the drawable's own bounds, so an 18dp
                        // square is set first.
                        rightDraw.setBounds(0, 0,
                                SystemUtil.dip2px(18f), SystemUtil.dip2px(18f));
                        holder.titleView.setCompoundDrawables(null, null, rightDraw, null);
                    } else {
                        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    }
                }

                // Only enterprise rows set the medium typeface. Because recycling is per type, it
                // never carries over to department or employee rows.
                holder.titleView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                // Each branch sets the phone and divider visibility itself, because a recycled
                // holder keeps whatever it was showing before.
                holder.phoneView.setVisibility(View.GONE);

                // The divider appears under every enterprise row except the last item in the list.
                holder.lineView.setVisibility(position < (getItemCount() - 1) ? View.VISIBLE : View.GONE);
                break;

            case DEPARTMENT_TYPE:
                Department departMent = (Department)baseModel;
                holder.iconView.setImageResource(R.drawable.cc_contacts_ic_next);
                holder.titleView.setText(departMent.name);
                holder.phoneView.setVisibility(View.GONE);

                // Department rows never show the divider.
                holder.lineView.setVisibility(View.GONE);
                //门店显示门店的认证图标
                if("0".equals(departMent.departmentId) || TextUtils.isEmpty(departMent.departmentId)) {
                    // A departmentId that is "0" or empty marks the row that shows the
                    // enterprise's auth icon, looked up by its enterpriseId. For example, a
                    // department with id "0" under enterprise "E1" gets E1's icon.
                    int drawId = EnterPriseProxy.g.getUiInterface()
                            .getEnterpriseAuthIcon(mContext,departMent.enterpriseId);
                    if (drawId != 0){
                        Drawable rightDraw = mContext.getApplicationContext().getResources().getDrawable(drawId);
                        rightDraw.setBounds(0, 0,
                                SystemUtil.dip2px(18f), SystemUtil.dip2px(18f));
                        holder.titleView.setCompoundDrawables(null, null, rightDraw, null);
                    } else {
                        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    }

                } else {
                    // Any other department clears the drawables, because the holder may still show
                    // an icon from an earlier bind.
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                }

                break;
            case EMPLOYER_TYPE:
                Employee employee = (Employee)baseModel;
                // The photo loader fills iconView using the employee's regMobile as the key, so
                // the same number loads the same photo.
                GlidePhotoLoader.getInstance(mContext).loadPhoto(mContext,holder.iconView,employee.regMobile);
                holder.titleView.setText(employee.name);

                // Employees are the only rows whose phone line is shown, and it holds regMobile.
                holder.phoneView.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.GONE);

                holder.phoneView.setText(employee.regMobile);
                break;
        }
    }

    /**
     * Looks up the four child views once per inflated row, so binding does not search the layout
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        View lineView;
        TextView titleView;
        TextView phoneView;

        public ViewHolder(View v) {
            super(v);

            iconView = (ImageView) v.findViewById(R.id.img_icon);
            titleView = (TextView) v.findViewById(R.id.tv_title);
            phoneView = (TextView) v.findViewById(R.id.tv_number);
            lineView = v.findViewById(R.id.view_line);
        }
    }

    /**
     * Unlike OnRecyclerItemClickListener, this callback gets the view and position but not the
     * bound model.
     */
    public interface MyItemClickListener{
        void onItemClick(View view, int posit);
    }

    /**
     * When this is null, clicks still run the trace calls but go nowhere else.
     */
    private OnRecyclerItemClickListener clickListener;


    /**
     * Passing null turns off item click handling. A new listener applies to rows already bound,
     * since onClick reads this field when it runs.
     */
    public void setClickListener(OnRecyclerItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
