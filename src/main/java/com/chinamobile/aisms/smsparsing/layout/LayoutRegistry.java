/*
 * Holds a fixed table that maps numeric layout type ids to JSON layout file names and optional
 * layout options. The static initializer fills this table once, when the class is first used.
 * getLayout looks up one entry by id, and getAllLayouts copies every entry into a new list. The
 * entries and options are plain objects with public mutable fields, and all callers share the same
 * instances.
 */
package com.chinamobile.aisms.smsparsing.layout;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 布局注册
 */
public class LayoutRegistry {
    /**
     * Keyed by LayoutEntry.id. If two entries had the same id, the one put later would replace the
     * earlier one.
     */
    private final static SparseArray<LayoutEntry> layouts = new SparseArray<LayoutEntry>();

    static {
        // Ids 123 and 209 point to the same file, layout_message_sms_content.json. Entries created
        // without a LayoutOptions argument have null options.
        LayoutEntry[] all = new LayoutEntry[] {
                new LayoutEntry(121,"layout_message_code.json"),
                new LayoutEntry(122,"layout_message_139_email.json"),
                new LayoutEntry(123,"layout_message_sms_content.json"),
                new LayoutEntry(124,"layout_message_south_base.json"),
                new LayoutEntry(125,"layout_message_demo_1.json"),
                new LayoutEntry(126,"layout_message_rcs_short_url.json"),
                new LayoutEntry(127,"layout_message_139_bill.json",
                        new LayoutOptions(3)),
                new LayoutEntry(128,"layout_message_mms_content.json"),
                new LayoutEntry(129,"layout_message_139_default.json",
                        new LayoutOptions(5)),
                new LayoutEntry(130,"layout_message_139_sms_content.json"),
                new LayoutEntry(100,"layout_message_default.json",
                        new LayoutOptions(5)),
                new LayoutEntry(161,"layout_message_12306_buy.json",
                        new LayoutOptions(9,9,true)),
                new LayoutEntry(181,"layout_message_fly.json",
                        new LayoutOptions(9,9,true)),
                new LayoutEntry(201,"layout_message_money.json",
                        new LayoutOptions(2)),
                new LayoutEntry(202,"layout_message_hotel.json",
                        new LayoutOptions(3)),
                new LayoutEntry(203,"layout_message_ems_info.json",
                        new LayoutOptions(3)),
                new LayoutEntry(204,"layout_message_ems_status.json"),
                new LayoutEntry(205,"layout_message_rate.json",
                        new LayoutOptions(2)),
                new LayoutEntry(206,"layout_message_login.json",
                        new LayoutOptions(2)),
                new LayoutEntry(207,"layout_message_bill.json"),
                new LayoutEntry(208,"layout_message_salary.json",
                        new LayoutOptions(19,19,true)),
                new LayoutEntry(209,"layout_message_sms_content.json"),
                new LayoutEntry(210,"layout_message_139_keyword.json")

        };

        for (LayoutEntry e : Arrays.asList(all)) {
            layouts.put(e.id,e);
        }

    }

    /**
     * Json布局配置
     */
    public static class LayoutEntry {
        public int id;
        public String fileName;
        public LayoutOptions options;

        /**
         * Sets options to null, so readers of options must handle that case.
         */
        public LayoutEntry(int id,String fileName) {
            this(id,fileName,null);
        }

        public LayoutEntry(int id,String fileName,LayoutOptions options) {
            this.id = id;
            this.fileName = fileName;
            this.options = options;
        }
    }

    /**
     * 布局额外参数的Bean
     */
    public static class LayoutOptions {
        public int span;
        public int padding;
        public boolean fixed;

        /**
         * Defaults padding to 0 and fixed to false. For example, LayoutOptions(3) equals
         * LayoutOptions(3,0,false).
         */
        public LayoutOptions(int span) {
            this(span,0,false);
        }

        public LayoutOptions(int span,int padding,boolean fixed) {
            this.span = span;
            this.padding = padding;
            this.fixed = fixed;
        }
    }

    /**
     * 根据布局类型ID获取布局配置
     */
    public static LayoutEntry getLayout(int id) {
        // Returns null for an id that is not in the table, such as 150.
        return layouts.get(id);
    }

    /**
     * 获取所有布局配置
     */
    public static List<LayoutEntry> getAllLayouts() {
        // Returns a fresh list in ascending id order, because SparseArray keeps its keys sorted.
        // With this table, id 100 comes first and 210 last. The entries themselves are shared, not
        // copied.
        List<LayoutEntry> result = new ArrayList<LayoutEntry>();
        for (int i=0; i<layouts.size(); i++) {
            result.add(layouts.valueAt(i));
        }
        return result;
    }
}
