/*
 * Defines the constants the contact screens share: base screen codes, Intent extra keys, the
 * source codes that tell the contact picker which flow opened it, request codes and search view
 * states. Most values are static final compile-time constants. A few String fields, such as
 * CONTACT_RAWID, EMPLOYEE, FROM_WHERE and CONTACT_VCARD_STRING, are not final: they are read at
 * run time and can be reassigned by any caller. The nested classes only group names by screen and
 * hold no other state.
 */
package com.fendarel.constvalue;

/**
 * @ClassName: ContactModuleConst
 * @PackageName: com.fendarel.constvalue
 * @Description: 联系人模块的常量定义
 **/
public class ContactModuleConst {

    /**
     * Base codes for contact screens. They sit apart from the call module's 400 and 1000 and from
     * the other modules' blocks at 4000, 5000, 8000 and 9000.
     */
    public static final int Contact_ACTIVITY = 2000;
    public static final int Contact_FRAGMENT = 3000;
    public final static String IS_NEW_NOT_EDIT = "IS_NEW_NOT_EDIT";

    /**
     * Not final, so these are ordinary static fields: readers get the current value at run time
     * rather than a copy inlined at compile time.
     */
    public static String CONTACT_RAWID = "CONTACT_RAWID";
    public static String CONTACT_NUMBER = "CONTACT_NUMBER";
    public static String CONTACT_NAME = "CONTACT_NAME";
    public static String CONTACT_DETAIL = "CONTACT_DETAIL";

    /**
     * 联系人详情界面的来源标识
     */
    public static class ContactDetailActivityConst {
        /**
         * Origin codes skip 2. FROM_WHERE holds the text CANSELF, the same as
         * ContactSelectorActivityConst.CANSELF, so both names address the same extra.
         */
        public static final int FROM_EMPLOYEE = 1;
        public static final int FROM_VCARD = 3;
        public static final int FROM_CALL_RECORDS = 4;
        public static final int FROM_ONE_TO_ONE_SETTING = 5;
        public static final int FROM_SHORTCUT = 6;
        public static final int FROM_EXCHANGE_CARD = 7;
        public static String EMPLOYEE = "EMPLOYEE";
        public static String VCARD_INFO = "VCARD_INFO";
        public static String FROM_WHERE = "CANSELF";
    }

    /**
     * 选择联系人界面的来源标识，用来区分判断不同的走向，支持多种来源同一判断的方式
     * 后续如有新增，需要确保下新增来源和已有来源之间不冲突
     *
     */
    public static class ContactSelectorSource {

        /**
         * Name of the extra that carries one of the int source codes below. The codes are grouped
         * by the screen that starts the picker, not by value, so they do not appear in order.
         * Checked one by one, all 46 are distinct. They span 0 to 57, with gaps at 6, 7, 18, 20,
         * 21, 24, 28, 34, 35, 37, 38 and 39. A new source can take one of those gaps, or 58 and
         * up, without clashing.
         */
        public static final String SOURCE = "SOURCE";

        //From MainActivity => ContactSelectActivity
        public static final int SOURCE_MULTI_CALL = 1;                        //多方通话
        public static final int SOURCE_AT_GROUP_MEMBER = 10;                  //@群成员
        public static final int SOURCE_GROUP_MEMBER_MULTI_SELECT = 54;        //群成员多选
        public static final int SOURCE_GROUP_MEMBER_SINGLE_SELECT = 55;        //群成员单选
        public static final int SOURCE_MY_QR_FORWARD = 56;        //我的二维码转发，选择联系人
        public static final int SOURCE_WEB_SHARE_FORWARD = 57;        //网页分享，选择联系人
        /**
         * 0 is the zero value of int, so a missing source read with a fallback of 0 looks the same
         * as this source.
         */
        public static final int SOURCE_NEW_MSG = 0;                       //来自新消息

        //From ConversationActivity =>ContactSelectActivity
        public static final int SOURCE_ADD_CONTACT_TO_GROUP = 4;              //添加群聊
        public static final int SOURCE_GROUP_MULTI_CALL = 13;                 //群聊中发起多方通话
        public static final int SOURCE_DELETE_CONTACT_IN_GROUP = 5;           //群聊踢人
        public static final int SOURCE_GROUP_TRANSFER = 9;                    //转让群主权限
        public static final int SOURCE_GROUP_MULTI_VIDEO_CALL = 8;            //群聊发起多方视频通话
        public static final int SOURCE_OFFLINE_SMS = 53;                      //掉线短信

