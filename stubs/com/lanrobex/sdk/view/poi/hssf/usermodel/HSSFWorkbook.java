// Stands in for the office viewer SDK's repackaged POI HSSFWorkbook (outside SDK, not available): the SDK's spreadsheet engine is not in
// this build, so reading a workbook fails with an IOException (the loader reports it through LoadListener.onError).
package com.lanrobex.sdk.view.poi.hssf.usermodel;

import com.lanrobex.sdk.LoadListener;
import com.lanrobex.sdk.view.excel.util.TempFilesPackage;

import java.io.IOException;
import java.io.InputStream;

public class HSSFWorkbook {

    public HSSFWorkbook(InputStream in, TempFilesPackage tempFiles, LoadListener listener) throws IOException {
        throw new IOException("office viewer SDK spreadsheet engine not available");
    }
}
