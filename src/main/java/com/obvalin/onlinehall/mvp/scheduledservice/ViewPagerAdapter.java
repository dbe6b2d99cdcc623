/*
 * Turns a list of business groups into pager tabs. The constructor builds one fragment per group
 * up front, chosen by the group's type code, and getItem returns those same instances. Titles are
 * derived from the same code when asked for, and the page count follows the group list, which
 * matches the fragment list one to one.
 */
package com.obvalin.onlinehall.mvp.scheduledservice;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obvalin.onlinehall.http.response.bean.ScheduleServiceResponse;
import com.obvalin.onlinehall.utils.LogUtil2;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final String logTag = "Online_Hall_ViewPagerAdapter";
    private Context context;
    private List<ScheduleServiceResponse.BusicInfos> busiInfos;
    private List<Fragment> fragments;

    public ViewPagerAdapter(FragmentManager fm, Context context,List<ScheduleServiceResponse.BusicInfos> busiInfos){
        super(fm);
        this.context = context;
        this.busiInfos = busiInfos;
        fragments = new ArrayList<>();
        // The size is read directly, so the constructor needs a non-null list even though getCount
        // accepts null.
        int size = this.busiInfos.size();
        LogUtil2.log(logTag,"size = "+size);
        for (int i = 0;i < size;i++){
            ScheduleServiceResponse.BusicInfos busiInfo = this.busiInfos.get(i);
            String busiType = busiInfo.busiType;
            // busiType is dereferenced, so each group needs a non-null type; codes 01 to 04 pick a
            // fragment class and any other code, for example 05, gets an OtherServiceFragment.
            if (busiType.equals("01")){
                fragments.add(BasicServiceFragment.newInstance("",busiInfo.busiInfo));
            }else if (busiType.equals("02")){
                fragments.add(AppreciationServiceFragment.newInstance("",busiInfo.busiInfo));
            }else if (busiType.equals("03")){
                fragments.add(FuncServiceFragment.newInstance("",busiInfo.busiInfo));
            }else if (busiType.equals("04")) {
                fragments.add(OtherServiceFragment.newInstance("",busiInfo.busiInfo));
            }else{
                fragments.add(OtherServiceFragment.newInstance("",busiInfo.busiInfo));
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        LogUtil2.log(logTag,"getItem position = "+position);
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags the fragments it keeps with this id, so the id is simply the
        // position and the group order decides which fragment a tab gets.
        return position;
    }

    @Override
    public int getCount() {
        return busiInfos == null?0:busiInfos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        ScheduleServiceResponse.BusicInfos busiInfos = this.busiInfos.get(position);
        String busiType = busiInfos.busiType;
        // Putting the constant first keeps a null type from throwing here; unknown codes get an
        // empty title, although the constructor still gives them an other-services page.
        return ("01".equals(busiType)?"套餐类":(
                "02".equals(busiType)?"增值业务类":(
                        "03".equals(busiType)?"服务功能类":(
                                "04".equals(busiType)?"其它类":""))));
    }
}
