/*
 * Adapter that fills a list of menu entries, each row showing an icon and a name, and turns a tap
 * on a row into a navigation through AdJumpUtil. Rows are recycled through a MenuViewHolder stored
 * as a keyed tag on the row view. Every getView rebinds the holder with a fresh listener and the
 * row's current menu, so a recycled row acts on the entry it now shows.
 */
package com.obvalin.onlinehall.mvp.home.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvalin.onlinehall.R;
import com.obvalin.onlinehall.base.Marker;
import com.obvalin.onlinehall.http.response.bean.IcmMenusResponse;
import com.obvalin.onlinehall.utils.AdJumpUtil;
import com.obvalin.onlinehall.utils.CacheStore;
import com.obvalin.onlinehall.utils.ImageLoader;
import com.obvalin.onlinehall.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

public class MenusAdapter extends BaseAdapter {

    private List<IcmMenusResponse.MenusBean> menus;
    private Context context;
    private Marker clickHandler;
    private LayoutInflater inflater;

    public MenusAdapter(List<IcmMenusResponse.MenusBean> menus, Context context, Marker clickHandler) {
        this.menus = menus;
        this.context = context;
        this.clickHandler = clickHandler;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem likewise returns null instead of indexing it.
        return menus == null ? 0 : menus.size();
    }

    @Override
    public Object getItem(int position) {
        return menus == null ? null : menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MenuViewHolder menuViewHolder;
        if (null == convertView) {
            // Inflated with a null parent, so the list does not supply layout params for the row
            // root.
            convertView = inflater.inflate(R.layout.online_hall_item_menus_home, null);
            menuViewHolder = new MenuViewHolder(convertView);
            // The holder is stored under a resource-id key, and the recycled branch must read it
            // back with the same key.
            convertView.setTag(R.string.glide_tag, menuViewHolder);
        } else {
            menuViewHolder = (MenuViewHolder) convertView.getTag(R.string.glide_tag);
        }
        final IcmMenusResponse.MenusBean menu = menus.get(position);
        ImageLoader.loadIcon(menu.menu_icon, menuViewHolder.menuIcon, R.drawable.online_hall_cut_over);
        menuViewHolder.menuName.setText(menu.menu_name);
        menuViewHolder.bind(new MenuClickListener() {
            @Override
            public void onMenuClick(IcmMenusResponse.MenusBean menu) {
                // Clears the CacheStore flag before any navigation decision, even when the tap
                // ends with only a toast.
                CacheStore.getInstance(context).setFlag(false);
                // Both show types jump the same way when menu_url is set; they differ only on an
                // empty URL, where show_type "0" shows a toast and any other type does nothing.
                if (menu.show_type.equals("0")) {
                    if (!TextUtils.isEmpty(menu.menu_url)) {
                        // The boolean passed to jump is true only when sign_type is non-empty and
                        // not "0"; for example sign_type "2" gives true, while null or "0" gives
                        // false. sign_type itself is forwarded unchanged.
                        if (TextUtils.isEmpty(menu.sign_type) || menu.sign_type.equals("0")) {
                            AdJumpUtil.jump(menu.sign_type, false, menu.menu_name, menu.menu_url, context);
                        } else {
                            AdJumpUtil.jump(menu.sign_type, true, menu.menu_name, menu.menu_url, context);
                        }
                    } else {
                        ToastUtils2.showToast(context, R.string.online_hall_str_upgrade_alter_info);
                    }
                } else {
                    if (!TextUtils.isEmpty(menu.menu_url)) {
                        if (TextUtils.isEmpty(menu.sign_type) || menu.sign_type.equals("0")) {
                            AdJumpUtil.jump(menu.sign_type, false, menu.menu_name, menu.menu_url, context);
                        } else {
                            AdJumpUtil.jump(menu.sign_type, true, menu.menu_name, menu.menu_url, context);
                        }
                    }
                }
            }
        }, menu);

        return convertView;
    }

    @NBSInstrumented
    public class MenuViewHolder implements View.OnClickListener {
        //热门
        public ImageView hotIcon;
        //icon图标
        public ImageView menuIcon;
        //图标文字
        public TextView menuName;
        //一级菜单布局
        public RelativeLayout menuLayout;
        public MenuClickListener listener;
        public IcmMenusResponse.MenusBean menu;

        /**
         * Clicks are taken from menuLayout, with the holder itself as the listener.
         */
        public MenuViewHolder(View convertView) {
            hotIcon = (ImageView) convertView.findViewById(R.id.hot_menu);
            menuIcon = (ImageView) convertView.findViewById(R.id.menu_icon);
            menuName = (TextView) convertView.findViewById(R.id.menu_name);
            menuLayout = (RelativeLayout) convertView.findViewById(R.id.menu_layout);
            menuLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Enter and exit calls bracket the handler for NBS click tracing; the id check limits
            // dispatch to the menu layout.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (v.getId() == R.id.menu_layout) {
                this.listener.onMenuClick(menu);
            }
            NBSEventTraceEngine.onClickEventExit();
        }

        /**
         * Called on every getView, so listener and menu always match the row's current position.
         */
        public void bind(MenuClickListener listener, IcmMenusResponse.MenusBean menu) {
            this.listener = listener;
            this.menu = menu;
        }
    }

    public interface MenuClickListener {
        void onMenuClick(IcmMenusResponse.MenusBean menu);
    }
}
