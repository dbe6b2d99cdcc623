/*
 * Acts as a pass-through with no screen of its own. onCreate sends one GET_CONTENT request for any
 * openable file type. onActivityResult hands the chosen Uri on to the caller with read permission.
 * It always finishes, so this activity lasts only as long as the system picker.
 */
package com.galratec.module_message.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Picks a file to send in a chat with the system's document picker; the chosen file's Uri comes
 * back as the result's data.
 */
public class ChooseLocalFileActivity extends Activity {

    private static final int PICK_FILE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launches the picker only on a first start; after a recreation the pending request's
        // result still comes back here, so launching again would open a second picker.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("*/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, PICK_FILE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_FILE) {
            return;
        }
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent result = new Intent();
            result.setData(data.getData());
            // The picker grants read access to this activity; the flag on the result intent passes
            // that grant on to the caller that opens the Uri.
            result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            setResult(RESULT_OK, result);
        } else {
            // A cancel, a null result intent or a missing Uri all report RESULT_CANCELED with no
            // data.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
