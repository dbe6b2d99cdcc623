/*
 * Maps the Message entity onto one SQLite table through greenDAO's AbstractDao, keyed by a long
 * id. Each of the 85 properties has a fixed ordinal that is used in three places: its column
 * position in createTable, its one-based bind slot (ordinal plus one) in both bindValues
 * overloads, and its cursor index (offset plus ordinal) in readKey and both readEntity methods.
 * createTable and dropTable manage the schema. The bindValues methods write an entity into a
 * prepared insert or update statement, and the readEntity methods rebuild or refresh an entity
 * from a query row. Adding, removing or reordering a column means changing all of these places
 * together, or values land in the wrong fields.
 */
package greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.ixvono.business.model.Message;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "Message".
*/
@NBSInstrumented
public class MessageDao extends AbstractDao<Message, Long> {

    /**
     * Bare table name. createTable and dropTable embed the same name in double quotes, so a rename
     * has to be made in all three places.
     */
    public static final String TABLENAME = "Message";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, entity property name, primary-key flag and column
         * name. notifyDate has ordinal 0, so it is the first column and bind slot 1, ahead of the
         * key.
         */
        public final static Property NotifyDate = new Property(0, long.class, "notifyDate", false, "notify_date");
        /**
         * This is the only property flagged as the primary key. It sits at ordinal 1, which is why
         * readKey reads offset + 1 and the bindValues methods put the id in slot 2.
         */
        public final static Property Id = new Property(1, long.class, "id", true, "_id");
        public final static Property Type = new Property(2, int.class, "type", false, "type");
        /**
         * address is the one String property whose column is declared NOT NULL, and both
         * bindValues overloads and both readEntity methods treat it without a null test.
         */
        public final static Property Address = new Property(3, String.class, "address", false, "address");
        public final static Property AddressId = new Property(4, int.class, "addressId", false, "address_id");
        /**
         * From here on, most String properties map to TEXT columns that accept NULL, and the bind
         * and read code treats them as optional.
         */
        public final static Property ConversationId = new Property(5, String.class, "conversationId", false, "conversation_id");
        public final static Property ContributionId = new Property(6, String.class, "contributionId", false, "contribution_id");
        public final static Property SendAddress = new Property(7, String.class, "sendAddress", false, "send_address");
        public final static Property Person = new Property(8, String.class, "person", false, "person");
        /**
         * date and timestamp are separate long columns, both NOT NULL, so each is always written
         * and read as a number.
         */
        public final static Property Date = new Property(9, long.class, "date", false, "date");
        public final static Property Timestamp = new Property(10, long.class, "timestamp", false, "timestamp");
        public final static Property Identify = new Property(11, String.class, "identify", false, "identify");
        /**
         * Here and in several later entries the column name does not follow the property name
         * (addressFlag is stored in addr_ext_flag). Hand-written SQL must use the column name
         * carried by the Property, not one built from the Java name.
         */
        public final static Property AddressFlag = new Property(12, int.class, "addressFlag", false, "addr_ext_flag");
        /**
         * offline is stored in a mixed-case column named isOffline, unlike the snake_case columns
         * around it.
         */
        public final static Property Offline = new Property(13, int.class, "offline", false, "isOffline");
        /**
         * msgId's column is declared UNIQUE in createTable, so two rows cannot share the same
         * non-null msgId. Under SQLite's rules, several rows may still hold NULL there.
         */
        public final static Property MsgId = new Property(14, String.class, "msgId", false, "msg_id");
        /**
         * This column name is written in upper case while its neighbours are lower case. SQLite
         * matches identifiers without regard to case, so queries written either way reach the same
         * column.
         */
        public final static Property MsgIdBackup = new Property(15, String.class, "msgIdBackup", false, "MSG_ID_BACKUP");
        public final static Property ThreadId = new Property(16, String.class, "threadId", false, "thread_id");
        public final static Property IconPath = new Property(17, String.class, "iconPath", false, "icon_path");
        public final static Property Body = new Property(18, String.class, "body", false, "body");
        public final static Property TextSize = new Property(19, String.class, "textSize", false, "text_size");
        public final static Property Read = new Property(20, int.class, "read", false, "read");
        public final static Property Seen = new Property(21, int.class, "seen", false, "seen");
        public final static Property Locked = new Property(22, int.class, "locked", false, "locked");
        public final static Property ExtUrl = new Property(23, String.class, "extUrl", false, "ext_url");
        public final static Property ExtShortUrl = new Property(24, String.class, "extShortUrl", false, "ext_short_url");
        public final static Property ExtTitle = new Property(25, String.class, "extTitle", false, "ext_title");
        public final static Property ExtFileName = new Property(26, String.class, "extFileName", false, "ext_file_name");
        public final static Property ExtFilePath = new Property(27, String.class, "extFilePath", false, "ext_file_path");
        public final static Property ExtThumbPath = new Property(28, String.class, "extThumbPath", false, "ext_thumb_path");
        public final static Property ExtSizeDescript = new Property(29, String.class, "extSizeDescript", false, "ext_size_descript");
        /**
         * Sizes are typed long, so values above the int range are stored whole.
         */
        public final static Property ExtFileSize = new Property(30, long.class, "extFileSize", false, "ext_file_size");
        public final static Property ExtDownSize = new Property(31, long.class, "extDownSize", false, "ext_down_size");
        public final static Property ExtFileType = new Property(32, String.class, "extFileType", false, "ext_file_type");
        public final static Property ExtFileUrl = new Property(33, String.class, "extFileUrl", false, "ext_file_url");
        public final static Property ExtThumbUrl = new Property(34, String.class, "extThumbUrl", false, "ext_thumb_url");
        public final static Property ExtThumbStatus = new Property(35, int.class, "extThumbStatus", false, "ext_thumb_status");
        /**
         * extThumbSize is an int, unlike the long file and download sizes above it.
         */
        public final static Property ExtThumbSize = new Property(36, int.class, "extThumbSize", false, "ext_thumb_size");
        /**
         * The column is spelled ext_thum_type, without the b, and must be written that way in any
         * raw SQL.
         */
        public final static Property ExtThumbType = new Property(37, String.class, "extThumbType", false, "ext_thum_type");
        public final static Property ExtStatus = new Property(38, int.class, "extStatus", false, "ext_status");
        public final static Property ExtSpam = new Property(39, int.class, "extSpam", false, "ext_spam");
        public final static Property AnimId = new Property(40, int.class, "animId", false, "anim_id");
        public final static Property ErrorCode = new Property(41, int.class, "errorCode", false, "error_code");
        public final static Property Status = new Property(42, int.class, "status", false, "status");
        public final static Property BoxType = new Property(43, int.class, "boxType", false, "box_type");
        public final static Property Title = new Property(44, String.class, "title", false, "title");
        public final static Property Url = new Property(45, String.class, "url", false, "url");
        public final static Property ImgPath = new Property(46, String.class, "imgPath", false, "img_path");
        public final static Property SubTitle = new Property(47, String.class, "subTitle", false, "sub_title");
        public final static Property SubBody = new Property(48, String.class, "subBody", false, "sub_body");
        public final static Property SubImgPath = new Property(49, String.class, "subImgPath", false, "sub_img_path");
        public final static Property SubUrl = new Property(50, String.class, "subUrl", false, "sub_url");
        /**
         * subOriginUrl maps to sub_original_link and the next entry, subSourceUrl, maps to
         * sub_source_link, so field and column names use different words.
         */
        public final static Property SubOriginUrl = new Property(51, String.class, "subOriginUrl", false, "sub_original_link");
        public final static Property SubSourceUrl = new Property(52, String.class, "subSourceUrl", false, "sub_source_link");
        public final static Property SubMainText = new Property(53, String.class, "subMainText", false, "sub_main_text");
        /**
         * media_uuid is stored in sub_media_uuid; the column carries a sub_ prefix that the
         * property lacks.
         */
        public final static Property Media_uuid = new Property(54, String.class, "media_uuid", false, "sub_media_uuid");
        public final static Property Pa_uuid = new Property(55, String.class, "pa_uuid", false, "pa_uuid");
        public final static Property Author = new Property(56, String.class, "author", false, "author");
        /**
         * platform_active_status and the next entry, platform_forward, map to sub_active_status
         * and sub_forward.
         */
        public final static Property Platform_active_status = new Property(57, int.class, "platform_active_status", false, "sub_active_status");
        public final static Property Platform_forward = new Property(58, int.class, "platform_forward", false, "sub_forward");
        public final static Property Template_top_color = new Property(59, String.class, "template_top_color", false, "template_top_color");
        public final static Property Template_title = new Property(60, String.class, "template_title", false, "template_title");
        public final static Property Template_first_text = new Property(61, String.class, "template_first_text", false, "template_first_text");
        public final static Property Template_first_color = new Property(62, String.class, "template_first_color", false, "template_first_color");
        public final static Property Template_last_text = new Property(63, String.class, "template_last_text", false, "template_last_text");
        public final static Property Template_last_color = new Property(64, String.class, "template_last_color", false, "template_last_color");
        public final static Property Template_url = new Property(65, String.class, "template_url", false, "template_url");
        public final static Property Template_name = new Property(66, String.class, "template_name", false, "template_name");
        public final static Property Template_value_text = new Property(67, String.class, "template_value_text", false, "template_value_text");
        public final static Property Template_value_color = new Property(68, String.class, "template_value_color", false, "template_value_color");
        public final static Property Xml_content = new Property(69, String.class, "xml_content", false, "xml_content");
        public final static Property Message_receipt = new Property(70, int.class, "message_receipt", false, "message_receipt");
        public final static Property Show_send = new Property(71, int.class, "show_send", false, "show_send");
        /**
         * appName and appUrl map to all-lower-case columns, appname and appurl, with no
         * underscore.
         */
        public final static Property AppName = new Property(72, String.class, "appName", false, "appname");
        public final static Property AppUrl = new Property(73, String.class, "appUrl", false, "appurl");
        public final static Property AtList = new Property(74, String.class, "atList", false, "at_list");
        /**
         * updateTime is a long column like date and timestamp, and is NOT NULL.
         */
        public final static Property UpdateTime = new Property(75, long.class, "updateTime", false, "update_time");
        public final static Property MailTitle = new Property(76, String.class, "mailTitle", false, "mail_title");
        public final static Property SendTime = new Property(77, long.class, "sendTime", false, "send_time");
        public final static Property ExactRead = new Property(78, int.class, "exactRead", false, "exact_read");
        /**
         * callMsgExtra is stored in a column named call_message.
         */
        public final static Property CallMsgExtra = new Property(79, String.class, "callMsgExtra", false, "call_message");
        /**
         * The property name exdSendStuaus is used exactly as spelled, and the getter and setter
         * below share that spelling. Its column is exd_send_status.
         */
        public final static Property ExdSendStuaus = new Property(80, int.class, "exdSendStuaus", false, "exd_send_status");
        /**
         * pinyin and the next entry, letter, are stored in person_pinyin and person_letter.
         */
        public final static Property Pinyin = new Property(81, String.class, "pinyin", false, "person_pinyin");
        public final static Property Letter = new Property(82, String.class, "letter", false, "person_letter");
        public final static Property AccessNo = new Property(83, String.class, "accessNo", false, "access_no");
        /**
         * Highest ordinal, 84. It is the last column in createTable, bind slot 85 and cursor index
         * offset + 84, so a new property would take ordinal 85 and extend all three.
         */
        public final static Property ChatbotSugjson = new Property(84, String.class, "chatbotSugjson", false, "chatbot_sugjson");
    };


    /**
     * Builds the DAO from a DaoConfig alone, so no DaoSession is passed to the base class.
     */
    public MessageDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-aware constructor; the config and the DaoSession are both passed to AbstractDao
     * unchanged.
     */
    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement gains the IF NOT EXISTS clause, so running it
        // against a database that already has the table does nothing. With false, a second call
        // fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order so their positions line up with the bind slots and
        // cursor offsets used below. For example, with ifNotExists true the text starts CREATE
        // TABLE IF NOT EXISTS "Message" ("notify_date" INTEGER NOT NULL , and the key _id comes
        // second. Every int and long property gets NOT NULL, as does address; the other TEXT
        // columns accept NULL. Because _id is an INTEGER PRIMARY KEY, SQLite uses it as the row
        // id.
        String sql = "CREATE TABLE " + constraint + "\"Message\" (" + //
                "\"notify_date\" INTEGER NOT NULL ," + // 0: notifyDate
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 1: id
                "\"type\" INTEGER NOT NULL ," + // 2: type
                "\"address\" TEXT NOT NULL ," + // 3: address
                "\"address_id\" INTEGER NOT NULL ," + // 4: addressId
                "\"conversation_id\" TEXT," + // 5: conversationId
                "\"contribution_id\" TEXT," + // 6: contributionId
                "\"send_address\" TEXT," + // 7: sendAddress
                "\"person\" TEXT," + // 8: person
                "\"date\" INTEGER NOT NULL ," + // 9: date
                "\"timestamp\" INTEGER NOT NULL ," + // 10: timestamp
                "\"identify\" TEXT," + // 11: identify
                "\"addr_ext_flag\" INTEGER NOT NULL ," + // 12: addressFlag
                "\"isOffline\" INTEGER NOT NULL ," + // 13: offline
                "\"msg_id\" TEXT UNIQUE ," + // 14: msgId
                "\"MSG_ID_BACKUP\" TEXT," + // 15: msgIdBackup
                "\"thread_id\" TEXT," + // 16: threadId
                "\"icon_path\" TEXT," + // 17: iconPath
                "\"body\" TEXT," + // 18: body
                "\"text_size\" TEXT," + // 19: textSize
                "\"read\" INTEGER NOT NULL ," + // 20: read
                "\"seen\" INTEGER NOT NULL ," + // 21: seen
                "\"locked\" INTEGER NOT NULL ," + // 22: locked
                "\"ext_url\" TEXT," + // 23: extUrl
                "\"ext_short_url\" TEXT," + // 24: extShortUrl
                "\"ext_title\" TEXT," + // 25: extTitle
                "\"ext_file_name\" TEXT," + // 26: extFileName
                "\"ext_file_path\" TEXT," + // 27: extFilePath
                "\"ext_thumb_path\" TEXT," + // 28: extThumbPath
                "\"ext_size_descript\" TEXT," + // 29: extSizeDescript
                "\"ext_file_size\" INTEGER NOT NULL ," + // 30: extFileSize
                "\"ext_down_size\" INTEGER NOT NULL ," + // 31: extDownSize
                "\"ext_file_type\" TEXT," + // 32: extFileType
                "\"ext_file_url\" TEXT," + // 33: extFileUrl
                "\"ext_thumb_url\" TEXT," + // 34: extThumbUrl
                "\"ext_thumb_status\" INTEGER NOT NULL ," + // 35: extThumbStatus
                "\"ext_thumb_size\" INTEGER NOT NULL ," + // 36: extThumbSize
                "\"ext_thum_type\" TEXT," + // 37: extThumbType
                "\"ext_status\" INTEGER NOT NULL ," + // 38: extStatus
                "\"ext_spam\" INTEGER NOT NULL ," + // 39: extSpam
                "\"anim_id\" INTEGER NOT NULL ," + // 40: animId
                "\"error_code\" INTEGER NOT NULL ," + // 41: errorCode
                "\"status\" INTEGER NOT NULL ," + // 42: status
                "\"box_type\" INTEGER NOT NULL ," + // 43: boxType
                "\"title\" TEXT," + // 44: title
                "\"url\" TEXT," + // 45: url
                "\"img_path\" TEXT," + // 46: imgPath
                "\"sub_title\" TEXT," + // 47: subTitle
                "\"sub_body\" TEXT," + // 48: subBody
                "\"sub_img_path\" TEXT," + // 49: subImgPath
                "\"sub_url\" TEXT," + // 50: subUrl
                "\"sub_original_link\" TEXT," + // 51: subOriginUrl
                "\"sub_source_link\" TEXT," + // 52: subSourceUrl
                "\"sub_main_text\" TEXT," + // 53: subMainText
                "\"sub_media_uuid\" TEXT," + // 54: media_uuid
                "\"pa_uuid\" TEXT," + // 55: pa_uuid
                "\"author\" TEXT," + // 56: author
                "\"sub_active_status\" INTEGER NOT NULL ," + // 57: platform_active_status
                "\"sub_forward\" INTEGER NOT NULL ," + // 58: platform_forward
                "\"template_top_color\" TEXT," + // 59: template_top_color
                "\"template_title\" TEXT," + // 60: template_title
                "\"template_first_text\" TEXT," + // 61: template_first_text
                "\"template_first_color\" TEXT," + // 62: template_first_color
                "\"template_last_text\" TEXT," + // 63: template_last_text
                "\"template_last_color\" TEXT," + // 64: template_last_color
                "\"template_url\" TEXT," + // 65: template_url
                "\"template_name\" TEXT," + // 66: template_name
                "\"template_value_text\" TEXT," + // 67: template_value_text
                "\"template_value_color\" TEXT," + // 68: template_value_color
                "\"xml_content\" TEXT," + // 69: xml_content
                "\"message_receipt\" INTEGER NOT NULL ," + // 70: message_receipt
                "\"show_send\" INTEGER NOT NULL ," + // 71: show_send
                "\"appname\" TEXT," + // 72: appName
                "\"appurl\" TEXT," + // 73: appUrl
                "\"at_list\" TEXT," + // 74: atList
                "\"update_time\" INTEGER NOT NULL ," + // 75: updateTime
                "\"mail_title\" TEXT," + // 76: mailTitle
                "\"send_time\" INTEGER NOT NULL ," + // 77: sendTime
                "\"exact_read\" INTEGER NOT NULL ," + // 78: exactRead
                "\"call_message\" TEXT," + // 79: callMsgExtra
                "\"exd_send_status\" INTEGER NOT NULL ," + // 80: exdSendStuaus
                "\"person_pinyin\" TEXT," + // 81: pinyin
                "\"person_letter\" TEXT," + // 82: letter
                "\"access_no\" TEXT," + // 83: accessNo
                "\"chatbot_sugjson\" TEXT);"; // 84: chatbotSugjson
        // When the object passed in is itself an Android SQLiteDatabase, the statement is routed
        // through the NBSSQLiteInstrumentation helper; any other Database implementation runs it
        // directly. The detour through Object lets the compiler accept a type test between the
        // Database type and SQLiteDatabase.
        if((Object) db instanceof SQLiteDatabase){
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object)db, sql);
        }else {
            // Other Database implementations run the SQL themselves, and an SQL error such as a
            // duplicate table is thrown back to the caller from here.
            db.execSQL(sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the IF EXISTS clause is added, so dropping a missing table does
        // nothing. With false the statement fails when the table is absent. If the table exists,
        // it is removed with all its rows either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Message\"";
        // Same routing as createTable: a raw SQLiteDatabase goes through the instrumentation
        // helper, and anything else calls execSQL on the wrapper.
        if((Object) db instanceof SQLiteDatabase){
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object)db, sql);
        }else {
            db.execSQL(sql);
        }
    }

    /**
     * Fills a greenDAO DatabaseStatement with one Message for an insert or update; slot n receives
     * the property whose ordinal is n - 1. The SQLiteStatement overload below does the same work
     * on the platform statement type, and the two must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Message entity) {
        // Bindings from the previous entity are wiped first. Null strings below are skipped rather
        // than bound, so without this a reused statement would keep the previous row's value in
        // those slots instead of NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getNotifyDate());
        // The id is always bound, so slot 2 carries whatever id the entity currently holds.
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getType());
        // Unlike the other strings, address is bound without a null check, so the entity must hold
        // a non-null address, matching its NOT NULL column.
        stmt.bindString(4, entity.getAddress());
        stmt.bindLong(5, entity.getAddressId());
 
        // Each nullable String from here on follows one pattern: bind it when non-null, otherwise
        // leave the cleared slot so the column gets NULL. For example, a null conversationId
        // leaves slot 6 unbound, the row stores NULL, and readEntity later turns that back into
        // null.
        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(6, conversationId);
        }
 
        String contributionId = entity.getContributionId();
        if (contributionId != null) {
            stmt.bindString(7, contributionId);
        }
 
        String sendAddress = entity.getSendAddress();
        if (sendAddress != null) {
            stmt.bindString(8, sendAddress);
        }
 
        String person = entity.getPerson();
        if (person != null) {
            stmt.bindString(9, person);
        }
        // Numeric columns need no null test; date and timestamp go into slots 10 and 11 as longs.
        stmt.bindLong(10, entity.getDate());
        stmt.bindLong(11, entity.getTimestamp());
 
        String identify = entity.getIdentify();
        if (identify != null) {
            stmt.bindString(12, identify);
        }
        // addressFlag and offline are ints widened to long by bindLong; SQLite stores both as
        // INTEGER.
        stmt.bindLong(13, entity.getAddressFlag());
        stmt.bindLong(14, entity.getOffline());
 
        // msgId fills slot 15. If another row already holds the same non-null value, the UNIQUE
        // column makes the statement fail.
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(15, msgId);
        }
 
        // msgIdBackup in slot 16 is plain TEXT, without the UNIQUE rule that applies to msg_id.
        String msgIdBackup = entity.getMsgIdBackup();
        if (msgIdBackup != null) {
            stmt.bindString(16, msgIdBackup);
        }
 
        String threadId = entity.getThreadId();
        if (threadId != null) {
            stmt.bindString(17, threadId);
        }
 
        String iconPath = entity.getIconPath();
        if (iconPath != null) {
            stmt.bindString(18, iconPath);
        }
 
        // body, slot 19, may be null, in which case the stored column is NULL rather than an empty
        // string.
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(19, body);
        }
 
        String textSize = entity.getTextSize();
        if (textSize != null) {
            stmt.bindString(20, textSize);
        }
        // read, seen and locked are ints written to slots 21 to 23.
        stmt.bindLong(21, entity.getRead());
        stmt.bindLong(22, entity.getSeen());
        stmt.bindLong(23, entity.getLocked());
 
        String extUrl = entity.getExtUrl();
        if (extUrl != null) {
            stmt.bindString(24, extUrl);
        }
 
        String extShortUrl = entity.getExtShortUrl();
        if (extShortUrl != null) {
            stmt.bindString(25, extShortUrl);
        }
 
        String extTitle = entity.getExtTitle();
        if (extTitle != null) {
            stmt.bindString(26, extTitle);
        }
 
        String extFileName = entity.getExtFileName();
        if (extFileName != null) {
            stmt.bindString(27, extFileName);
        }
 
        String extFilePath = entity.getExtFilePath();
        if (extFilePath != null) {
            stmt.bindString(28, extFilePath);
        }
 
        String extThumbPath = entity.getExtThumbPath();
        if (extThumbPath != null) {
            stmt.bindString(29, extThumbPath);
        }
 
        String extSizeDescript = entity.getExtSizeDescript();
        if (extSizeDescript != null) {
            stmt.bindString(30, extSizeDescript);
        }
        // File size and downloaded size are longs in slots 31 and 32, so values past the int range
        // survive the round trip.
        stmt.bindLong(31, entity.getExtFileSize());
        stmt.bindLong(32, entity.getExtDownSize());
 
        String extFileType = entity.getExtFileType();
        if (extFileType != null) {
            stmt.bindString(33, extFileType);
        }
 
        String extFileUrl = entity.getExtFileUrl();
        if (extFileUrl != null) {
            stmt.bindString(34, extFileUrl);
        }
 
        String extThumbUrl = entity.getExtThumbUrl();
        if (extThumbUrl != null) {
            stmt.bindString(35, extThumbUrl);
        }
        // Thumbnail status and size are ints in slots 36 and 37, and thumbnail type follows as
        // optional text in slot 38.
        stmt.bindLong(36, entity.getExtThumbStatus());
        stmt.bindLong(37, entity.getExtThumbSize());
 
        String extThumbType = entity.getExtThumbType();
        if (extThumbType != null) {
            stmt.bindString(38, extThumbType);
        }
        // Six int columns in a row, slots 39 to 44, ending with boxType.
        stmt.bindLong(39, entity.getExtStatus());
        stmt.bindLong(40, entity.getExtSpam());
        stmt.bindLong(41, entity.getAnimId());
        stmt.bindLong(42, entity.getErrorCode());
        stmt.bindLong(43, entity.getStatus());
        stmt.bindLong(44, entity.getBoxType());
 
        // From slot 45 onward come title, link and sub-item strings, each bound only when set.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(45, title);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(46, url);
        }
 
        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(47, imgPath);
        }
 
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(48, subTitle);
        }
 
        String subBody = entity.getSubBody();
        if (subBody != null) {
            stmt.bindString(49, subBody);
        }
 
        String subImgPath = entity.getSubImgPath();
        if (subImgPath != null) {
            stmt.bindString(50, subImgPath);
        }
 
        String subUrl = entity.getSubUrl();
        if (subUrl != null) {
            stmt.bindString(51, subUrl);
        }
 
        String subOriginUrl = entity.getSubOriginUrl();
        if (subOriginUrl != null) {
            stmt.bindString(52, subOriginUrl);
        }
 
        String subSourceUrl = entity.getSubSourceUrl();
        if (subSourceUrl != null) {
            stmt.bindString(53, subSourceUrl);
        }
 
        String subMainText = entity.getSubMainText();
        if (subMainText != null) {
            stmt.bindString(54, subMainText);
        }
 
        String media_uuid = entity.getMedia_uuid();
        if (media_uuid != null) {
            stmt.bindString(55, media_uuid);
        }
 
        String pa_uuid = entity.getPa_uuid();
        if (pa_uuid != null) {
            stmt.bindString(56, pa_uuid);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(57, author);
        }
        // Two ints in slots 58 and 59, between the author string and the template strings.
        stmt.bindLong(58, entity.getPlatform_active_status());
        stmt.bindLong(59, entity.getPlatform_forward());
 
        // The template strings occupy slots 60 to 69, in the same order as their ordinals 59 to
        // 68.
        String template_top_color = entity.getTemplate_top_color();
        if (template_top_color != null) {
            stmt.bindString(60, template_top_color);
        }
 
        String template_title = entity.getTemplate_title();
        if (template_title != null) {
            stmt.bindString(61, template_title);
        }
 
        String template_first_text = entity.getTemplate_first_text();
        if (template_first_text != null) {
            stmt.bindString(62, template_first_text);
        }
 
        String template_first_color = entity.getTemplate_first_color();
        if (template_first_color != null) {
            stmt.bindString(63, template_first_color);
        }
 
        String template_last_text = entity.getTemplate_last_text();
        if (template_last_text != null) {
            stmt.bindString(64, template_last_text);
        }
 
        String template_last_color = entity.getTemplate_last_color();
        if (template_last_color != null) {
            stmt.bindString(65, template_last_color);
        }
 
        String template_url = entity.getTemplate_url();
        if (template_url != null) {
            stmt.bindString(66, template_url);
        }
 
        String template_name = entity.getTemplate_name();
        if (template_name != null) {
            stmt.bindString(67, template_name);
        }
 
        String template_value_text = entity.getTemplate_value_text();
        if (template_value_text != null) {
            stmt.bindString(68, template_value_text);
        }
 
        String template_value_color = entity.getTemplate_value_color();
        if (template_value_color != null) {
            stmt.bindString(69, template_value_color);
        }
 
        // xml_content in slot 70 is bound as ordinary text; nothing here parses or checks it.
        String xml_content = entity.getXml_content();
        if (xml_content != null) {
            stmt.bindString(70, xml_content);
        }
        // message_receipt and show_send go into slots 71 and 72.
        stmt.bindLong(71, entity.getMessage_receipt());
        stmt.bindLong(72, entity.getShow_send());
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(73, appName);
        }
 
        String appUrl = entity.getAppUrl();
        if (appUrl != null) {
            stmt.bindString(74, appUrl);
        }
 
        String atList = entity.getAtList();
        if (atList != null) {
            stmt.bindString(75, atList);
        }
        // updateTime takes slot 76; mailTitle, sendTime and exactRead follow in slots 77 to 79, in
        // ordinal order.
        stmt.bindLong(76, entity.getUpdateTime());
 
        String mailTitle = entity.getMailTitle();
        if (mailTitle != null) {
            stmt.bindString(77, mailTitle);
        }
        stmt.bindLong(78, entity.getSendTime());
        stmt.bindLong(79, entity.getExactRead());
 
        // callMsgExtra fills slot 80, the column named call_message.
        String callMsgExtra = entity.getCallMsgExtra();
        if (callMsgExtra != null) {
            stmt.bindString(80, callMsgExtra);
        }
        // Slot 81 takes the int spelled exdSendStuaus.
        stmt.bindLong(81, entity.getExdSendStuaus());
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(82, pinyin);
        }
 
        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(83, letter);
        }
 
        String accessNo = entity.getAccessNo();
        if (accessNo != null) {
            stmt.bindString(84, accessNo);
        }
 
        // Last slot, 85, for the property with ordinal 84, which completes the run from slot 1 to
        // slot 85.
        String chatbotSugjson = entity.getChatbotSugjson();
        if (chatbotSugjson != null) {
            stmt.bindString(85, chatbotSugjson);
        }
    }

    /**
     * Platform-statement twin of the method above. It binds the same slots in the same order, but
     * directly on an Android SQLiteStatement. Any change to one must be copied to the other, or
     * the two statement paths will store different data.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Message entity) {
        // As in the other overload, clearing first turns every skipped null string into NULL
        // instead of a leftover value from an earlier entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getNotifyDate());
        // On this path too, slot 2 carries the entity's own id.
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getType());
        // There is no null check on address here either, and Android's SQLiteStatement.bindString
        // rejects a null value with an IllegalArgumentException.
        stmt.bindString(4, entity.getAddress());
        stmt.bindLong(5, entity.getAddressId());
 
        // Nullable strings are again bound only when present, leaving cleared slots as NULL.
        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(6, conversationId);
        }
 
        String contributionId = entity.getContributionId();
        if (contributionId != null) {
            stmt.bindString(7, contributionId);
        }
 
        String sendAddress = entity.getSendAddress();
        if (sendAddress != null) {
            stmt.bindString(8, sendAddress);
        }
 
        String person = entity.getPerson();
        if (person != null) {
            stmt.bindString(9, person);
        }
        stmt.bindLong(10, entity.getDate());
        stmt.bindLong(11, entity.getTimestamp());
 
        String identify = entity.getIdentify();
        if (identify != null) {
            stmt.bindString(12, identify);
        }
        stmt.bindLong(13, entity.getAddressFlag());
        // The two int flags in slots 13 and 14 mirror the other overload exactly.
        stmt.bindLong(14, entity.getOffline());
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            // Same UNIQUE msgId slot 15 as in the other overload.
            stmt.bindString(15, msgId);
        }
 
        String msgIdBackup = entity.getMsgIdBackup();
        if (msgIdBackup != null) {
            stmt.bindString(16, msgIdBackup);
        }
 
        String threadId = entity.getThreadId();
        if (threadId != null) {
            stmt.bindString(17, threadId);
        }
 
        String iconPath = entity.getIconPath();
        if (iconPath != null) {
            stmt.bindString(18, iconPath);
        }
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(19, body);
        }
 
        String textSize = entity.getTextSize();
        if (textSize != null) {
            stmt.bindString(20, textSize);
        }
        // Slots 21 to 23 again hold read, seen and locked as ints.
        stmt.bindLong(21, entity.getRead());
        stmt.bindLong(22, entity.getSeen());
        stmt.bindLong(23, entity.getLocked());
 
        String extUrl = entity.getExtUrl();
        if (extUrl != null) {
            stmt.bindString(24, extUrl);
        }
 
        String extShortUrl = entity.getExtShortUrl();
        if (extShortUrl != null) {
            stmt.bindString(25, extShortUrl);
        }
 
        String extTitle = entity.getExtTitle();
        if (extTitle != null) {
            stmt.bindString(26, extTitle);
        }
 
        String extFileName = entity.getExtFileName();
        if (extFileName != null) {
            stmt.bindString(27, extFileName);
        }
 
        String extFilePath = entity.getExtFilePath();
        if (extFilePath != null) {
            stmt.bindString(28, extFilePath);
        }
 
        String extThumbPath = entity.getExtThumbPath();
        if (extThumbPath != null) {
            stmt.bindString(29, extThumbPath);
        }
 
        String extSizeDescript = entity.getExtSizeDescript();
        if (extSizeDescript != null) {
            stmt.bindString(30, extSizeDescript);
        }
        // The longs for file size and downloaded size keep values above the int range.
        stmt.bindLong(31, entity.getExtFileSize());
        stmt.bindLong(32, entity.getExtDownSize());
 
        String extFileType = entity.getExtFileType();
        if (extFileType != null) {
            stmt.bindString(33, extFileType);
        }
 
        String extFileUrl = entity.getExtFileUrl();
        if (extFileUrl != null) {
            stmt.bindString(34, extFileUrl);
        }
 
        String extThumbUrl = entity.getExtThumbUrl();
        if (extThumbUrl != null) {
            stmt.bindString(35, extThumbUrl);
        }
        stmt.bindLong(36, entity.getExtThumbStatus());
        stmt.bindLong(37, entity.getExtThumbSize());
 
        String extThumbType = entity.getExtThumbType();
        if (extThumbType != null) {
            stmt.bindString(38, extThumbType);
        }
        // The same six ints as before, slots 39 to 44.
        stmt.bindLong(39, entity.getExtStatus());
        stmt.bindLong(40, entity.getExtSpam());
        stmt.bindLong(41, entity.getAnimId());
        stmt.bindLong(42, entity.getErrorCode());
        stmt.bindLong(43, entity.getStatus());
        stmt.bindLong(44, entity.getBoxType());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(45, title);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(46, url);
        }
 
        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(47, imgPath);
        }
 
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(48, subTitle);
        }
 
        String subBody = entity.getSubBody();
        if (subBody != null) {
            stmt.bindString(49, subBody);
        }
 
        String subImgPath = entity.getSubImgPath();
        if (subImgPath != null) {
            stmt.bindString(50, subImgPath);
        }
 
        String subUrl = entity.getSubUrl();
        if (subUrl != null) {
            stmt.bindString(51, subUrl);
        }
 
        String subOriginUrl = entity.getSubOriginUrl();
        if (subOriginUrl != null) {
            stmt.bindString(52, subOriginUrl);
        }
 
        String subSourceUrl = entity.getSubSourceUrl();
        if (subSourceUrl != null) {
            stmt.bindString(53, subSourceUrl);
        }
 
        String subMainText = entity.getSubMainText();
        if (subMainText != null) {
            stmt.bindString(54, subMainText);
        }
 
        String media_uuid = entity.getMedia_uuid();
        if (media_uuid != null) {
            stmt.bindString(55, media_uuid);
        }
 
        String pa_uuid = entity.getPa_uuid();
        if (pa_uuid != null) {
            stmt.bindString(56, pa_uuid);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(57, author);
        }
        // Slots 58 and 59 take the two platform ints, as in the DatabaseStatement version.
        stmt.bindLong(58, entity.getPlatform_active_status());
        stmt.bindLong(59, entity.getPlatform_forward());
 
        String template_top_color = entity.getTemplate_top_color();
        if (template_top_color != null) {
            stmt.bindString(60, template_top_color);
        }
 
        String template_title = entity.getTemplate_title();
        if (template_title != null) {
            stmt.bindString(61, template_title);
        }
 
        String template_first_text = entity.getTemplate_first_text();
        if (template_first_text != null) {
            stmt.bindString(62, template_first_text);
        }
 
        String template_first_color = entity.getTemplate_first_color();
        if (template_first_color != null) {
            stmt.bindString(63, template_first_color);
        }
 
        String template_last_text = entity.getTemplate_last_text();
        if (template_last_text != null) {
            stmt.bindString(64, template_last_text);
        }
 
        String template_last_color = entity.getTemplate_last_color();
        if (template_last_color != null) {
            stmt.bindString(65, template_last_color);
        }
 
        String template_url = entity.getTemplate_url();
        if (template_url != null) {
            stmt.bindString(66, template_url);
        }
 
        String template_name = entity.getTemplate_name();
        if (template_name != null) {
            stmt.bindString(67, template_name);
        }
 
        String template_value_text = entity.getTemplate_value_text();
        if (template_value_text != null) {
            stmt.bindString(68, template_value_text);
        }
 
        String template_value_color = entity.getTemplate_value_color();
        if (template_value_color != null) {
            stmt.bindString(69, template_value_color);
        }
 
        String xml_content = entity.getXml_content();
        if (xml_content != null) {
            stmt.bindString(70, xml_content);
        }
        // message_receipt and show_send, slots 71 and 72, as in the other overload.
        stmt.bindLong(71, entity.getMessage_receipt());
        stmt.bindLong(72, entity.getShow_send());
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(73, appName);
        }
 
        String appUrl = entity.getAppUrl();
        if (appUrl != null) {
            stmt.bindString(74, appUrl);
        }
 
        String atList = entity.getAtList();
        if (atList != null) {
            stmt.bindString(75, atList);
        }
        // updateTime is written as a long to slot 76.
        stmt.bindLong(76, entity.getUpdateTime());
 
        String mailTitle = entity.getMailTitle();
        if (mailTitle != null) {
            stmt.bindString(77, mailTitle);
        }
        stmt.bindLong(78, entity.getSendTime());
        stmt.bindLong(79, entity.getExactRead());
 
        String callMsgExtra = entity.getCallMsgExtra();
        if (callMsgExtra != null) {
            stmt.bindString(80, callMsgExtra);
        }
        // Slot 81 again holds exdSendStuaus.
        stmt.bindLong(81, entity.getExdSendStuaus());
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(82, pinyin);
        }
 
        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(83, letter);
        }
 
        String accessNo = entity.getAccessNo();
        if (accessNo != null) {
            stmt.bindString(84, accessNo);
        }
 
        String chatbotSugjson = entity.getChatbotSugjson();
        if (chatbotSugjson != null) {
            // The final slot, 85, mirrors the end of the other overload.
            stmt.bindString(85, chatbotSugjson);
        }
    }

    /**
     * Extracts only the primary key from a row without building an entity, boxed as Long. The id
     * is the second column, so its index is offset + 1: with offset 0 that is column 1, and when
     * this entity's columns start at offset 10 in a wider row it is column 11.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // Builds a new Message through the all-fields constructor, so the arguments must follow
        // the constructor's parameter order, which here equals ordinal order. Nullable strings are
        // checked with isNull first and become null. address and the numeric columns are read
        // directly because their columns are NOT NULL. With offset 0, body comes from index 18 and
        // chatbotSugjson from index 84.
        Message entity = new Message( //
            cursor.getLong(offset + 0), // notifyDate
            cursor.getLong(offset + 1), // id
            cursor.getInt(offset + 2), // type
            cursor.getString(offset + 3), // address
            cursor.getInt(offset + 4), // addressId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // conversationId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // contributionId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sendAddress
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // person
            cursor.getLong(offset + 9), // date
            cursor.getLong(offset + 10), // timestamp
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // identify
            cursor.getInt(offset + 12), // addressFlag
            cursor.getInt(offset + 13), // offline
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // msgId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // msgIdBackup
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // threadId
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // iconPath
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // body
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // textSize
            cursor.getInt(offset + 20), // read
            cursor.getInt(offset + 21), // seen
            cursor.getInt(offset + 22), // locked
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // extUrl
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // extShortUrl
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // extTitle
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // extFileName
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // extFilePath
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // extThumbPath
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // extSizeDescript
            cursor.getLong(offset + 30), // extFileSize
            cursor.getLong(offset + 31), // extDownSize
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // extFileType
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // extFileUrl
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // extThumbUrl
            cursor.getInt(offset + 35), // extThumbStatus
            cursor.getInt(offset + 36), // extThumbSize
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // extThumbType
            cursor.getInt(offset + 38), // extStatus
            cursor.getInt(offset + 39), // extSpam
            cursor.getInt(offset + 40), // animId
            cursor.getInt(offset + 41), // errorCode
            cursor.getInt(offset + 42), // status
            cursor.getInt(offset + 43), // boxType
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // title
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // url
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // imgPath
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // subTitle
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // subBody
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // subImgPath
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // subUrl
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // subOriginUrl
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // subSourceUrl
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // subMainText
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // media_uuid
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // pa_uuid
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // author
            cursor.getInt(offset + 57), // platform_active_status
            cursor.getInt(offset + 58), // platform_forward
            cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59), // template_top_color
            cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60), // template_title
            cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61), // template_first_text
            cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62), // template_first_color
            cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63), // template_last_text
            cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64), // template_last_color
            cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65), // template_url
            cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66), // template_name
            cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67), // template_value_text
            cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68), // template_value_color
            cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69), // xml_content
            cursor.getInt(offset + 70), // message_receipt
            cursor.getInt(offset + 71), // show_send
            cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72), // appName
            cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73), // appUrl
            cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74), // atList
            cursor.getLong(offset + 75), // updateTime
            cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76), // mailTitle
            cursor.getLong(offset + 77), // sendTime
            cursor.getInt(offset + 78), // exactRead
            cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79), // callMsgExtra
            cursor.getInt(offset + 80), // exdSendStuaus
            cursor.isNull(offset + 81) ? null : cursor.getString(offset + 81), // pinyin
            cursor.isNull(offset + 82) ? null : cursor.getString(offset + 82), // letter
            cursor.isNull(offset + 83) ? null : cursor.getString(offset + 83), // accessNo
            cursor.isNull(offset + 84) ? null : cursor.getString(offset + 84) // chatbotSugjson
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Refreshes an existing instance in place, using the same indexes as the constructor path
        // above, and overwrites every field so no earlier value survives. The two readEntity
        // methods have to be kept in step.
        entity.setNotifyDate(cursor.getLong(offset + 0));
        // The key is copied too, so after the call the entity carries the id stored in the row,
        // even if it held a different one before.
        entity.setId(cursor.getLong(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        // address again skips the isNull test and relies on its NOT NULL column.
        entity.setAddress(cursor.getString(offset + 3));
        entity.setAddressId(cursor.getInt(offset + 4));
        // For nullable text, a NULL cell sets the field to null rather than leaving the old value
        // in place.
        entity.setConversationId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContributionId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSendAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPerson(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDate(cursor.getLong(offset + 9));
        entity.setTimestamp(cursor.getLong(offset + 10));
        entity.setIdentify(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAddressFlag(cursor.getInt(offset + 12));
        entity.setOffline(cursor.getInt(offset + 13));
        entity.setMsgId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMsgIdBackup(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setThreadId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIconPath(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setBody(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTextSize(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setRead(cursor.getInt(offset + 20));
        entity.setSeen(cursor.getInt(offset + 21));
        entity.setLocked(cursor.getInt(offset + 22));
        entity.setExtUrl(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setExtShortUrl(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setExtTitle(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setExtFileName(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setExtFilePath(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setExtThumbPath(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setExtSizeDescript(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        // Sizes come back as longs from indexes 30 and 31, matching the long bindings.
        entity.setExtFileSize(cursor.getLong(offset + 30));
        entity.setExtDownSize(cursor.getLong(offset + 31));
        entity.setExtFileType(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setExtFileUrl(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setExtThumbUrl(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setExtThumbStatus(cursor.getInt(offset + 35));
        entity.setExtThumbSize(cursor.getInt(offset + 36));
        entity.setExtThumbType(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setExtStatus(cursor.getInt(offset + 38));
        entity.setExtSpam(cursor.getInt(offset + 39));
        entity.setAnimId(cursor.getInt(offset + 40));
        entity.setErrorCode(cursor.getInt(offset + 41));
        entity.setStatus(cursor.getInt(offset + 42));
        entity.setBoxType(cursor.getInt(offset + 43));
        entity.setTitle(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setUrl(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setImgPath(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setSubTitle(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setSubBody(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setSubImgPath(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setSubUrl(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setSubOriginUrl(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setSubSourceUrl(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setSubMainText(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setMedia_uuid(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setPa_uuid(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setAuthor(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        // The two platform ints are read with getInt from indexes 57 and 58.
        entity.setPlatform_active_status(cursor.getInt(offset + 57));
        entity.setPlatform_forward(cursor.getInt(offset + 58));
        entity.setTemplate_top_color(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
        entity.setTemplate_title(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        entity.setTemplate_first_text(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        entity.setTemplate_first_color(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
        entity.setTemplate_last_text(cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63));
        entity.setTemplate_last_color(cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64));
        entity.setTemplate_url(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
        entity.setTemplate_name(cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66));
        entity.setTemplate_value_text(cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67));
        entity.setTemplate_value_color(cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68));
        entity.setXml_content(cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69));
        entity.setMessage_receipt(cursor.getInt(offset + 70));
        entity.setShow_send(cursor.getInt(offset + 71));
        entity.setAppName(cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72));
        entity.setAppUrl(cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73));
        entity.setAtList(cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74));
        entity.setUpdateTime(cursor.getLong(offset + 75));
        entity.setMailTitle(cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76));
        entity.setSendTime(cursor.getLong(offset + 77));
        entity.setExactRead(cursor.getInt(offset + 78));
        entity.setCallMsgExtra(cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79));
        // exdSendStuaus is read as an int from index 80.
        entity.setExdSendStuaus(cursor.getInt(offset + 80));
        entity.setPinyin(cursor.isNull(offset + 81) ? null : cursor.getString(offset + 81));
        entity.setLetter(cursor.isNull(offset + 82) ? null : cursor.getString(offset + 82));
        entity.setAccessNo(cursor.isNull(offset + 83) ? null : cursor.getString(offset + 83));
        // Last index, offset + 84. Any columns after this entity's block in a wider row are left
        // for other readers.
        entity.setChatbotSugjson(cursor.isNull(offset + 84) ? null : cursor.getString(offset + 84));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Message entity, long rowId) {
        // After an insert, the row id reported by SQLite is written back into the entity, so the
        // caller's object now holds its database key. Because _id is an INTEGER PRIMARY KEY, the
        // row id and _id are the same value: a row inserted as row 42 leaves getId() returning 42.
        entity.setId(rowId);
        // The same value is returned, boxed, as the key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Message entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            // Otherwise the entity's id is returned boxed as Long, the key type declared for this
            // DAO.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Message entity) {
        // The id property isn't nullable.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returns true unconditionally, telling AbstractDao that Message entities can be updated.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
