/*
 * Describes the PointTask table, whose rows RowDao handles as ContentValues keyed by the task_*
 * column names. Unlike the other tables here, its primary key is the text task_id rather than an
 * integer _id.
 */
package greenDao;

import android.content.ContentValues;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PointTask" (rows as ContentValues keyed by column name).
 */
public class PointTaskModelDao extends RowDao {

    public static final String TABLENAME = "PointTask";

    /**
     * Properties of the table's columns, in column order.
     */
    public static class Properties {
        /**
         * Marked as the primary key and typed String, so the table's key is text the caller
         * supplies, not a generated value.
         */
        public final static Property TaskId = new Property(0, String.class, "task_id", true, "task_id");
        public final static Property RawTaskId = new Property(1, String.class, "raw_task_id", false, "raw_task_id");
        public final static Property TaskName = new Property(2, String.class, "task_name", false, "task_name");
        /**
         * Counts like this one are bound through bindLong and read back as Long values.
         */
        public final static Property TaskPoint = new Property(3, int.class, "task_point", false, "task_point");
        public final static Property TargetCount = new Property(4, int.class, "target_count", false, "target_count");
        public final static Property CurrentCount = new Property(5, int.class, "current_count", false, "current_count");
        public final static Property TaskCycle = new Property(6, int.class, "task_cycle", false, "task_cycle");
        public final static Property TaskDetail = new Property(7, String.class, "task_detail", false, "task_detail");
        public final static Property TaskAttend = new Property(8, int.class, "task_attend", false, "task_attend");
        /**
         * long maps to an INTEGER column, so the full 64-bit value survives the round trip through
         * getLong and bindLong.
         */
        public final static Property LastUpdateTime = new Property(9, long.class, "last_update_time", false, "last_update_time");
        /**
         * Declared int rather than boolean, so RowDao returns a Long here, never a Boolean.
         */
        public final static Property AlreadyFinish = new Property(10, int.class, "already_finish", false, "already_finish");
        public final static Property CycleCount = new Property(11, int.class, "cycle_count", false, "cycle_count");
    }

    public PointTaskModelDao(DaoConfig config) {
        super(config);
    }

    public PointTaskModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A TEXT PRIMARY KEY has no AUTOINCREMENT and is not a row id alias, so SQLite never
        // generates task_id, and inserting a duplicate task_id fails on the key's uniqueness.
        db.execSQL("CREATE TABLE " + constraint + "\"PointTask\" (\"task_id\" TEXT PRIMARY KEY, \"raw_task_id\" TEXT, \"task_name\" TEXT, \"task_point\" INTEGER, \"target_count\" INTEGER, \"current_count\" INTEGER, \"task_cycle\" INTEGER, \"task_detail\" TEXT, \"task_attend\" INTEGER, \"last_update_time\" INTEGER, \"already_finish\" INTEGER, \"cycle_count\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PointTask\"");
    }
}
