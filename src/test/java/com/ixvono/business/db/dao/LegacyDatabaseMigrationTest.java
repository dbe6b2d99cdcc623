/*
 * Checks the upgrade path for message databases. A row written under a number's former file name
 * must be readable under the current file name once that number is signed in. The test writes the
 * row through MyOpenHelper under the old name, then makes MainProxy report the number as signed
 * in. It then opens the database through MessageDao and checks the new file name, that the old
 * file is gone and that the row survived.
 */
package com.ixvono.business.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fendarel.module.proxys.modulemain.DefaultModule;
import com.fendarel.module.proxys.modulemain.IMainServer;
import com.fendarel.module.proxys.modulemain.MainProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import greenDao.db.MyOpenHelper;

/** Upgrade from the former app version: the number's old message database (rcs-<number>.db) becomes its database. */
@RunWith(RobolectricTestRunner.class)
public class LegacyDatabaseMigrationTest {

    @After
    public void tearDown() {
        // MainProxy.g is shared static state, so the module that signedIn installs would otherwise
        // stay in place for later tests.
        MainProxy.g.setModule(null);
    }

    @Test
    public void messagesOfTheFormerVersionAreKept() {
        Application app = RuntimeEnvironment.getApplication();
        MyOpenHelper legacy = new MyOpenHelper(app, "rcs-13800000000.db", null);
        ContentValues row = new ContentValues();
        row.put("address", "13900000001");
        row.put("body", "kept from the old version");
        row.put("date", 1L);
        assertTrue(legacy.getWritableDatabase().insert("Message", null, row) > 0);
        // The old helper is closed before MessageDao opens the database, because the test later
        // expects the old file to no longer exist.
        legacy.close();

        signedIn("13800000000");
        // MessageDao is reached only after signedIn, because the expected file name is built from
        // the number that getLoginUserName reports: 13800000000 gives a name ending in
        // andHe-13800000000.db.
        SQLiteDatabase db = MessageDao.getDbHelper(app).getReadableDatabase();

        assertTrue(db.getPath().endsWith("andHe-13800000000.db"));
        assertFalse(app.getDatabasePath("rcs-13800000000.db").exists());
        Cursor c = db.rawQuery("SELECT body FROM Message WHERE address=?", new String[]{"13900000001"});
        assertTrue(c.moveToFirst());
        assertEquals("kept from the old version", c.getString(0));
        c.close();
    }

    private static void signedIn(final String number) {
        final IMainServer base = new DefaultModule().getServiceInterface();
        final IMainServer server = (IMainServer) java.lang.reflect.Proxy.newProxyInstance(
                IMainServer.class.getClassLoader(), new Class<?>[]{IMainServer.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Only getLoginUserName is answered with the given number. Every other
                        // IMainServer method is forwarded, with the same arguments, to the default
                        // module's server.
                        return "getLoginUserName".equals(method.getName()) ? number : method.invoke(base, args);
                    }
                });
        MainProxy.g.setModule(new DefaultModule() {
            @Override
            public IMainServer getServiceInterface() {
                return server;
            }
        });
    }
}
