/*
 * Holds the message module's shared constants: int codes for fragment kinds, screen kinds, request
 * codes, modes, chat types and view flags, and String keys passed between screens. Each group sits
 * in its own nested static class or directly on the outer class, and there are no methods. Numbers
 * are only unique inside a group, so value 1 means different things in ActivityType, Location and
 * the top-level request codes. Code that sends and code that reads a String key must use the same
 * constant, because lookups match the literal text exactly.
 */
package com.fendarel.constvalue;

public class MessageModuleConst {

    /**
     * Fragment kind codes run 0 to 6 with no gaps; for the same kind of chat, ClassType numbers
     * sit one lower (group chat is 1 here and 0 in ClassType), so the two groups must not be
     * mixed.
     */
    public static class FragmentType {
        //会话列表, 群聊消息组件, 公众号组件, 短信合并混合聊天组件
        public static final int CONVY_LIST_FRAGMENT = 0;
        public static final int GROUP_CHAT_FRAGMENT = 1;
        public static final int PUBLIC_ACCOUNT_FRAGMENT = 2;
        public static final int MSM_SMS_FRAGMENT = 3;
        public static final int LABEL_GROUP_CHAT_FRAGMENT = 4;
        public static final int PC_MESSAGE_FRAGMENT = 5;
        public static final int MESSAGE_EDITOR_FRAGMENG = 6;
    }

    /**
     * Screen codes start at 1, not 0, and run to 9 with no gaps.
     */
    public static class ActivityType {
        //聊天详情页面, 群聊设置页面, 群聊人员编辑页面, 群聊消息列表搜索, 群聊消息列表搜索初始化页面, 选择群聊文件页面
        public static final int MESSAGEDETAIL_ACTIVITY = 1;
        public static final int GROUPSETTING_ACTIVITY = 2;
        public static final int EDITGROUPPAGE_ACTIVITY = 3;
        public static final int GROUPCHATLISTMERGA_ACTIVITY = 4;
        public static final int GROUPCHATSEARCH_ACTIVITY = 5;
        public static final int CHOOSEFILESEND_ACTIVITY = 6;
        public static final int MAILOASUMMARY_ACTIVITY = 7;
        public static final int PublicAccountsList_Activity = 8;
        public static final int FaceToFaceBG_Activity = 9;
    }


    /**
     * 消息模块用到的类型
     */
    public static class ClassType {
        /**
         * Runs 0 to 5 and has no conversation-list entry, which is why each value is one below its
         * FragmentType counterpart.
         */
        public static final int GROUP_CHAT_MESSAGE_FRAGMENT_CLASS = 0;
        public static final int PUBLIC_ACCOUNT_CHAT_FRAGMENT_CLASS = 1;
        public static final int MSM_SMS_FRAGMENT_CLASS = 2;
        public static final int LABEL_GROUP_CHAT_FRAGMENT_CLASS = 3;
        public static final int PC_MESSAGE_FRAGMENT_CLASS = 4;
        public static final int MESSAGE_EDITOR__FRAGMENT_CLASS = 5;
    }

    /**
     * 消息跳转至短信页和短通页code
     */
    public static class NotifySmsActivityConst {
        /**
         * Source codes (1, 2) and multi-delete mode codes (3, 4) share one number range, so one
         * int can carry either meaning without two values colliding.
         */
        public static final int SOURCE_NOTIFYSMS = 1;
        public static final int SOURCE_PLATFORMCONV = 2;

        public static final int INTO_MULTIDELETE_MODE = 3;
        public static final int OUT_MULTIDELETE_MODE = 4;
    }

    public static class EventType {
        //开启群聊消息富媒体图文混发
        public static final int GROUP_CHAT_FRAGMENT_OPEN_RICH_MEDIA_GROUP_SMS_ITME = 1;
    }

    /**
     * 地址定位code
     */
    public static class Location {
        /**
         * Has the same value 1 as START_LOCATION_ACTIVITY_REQUEST_CODE, so code that checks a
         * request code cannot tell the two apart by its value alone.
         */
        public static final int GO_SEARCH_ACTIVITY_REQUEST_CODE = 1;
        public static final String LOCATION_POSITION_CITY_NAME = "location_position_name";
    }

