// Stands in for com.lanrobex.sdk.view.excel.xlsx.reader.XlsxParser of the office viewer SDK (outside SDK, not available): the SDK's
// .xlsx reader is not in this build, so init refuses every file (the loader then reports onError) and no workbook is produced.
package com.lanrobex.sdk.view.excel.xlsx.reader;

import com.lanrobex.sdk.view.excel.document.XlsxDocumentLoader;
import com.lanrobex.sdk.view.excel.util.TempFilesPackage;
import com.lanrobex.sdk.view.poi.hssf.usermodel.HSSFWorkbook;

public class XlsxParser {

    public void setLoader(XlsxDocumentLoader loader) {
    }

    public boolean init(String filePath, TempFilesPackage tempFiles) {
        return false;
    }

    public boolean parse() {
        return false;
    }

    public HSSFWorkbook getWorkbook() {
        return null;
    }
}
