/*
 * Holds constants for the me module: a red dot key, a web address, and screen codes built from
 * private bases, so QRCodeCommon_Activity is 4001, QRCode_Activity 4002 and
 * QrCodeStranger_Fragment 5001. It also has the key and value that mark a picked picture as coming
 * from a QR scan.
 */
package com.fendarel.constvalue;

/**
 * @ClassName: MeModuleConst
 * @PackageName: com.fendarel.constvalue
 * @Description: 我模块的常量定义
 **/
public class MeModuleConst {
    public static final String KEY_RED_DOT_TAB_NEW_SHOW = "key_red_dot_tab_new_show";

    /**
     * Private, so other classes see only the derived codes.
     */
    private static final int AboutMe_ACTIVITY = 4000;
    private static final int AboutMe_FRAGMENT = 5000;

    public static final String FEI_XIANG_URL = "http://203.0.113.10/p/l/?s=132&p=175&c=9547&j=l&src=5210525795";

    public static class ActivityType {
        public static final int QRCodeCommon_Activity = AboutMe_ACTIVITY + 1;
        public static final int QRCode_Activity = AboutMe_ACTIVITY + 2;
    }

    public static class FragmentType {
        public static final int QrCodeStranger_Fragment = AboutMe_FRAGMENT + 1;
    }

    public static class SelectPicture {
        //设置来源，区分
        public static final String SELECT_PICTURE_FROM = "select_picture_from";
        //由二维码扫描来进行识别二维码(1)
        public final static int SELECT_PIC_FROM_QR_SCAN = 1;
        //其他值在二维码扫描之后都是进行二维码名片处理
    }
}
