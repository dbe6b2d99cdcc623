// Stands in for com.lanrobex.office.TempFileManager of the office viewer SDK (outside SDK, not available): makes the temporary files a load copies parts to, under one root folder.
package com.lanrobex.office;

import java.io.File;
import java.io.IOException;

public class TempFileManager {

    private final File root;

    public TempFileManager(File root) {
        this.root = root;
    }

    public File createTempFile(String dir, String name, String suffix) throws IOException {
        File folder = new File(root, dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        return File.createTempFile(name.length() < 3 ? name + "___" : name, suffix, folder);
    }
}
