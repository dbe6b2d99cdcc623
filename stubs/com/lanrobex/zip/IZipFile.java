// Stands in for com.lanrobex.zip.IZipFile of the office viewer SDK (outside SDK, not available): a zip package the SDK reads parts from.
package com.lanrobex.zip;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;

public interface IZipFile {

    ZipEntry getEntry(String name);

    InputStream getInputStream(ZipEntry entry) throws IOException;

    void close() throws IOException;
}
