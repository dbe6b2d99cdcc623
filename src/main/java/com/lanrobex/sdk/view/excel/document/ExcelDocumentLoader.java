/*
 * Loads a legacy binary Excel workbook on its own thread. It reads either a file path or an open
 * RandomAccessFile, installs the password for decryption when one is given, and builds an
 * HSSFWorkbook that receives the temp-file package and the load listener. The finished workbook
 * goes to the success listener, and failures go to the LoadListener as a wrong-password or error
 * callback.
 */
package com.lanrobex.sdk.view.excel.document;

import com.lanrobex.office.compound.exception.EncryptedDocumentException;
import com.lanrobex.sdk.LoadListener;
import com.lanrobex.sdk.view.excel.loader.ExcelLoader;
import com.lanrobex.sdk.view.excel.util.TempFilesPackage;
import com.lanrobex.sdk.view.poi.hssf.record.crypto.Biff8EncryptionKey;
import com.lanrobex.sdk.view.poi.hssf.usermodel.HSSFWorkbook;

import java.io.FileInputStream;
import java.io.RandomAccessFile;

/**
 * extends Thread for loading Excel document.
 */
public class ExcelDocumentLoader extends Thread{
    /**
     * Used only by the second constructor; run reads it only when filePath is null.
     */
    protected RandomAccessFile fileToLoad;
    protected ExcelLoader.IOnLoadSuccessListener loadSuccessListener;
    protected LoadListener listener;
    protected String password;
    protected String filePath;
    protected TempFilesPackage tempFiles;
    public ExcelDocumentLoader(String filePath, String pw, LoadListener listener, ExcelLoader.IOnLoadSuccessListener loadSuccessListener, TempFilesPackage tempFiles) {
        this.filePath = filePath;
        this.password = pw;
        this.listener = listener;
        this.loadSuccessListener = loadSuccessListener;
        this.tempFiles = tempFiles;
    }
    public ExcelDocumentLoader(RandomAccessFile file, String pwd,
            LoadListener listener, ExcelLoader.IOnLoadSuccessListener loadSuccessListener, TempFilesPackage tempFiles) {
        fileToLoad = file;
        password = pwd;
        this.listener = listener;
        this.loadSuccessListener = loadSuccessListener;
        this.tempFiles = tempFiles;
    }
    
    /**
     * Forwards progress directly, so the listener must be non-null.
     */
    public void setProgress(int progress) {
        listener.onProgressChanged(progress);
    }
    
    public void run() {
        try {
        	// A path takes precedence; otherwise the stream reads through the RandomAccessFile's
        	// descriptor, which sets the starting position to that file's current offset.
        	FileInputStream in = filePath != null ? new FileInputStream(filePath)
        			: new FileInputStream(fileToLoad.getFD());
        	// The key is installed through a static call before the workbook constructor reads the
        	// stream.
        	if(password!=null)
        		Biff8EncryptionKey.setCurrentUserPassword(password);
        	HSSFWorkbook wb = new HSSFWorkbook(in, tempFiles, listener);
            if (wb != null)
                loadSuccessListener.onLoadSuccess(wb);
        } catch (Exception e) {
            e.printStackTrace();
            // An encryption failure triggers onWrongPassword only when a password was supplied;
            // with no password, no listener callback runs for an encrypted file.
            if (e instanceof EncryptedDocumentException) {
                if (password != null) {
                    listener.onWrongPassword();
                }
            } else {
                // Every other exception, including I/O failures opening the file, is reported as a
                // load error.
                listener.onError("ExcelDocumentLoader load xls failed!!", e);
            }
        }
    }
}
