package com.galratec.module_message.office.activity;

import com.galratec.module_message.R;

import java.io.File;

/**
 * Excel documents: offered to another app (this phone has no viewer of its own for them).
 */
public class ExcelActivity extends DocumentFallbackActivity {

    @Override
    protected void render(File file) {
        showMessage(getString(R.string.office_cannot_render));
    }
}
