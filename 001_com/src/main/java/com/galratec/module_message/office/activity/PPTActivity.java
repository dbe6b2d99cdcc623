package com.galratec.module_message.office.activity;

import com.galratec.module_message.R;

import java.io.File;

/**
 * PPT documents: offered to another app (this phone has no viewer of its own for them).
 */
public class PPTActivity extends DocumentFallbackActivity {

    @Override
    protected void render(File file) {
        showMessage(getString(R.string.office_cannot_render));
    }
}