        //拨打电话进行手动操作会议成员
        public static final int SOURCE_MULTI_CALL_ADD_PERSON = 40;             //多方语音通话中添加与会人员
        /**
         * The add-participant sources are 36 and 40, 42, 43, 44 and 45. 41 belongs to the work
         * bench flow, so a range test over 40 to 45 would also catch it.
         */
        public static final int SOURCE_MULTI_VIDEO_ADD_PERSON = 36;           //多方视频通话中添加与会人员
        public static final int SOURCE_GROUP_MULTI_CALL_ADD_PERSON = 42;       //即时群聊里面的多方语音通话中添加与会人员
        public static final int SOURCE_LABEL_MULTI_CALL_ADD_PERSON = 43;       //普通标签群聊里面的多方语音通话中添加与会人员
        public static final int SOURCE_GROUP_MULTI_VIDEO_ADD_PERSON = 45;      //即时群聊里面的多方视频通话中添加与会人员

        //bt钱包内发起多方通话
        public static final int SOURCE_BT_MULTI_CALL = 47;                     //bt钱包内群多方通话

        //T9键盘发起多方通话
        public static final int SOURCE_T9K_MULTI_CALL = 46;                     //t9键盘内群多方通话

        //银行跳转视频面签多方通话
        public static final int SOURCE_BANNER_MULTI_CALL = 51;                     //银行业务视频面签多方通话

        //从前台服务跳转多方通话
        public static final int SOURCE_SHORTCUT_MULTI_CALL = 52;                     //从前台服务跳转多方通话

        //group_home页面群聊拨打电话
        public static final int SOURCE_GROUP_TOP_MULTI_CALL = 49;                //立刻群聊拨打多方电话
        /**
         * 49 and 50 sit between 48 and 51, which belong to other flows, so these codes cannot be
         * grouped by range.
         */
        public static final int SOURCE_GROUP_ADD_MULTI_CALL = 50;                //向群添加语音电话

        //标签群相关
        public static final int SOURCE_ONLINE_SELECTCONTACT = 29;                 //online标签群中拨打电话与会人员
        /**
         * Label group sources use 25 to 27, 29, 30 and 44. Their 44 lies among the add-participant
         * codes rather than next to the other label codes.
         */
        public static final int SOURCE_ADD_CONTACT_TO_LABEL_GROUP = 30;           //标签详情页面，添加联系人标签群
        public static final int SOURCE_DELETE_LABEL_MEMBER = 25;                  //标签群删除联系人标签群
        public static final int SOURCE_LABEL_MULTI_CALL = 26;                     //标签群发起多方通话
        public static final int SOURCE_LABEL_MULTI_VIDEO_CALL = 27;               //标签群发起多方视频通话
        public static final int SOURCE_LABEL_MULTI_VIDEO_ADD_PERSON = 44;          //普通标签群聊中发起多方视频通过添加与会人员

        //From GroupListActivity => ContactSelectActivity
        public static final int SOURCE_START_OR_NEW_GROUP = 3;                //发起或创建群聊
        /**
         * 48 is the mass-message entry from the group list, while 17 below is the one from the
         * send screen; the picker receives them as different sources.
         */
        public static final int SOURCE_GROUP_MASS = 48;               //发起群发消息


        //From SendMessageActivity =>ContactSelectActivity
        public static final int SOURCE_NEW_FREE_MSG = 17;                      //发起群发消息时，选择联系人过来
        public static final int SOURCE_WORK_BENCH = 19;                       //来自工作台
        public static final int SOURCE_WORK_BENCH_APPLICATION = 41;           //从运营中心进行应用的打开

        //From ContactDetailActivity => ContactSelectActivity
        public static final int SOURCE_MESSAGE_FORWARD = 2;                   //消息转发
        /**
         * Both codes start from the contact detail screen but stand for different actions: 2 for
         * message forwarding and 23 for sharing a card.
         */
        public static final int SOURCE_SHARE_CARD_CONTACT_DETAIL_PAGE = 23;   //从联系人详情页分享名片

        //From NewGroupActivity =>ContactSelectorActivity
        public static final int SOURCE_ONE_TO_ONE_CREATE_GROUP = 16;          //一对一新建群聊
        public static final int SOURCE_NEW_GROUP_NO_GROUP = 33;               //新建群聊至无群聊

        //From EnterPriseActivity => ContactSelectActivity
        public static final int SOURCE_SHARE_MY_CARD = 15;                    //从手机通讯录界面分享联系人

        //分享
        public static final int SOURCE_VCARD_SEND = 11;                          //VCARD分享
        public static final int SOURCE_SHARE_APP = 12;                           //APP分享

        //发起视频通话
        public static final int SOURCE_MULTI_VIDEO_CALL = 14;                     //多方视频通话
        public static final int SOURCE_BLACK_LIST_MEMBER_LIST = 32;               //黑名单人名列表

