/*
 * Describes one selectable entry that can hold child entries of the same type in childs, forming a
 * tree. COMMON_TEAM and ALL_TEAM are shared entries created once and filled in by the static block
 * with fixed ids, names from the application's string resources, and isGroup set to true. The copy
 * constructor and toString both cover the same ten String fields; childs, isGroup, isOpen and
 * groupType are neither copied nor printed.
 */
package com.ixvono.business.model;

import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmic.module_base.R;

import java.io.Serializable;
import java.util.List;

public class EDropListDataBean implements Serializable{
    public List<EDropListDataBean> childs;
    public String appType;
    public String id;
    public String name;
    public String selected;
    public String authType;
    public String isAdmin;
    public String createChannel;
    public String isCreator;
    public boolean isGroup;
    public String loginName;
    public String contactId;
    public boolean isOpen;
    public String groupType;
    public static final String COMMON_TEAM_ID = "comment_team_id";
    /**
     * Single shared instance with public mutable fields, so a change made through it is seen by
     * every holder of COMMON_TEAM.
     */
    public static final EDropListDataBean COMMON_TEAM = new EDropListDataBean();
    public static final String ALL_TEAM_ID = "all_team_id";
    public static final EDropListDataBean ALL_TEAM = new EDropListDataBean();

    public EDropListDataBean() {
    }

    /**
     * Copies only the ten String fields listed, so the copy starts with childs null, isGroup and
     * isOpen false, and groupType null. It reads bean directly, so a null argument throws
     * NullPointerException.
     */
    public EDropListDataBean(EDropListDataBean bean) {
        this.appType = bean.appType;
        this.id = bean.id;
        this.name = bean.name;
        this.selected = bean.selected;
        this.authType = bean.authType;
        this.isAdmin = bean.isAdmin;
        this.createChannel = bean.createChannel;
        this.isCreator = bean.isCreator;
        this.loginName = bean.loginName;
        this.contactId = bean.contactId;
    }

    static{
        // Static initialisers run in text order, so both instances already exist when this block
        // fills them. The names need the application and its resources when the class first loads;
        // an exception from either call stops class initialisation.
        EDropListDataBean.COMMON_TEAM.id = EDropListDataBean.COMMON_TEAM_ID;
        EDropListDataBean.COMMON_TEAM.name =  MyApplication.getApplication().getString(R.string.s_common_team);
        EDropListDataBean.COMMON_TEAM.isGroup = true;

        EDropListDataBean.ALL_TEAM.id = EDropListDataBean.ALL_TEAM_ID;
        EDropListDataBean.ALL_TEAM.name =  MyApplication.getApplication().getString(R.string.s_all_team);
        EDropListDataBean.ALL_TEAM.isGroup = true;
    }
    /**
     * Prints each String field in single quotes, so a null shows as 'null'.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("EDropListDataBean{");
        sb.append("appType='").append(appType).append('\'');
        sb.append(", id='").append(id).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", selected='").append(selected).append('\'');
        sb.append(", authType='").append(authType).append('\'');
        sb.append(", isAdmin='").append(isAdmin).append('\'');
        sb.append(", createChannel='").append(createChannel).append('\'');
        sb.append(", isCreator='").append(isCreator).append('\'');
        sb.append(", loginName='").append(loginName).append('\'');
        sb.append(", contactId='").append(contactId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
