// Stands in for com.lanrobex.sdk.view.excel.loader.ExcelLoader of the office viewer SDK (outside SDK, not available): only its
// load-success callback, which the workbook loaders call.
package com.lanrobex.sdk.view.excel.loader;

import com.lanrobex.sdk.view.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelLoader {

    public interface IOnLoadSuccessListener {
        void onLoadSuccess(HSSFWorkbook workbook);
    }
}