        //js调用本地联系人选择器
        public static final int SOURCE_LOCAL_CONTACT_SELECTOR_JS = 31;            //本地联系人选择器
        public  static final int SOURCE_GROUP_MEMBER_LIST = 22;                   //群成员列表

    }
    /**
     * FROM_GROUP_SEND_MSG is 1, a number that other classes here also use for other codes; each
     * such code only has meaning within the class that declares it.
     */
    public static class LabelGroupListActivityConst {
        public static final int FROM_GROUP_SEND_MSG = 1;
        public static final String GROUP_ID = "group_id";
        public static final String GROUP_NAME = "group_name";

    }
    public static class LabelContactListFragmentConst {
        /**
         * Holds 10, the same value as SOURCE_AT_GROUP_MEMBER, though the two sit in different
         * classes.
         */
        public static final int FORM_LABEL_HEAD_FIRST= 10;
    }
    public static class ContactSelectorActivityConst {

        public static final String CANSELF = "CANSELF";//(是不是联系人选择后面没有onetomany)


        public static final String IS_PARTY_GROUP = "IS_PARTY_GROUP"; //是否是党员群
        public static final String ENTERPRISE_ID = "ENTERPRISE_ID";
        /**
         * Unlike most keys in this class, IS_EP_GROUP and IS_MULTI_FORWARD hold camel-case or
         * lowercase text, so readers must use the exact strings.
         */
        public static final String IS_EP_GROUP = "isEpGroup"; // 是不是企业群
        public static final String IS_MULTI_FORWARD = "is_multi_forward"; // 是否是多条消息转发

        public static final String MAX_CONTACT_COUNT = "MAX_CONTACT_COUNT";
        public static final String KEY_INTENT_RESULT_CODE = "KEY_INTENT_RESULT_CODE";

        public static final String GROUP_MASS_LIMIT_TIME = "group_mass_limit_time";
        public static final String GROUP_MASS_LIMIT_MSG_NUM = "group_mass_limit_msg_num";
        /**
         * LABEL_ID and LABEL_GROUP_ID look alike but hold different text, label_group_id and
         * label_or_group_id, so they address separate extras.
         */
        public  final static String LABEL_ID = "label_group_id";
        public static final String LABEL_GROUP_ID = "label_or_group_id";
        //派发个人名片
        public static final String IS_FORWARD_VCARD = "IS_FORWARD_VCARD";
        public static final String KEY_INTENT_LABEL_GROUP_ID_LIST = "KEY_INTENT_LABEL_GROUP_ID_LIST";
        public static final String KEY_INTENT_LABEL_GROUP_PHONE_LIST = "KEY_INTENT_LABEL_GROUP_PHONE_LIST";

        /**
         * 选择群名片
         */
        public static final String GROUP_CARD = "group_card";

        /**
         * 群主
         */
        public static final String GROUP_OWNER = "GROUP_OWNER";

        public static final String GROUP_CHAT_ID = "group_chat_id";
        /**
         * Holds the same text as LabelGroupListActivityConst.GROUP_NAME, so one Intent cannot
         * carry both names with different values.
         */
        public static final String GROUP_NAME = "group_name";

        public static final String CAN_ALL_SELECT = "canAllSelect";//可以全选

        /**
         * 企业id
         */
        public static final String INTENT_ENTERPRISE_ID = "INTENT_ENTERPRISE_ID";
        /**
         * 群聊聊天内容，主要用于埋点
         */
        public static final String ACTIVITY_RESULT_FROM = "result_from";

        public static final String INTENT_RESULE_TEMP = "INTENT_RESULE_TEMP";

        public static final String INTENT_MAX_SELECT_COUNT = "INTENT_MAX_SELECT_COUNT";

        public static final String INTENT_CHECKED_LIST = "INTENT_CHECKED_LIST";
        public static final String INTENT_EMPLOY_CHECKED_LIST = "INTENT_EMPLOY_CHECKED_LIST";
        public static final String INTEN_BACK_ID = "INTEN_BACK_ID";


        //设置当退群时，button显示
        public static final String GROUP_TYPE = "grouptype";

        public static final String UPLOAD_MEETING_RECORD = "upload_meeting_record";

        public static final String UPLOAD_MEETING_RECORD_SINGLE_MESSAGE = "upload_meeting_record_single_message";

        public static final String VIDEO_DOODLE_IMG = "video_doodle_img";
        /**
         * 不同的sure button显示形式
         */
        public static final String BUNDLE_KEY_TYPE_SURE_TITLE = "bundle_key_type_sure_title";

        /**
         * A value for the extra named by BUNDLE_KEY_TYPE_SURE_TITLE.
         */
        public static final int TYPE_SURE_TITLE_REAL_SELETED_TATAL = 1;