    /**
     * 启动定位页面请求码
     */
    public static final int START_LOCATION_ACTIVITY_REQUEST_CODE = 1;
    /**
     * The plain location request is 1 and the map request is 2, so a result handler can branch on
     * these two values.
     */
    public static final int START_LOCATION_ACTIVITY_REQUEST_MAP_CODE = 2;

    /**
     * 地址选取Intent中使用的key-value
     */
    public static final String INTENT_LEY_FOR_LOCATION_ADDRESS = "intent_key_for_location_address";
    public static final String INTENT_LEY_FOR_LOCATION_SPECIAL_ADDRESS = "intent_key_for_location_special_address";
    public static final String INTENT_KEY_FOR_DISPLAY_MAP = "intent_key_for_display_map";
    public static final String INTENT_KEY_FOR_GET_ADDRESS_NAME = "intent_key_for_get_address_name";
    public static final String INTENT_KEY_FOR_LATITUDE = "intent_key_for_latitude";
    public static final String INTENT_KEY_FOR_LONGITUDE = "intent_key_for_logitude";
    public static final String INTENT_KEY_FOR_STRANGER_ENTERPRISE = "intent_key_for_stranager_enterprise";
    /**
     * 分发组件地址信息
     */
    public static final int Message_FRAGMENT = 6000;
    public static final int Message_ACTIVITY = 7000;
    /**
     * 跳转选择短信找人找群
     */
    public static class SelectElementAction {
        /**
         * The request code 6777 identifies the returned result, while the action value 1 travels
         * under KEY_ACTION as the requested operation.
         */
        public static final int HANDLE_FORWARD_REQUEST_CODE = 6777;
        public static final int HANDLE_FORWARD_ACTION = 1;

        public static final String KEY_ACTION = "ACTION";
        public static final String KEY_THUMB_FILE_PATH = "THUMB_FILE_PATH";
        public static final String KEY_LOACL_FILE_PATH = "LOCAL_FILE_PATH";
        public static final String KEY_FILE_DURATION = "FILE_DURATION";
        public static final String KEY_KEY_WORD = "KEY_WORD";
        public static final String KEY_TEXT_BODY = "TEXT_BODY";
        public static final String KEY_SELECT_ADDRESS = "ADDRESS";
        public static final String KEY_SELECT_CONTACT = "CONTACT";
        //boolean 是否是联系人
        public static final String KEY_SELECT_PERSON = "PERSON";
        public static final String KEY_SELECT_BOX_TYPE = "BOX_TYPE";
        public static final String KEY_SELECT_THREAD_ID = "THREAD_ID";
        //会话 icon url
        public static final String KEY_SELECT_ICON_URL = "ICON_URL";
        /**
         * The plural key "LOCAL_FILE_PATHS" is separate from the single-path key
         * "LOCAL_FILE_PATH", so a sender of several files and a sender of one file do not
         * overwrite each other.
         */
        public static final String KEY_LOACL_FILE_PATHS = "LOCAL_FILE_PATHS";
        public static final String KEY_MSG_TYPE = "MSG_TYPE";
    }


    /**
     * 多媒体Gallery
     */
    public static class GalleryActivityConst {
        public static final String KEY_MEDIA_SET = "key_image_list";
    }

    /**
     * 聊天详情页面开始群聊页面界面
     */
    public static class MessageFromTypeConst {
        /**
         * Uses the same numbers 100 and 101 as OneToOneSettingFragmentConst, but with their roles
         * swapped: 101 is the source here and 100 is the request code.
         */
        public static final int FROM_SOURCE_ONE_TO_ONE_CREATE_GROUP = 101;
        public static final int FROM_REQUEST_CODE_CREATE_GOURP = 100;

        public static final String FROM = "from";
    }

    /**
     * 单聊设置页面跳转到开始群聊界面从通讯录中选择联系人请求码
     */
    public static class OneToOneSettingFragmentConst {
        //跳转到开始群聊界面
        public static final int REQUEST_CODE_SELECT_CONTACT = 100;

        //开始群聊成功后，回到聊天详情界面
        public static final int REQUEST_CODE_CREATE_GROUP_FINISH = 101;

    }

    /**
     * These fields are not final, so any code can reassign them at runtime. 55555 marks the search
     * mode and 1 marks the plain list.
     */
    public static class GroupChatListMergaActivityConst {
        public static int GROUP_CHAT_LIST_SEARCH = 55555;
        public static int GROUP_CHAT_LIST = 1;
    }

