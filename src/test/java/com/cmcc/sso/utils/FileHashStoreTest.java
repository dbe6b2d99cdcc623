/*
 * Exercises FileHashStore's record of plugin file hashes, its rotating log-file names and
 * Base64Codec's round trip. The hash test writes a plugin file and an empty config file into the
 * app's files directory. It checks that saving the same hash twice keeps one entry, that both
 * lookups then recognise the file, and that new content makes both miss. The log test shows names
 * cycling through ten slots. The Base64 test shows long output gaining blanks that decode still
 * skips.
 */
package com.cmcc.sso.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileHashStoreTest {

    /**
     * Overwrites any earlier content with the UTF-8 bytes of text and returns the same file, so a
     * call can be nested in another.
     */
    private static File write(File f, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return f;
    }

    @Test
    public void hashOfAPluginFileIsStoredAndRecognisedUntilTheFileChanges() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File plugin = write(new File(context.getFilesDir(), "plugin.jaar"), "plugin v1");
        // An empty config file means the store starts with no saved hashes.
        write(new File(context.getFilesDir(), "cmcc_sso_config.dat"), "");

        assertFalse(FileHashStore.isFileHashCached(context, plugin));
        FileHashStore.saveHashOf(context, plugin);
        // The second save of unchanged content must not add a duplicate, so the config afterwards
        // parses as a JSON array of length 1.
        FileHashStore.saveHashOf(context, plugin);
        assertTrue(FileHashStore.isFileHashCached(context, plugin));
        assertEquals(1, new org.json.JSONArray(FileHashStore.readFileText(
                context.getFilesDir().getPath() + "/cmcc_sso_config.dat")).length());

        FileHashStore.saveFileHash(context, plugin);
        assertTrue(FileHashStore.checkFileHashSaved(context, plugin));
        // verifyFileHash is given the upper-case form of FileHash.compute, and it must accept that
        // form.
        assertTrue(FileHashStore.verifyFileHash(plugin, FileHash.compute(plugin).toUpperCase()));

        // New bytes give a new hash, so both lookups must now miss.
        write(plugin, "plugin v2");
        assertFalse(FileHashStore.isFileHashCached(context, plugin));
        assertFalse(FileHashStore.checkFileHashSaved(context, plugin));
    }

    @Test
    public void logFilesRotateOverTenSlots() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // After a reset, the first call and then nine more use ten names; the eleventh call must
        // return the first name again.
        FileHashStore.resetLogFiles(context);
        String first = FileHashStore.nextLogFile(context);
        for (int i = 0; i < 9; i++) {
            FileHashStore.nextLogFile(context);
        }
        assertEquals(first, FileHashStore.nextLogFile(context));
        assertTrue(new File(first).exists());
    }

    @Test
    public void base64RoundTripsLongDataWithItsLineBlanks() {
        byte[] data = new byte[200];
        for (int i = 0; i < data.length; i++) {
            // The cast wraps, so the data covers negative bytes too: i=20 gives 140, which is
            // stored as -116.
            data[i] = (byte) (i * 7);
        }
        String text = Base64Codec.encode(data);
        // 200 bytes encode to 268 characters, and the test requires the encoder to put blanks into
        // output this long; decode must skip them to give back the same bytes.
        assertTrue(text.contains(" "));
        assertArrayEquals(data, Base64Codec.decode(text));
    }
}