        /**
         * 群聊标题
         */
        public static final String KEY_GROUP_CHAT_TITLE = "key_group_chat_title";

        /**
         * ContactSelectActivity模拟返回 回到当前聊天窗口
         */
        public static final String KEY_GROUP_CHAT_BACK_FINISH = "KEY_GROUP_CHAT_BACK_FINISH";

        public final static String CONV_ADDRESS = "conv_address";

        //@群成员
        public static final String AT_MEMBER_ALL = "at_member_all";
        public static final String AT_MEMBER_LIST = "at_member_list";

        public static final String BIG_FILE_LIST = "big_file_list";

        /**
         * Dotted text, unlike the other keys, but still an ordinary extra name.
         */
        public static final String KEY_CLEAR_SELECTED_DATA = "key.clear.selected.data";

        public static final String MY_NUM_KEY = "my_num";
        public static final String SELECTED_NUMBERS_KEY = "add_person_selected_numbers";

        //联系人搜索识别码
        public static final int SEARCH_VIEW_STATUS_GONE = 0;
        /**
         * Search view states run 0 hidden, 1 searching and 2 showing results; 0 is also the int
         * default.
         */
        public static final int SEARCH_VIEW_STATUS_SEARCHING = 1;
        public static final int SEARCH_VIEW_STATUS_RESULT = 2;

        public static final String KEY_WORD = "key_word";
        public static final String SEARCH_RESULT = "contact_search_result";
        public static final String KEY_GROUP_CHAT = "key_group_chat";

        // 根据绑定的手机本地联系人列表，发起定向短信
        public static final String KEY_BASECONTACT_LIST = "KEY_BASECONTACT_LIST";

        /**
         * Request code 1 lies outside the 100 to 103 block used by the request codes further down.
         */
        public static final int REQ_QUIT_ENTERPRISE = 1;

        public final static String KEY_GROUP_MEMBER_NUMBER = "KEY_GROUP_MEMBER_NUMBER";

        /**
         * 分享二维码到群
         */
        public final static int SHARE_QRCODE_TO_A_GROUP_REQUEST_CODE = 102;

        /**
         * 从联系人搜索进去
         */
        public final static int REQUEST_CODE_SEARCH_SELECTOR = 101;
        /**
         * 从企业群添加/移除成员进去
         */
        public final static int REQUEST_CODE_ENTERPRISE_CONTACTS_SELECTOR = 100;
        /**
         * Request codes 100 to 103 are distinct from each other and from REQ_QUIT_ENTERPRISE, so a
         * result handler can tell these results apart by request code alone.
         */
        public final static int REQUEST_CODE_FACE2FACE_CREATE_GROUP = 103;

        public static final String MMS_PDU_ID = "mms_pdu_id";

        public static final String BUNDLE_KEY_SIMPLE_CONTACT = "SimpleContact.ContactsSelectActivity";
        public static final String BUNDLE_KEY_CHECK = "BUNDLE_KEY_CHECK";
        public static final String KEY_INTENT_NAMES = "names";
        /**
         * 分享的消息内容
         */
        public static final String MESSAGE_TYPE = "MESSAGE_TYPE";

        /**
         * The MESSAGE_* keys carry the parts of a shared message as separate extras. Their names
         * and text differ in places: MESSAGE_BODY holds MESSAGE_TEXT_BODY. Search for the value,
         * not the name, when tracing where an extra is read.
         */
        public static final String MESSAGE_ITEM = "MESSAGE_ITEM";

        public static final String MESSAGE_XML_CONTENT = "MESSAGE_XML_CONTENT";

        public static final String MESSAGE_BODY = "MESSAGE_TEXT_BODY";

        public static final String MESSAGE_BODY_SIZE = "MESSAGE_TEXT_BODY_SIZE";

        public static final String MESSAGE_FILE_PATH = "MESSAGE_FILE_PATH";

        public static final String MESSAGE_FILE_THUMB_PATH = "MESSAGE_FILE_THUMB_PATH";

        public static final String MESSAGE_ITEM_VALUE = "MESSAGE_ITEM_VALUE";

        public static final String MESSAGE_ID = "MESSAGE_ID";

        public static final String MESSAGE_FILE_DURATION = "MESSAGE_FILE_DURATION";

        public static final String MESSAGE_SYSTEM = "MESSAGE_SYSTEM";   //是否是系统消息分享
        public static final String VCARD_SELECT_CONTACT = "vcard_select_contact";           //vcard选择联系人
        public static final String VCARD_EXPORT = "vcard_export";                           //导出vcard
        public static final String VCARD_INPORT_COMBINE = "vcard_inport_combine";           //导入vcard、合并
        
        /**
         * 我的二维码
         */
        public static String CONTACT_VCARD_STRING = "contact_vcard_string";

    }
}