    /**
     * 群聊消息列表搜索常量
     */
    public static class GroupChatSearchActivityConst {
        /**
         * Not final, so the key text can be changed at runtime by any code that has access to it.
         */
        public static String KEY_VALUE = "KEY_VALUE";
    }

    /**
     * 群聊设置请求码
     */
    public static class GroupSettingActivity {
        /**
         * Request codes 200 to 203 are consecutive and do not overlap the 100/101 codes used by
         * other chat screens.
         */
        public static final int REQUEST_CODE_ADD_MEMBER = 200;
        public static final int REQUEST_CODE_NOTIFY_GROUP_NAME = 201;
        public static final int REQUEST_CODE_DELETE_MEMBER = 202;
        public static final int REQUEST_CODE_NOTIFY_GROUP_CARD = 203;
        
        /**
         * The same literal as Conv2MessageConst.IS_EPGROUP, so a value put under one constant can
         * be read back with the other.
         */
        public static final String IS_EP_GROUP = "isEPgroup";
        public static final String BUNDLE_KEY_ADDRESS = "address";
        public static final String BUNDLE_KEY_EXIT_GROUP = "exit_group";

    }


    /**
     * 聊天详情 Activity 初始化
     */
    public static class MessageDetailActivity {
        /**
         * Every literal here also appears in Conv2MessageConst (person, address, unread,
         * thread_id, loadtime, clzName, slient), so arguments built with either class read the
         * same values.
         */
        public static final String KEY_PERSON = "person";
        public static final String KEY_ADDRESS = "address";
        public static final String KEY_UNREAD = "unread";
        public static final String KEY_THREAD_ID = "thread_id";

        public static final String KEY_LOADTIME = "loadtime";
        public static final String KEY_CLASSNAME = "clzName";
        public static final String KEY_SLIENT = "slient";
    }

    /**
     * 对话列表 adapter 定义常量：会话类型, 显示标志, 气泡类型
     */
    public static class MessageChatListAdapter {
        //类型
        public static final int TYPE_GROUP_CHAT = 1;

        /**
         * The chat type codes cover 0 to 8, with each value used once, but they are declared out
         * of numeric order.
         */
        public static final int TYPE_SINGLE_CHAT = 0;

        //公众号类型
        public static final int TYPE_PUBLICACCOUNT_CHAT = 3;

        //PC号码聊天类型
        public static final int TYPE_PC_CHAT = 4;

        public static final int TYPE_MASS = 5;

        //短通会话
        public static final int TYPE_NOTIFY_SMS_CHAT = 6;

        //chatbot短通会话
        public static final int TYPE_CHAT_BOT_CHAT = 7;

        //短信
        public static final int TYPE_SMSMMS_SINGLE_CHAT = 2;

        public static final int TYPE_SMSMMS_MASS_CHAT = 8;

        //VIEW显示标志
        public static final int VIEW_SHOW_MSG_FLAG = 0x8;

        /**
         * Each view flag is a single bit (0x2, 0x4, 0x8, 0x10), so flags can be combined with OR
         * and checked with AND; for example time plus date gives 0x6, and 0x6 & 0x4 is non-zero.
         */
        public static final int VIEW_SHOW_SMS_FLAG = 0x10;

        public static final int VIEW_SHOW_TIME_FLAG = 0x2;

        public static final int VIEW_SHOW_DATE_FLAG = 0x4;

        /**
         * The four bubble codes cover every on/off combination of the up and down neighbours, from
         * 1 (neither) to 4 (both).
         */
        public static final int BUBBLE_NOUP_NODOWN = 1;

        public static final int BUBBLE_NOUP_DOWN = 2;

        public static final int BUBBLE_UP_NODOWN = 3;

        public static final int BUBBLE_UP_DOWN = 4;

        /**
         * 500 * 1024 works out to 512000.
         */
        public static final int MAX_IMG_SIZE_IN_LIST = 500 * 1024;
    }


    /**
     * 用户消息和群组消息EditTextview监听状态
     */
    public static final int BASE_CHAT_FRAGMENT_SEND_BTN_CLICK = 1;
    /**
     * The three listener states are 1 to 3, so each event can be told apart with a single switch.
     */
    public static final int BASE_CHAT_FRAGMENT_ETMESSAGE_FOCUSE = 2;
    public static final int BASE_CHAT_FRAGMENT_ETMESSAGE_TEXT_EMPTY = 3;

