/*
 * Both onCreate and onUpgrade pass the database through withDefaults first, so every CREATE TABLE
 * that greenDAO issues is rewritten by addDefaults before SQLite sees it.
 */
package greenDao.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import greenDao.DaoMaster;

/**
 * Opens a message database with the greenDAO schema. Unlike DaoMaster.DevOpenHelper it keeps the rows on
 * an upgrade: it only adds the tables the file does not have yet. Columns greenDAO declares NOT NULL get a
 * neutral default (0, '' for text), so the app's partial rows (imported system SMS, notices) are stored.
 */
public class MyOpenHelper extends DaoMaster.OpenHelper {

    /**
     * Matches a quoted column and its type followed by a NOT NULL that has no DEFAULT after it;
     * group 1 is the column and type, and group 2 is the type alone.
     */
    private static final Pattern NOT_NULL =
            Pattern.compile("(\"[^\"]+\" (INTEGER|REAL|TEXT|BLOB)) NOT NULL(?! DEFAULT)");

    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(withDefaults(db));
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are ignored: tables already in the file keep their columns,
        // and none is added to them.
        DaoMaster.createAllTables(withDefaults(db), true);
    }

    private static Database withDefaults(Database db) {
        // Wraps the same raw SQLiteDatabase, so db must be backed by one, or the cast throws
        // ClassCastException; only statements starting exactly with CREATE TABLE are rewritten.
        return new StandardDatabase((SQLiteDatabase) db.getRawDatabase()) {
            @Override
            public void execSQL(String sql) throws SQLException {
                super.execSQL(sql.startsWith("CREATE TABLE") ? addDefaults(sql) : sql);
            }
        };
    }

    static String addDefaults(String sql) {
        Matcher m = NOT_NULL.matcher(sql);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            // "seen" INTEGER NOT NULL becomes "seen" INTEGER NOT NULL DEFAULT 0, and a TEXT column
            // gets DEFAULT ''; REAL and BLOB also get 0.
            String def = "TEXT".equals(m.group(2)) ? "''" : "0";
            m.appendReplacement(out, Matcher.quoteReplacement(m.group(1) + " NOT NULL DEFAULT " + def));
        }
        m.appendTail(out);
        return out.toString();
    }
}
