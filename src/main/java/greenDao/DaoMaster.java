/*
 * Ties the tables of every entity in the package to one schema version and hands out sessions over
 * a single database. The constructor registers each DAO class with the base class, which fills
 * daoConfigMap, and each session is then built from that map and the db. createAllTables and
 * dropAllTables run the static DDL method of each DAO in the same order, and the OpenHelper
 * subclasses call them from Android's create and upgrade callbacks. Those two lists and the
 * registrations in the constructor must stay in step, or an entity ends up with a DAO but no
 * table, or a table but no DAO.
 */
package greenDao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the open helper, which compares it with the version stored in the database
     * file to choose between onCreate and onUpgrade, and to the base class. Raising it, say from 3
     * to 4, sends an existing file down the upgrade path the next time it is opened.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, a table that is already present makes its CREATE statement
        // throw, and the calls after it do not run; with true, existing tables are skipped and
        // only the missing ones are created.
        BlackListConvDao.createTable(db, ifNotExists);
        BlackListConversationDao.createTable(db, ifNotExists);
        BlackListMessageDao.createTable(db, ifNotExists);
        BonusPointInfoDao.createTable(db, ifNotExists);
        CallGroupDao.createTable(db, ifNotExists);
        CallGroupMemberDao.createTable(db, ifNotExists);
        CallMarkDao.createTable(db, ifNotExists);
        ChatBotInfoDao.createTable(db, ifNotExists);
        ConvDao.createTable(db, ifNotExists);
        ConversationDao.createTable(db, ifNotExists);
        ConvFlagDao.createTable(db, ifNotExists);
        DepartmentDao.createTable(db, ifNotExists);
        DisplayContentDao.createTable(db, ifNotExists);
        DisplayContentInfoDao.createTable(db, ifNotExists);
        EmployeeDao.createTable(db, ifNotExists);
        EnrichCallNumberLibraryDao.createTable(db, ifNotExists);
        EnterpriseDao.createTable(db, ifNotExists);
        EnterpriseCacheModelDao.createTable(db, ifNotExists);
        FavoriteDao.createTable(db, ifNotExists);
        GroupDao.createTable(db, ifNotExists);
        GroupInfoDao.createTable(db, ifNotExists);
        GroupInviteDao.createTable(db, ifNotExists);
        GroupMemberDao.createTable(db, ifNotExists);
        GroupNotifyDao.createTable(db, ifNotExists);
        LoginDao.createTable(db, ifNotExists);
        MailDao.createTable(db, ifNotExists);
        MailAssistantDao.createTable(db, ifNotExists);
        MailAssistantConversationDao.createTable(db, ifNotExists);
        MailOADao.createTable(db, ifNotExists);
        MailOAConversationDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        MessageBackupDao.createTable(db, ifNotExists);
        MsgReceiptDao.createTable(db, ifNotExists);
        MultiCallLogDao.createTable(db, ifNotExists);
        NotifyDao.createTable(db, ifNotExists);
        OAListDao.createTable(db, ifNotExists);
        PlatformDao.createTable(db, ifNotExists);
        PlatformDetailInfoDao.createTable(db, ifNotExists);
        PlatformInfoDao.createTable(db, ifNotExists);
        PlatformMenuDao.createTable(db, ifNotExists);
        PlatformServiceInfoDao.createTable(db, ifNotExists);
        PointTaskModelDao.createTable(db, ifNotExists);
        PrefixDao.createTable(db, ifNotExists);
        PublcformConversationDao.createTable(db, ifNotExists);
        SmsMmsReadStatusDao.createTable(db, ifNotExists);
        SubCardMessageDao.createTable(db, ifNotExists);
        SysMsgDao.createTable(db, ifNotExists);
        SystemCallLogDao.createTable(db, ifNotExists);
        TempMessageDao.createTable(db, ifNotExists);
        ThreadsDao.createTable(db, ifNotExists);
        VNetEmplpyeeDao.createTable(db, ifNotExists);
        VoiceCallLogDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a table that is absent from the file is skipped instead of raising
        // an error, so the calls after it still run.
        BlackListConvDao.dropTable(db, ifExists);
        BlackListConversationDao.dropTable(db, ifExists);
        BlackListMessageDao.dropTable(db, ifExists);
        BonusPointInfoDao.dropTable(db, ifExists);
        CallGroupDao.dropTable(db, ifExists);
        CallGroupMemberDao.dropTable(db, ifExists);
        CallMarkDao.dropTable(db, ifExists);
        ChatBotInfoDao.dropTable(db, ifExists);
        ConvDao.dropTable(db, ifExists);
        ConversationDao.dropTable(db, ifExists);
        ConvFlagDao.dropTable(db, ifExists);
        DepartmentDao.dropTable(db, ifExists);
        DisplayContentDao.dropTable(db, ifExists);
        DisplayContentInfoDao.dropTable(db, ifExists);
        EmployeeDao.dropTable(db, ifExists);
        EnrichCallNumberLibraryDao.dropTable(db, ifExists);
        EnterpriseDao.dropTable(db, ifExists);
        EnterpriseCacheModelDao.dropTable(db, ifExists);
        FavoriteDao.dropTable(db, ifExists);
        GroupDao.dropTable(db, ifExists);
        GroupInfoDao.dropTable(db, ifExists);
        GroupInviteDao.dropTable(db, ifExists);
        GroupMemberDao.dropTable(db, ifExists);
        GroupNotifyDao.dropTable(db, ifExists);
        LoginDao.dropTable(db, ifExists);
        MailDao.dropTable(db, ifExists);
        MailAssistantDao.dropTable(db, ifExists);
        MailAssistantConversationDao.dropTable(db, ifExists);
        MailOADao.dropTable(db, ifExists);
        MailOAConversationDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        MessageBackupDao.dropTable(db, ifExists);
        MsgReceiptDao.dropTable(db, ifExists);
        MultiCallLogDao.dropTable(db, ifExists);
        NotifyDao.dropTable(db, ifExists);
        OAListDao.dropTable(db, ifExists);
        PlatformDao.dropTable(db, ifExists);
        PlatformDetailInfoDao.dropTable(db, ifExists);
        PlatformInfoDao.dropTable(db, ifExists);
        PlatformMenuDao.dropTable(db, ifExists);
        PlatformServiceInfoDao.dropTable(db, ifExists);
        PointTaskModelDao.dropTable(db, ifExists);
        PrefixDao.dropTable(db, ifExists);
        PublcformConversationDao.dropTable(db, ifExists);
        SmsMmsReadStatusDao.dropTable(db, ifExists);
        SubCardMessageDao.dropTable(db, ifExists);
        SysMsgDao.dropTable(db, ifExists);
        SystemCallLogDao.dropTable(db, ifExists);
        TempMessageDao.dropTable(db, ifExists);
        ThreadsDao.dropTable(db, ifExists);
        VNetEmplpyeeDao.dropTable(db, ifExists);
        VoiceCallLogDao.dropTable(db, ifExists);
    }

    /**
     * Declared abstract, so callers instantiate a subclass such as DevOpenHelper, which decides
     * how onUpgrade treats existing data when SCHEMA_VERSION rises.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // The version is fixed to SCHEMA_VERSION, so every helper built from this class opens
            // the file at the schema version DaoMaster declares.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Runs only when the file has no schema yet; tables are created without IF NOT EXISTS, so
         * a table of the same name already in the file makes creation fail.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Every existing row in every table is lost here. For example, a file at version 2 opened
         * with SCHEMA_VERSION 3 has its old tables dropped and ends with a full set of empty
         * tables.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping with IF EXISTS comes first so that tables missing from the older schema do
            // not abort the upgrade; onCreate can then create every table without IF NOT EXISTS
            // and not collide with a leftover one.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Opens the file through DevOpenHelper, so a schema version change wipes all data. The
     * writable database opened here is not closed by this method and stays in use by the returned
     * session.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database interface, so the other
        // constructor and the DAO statement code work through one abstraction.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The base class stores db and the version, and each registerDaoClass call adds a
        // DaoConfig for that DAO to daoConfigMap. These calls must finish before newSession builds
        // a session from that map.
        super(db, SCHEMA_VERSION);
        registerDaoClass(BlackListConvDao.class);
        registerDaoClass(BlackListConversationDao.class);
        registerDaoClass(BlackListMessageDao.class);
        registerDaoClass(BonusPointInfoDao.class);
        registerDaoClass(CallGroupDao.class);
        registerDaoClass(CallGroupMemberDao.class);
        registerDaoClass(CallMarkDao.class);
        registerDaoClass(ChatBotInfoDao.class);
        registerDaoClass(ConvDao.class);
        registerDaoClass(ConversationDao.class);
        registerDaoClass(ConvFlagDao.class);
        registerDaoClass(DepartmentDao.class);
        registerDaoClass(DisplayContentDao.class);
        registerDaoClass(DisplayContentInfoDao.class);
        registerDaoClass(EmployeeDao.class);
        registerDaoClass(EnrichCallNumberLibraryDao.class);
        registerDaoClass(EnterpriseDao.class);
        registerDaoClass(EnterpriseCacheModelDao.class);
        registerDaoClass(FavoriteDao.class);
        registerDaoClass(GroupDao.class);
        registerDaoClass(GroupInfoDao.class);
        registerDaoClass(GroupInviteDao.class);
        registerDaoClass(GroupMemberDao.class);
        registerDaoClass(GroupNotifyDao.class);
        registerDaoClass(LoginDao.class);
        registerDaoClass(MailDao.class);
        registerDaoClass(MailAssistantDao.class);
        registerDaoClass(MailAssistantConversationDao.class);
        registerDaoClass(MailOADao.class);
        registerDaoClass(MailOAConversationDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(MessageBackupDao.class);
        registerDaoClass(MsgReceiptDao.class);
        registerDaoClass(MultiCallLogDao.class);
        registerDaoClass(NotifyDao.class);
        registerDaoClass(OAListDao.class);
        registerDaoClass(PlatformDao.class);
        registerDaoClass(PlatformDetailInfoDao.class);
        registerDaoClass(PlatformInfoDao.class);
        registerDaoClass(PlatformMenuDao.class);
        registerDaoClass(PlatformServiceInfoDao.class);
        registerDaoClass(PointTaskModelDao.class);
        registerDaoClass(PrefixDao.class);
        registerDaoClass(PublcformConversationDao.class);
        registerDaoClass(SmsMmsReadStatusDao.class);
        registerDaoClass(SubCardMessageDao.class);
        registerDaoClass(SysMsgDao.class);
        registerDaoClass(SystemCallLogDao.class);
        registerDaoClass(TempMessageDao.class);
        registerDaoClass(ThreadsDao.class);
        registerDaoClass(VNetEmplpyeeDao.class);
        registerDaoClass(VoiceCallLogDao.class);
    }

    /**
     * Uses the Session identity scope, under which greenDAO keeps one object per key within the
     * session and returns that cached object when the same key is loaded again.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller pick the identity scope, for example IdentityScopeType.None to skip the
     * per-session object cache; the same db and daoConfigMap are passed to every session from this
     * master.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