    /**
     * 语音页面发送方式选择及页面类型
     */
    public static final int AUDIO_FRAGMENT_SELECT_SEND_AUDIO_AND_TEXT = 1;
    /**
     * The send choices (1 to 3) and the page types (1 and 2) reuse the same numbers, so a value
     * can only be read correctly if the caller knows which of the two it holds.
     */
    public static final int AUDIO_FRAGMENT_SELECT_SEND_TEXT = 2;
    public static final int AUDIO_FRAGMENT_SELECT_SEND_AUDIO = 3;
    public static final int AUDIO_FRAGMENT_SELECT_SEND_VOICE_PAGE = 1;
    public static final int AUDIO_FRAGMENT_SEND_VOICE_AND_TEXT_PAGE = 2;

    /**
     * 图片预览的来源页面
     */
    public static class PreviewImagePresenterConst {
        /**
         * Each source value is a plain screen name string stored under the key "from", so a reader
         * compares the string text rather than a number.
         */
        public static final String FROM_CHAT_FILE_ACTIVITY = "ChatFileActivity";
        public static final String FROM_GALLERY_CHANGED_ACTIVITY = "GalleryChangedActivity";
        public static final String FROM = "from";
        public static final String FROM_MESSAGE_DETAIL_ACTIVITY = "MessageDetailActivity";
        public static final String FROM_VIDEO_RECORD_ACTIVITY = "VideoRecordActivity";
    }

    public static class MsgNotificationReceiverConst {

    }
    public static class Conv2MessageConst {
        /**
         * Holds the argument keys for opening a conversation. Several of them repeat literals from
         * MessageDetailActivity and GroupSettingActivity, which keeps values readable through any
         * of those classes.
         */
        public final static String SLIENT = "slient";
        public final static String PRE_CONVERSATION = "preConversation";
        public final static String PRE_CACHE = "preCache";
        public final static String THREAD_ID = "thread_id";
        public final static String ADDRESS = "address";
        public final static String NAME = "name";
        public final static String BOX_TYPE = "box_type";
        public final static String PERSON = "person";
        public final static String UNREAD = "unread";
        public final static String SWEEP_CODE = "sweepcode";
        public final static String CONTACT_NUMBERS = "contactNumbers";
        public final static String ICON_PATH = "iconpath";
        public final static String PID = "pid";
        public final static String GROUP_TYPE = "grouptype";
        public static final String GROUP_OWNER = "groupowner";
        public static final String ACCOUNT_TYPE = "accounttype";
        public static final String SOURCE = "source";
        public static final String CLZ_NAME = "clzName";
        public static final String DRAFT = "draft";
        public static final String RAW_ID = "rawId";
        public static final String MESSAGE_CONTENT = "messageContent";
        public static final String HAS_AT_MSG = "has_at_msg";
        public static final String CHATBOT_NAME="chatbot_name";
        public static final String CHATBOT_ICON_URL="chatbot_icon_url";
        public static final String CHATBOT_SMS_NUM = "sms_num";
        public static final String IS_FROM_SMS = "isFromSms";
        public static final String LOAD_TIME = "loadtime";
        public static final String IS_PARTY_GROUP = "isPartyGroup";
        public static final String IS_EPGROUP = "isEPgroup";


        /**
         * Uses "send_address", which is separate from ADDRESS ("address"), so the two values can
         * be carried side by side without clashing.
         */
        public static final String SEND_ADDRESS = "send_address";

    }

    public static class FavoriteImageConst {
        /**
         * The rect key's literal is "key_thumb_rect", which is separate from the thumb path key
         * "key_thumb_path".
         */
        public static final String KEY_EXT_THUMB_PATH = "key_thumb_path";
        public static final String KEY_EXT_FILE_PATH = "key_file_path";
        public static final String KEY_EXT_IMAGE_RECT = "key_thumb_rect";
    }

    /**
     * 聊天页面 UI主题类型intent参数key
     */
    public static final String MESSAGE_THEME_TYPE = "message_theme_type";


    /**
     * 标签群ID的参数key
     */
    public static final String LABEL_GROUP_ID_KEY = "message_label_group_id";

}
