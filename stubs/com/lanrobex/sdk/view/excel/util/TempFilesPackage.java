// Stands in for com.lanrobex.sdk.view.excel.util.TempFilesPackage of the office viewer SDK (outside SDK, not available): the folder a
// load may write temporary files to.
package com.lanrobex.sdk.view.excel.util;

import java.io.File;

public class TempFilesPackage {

    private final File tempDir;

    public TempFilesPackage(File tempDir) {
        this.tempDir = tempDir;
    }

    public File getTempDir() {
        return tempDir;
    }
}
