/*
 * Picks out old per-user database files by their names and runs MigrationDBHelper on each one, in
 * turn, on a background thread. Once every file has been migrated without an error, a completion
 * flag is stored in shared preferences.
 */
package greenDao.db;

import android.content.Context;

import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MigrationDbManager {
    private static final String TAG = MigrationDbManager.class.getSimpleName();
    private static final MigrationDbManager instance = new MigrationDbManager();
    /**
     * Rebuilt on every startMigrate call; holds the user numbers cut out of the matching file
     * names.
     */
    private List<String> db_migration;

    public static MigrationDbManager getInstance(){
        return instance;
    }

    public void startMigrate(final Context appContext) {

        String[] databaseList = appContext.databaseList();

        db_migration = new ArrayList<>(databaseList.length);
        for (String dbName : databaseList) {
            LogF.i(TAG, "list db name:" + dbName);

            // Only names starting with rcs that have a digit at index 4 qualify, and only at two
            // lengths: 18 keeps the 11 characters after the 4-character prefix, e.g.
            // rcs-12345678901.db gives 12345678901, and 15 keeps 8, e.g. rcs-12345678.db gives
            // 12345678. Other names are ignored.
            if (dbName.startsWith("rcs")) {
                char temp = dbName.charAt(4);
                if (Character.isDigit(temp) && dbName.length() == 18) {
                    db_migration.add(dbName.substring(4, 15));
                } else if (Character.isDigit(temp) && dbName.length() == 15) {
                    db_migration.add(dbName.substring(4, 12));
                }
            }
        }

        if (db_migration.size() == 0) {
            LogF.e(TAG, "No db for migrate !");
        } else {
            LogF.i(TAG, "db for migration, userNames:" + db_migration);
            final MigrationDBHelper migrationDBHelper = MigrationDBHelper.getInstance(appContext);


            // Numbers are migrated one at a time in doOnNext on an io thread, while the Observer
            // callbacks run on the main thread. If a migration throws, onError receives it, the
            // remaining numbers are not processed and the flag is not set.
            Observable.from(db_migration)
                    .doOnNext(new Action1<String>() {
                        @Override
                        public void call(String phoneNumber) {
                            LogF.i(TAG, "start to migrate databases in background!");
                            migrationDBHelper.updateDatabases(phoneNumber);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onCompleted() {
                            // Reached only after every number has passed through updateDatabases
                            // without throwing.
                            SharePreferenceUtils.setDBParam(appContext,
                                    "APP_MIGRAION_DONE", Boolean.valueOf(true));
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(String phoneNumber) {
                            LogF.i(TAG, "migrate Completed for phoneNumber:" + phoneNumber);
                        }
                    });

        }
    }

}
