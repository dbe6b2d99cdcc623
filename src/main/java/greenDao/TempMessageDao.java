/*
 * Describes the TempMessage table for greenDAO: eighty-one columns covering a message's
 * addressing, text, attached file, card and template content, each named by a Properties constant
 * with its ordinal and Java type. createTable and dropTable issue the SQLite DDL for that same
 * column list, and reading and writing rows is left to RowDao, which the constructors only
 * configure.
 */
package greenDao;

import android.content.ContentValues;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TempMessage" (rows as ContentValues keyed by column name).
 */
public class TempMessageDao extends RowDao {

    /**
     * Repeated as a literal inside createTable and dropTable, so renaming the table means changing
     * all three places.
     */
    public static final String TABLENAME = "TempMessage";

    /**
     * Properties of the table's columns, in column order.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 80 in exactly the order of the CREATE TABLE column list, so a new
         * column goes at the end with ordinal 81 in both places. Id is the key, a primitive long
         * over _id declared INTEGER PRIMARY KEY AUTOINCREMENT, so each inserted row gets a larger
         * id than any before it.
         */
        public final static Property Id = new Property(0, long.class, "_id", true, "_id");
        /**
         * Type and the other int.class properties map to INTEGER columns, and the String ones map
         * to TEXT.
         */
        public final static Property Type = new Property(1, int.class, "type", false, "type");
        public final static Property Address = new Property(2, String.class, "address", false, "address");
        /**
         * AddressId is an INTEGER column, unlike the TEXT Address just before it.
         */
        public final static Property AddressId = new Property(3, int.class, "address_id", false, "address_id");
        /**
         * ConversationId, ContributionId and ThreadId are TEXT, not INTEGER, so their values
         * compare as strings, where '10' sorts before '9'.
         */
        public final static Property ConversationId = new Property(4, String.class, "conversation_id", false, "conversation_id");
        public final static Property ContributionId = new Property(5, String.class, "contribution_id", false, "contribution_id");
        public final static Property SendAddress = new Property(6, String.class, "send_address", false, "send_address");
        public final static Property Person = new Property(7, String.class, "person", false, "person");
        /**
         * Date and Timestamp are long properties over INTEGER columns, so unlike the int.class
         * fields they hold values past 2,147,483,647 without narrowing.
         */
        public final static Property Date = new Property(8, long.class, "date", false, "date");
        public final static Property Timestamp = new Property(9, long.class, "timestamp", false, "timestamp");
        public final static Property Identify = new Property(10, String.class, "identify", false, "identify");
        public final static Property AddrExtFlag = new Property(11, int.class, "addr_ext_flag", false, "addr_ext_flag");
        /**
         * The only camel-case column name; SQLite matches column names without regard to case, so
         * isoffline reaches the same column.
         */
        public final static Property IsOffline = new Property(12, int.class, "isOffline", false, "isOffline");
        public final static Property MsgId = new Property(13, String.class, "msg_id", false, "msg_id");
        public final static Property MsgIdBackup = new Property(14, String.class, "msg_id_backup", false, "msg_id_backup");
        public final static Property ThreadId = new Property(15, String.class, "thread_id", false, "thread_id");
        public final static Property IconPath = new Property(16, String.class, "icon_path", false, "icon_path");
        /**
         * TextSize is a String over TEXT, not a number, so any ordering on it compares characters,
         * not values.
         */
        public final static Property Body = new Property(17, String.class, "body", false, "body");
        public final static Property TextSize = new Property(18, String.class, "text_size", false, "text_size");
        /**
         * Read, Seen and Locked are int here, whereas SysMsgDao maps its seen column as boolean;
         * both end up as SQLite INTEGER.
         */
        public final static Property Read = new Property(19, int.class, "read", false, "read");
        public final static Property Seen = new Property(20, int.class, "seen", false, "seen");
        public final static Property Locked = new Property(21, int.class, "locked", false, "locked");
        /**
         * ExtUrl through ExtSpam, ordinals 22 to 38, form the ext_ block; within it only
         * ExtFileSize and ExtDownSize are long, and the ints are the status, spam and thumbnail
         * status and size.
         */
        public final static Property ExtUrl = new Property(22, String.class, "ext_url", false, "ext_url");
        public final static Property ExtShortUrl = new Property(23, String.class, "ext_short_url", false, "ext_short_url");
        public final static Property ExtTitle = new Property(24, String.class, "ext_title", false, "ext_title");
        public final static Property ExtFileName = new Property(25, String.class, "ext_file_name", false, "ext_file_name");
        public final static Property ExtFilePath = new Property(26, String.class, "ext_file_path", false, "ext_file_path");
        public final static Property ExtThumbPath = new Property(27, String.class, "ext_thumb_path", false, "ext_thumb_path");
        public final static Property ExtSizeDescript = new Property(28, String.class, "ext_size_descript", false, "ext_size_descript");
        /**
         * Long, so values above 2,147,483,647 fit without narrowing.
         */
        public final static Property ExtFileSize = new Property(29, long.class, "ext_file_size", false, "ext_file_size");
        public final static Property ExtDownSize = new Property(30, long.class, "ext_down_size", false, "ext_down_size");
        public final static Property ExtFileType = new Property(31, String.class, "ext_file_type", false, "ext_file_type");
        public final static Property ExtFileUrl = new Property(32, String.class, "ext_file_url", false, "ext_file_url");
        public final static Property ExtThumbUrl = new Property(33, String.class, "ext_thumb_url", false, "ext_thumb_url");
        public final static Property ExtThumbStatus = new Property(34, int.class, "ext_thumb_status", false, "ext_thumb_status");
        public final static Property ExtThumbSize = new Property(35, int.class, "ext_thumb_size", false, "ext_thumb_size");
        public final static Property ExtThumType = new Property(36, String.class, "ext_thum_type", false, "ext_thum_type");
        public final static Property ExtStatus = new Property(37, int.class, "ext_status", false, "ext_status");
        public final static Property ExtSpam = new Property(38, int.class, "ext_spam", false, "ext_spam");
        public final static Property AnimId = new Property(39, int.class, "anim_id", false, "anim_id");
        /**
         * ErrorCode, Status and BoxType are int over INTEGER; box_type has the same name and type
         * as the SysMsg column.
         */
        public final static Property ErrorCode = new Property(40, int.class, "error_code", false, "error_code");
        public final static Property Status = new Property(41, int.class, "status", false, "status");
        public final static Property BoxType = new Property(42, int.class, "box_type", false, "box_type");
        /**
         * Title, Url and ImgPath, then the sub_ columns at ordinals 46 to 57, are all TEXT except
         * SubActiveStatus and SubForward, which are INTEGER.
         */
        public final static Property Title = new Property(43, String.class, "title", false, "title");
        public final static Property Url = new Property(44, String.class, "url", false, "url");
        public final static Property ImgPath = new Property(45, String.class, "img_path", false, "img_path");
        public final static Property SubTitle = new Property(46, String.class, "sub_title", false, "sub_title");
        public final static Property SubBody = new Property(47, String.class, "sub_body", false, "sub_body");
        public final static Property SubImgPath = new Property(48, String.class, "sub_img_path", false, "sub_img_path");
        public final static Property SubUrl = new Property(49, String.class, "sub_url", false, "sub_url");
        public final static Property SubOriginalLink = new Property(50, String.class, "sub_original_link", false, "sub_original_link");
        public final static Property SubSourceLink = new Property(51, String.class, "sub_source_link", false, "sub_source_link");
        public final static Property SubMainText = new Property(52, String.class, "sub_main_text", false, "sub_main_text");
        public final static Property SubMediaUuid = new Property(53, String.class, "sub_media_uuid", false, "sub_media_uuid");
        public final static Property PaUuid = new Property(54, String.class, "pa_uuid", false, "pa_uuid");
        public final static Property Author = new Property(55, String.class, "author", false, "author");
        public final static Property SubActiveStatus = new Property(56, int.class, "sub_active_status", false, "sub_active_status");
        public final static Property SubForward = new Property(57, int.class, "sub_forward", false, "sub_forward");
        /**
         * Ordinals 58 to 67 are the template_ columns, all TEXT, including the colour fields, so a
         * colour is kept as whatever string the writer stored.
         */
        public final static Property TemplateTopColor = new Property(58, String.class, "template_top_color", false, "template_top_color");
        public final static Property TemplateTitle = new Property(59, String.class, "template_title", false, "template_title");
        public final static Property TemplateFirstText = new Property(60, String.class, "template_first_text", false, "template_first_text");
        public final static Property TemplateFirstColor = new Property(61, String.class, "template_first_color", false, "template_first_color");
        public final static Property TemplateLastText = new Property(62, String.class, "template_last_text", false, "template_last_text");
        public final static Property TemplateLastColor = new Property(63, String.class, "template_last_color", false, "template_last_color");
        public final static Property TemplateUrl = new Property(64, String.class, "template_url", false, "template_url");
        public final static Property TemplateName = new Property(65, String.class, "template_name", false, "template_name");
        public final static Property TemplateValueText = new Property(66, String.class, "template_value_text", false, "template_value_text");
        public final static Property TemplateValueColor = new Property(67, String.class, "template_value_color", false, "template_value_color");
        /**
         * XmlContent holds the whole XML as one TEXT value; SQLite declares no length limit on
         * TEXT columns.
         */
        public final static Property XmlContent = new Property(68, String.class, "xml_content", false, "xml_content");
        public final static Property MessageReceipt = new Property(69, int.class, "message_receipt", false, "message_receipt");
        public final static Property ShowSend = new Property(70, int.class, "show_send", false, "show_send");
        public final static Property Appname = new Property(71, String.class, "appname", false, "appname");
        public final static Property Appurl = new Property(72, String.class, "appurl", false, "appurl");
        public final static Property AtList = new Property(73, String.class, "at_list", false, "at_list");
        /**
         * UpdateTime and NotifyDate are the remaining long columns besides Date, Timestamp and the
         * two ext_ sizes.
         */
        public final static Property UpdateTime = new Property(74, long.class, "update_time", false, "update_time");
        public final static Property MailTitle = new Property(75, String.class, "mail_title", false, "mail_title");
        public final static Property NotifyDate = new Property(76, long.class, "notify_date", false, "notify_date");
        public final static Property PersonPinyin = new Property(77, String.class, "person_pinyin", false, "person_pinyin");
        public final static Property PersonLetter = new Property(78, String.class, "person_letter", false, "person_letter");
        /**
         * Both the Java name and the column keep the upper-case form COLUMN_NAME_CHATBOT_SUGJSON,
         * which is quoted in createTable; queries must refer to the column by that whole name.
         */
        public final static Property COLUMNNAMECHATBOTSUGJSON = new Property(79, String.class, "COLUMN_NAME_CHATBOT_SUGJSON", false, "COLUMN_NAME_CHATBOT_SUGJSON");
        /**
         * AccessNo is ordinal 80, the last entry in both this list and the CREATE TABLE statement.
         */
        public final static Property AccessNo = new Property(80, String.class, "access_no", false, "access_no");
    }

    /**
     * Both constructors only hand their arguments on to RowDao and add no state of their own.
     */
    public TempMessageDao(DaoConfig config) {
        super(config);
    }

    public TempMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, a repeat call on a database that already has TempMessage keeps the table and
        // its rows; with false, SQLite fails with an error instead.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column carries NOT NULL, so when this runs through MyOpenHelper's wrapped database,
        // addDefaults finds nothing to rewrite and the statement runs as written; every column
        // except _id may be null.
        db.execSQL("CREATE TABLE " + constraint + "\"TempMessage\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"type\" INTEGER, \"address\" TEXT, \"address_id\" INTEGER, \"conversation_id\" TEXT, \"contribution_id\" TEXT, \"send_address\" TEXT, \"person\" TEXT, \"date\" INTEGER, \"timestamp\" INTEGER, \"identify\" TEXT, \"addr_ext_flag\" INTEGER, \"isOffline\" INTEGER, \"msg_id\" TEXT, \"msg_id_backup\" TEXT, \"thread_id\" TEXT, \"icon_path\" TEXT, \"body\" TEXT, \"text_size\" TEXT, \"read\" INTEGER, \"seen\" INTEGER, \"locked\" INTEGER, \"ext_url\" TEXT, \"ext_short_url\" TEXT, \"ext_title\" TEXT, \"ext_file_name\" TEXT, \"ext_file_path\" TEXT, \"ext_thumb_path\" TEXT, \"ext_size_descript\" TEXT, \"ext_file_size\" INTEGER, \"ext_down_size\" INTEGER, \"ext_file_type\" TEXT, \"ext_file_url\" TEXT, \"ext_thumb_url\" TEXT, \"ext_thumb_status\" INTEGER, \"ext_thumb_size\" INTEGER, \"ext_thum_type\" TEXT, \"ext_status\" INTEGER, \"ext_spam\" INTEGER, \"anim_id\" INTEGER, \"error_code\" INTEGER, \"status\" INTEGER, \"box_type\" INTEGER, \"title\" TEXT, \"url\" TEXT, \"img_path\" TEXT, \"sub_title\" TEXT, \"sub_body\" TEXT, \"sub_img_path\" TEXT, \"sub_url\" TEXT, \"sub_original_link\" TEXT, \"sub_source_link\" TEXT, \"sub_main_text\" TEXT, \"sub_media_uuid\" TEXT, \"pa_uuid\" TEXT, \"author\" TEXT, \"sub_active_status\" INTEGER, \"sub_forward\" INTEGER, \"template_top_color\" TEXT, \"template_title\" TEXT, \"template_first_text\" TEXT, \"template_first_color\" TEXT, \"template_last_text\" TEXT, \"template_last_color\" TEXT, \"template_url\" TEXT, \"template_name\" TEXT, \"template_value_text\" TEXT, \"template_value_color\" TEXT, \"xml_content\" TEXT, \"message_receipt\" INTEGER, \"show_send\" INTEGER, \"appname\" TEXT, \"appurl\" TEXT, \"at_list\" TEXT, \"update_time\" INTEGER, \"mail_title\" TEXT, \"notify_date\" INTEGER, \"person_pinyin\" TEXT, \"person_letter\" TEXT, \"COLUMN_NAME_CHATBOT_SUGJSON\" TEXT, \"access_no\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table together with all its rows; with ifExists false, SQLite raises an
        // error when the table is absent.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TempMessage\"");
    }
}
