/*
 * Maps the Favorite entity to the SQLite table "Favorite" for greenDAO: it creates and drops the
 * table, binds entity fields into insert and update statements, and rebuilds entities from query
 * cursors. Properties fixes 79 columns with ordinals 0 to 78, and every other method relies on
 * that order. createTable declares the columns in ordinal order, each bindValues overload binds
 * ordinal n to parameter n + 1, and both readEntity methods and readKey read cursor column offset
 * + n. The primary key _id sits at ordinal 1, not 0, so key reads and binds use that position.
 * Adding or moving a column means changing all of these together.
 */
package greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.ixvono.business.model.Favorite;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Favorite"
 */
@NBSInstrumented
public class FavoriteDao extends AbstractDao<Favorite, Long> {

    /**
     * Table name used in the quoted SQL built by createTable and dropTable; those strings spell
     * the name out on their own, so a rename has to touch both places.
     */
    public static final String TABLENAME = "Favorite";

    /**
     * Properties of entity Favorite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, entity property name, primary-key flag and
         * column name. The ordinal is the column's position within this table's part of a cursor
         * row and one less than its bind index, so Pre_message at ordinal 0 is read from offset +
         * 0 and bound at parameter 1.
         */
        public final static Property Pre_message = new Property(0, int.class, "pre_message", false, "pre_message");
        /**
         * The only property flagged as primary key. It maps to the _id column declared INTEGER
         * PRIMARY KEY AUTOINCREMENT, which makes it SQLite's row id, and updateKeyAfterInsert
         * copies the row id back into this field.
         */
        public final static Property Id = new Property(1, long.class, "id", true, "_id");
        public final static Property Type = new Property(2, int.class, "type", false, "type");
        /**
         * Address is a NOT NULL TEXT column, and unlike the other String properties it is bound
         * and read without a null check, so an entity must carry a non-null address before it is
         * inserted or updated.
         */
        public final static Property Address = new Property(3, String.class, "address", false, "address");
        public final static Property AddressId = new Property(4, int.class, "addressId", false, "address_id");
        public final static Property ConversationId = new Property(5, String.class, "conversationId", false, "conversation_id");
        public final static Property ContributionId = new Property(6, String.class, "contributionId", false, "contribution_id");
        public final static Property SendAddress = new Property(7, String.class, "sendAddress", false, "send_address");
        public final static Property Person = new Property(8, String.class, "person", false, "person");
        public final static Property Date = new Property(9, long.class, "date", false, "date");
        public final static Property Timestamp = new Property(10, long.class, "timestamp", false, "timestamp");
        public final static Property NotifyDate = new Property(11, long.class, "notifyDate", false, "notify_date");
        /**
         * Property names and column names differ for some entries, as here where pinyin is stored
         * in person_pinyin. Raw SQL must use the column name, not the property name.
         */
        public final static Property Pinyin = new Property(12, String.class, "pinyin", false, "person_pinyin");
        public final static Property Letter = new Property(13, String.class, "letter", false, "person_letter");
        public final static Property Identify = new Property(14, String.class, "identify", false, "identify");
        public final static Property AddressFlag = new Property(15, int.class, "addressFlag", false, "addr_ext_flag");
        /**
         * msg_id is declared UNIQUE, so inserting a second row with the same non-null msgId fails
         * with a constraint error. Any number of rows may leave it NULL, because SQLite treats
         * NULLs as distinct in a UNIQUE column.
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
        public final static Property ExtFileSize = new Property(31, long.class, "extFileSize", false, "ext_file_size");
        public final static Property ExtDownSize = new Property(32, long.class, "extDownSize", false, "ext_down_size");
        public final static Property ExtFileType = new Property(33, String.class, "extFileType", false, "ext_file_type");
        public final static Property ExtFileUrl = new Property(34, String.class, "extFileUrl", false, "ext_file_url");
        public final static Property ExtThumbUrl = new Property(35, String.class, "extThumbUrl", false, "ext_thumb_url");
        public final static Property ExtThumbStatus = new Property(36, int.class, "extThumbStatus", false, "ext_thumb_status");
        public final static Property ExtThumbSize = new Property(37, int.class, "extThumbSize", false, "ext_thumb_size");
        public final static Property ExtThumbType = new Property(38, String.class, "extThumbType", false, "ext_thum_type");
        public final static Property ExtStatus = new Property(39, int.class, "extStatus", false, "ext_status");
        public final static Property ExtSpam = new Property(40, int.class, "extSpam", false, "ext_spam");
        public final static Property AnimId = new Property(41, int.class, "animId", false, "anim_id");
        public final static Property ErrorCode = new Property(42, int.class, "errorCode", false, "error_code");
        public final static Property Status = new Property(43, int.class, "status", false, "status");
        public final static Property BoxType = new Property(44, int.class, "boxType", false, "box_type");
        public final static Property Title = new Property(45, String.class, "title", false, "title");
        public final static Property Url = new Property(46, String.class, "url", false, "url");
        public final static Property ImgPath = new Property(47, String.class, "imgPath", false, "img_path");
        public final static Property SubTitle = new Property(48, String.class, "subTitle", false, "sub_title");
        public final static Property SubBody = new Property(49, String.class, "subBody", false, "sub_body");
        public final static Property SubImgPath = new Property(50, String.class, "subImgPath", false, "sub_img_path");
        public final static Property SubUrl = new Property(51, String.class, "subUrl", false, "sub_url");
        public final static Property SubOriginUrl = new Property(52, String.class, "subOriginUrl", false, "sub_original_link");
        public final static Property SubSourceUrl = new Property(53, String.class, "subSourceUrl", false, "sub_source_link");
        public final static Property SubMainText = new Property(54, String.class, "subMainText", false, "sub_main_text");
        public final static Property Media_uuid = new Property(55, String.class, "media_uuid", false, "sub_media_uuid");
        public final static Property Pa_uuid = new Property(56, String.class, "pa_uuid", false, "pa_uuid");
        public final static Property Author = new Property(57, String.class, "author", false, "author");
        public final static Property Platform_active_status = new Property(58, int.class, "platform_active_status", false, "sub_active_status");
        public final static Property Platform_forward = new Property(59, int.class, "platform_forward", false, "sub_forward");
        public final static Property Template_top_color = new Property(60, String.class, "template_top_color", false, "template_top_color");
        public final static Property Template_title = new Property(61, String.class, "template_title", false, "template_title");
        public final static Property Template_first_text = new Property(62, String.class, "template_first_text", false, "template_first_text");
        public final static Property Template_first_color = new Property(63, String.class, "template_first_color", false, "template_first_color");
        public final static Property Template_last_text = new Property(64, String.class, "template_last_text", false, "template_last_text");
        public final static Property Template_last_color = new Property(65, String.class, "template_last_color", false, "template_last_color");
        public final static Property Template_url = new Property(66, String.class, "template_url", false, "template_url");
        public final static Property Template_name = new Property(67, String.class, "template_name", false, "template_name");
        public final static Property Template_value_text = new Property(68, String.class, "template_value_text", false, "template_value_text");
        public final static Property Template_value_color = new Property(69, String.class, "template_value_color", false, "template_value_color");
        public final static Property Xml_content = new Property(70, String.class, "xml_content", false, "xml_content");
        public final static Property Message_receipt = new Property(71, int.class, "message_receipt", false, "message_receipt");
        public final static Property Show_send = new Property(72, int.class, "show_send", false, "show_send");
        /**
         * Offline is stored in the column isOffline; the int value goes through unchanged, with no
         * conversion to a boolean.
         */
        public final static Property Offline = new Property(73, int.class, "offline", false, "isOffline");
        public final static Property AppName = new Property(74, String.class, "appName", false, "appname");
        public final static Property AppUrl = new Property(75, String.class, "appUrl", false, "appurl");
        public final static Property AtList = new Property(76, String.class, "atList", false, "at_list");
        public final static Property UpdateTime = new Property(77, long.class, "updateTime", false, "update_time");
        /**
         * Last ordinal, 78, so a row of this table spans 79 cursor columns starting at the offset
         * passed to readEntity. A new property would take ordinal 79 and bind index 80.
         */
        public final static Property BubbleType = new Property(78, int.class, "bubbleType", false, "bubble_type");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no DaoSession attached; AbstractDao takes the
     * table's column metadata from the config.
     */
    public FavoriteDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the single-argument constructor, but also hands the owning DaoSession to
     * AbstractDao.
     */
    public FavoriteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Prefixes the statement with IF NOT EXISTS when asked, so calling createTable on a
        // database that already has the table does nothing instead of raising an SQL error; with
        // false, a second call fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order and NOT NULL flags here must match Properties and the binders. int and long
        // properties become INTEGER NOT NULL, most String properties become nullable TEXT, address
        // is TEXT NOT NULL, and msg_id carries a UNIQUE constraint.
        String createTableSql = "CREATE TABLE " + constraint + "\"Favorite\" (" + //
                "\"pre_message\" INTEGER NOT NULL ," + // 0: pre_message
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
                "\"notify_date\" INTEGER NOT NULL ," + // 11: notifyDate
                "\"person_pinyin\" TEXT," + // 12: pinyin
                "\"person_letter\" TEXT," + // 13: letter
                "\"identify\" TEXT," + // 14: identify
                "\"addr_ext_flag\" INTEGER NOT NULL ," + // 15: addressFlag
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
                "\"ext_file_type\" TEXT," + // 33: extFileType
                "\"ext_file_url\" TEXT," + // 34: extFileUrl
                "\"ext_thumb_url\" TEXT," + // 35: extThumbUrl
                "\"ext_thumb_status\" INTEGER NOT NULL ," + // 36: extThumbStatus
                "\"ext_thumb_size\" INTEGER NOT NULL ," + // 37: extThumbSize
                "\"ext_thum_type\" TEXT," + // 38: extThumbType
                "\"ext_status\" INTEGER NOT NULL ," + // 39: extStatus
                "\"ext_spam\" INTEGER NOT NULL ," + // 40: extSpam
                "\"anim_id\" INTEGER NOT NULL ," + // 41: animId
                "\"error_code\" INTEGER NOT NULL ," + // 42: errorCode
                "\"status\" INTEGER NOT NULL ," + // 43: status
                "\"box_type\" INTEGER NOT NULL ," + // 44: boxType
                "\"title\" TEXT," + // 45: title
                "\"url\" TEXT," + // 46: url
                "\"img_path\" TEXT," + // 47: imgPath
                "\"sub_title\" TEXT," + // 48: subTitle
                "\"sub_body\" TEXT," + // 49: subBody
                "\"sub_img_path\" TEXT," + // 50: subImgPath
                "\"sub_url\" TEXT," + // 51: subUrl
                "\"sub_original_link\" TEXT," + // 52: subOriginUrl
                "\"sub_source_link\" TEXT," + // 53: subSourceUrl
                "\"sub_main_text\" TEXT," + // 54: subMainText
                "\"sub_media_uuid\" TEXT," + // 55: media_uuid
                "\"pa_uuid\" TEXT," + // 56: pa_uuid
                "\"author\" TEXT," + // 57: author
                "\"sub_active_status\" INTEGER NOT NULL ," + // 58: platform_active_status
                "\"sub_forward\" INTEGER NOT NULL ," + // 59: platform_forward
                "\"template_top_color\" TEXT," + // 60: template_top_color
                "\"template_title\" TEXT," + // 61: template_title
                "\"template_first_text\" TEXT," + // 62: template_first_text
                "\"template_first_color\" TEXT," + // 63: template_first_color
                "\"template_last_text\" TEXT," + // 64: template_last_text
                "\"template_last_color\" TEXT," + // 65: template_last_color
                "\"template_url\" TEXT," + // 66: template_url
                "\"template_name\" TEXT," + // 67: template_name
                "\"template_value_text\" TEXT," + // 68: template_value_text
                "\"template_value_color\" TEXT," + // 69: template_value_color
                "\"xml_content\" TEXT," + // 70: xml_content
                "\"message_receipt\" INTEGER NOT NULL ," + // 71: message_receipt
                "\"show_send\" INTEGER NOT NULL ," + // 72: show_send
                "\"isOffline\" INTEGER NOT NULL ," + // 73: isOffline
                "\"appname\" TEXT," + // 74: appName
                "\"appurl\" TEXT," + // 75: appUrl
                "\"at_list\" TEXT," + // 76: atList
                "\"update_time\" INTEGER NOT NULL ," + // 77: updateTime
                "\"bubble_type\" INTEGER NOT NULL );"; // 78: bubbleType
        // The Database argument is cast through Object and tested against android's
        // SQLiteDatabase. When it is such an instance, the SQL goes through
        // NBSSQLiteInstrumentation.execSQL; otherwise it runs through the Database wrapper's own
        // execSQL and the method returns early.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(createTableSql);
            return;
        }
        // Only reached when db is an SQLiteDatabase instance; the instrumented call receives the
        // same createTableSql string as the other branch.
        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, createTableSql);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping an absent table does nothing; with false, SQLite raises an
        // error for a missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Favorite\"";
        // Same two-way dispatch as createTable: SQLiteDatabase instances go through the
        // instrumentation helper, and any other Database implementation runs the SQL itself.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
            return;
        }
        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
    }

    /**
     * Copies every field of the entity into a compiled insert or update statement, binding ordinal
     * n of Properties to parameter n + 1 because statement parameters are numbered from 1. For
     * example Body, ordinal 19, is bound at 20. Primitive fields are always bound with bindLong,
     * with int getters widened to long; String fields are bound only when non-null.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Favorite entity) {
        // Compiled statements are reused across entities, so bindings from the previous entity
        // would otherwise stay in place. Clearing them first makes every String slot skipped below
        // bind as SQL NULL rather than an earlier entity's value.
        stmt.clearBindings();
        // Ordinal 0 binds at parameter 1. The int getter is cast to long because bindLong is the
        // integer binder, and getInt in readEntity returns the same int.
        stmt.bindLong(1, (long) entity.getPre_message());
        // The key is bound like any other column, so the inserted row takes whatever id the entity
        // holds. SQLite uses an explicitly supplied INTEGER PRIMARY KEY value as the row id, and
        // an id already in the table makes a plain insert fail with a constraint error.
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, (long) entity.getType());
        // No null guard here: address feeds a NOT NULL column and is passed straight to
        // bindString, so a null address cannot be stored.
        stmt.bindString(4, entity.getAddress());
        stmt.bindLong(5, (long) entity.getAddressId());

        // Nullable String pattern used for each TEXT column without NOT NULL: read the getter
        // once, bind only when non-null, and otherwise leave the cleared slot as NULL. readEntity
        // turns that NULL back into a Java null.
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
        // Long fields bind directly without a cast; date, timestamp and notifyDate occupy
        // parameters 10 to 12 for ordinals 9 to 11.
        stmt.bindLong(10, entity.getDate());
        stmt.bindLong(11, entity.getTimestamp());
        stmt.bindLong(12, entity.getNotifyDate());

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(13, pinyin);
        }

        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(14, letter);
        }

        String identify = entity.getIdentify();
        if (identify != null) {
            stmt.bindString(15, identify);
        }
        // addressFlag is ordinal 15, stored in addr_ext_flag. Widening the int to long keeps its
        // value, negatives included.
        stmt.bindLong(16, (long) entity.getAddressFlag());

        // msgId goes to the UNIQUE column, so binding a value already stored in another row makes
        // the insert fail; a null msgId never collides.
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
        // read, seen and locked are int fields stored as INTEGER NOT NULL; whatever int the entity
        // holds is stored, with no restriction to 0 or 1.
        stmt.bindLong(22, (long) entity.getRead());
        stmt.bindLong(23, (long) entity.getSeen());
        stmt.bindLong(24, (long) entity.getLocked());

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
        // extFileSize and extDownSize are long fields in NOT NULL columns, bound at 32 and 33 for
        // ordinals 31 and 32.
        stmt.bindLong(32, entity.getExtFileSize());
        stmt.bindLong(33, entity.getExtDownSize());

        String extFileType = entity.getExtFileType();
        if (extFileType != null) {
            stmt.bindString(34, extFileType);
        }

        String extFileUrl = entity.getExtFileUrl();
        if (extFileUrl != null) {
            stmt.bindString(35, extFileUrl);
        }

        String extThumbUrl = entity.getExtThumbUrl();
        if (extThumbUrl != null) {
            stmt.bindString(36, extThumbUrl);
        }
        // extThumbStatus and extThumbSize are ints bound at 37 and 38, between the nullable
        // extThumbUrl at 36 and extThumbType at 39, so columns added nearby shift these indices.
        stmt.bindLong(37, (long) entity.getExtThumbStatus());
        stmt.bindLong(38, (long) entity.getExtThumbSize());

        String extThumbType = entity.getExtThumbType();
        if (extThumbType != null) {
            stmt.bindString(39, extThumbType);
        }
        // A run of six int fields, ordinals 39 to 44, bound one after another at parameters 40 to
        // 45 with no nullable column between them.
        stmt.bindLong(40, (long) entity.getExtStatus());
        stmt.bindLong(41, (long) entity.getExtSpam());
        stmt.bindLong(42, (long) entity.getAnimId());
        stmt.bindLong(43, (long) entity.getErrorCode());
        stmt.bindLong(44, (long) entity.getStatus());
        stmt.bindLong(45, (long) entity.getBoxType());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(46, title);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(47, url);
        }

        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(48, imgPath);
        }

        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(49, subTitle);
        }

        String subBody = entity.getSubBody();
        if (subBody != null) {
            stmt.bindString(50, subBody);
        }

        String subImgPath = entity.getSubImgPath();
        if (subImgPath != null) {
            stmt.bindString(51, subImgPath);
        }

        String subUrl = entity.getSubUrl();
        if (subUrl != null) {
            stmt.bindString(52, subUrl);
        }

        String subOriginUrl = entity.getSubOriginUrl();
        if (subOriginUrl != null) {
            stmt.bindString(53, subOriginUrl);
        }

        String subSourceUrl = entity.getSubSourceUrl();
        if (subSourceUrl != null) {
            stmt.bindString(54, subSourceUrl);
        }

        String subMainText = entity.getSubMainText();
        if (subMainText != null) {
            stmt.bindString(55, subMainText);
        }

        String media_uuid = entity.getMedia_uuid();
        if (media_uuid != null) {
            stmt.bindString(56, media_uuid);
        }

        String pa_uuid = entity.getPa_uuid();
        if (pa_uuid != null) {
            stmt.bindString(57, pa_uuid);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(58, author);
        }
        // platform_active_status and platform_forward go to sub_active_status and sub_forward at
        // parameters 59 and 60; the column names differ from the property names.
        stmt.bindLong(59, (long) entity.getPlatform_active_status());
        stmt.bindLong(60, (long) entity.getPlatform_forward());

        // Ten template strings follow, ordinals 60 to 69 at parameters 61 to 70, and each is bound
        // only when non-null.
        String template_top_color = entity.getTemplate_top_color();
        if (template_top_color != null) {
            stmt.bindString(61, template_top_color);
        }

        String template_title = entity.getTemplate_title();
        if (template_title != null) {
            stmt.bindString(62, template_title);
        }

        String template_first_text = entity.getTemplate_first_text();
        if (template_first_text != null) {
            stmt.bindString(63, template_first_text);
        }

        String template_first_color = entity.getTemplate_first_color();
        if (template_first_color != null) {
            stmt.bindString(64, template_first_color);
        }

        String template_last_text = entity.getTemplate_last_text();
        if (template_last_text != null) {
            stmt.bindString(65, template_last_text);
        }

        String template_last_color = entity.getTemplate_last_color();
        if (template_last_color != null) {
            stmt.bindString(66, template_last_color);
        }

        String template_url = entity.getTemplate_url();
        if (template_url != null) {
            stmt.bindString(67, template_url);
        }

        String template_name = entity.getTemplate_name();
        if (template_name != null) {
            stmt.bindString(68, template_name);
        }

        String template_value_text = entity.getTemplate_value_text();
        if (template_value_text != null) {
            stmt.bindString(69, template_value_text);
        }

        String template_value_color = entity.getTemplate_value_color();
        if (template_value_color != null) {
            stmt.bindString(70, template_value_color);
        }

        // xml_content, parameter 71, is bound as plain text like the other Strings; no parsing or
        // checking of its content happens here.
        String xml_content = entity.getXml_content();
        if (xml_content != null) {
            stmt.bindString(71, xml_content);
        }
        stmt.bindLong(72, (long) entity.getMessage_receipt());
        stmt.bindLong(73, (long) entity.getShow_send());
        // offline is bound to parameter 74, the isOffline column, as a plain integer.
        stmt.bindLong(74, (long) entity.getOffline());

        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(75, appName);
        }

        String appUrl = entity.getAppUrl();
        if (appUrl != null) {
            stmt.bindString(76, appUrl);
        }

        String atList = entity.getAtList();
        if (atList != null) {
            stmt.bindString(77, atList);
        }
        // updateTime, ordinal 77, binds at 78, and bubbleType at 79 is the last parameter. These
        // indices assume one placeholder per column in Properties order.
        stmt.bindLong(78, entity.getUpdateTime());
        stmt.bindLong(79, (long) entity.getBubbleType());
    }

    /**
     * Same binding as the DatabaseStatement overload, written against android's SQLiteStatement.
     * Both are declared abstract in AbstractDao, so any column change has to be made the same way
     * in both, or the two paths will store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Favorite entity) {
        // Clears earlier bindings for the same reason as in the other overload: nullable Strings
        // that are skipped must bind as NULL.
        stmt.clearBindings();
        stmt.bindLong(1, (long) entity.getPre_message());
        // The key again occupies parameter 2, and whatever id the entity carries becomes the row's
        // _id.
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, (long) entity.getType());
        // Android's SQLiteStatement.bindString rejects a null value with IllegalArgumentException,
        // so a null address fails here before it reaches the NOT NULL column.
        stmt.bindString(4, entity.getAddress());
        stmt.bindLong(5, (long) entity.getAddressId());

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
        // Three long fields bind at 10 to 12 with no cast, matching the getLong reads at offset +
        // 9 to offset + 11.
        stmt.bindLong(10, entity.getDate());
        stmt.bindLong(11, entity.getTimestamp());
        stmt.bindLong(12, entity.getNotifyDate());

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(13, pinyin);
        }

        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(14, letter);
        }

        String identify = entity.getIdentify();
        if (identify != null) {
            stmt.bindString(15, identify);
        }
        stmt.bindLong(16, (long) entity.getAddressFlag());

        // Same UNIQUE msg_id slot, parameter 17, as in the first overload.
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
        // The int fields are widened to long exactly as in the other overload.
        stmt.bindLong(22, (long) entity.getRead());
        stmt.bindLong(23, (long) entity.getSeen());
        stmt.bindLong(24, (long) entity.getLocked());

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
        // File sizes are longs, so values beyond the int range stay whole in both binding and
        // reading.
        stmt.bindLong(32, entity.getExtFileSize());
        stmt.bindLong(33, entity.getExtDownSize());

        String extFileType = entity.getExtFileType();
        if (extFileType != null) {
            stmt.bindString(34, extFileType);
        }

        String extFileUrl = entity.getExtFileUrl();
        if (extFileUrl != null) {
            stmt.bindString(35, extFileUrl);
        }

        String extThumbUrl = entity.getExtThumbUrl();
        if (extThumbUrl != null) {
            stmt.bindString(36, extThumbUrl);
        }
        stmt.bindLong(37, (long) entity.getExtThumbStatus());
        stmt.bindLong(38, (long) entity.getExtThumbSize());

        String extThumbType = entity.getExtThumbType();
        if (extThumbType != null) {
            stmt.bindString(39, extThumbType);
        }
        stmt.bindLong(40, (long) entity.getExtStatus());
        stmt.bindLong(41, (long) entity.getExtSpam());
        stmt.bindLong(42, (long) entity.getAnimId());
        stmt.bindLong(43, (long) entity.getErrorCode());
        stmt.bindLong(44, (long) entity.getStatus());
        stmt.bindLong(45, (long) entity.getBoxType());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(46, title);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(47, url);
        }

        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(48, imgPath);
        }

        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(49, subTitle);
        }

        String subBody = entity.getSubBody();
        if (subBody != null) {
            stmt.bindString(50, subBody);
        }

        String subImgPath = entity.getSubImgPath();
        if (subImgPath != null) {
            stmt.bindString(51, subImgPath);
        }

        String subUrl = entity.getSubUrl();
        if (subUrl != null) {
            stmt.bindString(52, subUrl);
        }

        String subOriginUrl = entity.getSubOriginUrl();
        if (subOriginUrl != null) {
            stmt.bindString(53, subOriginUrl);
        }

        String subSourceUrl = entity.getSubSourceUrl();
        if (subSourceUrl != null) {
            stmt.bindString(54, subSourceUrl);
        }

        String subMainText = entity.getSubMainText();
        if (subMainText != null) {
            stmt.bindString(55, subMainText);
        }

        String media_uuid = entity.getMedia_uuid();
        if (media_uuid != null) {
            stmt.bindString(56, media_uuid);
        }

        String pa_uuid = entity.getPa_uuid();
        if (pa_uuid != null) {
            stmt.bindString(57, pa_uuid);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(58, author);
        }
        // Parameters 59 and 60 feed sub_active_status and sub_forward, whose names differ from the
        // Java properties.
        stmt.bindLong(59, (long) entity.getPlatform_active_status());
        stmt.bindLong(60, (long) entity.getPlatform_forward());

        String template_top_color = entity.getTemplate_top_color();
        if (template_top_color != null) {
            stmt.bindString(61, template_top_color);
        }

        String template_title = entity.getTemplate_title();
        if (template_title != null) {
            stmt.bindString(62, template_title);
        }

        String template_first_text = entity.getTemplate_first_text();
        if (template_first_text != null) {
            stmt.bindString(63, template_first_text);
        }

        String template_first_color = entity.getTemplate_first_color();
        if (template_first_color != null) {
            stmt.bindString(64, template_first_color);
        }

        String template_last_text = entity.getTemplate_last_text();
        if (template_last_text != null) {
            stmt.bindString(65, template_last_text);
        }

        String template_last_color = entity.getTemplate_last_color();
        if (template_last_color != null) {
            stmt.bindString(66, template_last_color);
        }

        String template_url = entity.getTemplate_url();
        if (template_url != null) {
            stmt.bindString(67, template_url);
        }

        String template_name = entity.getTemplate_name();
        if (template_name != null) {
            stmt.bindString(68, template_name);
        }

        String template_value_text = entity.getTemplate_value_text();
        if (template_value_text != null) {
            stmt.bindString(69, template_value_text);
        }

        String template_value_color = entity.getTemplate_value_color();
        if (template_value_color != null) {
            stmt.bindString(70, template_value_color);
        }

        String xml_content = entity.getXml_content();
        if (xml_content != null) {
            stmt.bindString(71, xml_content);
        }
        // Ordinals 71 to 73 at parameters 72 to 74, ints widened to long.
        stmt.bindLong(72, (long) entity.getMessage_receipt());
        stmt.bindLong(73, (long) entity.getShow_send());
        stmt.bindLong(74, (long) entity.getOffline());

        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(75, appName);
        }

        String appUrl = entity.getAppUrl();
        if (appUrl != null) {
            stmt.bindString(76, appUrl);
        }

        String atList = entity.getAtList();
        if (atList != null) {
            stmt.bindString(77, atList);
        }
        stmt.bindLong(78, entity.getUpdateTime());
        // Last bind, parameter 79 for ordinal 78; the highest index must stay equal to the column
        // count.
        stmt.bindLong(79, (long) entity.getBubbleType());
    }

    /**
     * Reads the primary key from a cursor row without building an entity. _id is the second
     * column, so the key is at offset + 1: with offset 0 it is column 1, and if this table's
     * columns start at column 10 of a wider row, it is column 11.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // getLong on the _id column returns a primitive that autoboxes to the Long key type; _id
        // is NOT NULL, so no isNull check comes first.
        return cursor.getLong(offset + 1);
    }

    /**
     * Builds a new Favorite from the 79 columns starting at offset, passing them to the entity's
     * all-argument constructor in ordinal order, so the constructor's parameter order must match
     * Properties exactly. The offset lets the same code read this table's columns when they begin
     * partway through a wider row.
     */
    @Override
    public Favorite readEntity(Cursor cursor, int offset) {
        // Columns declared NOT NULL are read directly with getInt, getLong or getString. Nullable
        // TEXT columns go through isNull first, so SQL NULL becomes an explicit Java null.
        Favorite entity = new Favorite( //
                cursor.getInt(offset + 0), // pre_message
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
                cursor.getLong(offset + 11), // notifyDate
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // pinyin
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // letter
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // identify
                cursor.getInt(offset + 15), // addressFlag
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
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // extFileType
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // extFileUrl
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // extThumbUrl
                cursor.getInt(offset + 36), // extThumbStatus
                cursor.getInt(offset + 37), // extThumbSize
                cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // extThumbType
                cursor.getInt(offset + 39), // extStatus
                cursor.getInt(offset + 40), // extSpam
                cursor.getInt(offset + 41), // animId
                cursor.getInt(offset + 42), // errorCode
                cursor.getInt(offset + 43), // status
                cursor.getInt(offset + 44), // boxType
                cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // title
                cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // url
                cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // imgPath
                cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // subTitle
                cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // subBody
                cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // subImgPath
                cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // subUrl
                cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // subOriginUrl
                cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // subSourceUrl
                cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // subMainText
                cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // media_uuid
                cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // pa_uuid
                cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // author
                cursor.getInt(offset + 58), // platform_active_status
                cursor.getInt(offset + 59), // platform_forward
                cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60), // template_top_color
                cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61), // template_title
                cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62), // template_first_text
                cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63), // template_first_color
                cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64), // template_last_text
                cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65), // template_last_color
                cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66), // template_url
                cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67), // template_name
                cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68), // template_value_text
                cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69), // template_value_color
                cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70), // xml_content
                cursor.getInt(offset + 71), // message_receipt
                cursor.getInt(offset + 72), // show_send
                cursor.getInt(offset + 73), // offline
                cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74), // appName
                cursor.isNull(offset + 75) ? null : cursor.getString(offset + 75), // appUrl
                cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76), // atList
                cursor.getLong(offset + 77), // updateTime
                cursor.getInt(offset + 78) // bubbleType
        );
        // Nothing here attaches the entity to a session; the caller receives the newly built
        // object.
        return entity;
    }

    /**
     * Overwrites every field of an existing Favorite in place from the same 79 columns, calling
     * the setters in ordinal order. Each field is set, so no value from before the reread is kept.
     */
    @Override
    public void readEntity(Cursor cursor, Favorite entity, int offset) {
        // Same offset arithmetic as the constructing overload: column offset + n feeds the setter
        // for ordinal n.
        entity.setPre_message(cursor.getInt(offset + 0));
        // The id is overwritten too, so after this call the entity carries the key from the cursor
        // row, even if it held a different one before.
        entity.setId(cursor.getLong(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        // address is read without an isNull check, relying on its NOT NULL column.
        entity.setAddress(cursor.getString(offset + 3));
        entity.setAddressId(cursor.getInt(offset + 4));
        // Nullable Strings map NULL to null exactly as in the constructing overload, so both read
        // paths give the same field values for the same row.
        entity.setConversationId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContributionId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSendAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPerson(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Longs read with getLong keep the full 64-bit value stored by bindLong.
        entity.setDate(cursor.getLong(offset + 9));
        entity.setTimestamp(cursor.getLong(offset + 10));
        entity.setNotifyDate(cursor.getLong(offset + 11));
        entity.setPinyin(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLetter(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIdentify(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAddressFlag(cursor.getInt(offset + 15));
        entity.setMsgId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setThreadId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setIconPath(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBody(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTextSize(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // read, seen and locked come back as the ints that were bound, at offset + 21 to offset +
        // 23.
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
        // extFileSize and extDownSize read back as long, the width they were bound at.
        entity.setExtFileSize(cursor.getLong(offset + 31));
        entity.setExtDownSize(cursor.getLong(offset + 32));
        entity.setExtFileType(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setExtFileUrl(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setExtThumbUrl(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setExtThumbStatus(cursor.getInt(offset + 36));
        entity.setExtThumbSize(cursor.getInt(offset + 37));
        entity.setExtThumbType(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setExtStatus(cursor.getInt(offset + 39));
        entity.setExtSpam(cursor.getInt(offset + 40));
        entity.setAnimId(cursor.getInt(offset + 41));
        entity.setErrorCode(cursor.getInt(offset + 42));
        entity.setStatus(cursor.getInt(offset + 43));
        entity.setBoxType(cursor.getInt(offset + 44));
        entity.setTitle(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setUrl(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setImgPath(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setSubTitle(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setSubBody(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setSubImgPath(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setSubUrl(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setSubOriginUrl(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setSubSourceUrl(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setSubMainText(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setMedia_uuid(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setPa_uuid(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setAuthor(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        // These two ints come from sub_active_status and sub_forward at offset + 58 and offset +
        // 59.
        entity.setPlatform_active_status(cursor.getInt(offset + 58));
        entity.setPlatform_forward(cursor.getInt(offset + 59));
        entity.setTemplate_top_color(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        entity.setTemplate_title(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        entity.setTemplate_first_text(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
        entity.setTemplate_first_color(cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63));
        entity.setTemplate_last_text(cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64));
        entity.setTemplate_last_color(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
        entity.setTemplate_url(cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66));
        entity.setTemplate_name(cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67));
        entity.setTemplate_value_text(cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68));
        entity.setTemplate_value_color(cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69));
        entity.setXml_content(cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70));
        // offline at offset + 73 is read from the isOffline column as an int.
        entity.setMessage_receipt(cursor.getInt(offset + 71));
        entity.setShow_send(cursor.getInt(offset + 72));
        entity.setOffline(cursor.getInt(offset + 73));
        entity.setAppName(cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74));
        entity.setAppUrl(cursor.isNull(offset + 75) ? null : cursor.getString(offset + 75));
        entity.setAtList(cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76));
        entity.setUpdateTime(cursor.getLong(offset + 77));
        // Final setter at offset + 78; together with the 78 calls above it, every column is read
        // once.
        entity.setBubbleType(cursor.getInt(offset + 78));
    }

    /**
     * Called after an insert with the SQLite row id. Because _id is INTEGER PRIMARY KEY, that row
     * id is the key, so it is written into the entity and returned boxed. Example: an entity whose
     * id was bound as 5 produces row id 5 and keeps 5.
     */
    @Override
    protected final Long updateKeyAfterInsert(Favorite entity, long rowId) {
        // Writing the id back keeps the in-memory entity and its row in agreement, so a later
        // update or delete by key reaches the inserted row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null only for a null entity; otherwise it returns whatever id the entity holds,
     * boxed as Long, whether or not that entity was ever inserted.
     */
    @Override
    public Long getKey(Favorite entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Any call throws UnsupportedOperationException with the given message, without looking at the
     * entity.
     */
    @Override
    public boolean hasKey(Favorite entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true declares Favorite objects themselves modifiable, so AbstractDao may set
     * fields such as the key on them after an insert through updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
