/*
 * Maps the Group entity onto the SQLite table GroupChat for greenDAO's AbstractDao, which calls
 * back into this class to write, load and key rows. Each entry in Properties fixes a position that
 * must agree in four places: the CREATE TABLE column order, the 1-based bind index in both
 * bindValues overloads (position plus one), and the cursor column in both readEntity overloads
 * (offset plus position). Writes go from the entity through bindValues into a prepared statement,
 * and updateKeyAfterInsert then copies the new row id back into the entity. Reads go from a cursor
 * row through readEntity. The static createTable and dropTable run raw SQL without needing a DAO
 * instance.
 */
package greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.ixvono.business.model.Group;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Declared as AbstractDao<Group, Long>, so keys travel through the base class as boxed Long
 * values, while the Id Property declares the entity's id as a primitive long.
 */
@NBSInstrumented
public class GroupDao extends AbstractDao<Group, Long> {

    /**
     * This is the unquoted table name. createTable and dropTable repeat the same name in quotes
     * inside their SQL strings, so renaming the table means changing all three places together.
     */
    public static final String TABLENAME = "GroupChat";

    /**
     * Column metadata for greenDAO's query builder. Each Property holds its position, Java type,
     * entity field name, primary-key flag and SQL column name, and built queries use the column
     * name, not the field name. The position is the contract with the rest of the class: the bind
     * index is position + 1 and the cursor column is offset + position. Inserting or reordering a
     * Property therefore shifts every later index in createTable, both bindValues methods and both
     * readEntity methods.
     */
    public static class Properties {
        /**
         * Only Id sets the primary-key flag. Its column _id is declared INTEGER PRIMARY KEY
         * AUTOINCREMENT in createTable, so SQLite supplies the row id that updateKeyAfterInsert
         * later copies back.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "type");
        public final static Property Address = new Property(2, String.class, "address", false, "address");
        public final static Property AddressId = new Property(3, int.class, "addressId", false, "address_id");
        /**
         * From here on, String Properties map to nullable TEXT columns. The exception is address
         * at position 2, whose column is NOT NULL.
         */
        public final static Property ConversationId = new Property(4, String.class, "conversationId", false, "conversation_id");
        public final static Property ContributionId = new Property(5, String.class, "contributionId", false, "contribution_id");
        public final static Property SendAddress = new Property(6, String.class, "sendAddress", false, "send_address");
        public final static Property Person = new Property(7, String.class, "person", false, "person");
        /**
         * date, timestamp and notifyDate are long Properties backed by NOT NULL INTEGER columns,
         * so both bindValues overloads bind them without any null check.
         */
        public final static Property Date = new Property(8, long.class, "date", false, "date");
        public final static Property Timestamp = new Property(9, long.class, "timestamp", false, "timestamp");
        public final static Property NotifyDate = new Property(10, long.class, "notifyDate", false, "notify_date");
        /**
         * The field pinyin is stored in the column person_pinyin, and letter at position 12 is
         * stored in person_letter. Raw SQL must use the column names, while Java accessors follow
         * the field names.
         */
        public final static Property Pinyin = new Property(11, String.class, "pinyin", false, "person_pinyin");
        public final static Property Letter = new Property(12, String.class, "letter", false, "person_letter");
        public final static Property Identify = new Property(13, String.class, "identify", false, "identify");
        /**
         * The field addressFlag is stored in addr_ext_flag, one of several places where the field
         * and column names differ beyond a simple case change.
         */
        public final static Property AddressFlag = new Property(14, int.class, "addressFlag", false, "addr_ext_flag");
        /**
         * offline is stored in a column named isOffline, the only column name in this table
         * written in camel case.
         */
        public final static Property Offline = new Property(15, int.class, "offline", false, "isOffline");
        /**
         * msg_id is the only column declared UNIQUE in createTable. Once one row holds a non-null
         * value, a second row with the same value is rejected. SQLite still lets any number of
         * rows leave the column NULL.
         */
        public final static Property MsgId = new Property(16, String.class, "msgId", false, "msg_id");
        public final static Property ThreadId = new Property(17, String.class, "threadId", false, "thread_id");
        public final static Property IconPath = new Property(18, String.class, "iconPath", false, "icon_path");
        public final static Property Body = new Property(19, String.class, "body", false, "body");
        public final static Property TextSize = new Property(20, String.class, "textSize", false, "text_size");
        public final static Property Read = new Property(21, int.class, "read", false, "read");
        public final static Property Seen = new Property(22, int.class, "seen", false, "seen");
        public final static Property Locked = new Property(23, int.class, "locked", false, "locked");
        public final static Property ExtUrl = new Property(24, String.class, "extUrl", false, "ext_url");
        public final static Property ExtShortUrl = new Property(25, String.class, "extShortUrl", false, "ext_short_url");
        public final static Property ExtTitle = new Property(26, String.class, "extTitle", false, "ext_title");
        public final static Property ExtFileName = new Property(27, String.class, "extFileName", false, "ext_file_name");
        public final static Property ExtFilePath = new Property(28, String.class, "extFilePath", false, "ext_file_path");
        public final static Property ExtThumbPath = new Property(29, String.class, "extThumbPath", false, "ext_thumb_path");
        public final static Property ExtSizeDescript = new Property(30, String.class, "extSizeDescript", false, "ext_size_descript");
        /**
         * extFileSize and extDownSize at positions 31 and 32 are long Properties. Most other
         * numeric Properties in this table are int.
         */
        public final static Property ExtFileSize = new Property(31, long.class, "extFileSize", false, "ext_file_size");
        public final static Property ExtDownSize = new Property(32, long.class, "extDownSize", false, "ext_down_size");
        public final static Property ExtStatus = new Property(33, int.class, "extStatus", false, "ext_status");
        public final static Property ExtSpam = new Property(34, int.class, "extSpam", false, "ext_spam");
        public final static Property AnimId = new Property(35, int.class, "animId", false, "anim_id");
        public final static Property ErrorCode = new Property(36, int.class, "errorCode", false, "error_code");
        public final static Property Status = new Property(37, int.class, "status", false, "status");
        public final static Property BoxType = new Property(38, int.class, "boxType", false, "box_type");
        public final static Property Title = new Property(39, String.class, "title", false, "title");
        public final static Property Url = new Property(40, String.class, "url", false, "url");
        public final static Property ImgPath = new Property(41, String.class, "imgPath", false, "img_path");
        public final static Property SubTitle = new Property(42, String.class, "subTitle", false, "sub_title");
        public final static Property SubBody = new Property(43, String.class, "subBody", false, "sub_body");
        public final static Property SubImgPath = new Property(44, String.class, "subImgPath", false, "sub_img_path");
        public final static Property SubUrl = new Property(45, String.class, "subUrl", false, "sub_url");
        /**
         * The next two columns end in _link while their fields end in Url: subOriginUrl maps to
         * sub_original_link and subSourceUrl maps to sub_source_link.
         */
        public final static Property SubOriginUrl = new Property(46, String.class, "subOriginUrl", false, "sub_original_link");
        public final static Property SubSourceUrl = new Property(47, String.class, "subSourceUrl", false, "sub_source_link");
        public final static Property SubMainText = new Property(48, String.class, "subMainText", false, "sub_main_text");
        /**
         * The field media_uuid keeps its underscore, so its accessors are getMedia_uuid and
         * setMedia_uuid. Its column adds a sub_ prefix: sub_media_uuid.
         */
        public final static Property Media_uuid = new Property(49, String.class, "media_uuid", false, "sub_media_uuid");
        public final static Property Pa_uuid = new Property(50, String.class, "pa_uuid", false, "pa_uuid");
        public final static Property Author = new Property(51, String.class, "author", false, "author");
        /**
         * Both platform_* fields are stored under sub_-prefixed columns: sub_active_status and
         * sub_forward.
         */
        public final static Property Platform_active_status = new Property(52, int.class, "platform_active_status", false, "sub_active_status");
        public final static Property Platform_forward = new Property(53, int.class, "platform_forward", false, "sub_forward");
        public final static Property Template_top_color = new Property(54, String.class, "template_top_color", false, "template_top_color");
        public final static Property Template_title = new Property(55, String.class, "template_title", false, "template_title");
        public final static Property Template_first_text = new Property(56, String.class, "template_first_text", false, "template_first_text");
        public final static Property Template_first_color = new Property(57, String.class, "template_first_color", false, "template_first_color");
        public final static Property Template_last_text = new Property(58, String.class, "template_last_text", false, "template_last_text");
        public final static Property Template_last_color = new Property(59, String.class, "template_last_color", false, "template_last_color");
        public final static Property Template_url = new Property(60, String.class, "template_url", false, "template_url");
        public final static Property Template_name = new Property(61, String.class, "template_name", false, "template_name");
        public final static Property Template_value_text = new Property(62, String.class, "template_value_text", false, "template_value_text");
        public final static Property Template_value_color = new Property(63, String.class, "template_value_color", false, "template_value_color");
        public final static Property Xml_content = new Property(64, String.class, "xml_content", false, "xml_content");
        public final static Property Message_receipt = new Property(65, int.class, "message_receipt", false, "message_receipt");
        public final static Property Show_send = new Property(66, int.class, "show_send", false, "show_send");
        /**
         * appName and appUrl are stored in the all-lowercase columns appname and appurl.
         */
        public final static Property AppName = new Property(67, String.class, "appName", false, "appname");
        public final static Property AppUrl = new Property(68, String.class, "appUrl", false, "appurl");
        public final static Property AtList = new Property(69, String.class, "atList", false, "at_list");
        /**
         * updateTime is a long with a NOT NULL column. It sits between the nullable strings atList
         * and accessNo.
         */
        public final static Property UpdateTime = new Property(70, long.class, "updateTime", false, "update_time");
        public final static Property AccessNo = new Property(71, String.class, "accessNo", false, "access_no");
        public final static Property MailTitle = new Property(72, String.class, "mailTitle", false, "mail_title");
        public final static Property SendTime = new Property(73, long.class, "sendTime", false, "send_time");
        public final static Property ExactRead = new Property(74, int.class, "exactRead", false, "exact_read");
        /**
         * The entity field exdSendStuaus maps to the column exd_send_status. Java accessors use
         * the field spelling, and SQL uses the column spelling.
         */
        public final static Property ExdSendStuaus = new Property(75, int.class, "exdSendStuaus", false, "exd_send_status");
        /**
         * callMsgExtra is stored in a column named call_message.
         */
        public final static Property CallMsgExtra = new Property(76, String.class, "callMsgExtra", false, "call_message");
        public final static Property ExtFileType = new Property(77, String.class, "extFileType", false, "ext_file_type");
        public final static Property ExtFileUrl = new Property(78, String.class, "extFileUrl", false, "ext_file_url");
        public final static Property ExtThumbUrl = new Property(79, String.class, "extThumbUrl", false, "ext_thumb_url");
        public final static Property ExtThumbStatus = new Property(80, int.class, "extThumbStatus", false, "ext_thumb_status");
        public final static Property ExtThumbSize = new Property(81, int.class, "extThumbSize", false, "ext_thumb_size");
        /**
         * This is the last position, 82. It is bound at index 83, read at offset + 82, and its
         * column is spelled ext_thum_type. A Property appended after it takes position 83 and bind
         * index 84, and must also be added at the end of the CREATE TABLE string.
         */
        public final static Property ExtThumbType = new Property(82, String.class, "extThumbType", false, "ext_thum_type");
    }


