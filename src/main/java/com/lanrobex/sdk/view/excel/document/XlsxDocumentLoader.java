/*
 * Loads an OOXML spreadsheet on a thread, reusing the fields of the binary loader. When a password
 * is given, it first verifies the password and decrypts the source into a temp file, then points
 * filePath at that copy. XlsxParser is then initialised on filePath and the temp files, parses,
 * and yields an HSSFWorkbook that goes to the success listener. Every failure path reports once
 * through the LoadListener and returns.
 */
package com.lanrobex.sdk.view.excel.document;

import com.lanrobex.office.crypto.ooxml.OOXMLSimpleDecrypter;
import com.lanrobex.sdk.LoadListener;
import com.lanrobex.sdk.view.excel.loader.ExcelLoader;
import com.lanrobex.sdk.view.excel.util.TempFilesPackage;
import com.lanrobex.sdk.view.excel.xlsx.reader.XlsxParser;
import com.lanrobex.sdk.view.poi.hssf.usermodel.HSSFWorkbook;

import java.io.File;

/**
 * extends Thread for loading Excel document.
 */
public class XlsxDocumentLoader extends ExcelDocumentLoader{
    /**
     * Keeps the original path, because run replaces filePath with the decrypted copy.
     */
    protected String srcFilePath;
    private File decryptedFile;
	public XlsxDocumentLoader(String filePath, String pw, LoadListener listener, ExcelLoader.IOnLoadSuccessListener loadSuccessListener, TempFilesPackage tempFiles) {
		super(filePath,pw,listener,loadSuccessListener,tempFiles);
		srcFilePath = filePath;
	}
	
	public void setProgress(int progress) {
        listener.onProgressChanged(progress);
    }
	
	public void run() {
		try {
			//解密
			if (password != null) {
				boolean correctPasswd;
				// The password is checked against the source before any decryption; a mismatch
				// reports onWrongPassword and stops the thread.
				correctPasswd = OOXMLSimpleDecrypter.verifyPassword(srcFilePath, password);
				if (!correctPasswd) {
					listener.onWrongPassword();
					return;
				}
				// Fixed file name inside the temp directory, so another decrypting load using the
				// same directory writes to the same file.
				decryptedFile = new File(tempFiles.getTempDir().getAbsolutePath() + "/"
						+ "_decrypted_temp.xlsx");
				OOXMLSimpleDecrypter.decrypt(new File(srcFilePath),
						decryptedFile, password);
				// From here on, the parser reads the decrypted copy instead of the source.
				filePath = decryptedFile.getAbsolutePath();
			}

		} catch (Exception e) {
			// Any verification or decryption exception ends the load before parsing begins.
			e.printStackTrace();
			listener.onError("XlsxDocumentLoader Decrypted failed!", e);
			return;
		}
		
        XlsxParser xlsxParser = null;
        try {
        	xlsxParser = new XlsxParser();
        	xlsxParser.setLoader(this);
            // A false result is reported with a plain Throwable, since no exception exists to pass
            // on.
            boolean result = xlsxParser.init(filePath,tempFiles);
            if(!result){
                Throwable e = new Throwable();
                listener.onError("XlsxDocumentLoader init xlsx file failed!", e);
                return;
            }
            result = xlsxParser.parse();
            if(!result){
                Exception e = new RuntimeException("parse xlsx failed");
                listener.onError("XlsxDocumentLoader parse xlsx file failed!", e);
                return;
            }
        } catch (Throwable e) {
        	System.gc();
            listener.onError("XlsxDocumentLoader parse xlsx file failed!", e);
            return;
        }

        if (xlsxParser != null) {
            HSSFWorkbook workbook = xlsxParser.getWorkbook();
            loadSuccessListener.onLoadSuccess(workbook);
            // Requests collection after handing off the workbook, since parser intermediates are
            // no longer needed.
            System.gc();
        }
    }
}
