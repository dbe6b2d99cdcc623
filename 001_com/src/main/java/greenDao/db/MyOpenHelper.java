package greenDao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

import greenDao.DaoMaster;

/**
 * Opens a message database with the greenDAO schema. Unlike DaoMaster.DevOpenHelper it keeps the rows on
 * an upgrade: it only adds the tables the file does not have yet.
 */
public class MyOpenHelper extends DaoMaster.OpenHelper {

    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.createAllTables(db, true);
    }
}