    /**
     * Builds the DAO from a DaoConfig alone and passes no DaoSession to the base class.
     */
    public GroupDao(DaoConfig config) {
        super(config);
    }

    /**
     * Variant that receives a DaoSession and hands it, together with the config, unchanged to
     * AbstractDao.
     */
    public GroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, which does
        // nothing when GroupChat already exists. With false, SQLite raises an error if the table
        // is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column list must stay in Properties order, because bindValues and readEntity address
        // columns by position, not by name. Every INTEGER column and the address TEXT column are
        // NOT NULL, and every other TEXT column accepts NULL. That is why bindValues skips null
        // strings only, and readEntity calls isNull only for the nullable TEXT columns.
        String sql = "CREATE TABLE " + constraint + "\"GroupChat\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"type\" INTEGER NOT NULL ," + // 1: type
                "\"address\" TEXT NOT NULL ," + // 2: address
                "\"address_id\" INTEGER NOT NULL ," + // 3: addressId
                "\"conversation_id\" TEXT," + // 4: conversationId
                "\"contribution_id\" TEXT," + // 5: contributionId
                "\"send_address\" TEXT," + // 6: sendAddress
                "\"person\" TEXT," + // 7: person
                "\"date\" INTEGER NOT NULL ," + // 8: date
                "\"timestamp\" INTEGER NOT NULL ," + // 9: timestamp
                "\"notify_date\" INTEGER NOT NULL ," + // 10: notifyDate
                "\"person_pinyin\" TEXT," + // 11: pinyin
                "\"person_letter\" TEXT," + // 12: letter
                "\"identify\" TEXT," + // 13: identify
                "\"addr_ext_flag\" INTEGER NOT NULL ," + // 14: addressFlag
                "\"isOffline\" INTEGER NOT NULL ," + // 15: offline
                "\"msg_id\" TEXT UNIQUE ," + // 16: msgId
                "\"thread_id\" TEXT," + // 17: threadId
                "\"icon_path\" TEXT," + // 18: iconPath
                "\"body\" TEXT," + // 19: body
                "\"text_size\" TEXT," + // 20: textSize
                "\"read\" INTEGER NOT NULL ," + // 21: read
                "\"seen\" INTEGER NOT NULL ," + // 22: seen
                "\"locked\" INTEGER NOT NULL ," + // 23: locked
                "\"ext_url\" TEXT," + // 24: extUrl
                "\"ext_short_url\" TEXT," + // 25: extShortUrl
                "\"ext_title\" TEXT," + // 26: extTitle
                "\"ext_file_name\" TEXT," + // 27: extFileName
                "\"ext_file_path\" TEXT," + // 28: extFilePath
                "\"ext_thumb_path\" TEXT," + // 29: extThumbPath
                "\"ext_size_descript\" TEXT," + // 30: extSizeDescript
                "\"ext_file_size\" INTEGER NOT NULL ," + // 31: extFileSize
                "\"ext_down_size\" INTEGER NOT NULL ," + // 32: extDownSize
                "\"ext_status\" INTEGER NOT NULL ," + // 33: extStatus
                "\"ext_spam\" INTEGER NOT NULL ," + // 34: extSpam
                "\"anim_id\" INTEGER NOT NULL ," + // 35: animId
                "\"error_code\" INTEGER NOT NULL ," + // 36: errorCode
                "\"status\" INTEGER NOT NULL ," + // 37: status
                "\"box_type\" INTEGER NOT NULL ," + // 38: boxType
                "\"title\" TEXT," + // 39: title
                "\"url\" TEXT," + // 40: url
                "\"img_path\" TEXT," + // 41: imgPath
                "\"sub_title\" TEXT," + // 42: subTitle
                "\"sub_body\" TEXT," + // 43: subBody
                "\"sub_img_path\" TEXT," + // 44: subImgPath
                "\"sub_url\" TEXT," + // 45: subUrl
                "\"sub_original_link\" TEXT," + // 46: subOriginUrl
                "\"sub_source_link\" TEXT," + // 47: subSourceUrl
                "\"sub_main_text\" TEXT," + // 48: subMainText
                "\"sub_media_uuid\" TEXT," + // 49: media_uuid
                "\"pa_uuid\" TEXT," + // 50: pa_uuid
                "\"author\" TEXT," + // 51: author
                "\"sub_active_status\" INTEGER NOT NULL ," + // 52: platform_active_status
                "\"sub_forward\" INTEGER NOT NULL ," + // 53: platform_forward
                "\"template_top_color\" TEXT," + // 54: template_top_color
                "\"template_title\" TEXT," + // 55: template_title
                "\"template_first_text\" TEXT," + // 56: template_first_text
                "\"template_first_color\" TEXT," + // 57: template_first_color
                "\"template_last_text\" TEXT," + // 58: template_last_text
                "\"template_last_color\" TEXT," + // 59: template_last_color
                "\"template_url\" TEXT," + // 60: template_url
                "\"template_name\" TEXT," + // 61: template_name
                "\"template_value_text\" TEXT," + // 62: template_value_text
                "\"template_value_color\" TEXT," + // 63: template_value_color
                "\"xml_content\" TEXT," + // 64: xml_content
                "\"message_receipt\" INTEGER NOT NULL ," + // 65: message_receipt
                "\"show_send\" INTEGER NOT NULL ," + // 66: show_send
                "\"appname\" TEXT," + // 67: appName
                "\"appurl\" TEXT," + // 68: appUrl
                "\"at_list\" TEXT," + // 69: atList
                "\"update_time\" INTEGER NOT NULL ," + // 70: updateTime
                "\"access_no\" TEXT," + // 71: accessNo
                "\"mail_title\" TEXT," + // 72: mailTitle
                "\"send_time\" INTEGER NOT NULL ," + // 73: sendTime
                "\"exact_read\" INTEGER NOT NULL ," + // 74: exactRead
                "\"exd_send_status\" INTEGER NOT NULL ," + // 75: exdSendStuaus
                "\"call_message\" TEXT," + // 76: callMsgExtra
                "\"ext_file_type\" TEXT," + // 77: extFileType
                "\"ext_file_url\" TEXT," + // 78: extFileUrl
                "\"ext_thumb_url\" TEXT," + // 79: extThumbUrl
                "\"ext_thumb_status\" INTEGER NOT NULL ," + // 80: extThumbStatus
                "\"ext_thumb_size\" INTEGER NOT NULL ," + // 81: extThumbSize
                "\"ext_thum_type\" TEXT);"; // 82: extThumbType

        // Database is greenDAO's interface, and SQLiteDatabase is a final Android class that does
        // not implement it, so a plain instanceof between them would not compile. Casting to
        // Object first makes the test legal. When db really is an SQLiteDatabase, the SQL goes
        // through NBSSQLiteInstrumentation; otherwise it goes straight to Database.execSQL.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            // The double cast mirrors the test above. Both branches run the same SQL string.
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, the statement is DROP TABLE IF EXISTS, which is harmless when the
        // table is missing. With false, SQLite raises an error in that case. Dropping discards
        // every stored Group row, and createTable must run again before the DAO can be used.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GroupChat\"";

        // Same Object-cast dispatch as in createTable. SQLiteDatabase instances go through
        // NBSSQLiteInstrumentation, and every other Database runs the SQL itself.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /**
     * Fills the prepared insert or update statement, whose placeholders follow Properties order:
     * parameter n receives the Property at position n - 1. For example, msgId at position 16 goes
     * to parameter 17, and extThumbType at position 82 goes to parameter 83.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Group entity) {
        // Clearing first matters because a prepared statement is reused from one entity to the
        // next. A nullable string skipped below must bind as NULL, not keep the value left from
        // the previous entity.
        stmt.clearBindings();
        // The id is bound unconditionally because its Property type is long, so whatever the
        // entity holds is written to _id. After an insert, updateKeyAfterInsert stores the row id
        // SQLite reports back into the entity.
        stmt.bindLong(1, entity.getId());
        // int fields are widened to long for bindLong, and SQLite stores them as INTEGER. The same
        // applies to every int Property below.
        stmt.bindLong(2, entity.getType());
        // address is bound without a null check, unlike the other strings, because its column is
        // NOT NULL. A Group must carry a non-null address before it is written.
        stmt.bindString(3, entity.getAddress());
        stmt.bindLong(4, entity.getAddressId());
 
        // Every nullable string follows one pattern: read it once into a local, bind it only when
        // non-null, and otherwise leave the parameter at the NULL that clearBindings set. Here
        // conversationId, at position 4, goes to parameter 5.
        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(5, conversationId);
        }
 
        String contributionId = entity.getContributionId();
        if (contributionId != null) {
            stmt.bindString(6, contributionId);
        }
 
        String sendAddress = entity.getSendAddress();
        if (sendAddress != null) {
            stmt.bindString(7, sendAddress);
        }
 
        String person = entity.getPerson();
        if (person != null) {
            stmt.bindString(8, person);
        }
        // These three longs fill parameters 9 to 11 (positions 8 to 10) unconditionally, matching
        // their NOT NULL columns.
        stmt.bindLong(9, entity.getDate());
        stmt.bindLong(10, entity.getTimestamp());
        stmt.bindLong(11, entity.getNotifyDate());
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(12, pinyin);
        }
 
        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(13, letter);
        }
 
        String identify = entity.getIdentify();
        if (identify != null) {
            stmt.bindString(14, identify);
        }
        // addressFlag and offline are ints bound unconditionally to parameters 15 and 16
        // (positions 14 and 15).
        stmt.bindLong(15, entity.getAddressFlag());
        stmt.bindLong(16, entity.getOffline());
 
        // A null msgId stays NULL, which the UNIQUE constraint allows on many rows. A non-null
        // value equal to one already stored in another row makes the statement fail.
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(17, msgId);
        }
 
        String threadId = entity.getThreadId();
        if (threadId != null) {
            stmt.bindString(18, threadId);
        }
 
        String iconPath = entity.getIconPath();
        if (iconPath != null) {
            stmt.bindString(19, iconPath);
        }
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(20, body);
        }
 
        String textSize = entity.getTextSize();
        if (textSize != null) {
            stmt.bindString(21, textSize);
        }
        // read, seen and locked are int values bound unconditionally to parameters 22 to 24.
        stmt.bindLong(22, entity.getRead());
        stmt.bindLong(23, entity.getSeen());
        stmt.bindLong(24, entity.getLocked());
 
        String extUrl = entity.getExtUrl();
        if (extUrl != null) {
            stmt.bindString(25, extUrl);
        }
 
        String extShortUrl = entity.getExtShortUrl();
        if (extShortUrl != null) {
            stmt.bindString(26, extShortUrl);
        }
 
        String extTitle = entity.getExtTitle();
        if (extTitle != null) {
            stmt.bindString(27, extTitle);
        }
 
        String extFileName = entity.getExtFileName();
        if (extFileName != null) {
            stmt.bindString(28, extFileName);
        }
 
        String extFilePath = entity.getExtFilePath();
        if (extFilePath != null) {
            stmt.bindString(29, extFilePath);
        }
 
        String extThumbPath = entity.getExtThumbPath();
        if (extThumbPath != null) {
            stmt.bindString(30, extThumbPath);
        }
 
        String extSizeDescript = entity.getExtSizeDescript();
        if (extSizeDescript != null) {
            stmt.bindString(31, extSizeDescript);
        }
        // Positions 31 to 38 are all numeric and bound without checks, covering parameters 32
        // through 39. The two sizes are longs and the rest are ints.
        stmt.bindLong(32, entity.getExtFileSize());
        stmt.bindLong(33, entity.getExtDownSize());
        stmt.bindLong(34, entity.getExtStatus());
        stmt.bindLong(35, entity.getExtSpam());
        stmt.bindLong(36, entity.getAnimId());
        stmt.bindLong(37, entity.getErrorCode());
        stmt.bindLong(38, entity.getStatus());
        stmt.bindLong(39, entity.getBoxType());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(40, title);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(41, url);
        }
 
        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(42, imgPath);
        }
 
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(43, subTitle);
        }
 
        String subBody = entity.getSubBody();
        if (subBody != null) {
            stmt.bindString(44, subBody);
        }
 
        String subImgPath = entity.getSubImgPath();
        if (subImgPath != null) {
            stmt.bindString(45, subImgPath);
        }
 
        String subUrl = entity.getSubUrl();
        if (subUrl != null) {
            stmt.bindString(46, subUrl);
        }
 
        String subOriginUrl = entity.getSubOriginUrl();
        if (subOriginUrl != null) {
            stmt.bindString(47, subOriginUrl);
        }
 
        String subSourceUrl = entity.getSubSourceUrl();
        if (subSourceUrl != null) {
            stmt.bindString(48, subSourceUrl);
        }
 
        String subMainText = entity.getSubMainText();
        if (subMainText != null) {
            stmt.bindString(49, subMainText);
        }
 
        String media_uuid = entity.getMedia_uuid();
        if (media_uuid != null) {
            stmt.bindString(50, media_uuid);
        }
 
        String pa_uuid = entity.getPa_uuid();
        if (pa_uuid != null) {
            stmt.bindString(51, pa_uuid);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(52, author);
        }
        // The two platform_* ints land in parameters 53 and 54, whose columns are
        // sub_active_status and sub_forward.
        stmt.bindLong(53, entity.getPlatform_active_status());
        stmt.bindLong(54, entity.getPlatform_forward());
 
        String template_top_color = entity.getTemplate_top_color();
        if (template_top_color != null) {
            stmt.bindString(55, template_top_color);
        }
 
        String template_title = entity.getTemplate_title();
        if (template_title != null) {
            stmt.bindString(56, template_title);
        }
 
        String template_first_text = entity.getTemplate_first_text();
        if (template_first_text != null) {
            stmt.bindString(57, template_first_text);
        }
 
        String template_first_color = entity.getTemplate_first_color();
        if (template_first_color != null) {
            stmt.bindString(58, template_first_color);
        }
 
        String template_last_text = entity.getTemplate_last_text();
        if (template_last_text != null) {
            stmt.bindString(59, template_last_text);
        }
 
        String template_last_color = entity.getTemplate_last_color();
        if (template_last_color != null) {
            stmt.bindString(60, template_last_color);
        }
 
        String template_url = entity.getTemplate_url();
        if (template_url != null) {
            stmt.bindString(61, template_url);
        }
 
        String template_name = entity.getTemplate_name();
        if (template_name != null) {
            stmt.bindString(62, template_name);
        }
 
        String template_value_text = entity.getTemplate_value_text();
        if (template_value_text != null) {
            stmt.bindString(63, template_value_text);
        }
 
        String template_value_color = entity.getTemplate_value_color();
        if (template_value_color != null) {
            stmt.bindString(64, template_value_color);
        }
 
        String xml_content = entity.getXml_content();
        if (xml_content != null) {
            stmt.bindString(65, xml_content);
        }
        // message_receipt and show_send are ints at parameters 66 and 67. They break the long run
        // of nullable strings on either side.
        stmt.bindLong(66, entity.getMessage_receipt());
        stmt.bindLong(67, entity.getShow_send());
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(68, appName);
        }
 
        String appUrl = entity.getAppUrl();
        if (appUrl != null) {
            stmt.bindString(69, appUrl);
        }
 
        String atList = entity.getAtList();
        if (atList != null) {
            stmt.bindString(70, atList);
        }
        // updateTime is the only numeric value among positions 67 to 72, so it sits at parameter
        // 71 between the strings atList and accessNo.
        stmt.bindLong(71, entity.getUpdateTime());
 
        String accessNo = entity.getAccessNo();
        if (accessNo != null) {
            stmt.bindString(72, accessNo);
        }
 
        String mailTitle = entity.getMailTitle();
        if (mailTitle != null) {
            stmt.bindString(73, mailTitle);
        }
        // sendTime is a long and exactRead and exdSendStuaus are ints. Together they fill
        // parameters 74 to 76.
        stmt.bindLong(74, entity.getSendTime());
        stmt.bindLong(75, entity.getExactRead());
        stmt.bindLong(76, entity.getExdSendStuaus());
 
        String callMsgExtra = entity.getCallMsgExtra();
        if (callMsgExtra != null) {
            stmt.bindString(77, callMsgExtra);
        }
 
        String extFileType = entity.getExtFileType();
        if (extFileType != null) {
            stmt.bindString(78, extFileType);
        }
 
        String extFileUrl = entity.getExtFileUrl();
        if (extFileUrl != null) {
            stmt.bindString(79, extFileUrl);
        }
 
        String extThumbUrl = entity.getExtThumbUrl();
        if (extThumbUrl != null) {
            stmt.bindString(80, extThumbUrl);
        }
        // extThumbStatus and extThumbSize are both int Properties, so extThumbSize is bound from
        // an int even though extFileSize above is a long.
        stmt.bindLong(81, entity.getExtThumbStatus());
        stmt.bindLong(82, entity.getExtThumbSize());
 
        // Parameter 83 is the last one. A new Property needs its bind step appended after this
        // block in both bindValues overloads.
        String extThumbType = entity.getExtThumbType();
        if (extThumbType != null) {
            stmt.bindString(83, extThumbType);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but against Android's SQLiteStatement
     * directly. The two bodies must stay identical index for index, or rows written through one
     * path will differ from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Group entity) {
        // Reset here for the same reason as in the other overload: skipped nullable strings must
        // bind as NULL, not as a value left from an earlier entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getType());
        // Android's SQLiteStatement.bindString throws IllegalArgumentException when given null, so
        // a Group with a null address cannot be bound here.
        stmt.bindString(3, entity.getAddress());
        stmt.bindLong(4, entity.getAddressId());
 
        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(5, conversationId);
        }
 
        String contributionId = entity.getContributionId();
        if (contributionId != null) {
            stmt.bindString(6, contributionId);
        }
 
        String sendAddress = entity.getSendAddress();
        if (sendAddress != null) {
            stmt.bindString(7, sendAddress);
        }
 
        String person = entity.getPerson();
        if (person != null) {
            stmt.bindString(8, person);
        }
        stmt.bindLong(9, entity.getDate());
        stmt.bindLong(10, entity.getTimestamp());
        stmt.bindLong(11, entity.getNotifyDate());
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(12, pinyin);
        }
 
        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(13, letter);
        }
 
        String identify = entity.getIdentify();
        if (identify != null) {
            stmt.bindString(14, identify);
        }
        stmt.bindLong(15, entity.getAddressFlag());
        stmt.bindLong(16, entity.getOffline());
 
        // msgId again goes to parameter 17 and is left NULL when absent, so the UNIQUE column only
        // compares rows that actually carry a value.
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(17, msgId);
        }
 
        String threadId = entity.getThreadId();
        if (threadId != null) {
            stmt.bindString(18, threadId);
        }
 
        String iconPath = entity.getIconPath();
        if (iconPath != null) {
            stmt.bindString(19, iconPath);
        }
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(20, body);
        }
 
        String textSize = entity.getTextSize();
        if (textSize != null) {
            stmt.bindString(21, textSize);
        }
        stmt.bindLong(22, entity.getRead());
        stmt.bindLong(23, entity.getSeen());
        stmt.bindLong(24, entity.getLocked());
 
        String extUrl = entity.getExtUrl();
        if (extUrl != null) {
            stmt.bindString(25, extUrl);
        }
 
        String extShortUrl = entity.getExtShortUrl();
        if (extShortUrl != null) {
            stmt.bindString(26, extShortUrl);
        }
 
        String extTitle = entity.getExtTitle();
        if (extTitle != null) {
            stmt.bindString(27, extTitle);
        }
 
        String extFileName = entity.getExtFileName();
        if (extFileName != null) {
            stmt.bindString(28, extFileName);
        }
 
        String extFilePath = entity.getExtFilePath();
        if (extFilePath != null) {
            stmt.bindString(29, extFilePath);
        }
 
        String extThumbPath = entity.getExtThumbPath();
        if (extThumbPath != null) {
            stmt.bindString(30, extThumbPath);
        }
 
        String extSizeDescript = entity.getExtSizeDescript();
        if (extSizeDescript != null) {
            stmt.bindString(31, extSizeDescript);
        }
        stmt.bindLong(32, entity.getExtFileSize());
        stmt.bindLong(33, entity.getExtDownSize());
        stmt.bindLong(34, entity.getExtStatus());
        stmt.bindLong(35, entity.getExtSpam());
        stmt.bindLong(36, entity.getAnimId());
        stmt.bindLong(37, entity.getErrorCode());
        stmt.bindLong(38, entity.getStatus());
        stmt.bindLong(39, entity.getBoxType());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(40, title);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(41, url);
        }
 
        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(42, imgPath);
        }
 
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(43, subTitle);
        }
 
        String subBody = entity.getSubBody();
        if (subBody != null) {
            stmt.bindString(44, subBody);
        }
 
        String subImgPath = entity.getSubImgPath();
        if (subImgPath != null) {
            stmt.bindString(45, subImgPath);
        }
 
        String subUrl = entity.getSubUrl();
        if (subUrl != null) {
            stmt.bindString(46, subUrl);
        }
 
        String subOriginUrl = entity.getSubOriginUrl();
        if (subOriginUrl != null) {
            stmt.bindString(47, subOriginUrl);
        }
 
        String subSourceUrl = entity.getSubSourceUrl();
        if (subSourceUrl != null) {
            stmt.bindString(48, subSourceUrl);
        }
 
        String subMainText = entity.getSubMainText();
        if (subMainText != null) {
            stmt.bindString(49, subMainText);
        }
 
        String media_uuid = entity.getMedia_uuid();
        if (media_uuid != null) {
            stmt.bindString(50, media_uuid);
        }
 
        String pa_uuid = entity.getPa_uuid();
        if (pa_uuid != null) {
            stmt.bindString(51, pa_uuid);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(52, author);
        }
        stmt.bindLong(53, entity.getPlatform_active_status());
        stmt.bindLong(54, entity.getPlatform_forward());
 
        String template_top_color = entity.getTemplate_top_color();
        if (template_top_color != null) {
            stmt.bindString(55, template_top_color);
        }
 
        String template_title = entity.getTemplate_title();
        if (template_title != null) {
            stmt.bindString(56, template_title);
        }
 
        String template_first_text = entity.getTemplate_first_text();
        if (template_first_text != null) {
            stmt.bindString(57, template_first_text);
        }
 
        String template_first_color = entity.getTemplate_first_color();
        if (template_first_color != null) {
            stmt.bindString(58, template_first_color);
        }
 
        String template_last_text = entity.getTemplate_last_text();
        if (template_last_text != null) {
            stmt.bindString(59, template_last_text);
        }
 
        String template_last_color = entity.getTemplate_last_color();
        if (template_last_color != null) {
            stmt.bindString(60, template_last_color);
        }
 
        String template_url = entity.getTemplate_url();
        if (template_url != null) {
            stmt.bindString(61, template_url);
        }
 
        String template_name = entity.getTemplate_name();
        if (template_name != null) {
            stmt.bindString(62, template_name);
        }
 
        String template_value_text = entity.getTemplate_value_text();
        if (template_value_text != null) {
            stmt.bindString(63, template_value_text);
        }
 
        String template_value_color = entity.getTemplate_value_color();
        if (template_value_color != null) {
            stmt.bindString(64, template_value_color);
        }
 
        String xml_content = entity.getXml_content();
        if (xml_content != null) {
            stmt.bindString(65, xml_content);
        }
        stmt.bindLong(66, entity.getMessage_receipt());
        stmt.bindLong(67, entity.getShow_send());
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(68, appName);
        }
 
        String appUrl = entity.getAppUrl();
        if (appUrl != null) {
            stmt.bindString(69, appUrl);
        }
 
        String atList = entity.getAtList();
        if (atList != null) {
            stmt.bindString(70, atList);
        }
        stmt.bindLong(71, entity.getUpdateTime());
 
        String accessNo = entity.getAccessNo();
        if (accessNo != null) {
            stmt.bindString(72, accessNo);
        }
 
        String mailTitle = entity.getMailTitle();
        if (mailTitle != null) {
            stmt.bindString(73, mailTitle);
        }
        stmt.bindLong(74, entity.getSendTime());
        stmt.bindLong(75, entity.getExactRead());
        stmt.bindLong(76, entity.getExdSendStuaus());
 
        String callMsgExtra = entity.getCallMsgExtra();
        if (callMsgExtra != null) {
            stmt.bindString(77, callMsgExtra);
        }
 
        String extFileType = entity.getExtFileType();
        if (extFileType != null) {
            stmt.bindString(78, extFileType);
        }
 
        String extFileUrl = entity.getExtFileUrl();
        if (extFileUrl != null) {
            stmt.bindString(79, extFileUrl);
        }
 
        String extThumbUrl = entity.getExtThumbUrl();
        if (extThumbUrl != null) {
            stmt.bindString(80, extThumbUrl);
        }
        stmt.bindLong(81, entity.getExtThumbStatus());
        stmt.bindLong(82, entity.getExtThumbSize());
 
        String extThumbType = entity.getExtThumbType();
        if (extThumbType != null) {
            // Last binding. If the order here drifts from createTable's column list, values land
            // in the wrong columns without an error, because SQLite's type affinity accepts text
            // in INTEGER columns and only NOT NULL and UNIQUE are checked.
            stmt.bindString(83, extThumbType);
        }
    }

    /**
     * Reads only the key column, so the base class can get a row's key without building a Group.
     * offset is where this table's columns begin in the cursor row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is the _id column at position 0. The long read here is boxed into the Long
        // result.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Group readEntity(Cursor cursor, int offset) {
        // Builds a new Group through its all-fields constructor, whose argument order must match
        // Properties positions exactly: argument n comes from cursor column offset + n. If a
        // joined query places this table's columns from column 5 onward, msgId at position 16 is
        // read from column 21. Nullable TEXT columns pass through isNull and become null. Numeric
        // columns are read directly because they are all NOT NULL.
        Group entity = new Group(
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.getString(offset + 2), // address
            cursor.getInt(offset + 3), // addressId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // conversationId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // contributionId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sendAddress
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // person
            cursor.getLong(offset + 8), // date
            cursor.getLong(offset + 9), // timestamp
            cursor.getLong(offset + 10), // notifyDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // pinyin
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // letter
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // identify
            cursor.getInt(offset + 14), // addressFlag
            cursor.getInt(offset + 15), // offline
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // msgId
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // threadId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // iconPath
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // body
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // textSize
            cursor.getInt(offset + 21), // read
            cursor.getInt(offset + 22), // seen
            cursor.getInt(offset + 23), // locked
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // extUrl
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // extShortUrl
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // extTitle
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // extFileName
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // extFilePath
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // extThumbPath
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // extSizeDescript
            cursor.getLong(offset + 31), // extFileSize
            cursor.getLong(offset + 32), // extDownSize
            cursor.getInt(offset + 33), // extStatus
            cursor.getInt(offset + 34), // extSpam
            cursor.getInt(offset + 35), // animId
            cursor.getInt(offset + 36), // errorCode
            cursor.getInt(offset + 37), // status
            cursor.getInt(offset + 38), // boxType
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // title
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // url
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // imgPath
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // subTitle
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // subBody
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // subImgPath
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // subUrl
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // subOriginUrl
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // subSourceUrl
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // subMainText
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // media_uuid
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // pa_uuid
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // author
            cursor.getInt(offset + 52), // platform_active_status
            cursor.getInt(offset + 53), // platform_forward
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // template_top_color
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // template_title
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // template_first_text
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // template_first_color
            cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // template_last_text
            cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59), // template_last_color
            cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60), // template_url
            cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61), // template_name
            cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62), // template_value_text
            cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63), // template_value_color
            cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64), // xml_content
            cursor.getInt(offset + 65), // message_receipt
            cursor.getInt(offset + 66), // show_send
            cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67), // appName
            cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68), // appUrl
            cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69), // atList
            cursor.getLong(offset + 70), // updateTime
            cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71), // accessNo
            cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72), // mailTitle
            cursor.getLong(offset + 73), // sendTime
            cursor.getInt(offset + 74), // exactRead
            cursor.getInt(offset + 75), // exdSendStuaus
            cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76), // callMsgExtra
            cursor.isNull(offset + 77) ? null : cursor.getString(offset + 77), // extFileType
            cursor.isNull(offset + 78) ? null : cursor.getString(offset + 78), // extFileUrl
            cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79), // extThumbUrl
            cursor.getInt(offset + 80), // extThumbStatus
            cursor.getInt(offset + 81), // extThumbSize
            cursor.isNull(offset + 82) ? null : cursor.getString(offset + 82) // extThumbType
        );
        // The returned entity already carries its id from _id, so no key update is needed after a
        // load.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Group entity, int offset) {
        // Overwrites every field of an existing Group in place from the row at offset, in the same
        // order and with the same null handling as the constructor form. Any code holding this
        // object sees the stored values after the call.
        entity.setId(cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        // address is read without an isNull check, matching its NOT NULL column. Every other
        // string setter below tests isNull first.
        entity.setAddress(cursor.getString(offset + 2));
        entity.setAddressId(cursor.getInt(offset + 3));
        // For each nullable string, isNull chooses between null and the stored text. A NULL cell
        // therefore clears any earlier value on the entity instead of leaving it in place.
        entity.setConversationId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContributionId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSendAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPerson(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDate(cursor.getLong(offset + 8));
        entity.setTimestamp(cursor.getLong(offset + 9));
        entity.setNotifyDate(cursor.getLong(offset + 10));
        entity.setPinyin(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLetter(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIdentify(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAddressFlag(cursor.getInt(offset + 14));
        entity.setOffline(cursor.getInt(offset + 15));
        // msgId is read from offset + 16. Because the column is UNIQUE, a non-null value here
        // belongs to at most one row of the table.
        entity.setMsgId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setThreadId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setIconPath(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBody(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTextSize(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRead(cursor.getInt(offset + 21));
        entity.setSeen(cursor.getInt(offset + 22));
        entity.setLocked(cursor.getInt(offset + 23));
        entity.setExtUrl(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setExtShortUrl(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setExtTitle(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setExtFileName(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setExtFilePath(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setExtThumbPath(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setExtSizeDescript(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setExtFileSize(cursor.getLong(offset + 31));
        entity.setExtDownSize(cursor.getLong(offset + 32));
        entity.setExtStatus(cursor.getInt(offset + 33));
        entity.setExtSpam(cursor.getInt(offset + 34));
        entity.setAnimId(cursor.getInt(offset + 35));
        entity.setErrorCode(cursor.getInt(offset + 36));
        entity.setStatus(cursor.getInt(offset + 37));
        entity.setBoxType(cursor.getInt(offset + 38));
        entity.setTitle(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setUrl(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setImgPath(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setSubTitle(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setSubBody(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setSubImgPath(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setSubUrl(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setSubOriginUrl(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setSubSourceUrl(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setSubMainText(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setMedia_uuid(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setPa_uuid(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setAuthor(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setPlatform_active_status(cursor.getInt(offset + 52));
        entity.setPlatform_forward(cursor.getInt(offset + 53));
        entity.setTemplate_top_color(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setTemplate_title(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setTemplate_first_text(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setTemplate_first_color(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setTemplate_last_text(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setTemplate_last_color(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
        entity.setTemplate_url(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        entity.setTemplate_name(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        entity.setTemplate_value_text(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
        entity.setTemplate_value_color(cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63));
        entity.setXml_content(cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64));
        entity.setMessage_receipt(cursor.getInt(offset + 65));
        entity.setShow_send(cursor.getInt(offset + 66));
        entity.setAppName(cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67));
        entity.setAppUrl(cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68));
        entity.setAtList(cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69));
        // updateTime is read as a long from offset + 70 with no isNull check, since its column is
        // NOT NULL.
        entity.setUpdateTime(cursor.getLong(offset + 70));
        entity.setAccessNo(cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71));
        entity.setMailTitle(cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72));
        entity.setSendTime(cursor.getLong(offset + 73));
        entity.setExactRead(cursor.getInt(offset + 74));
        entity.setExdSendStuaus(cursor.getInt(offset + 75));
        entity.setCallMsgExtra(cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76));
        entity.setExtFileType(cursor.isNull(offset + 77) ? null : cursor.getString(offset + 77));
        entity.setExtFileUrl(cursor.isNull(offset + 78) ? null : cursor.getString(offset + 78));
        entity.setExtThumbUrl(cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79));
        entity.setExtThumbStatus(cursor.getInt(offset + 80));
        entity.setExtThumbSize(cursor.getInt(offset + 81));
        // Last column, offset + 82. A Property added after extThumbType needs a matching setter
        // line here and a trailing argument in the constructor call above.
        entity.setExtThumbType(cursor.isNull(offset + 82) ? null : cursor.getString(offset + 82));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Group entity, long rowId) {
        // After an insert, SQLite reports the new row id. Because _id is an INTEGER PRIMARY KEY,
        // it holds that row id, so copying it into the entity pairs the object with its row for
        // later updates and deletes.
        entity.setId(rowId);
        // The same value is returned boxed as the Long key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Group entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            // For a non-null entity, its id is returned as the Long key, the same value stored in
            // _id.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Group entity) {
        // Throws UnsupportedOperationException on every call, whatever the entity holds, so
        // callers cannot use it to decide between insert and update.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to the base class that Group objects are mutable, which fits
        // updateKeyAfterInsert and the three-argument readEntity above, since both write into an
        // existing entity.
        return true;
    }
    
}
