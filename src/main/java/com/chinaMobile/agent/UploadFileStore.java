/*
 * Reads queued files from app-private storage, passes their contents to MobileAgent.logger at a
 * level set by the file kind, then deletes each file and drops its name from a per-type list in
 * SharedPreferences. That list is one string under "uploadList", with each name followed by a
 * decoded terminator. getFirstUploadEntry reads its head and removeUploadEntry strips a name from
 * it, both while holding LOCK. The line-based senders may unwrap a JSON envelope, split the text
 * into lines and log each non-blank line; the JSON senders log the parsed object whole. All four
 * senders delete the file at the end, whether or not the send worked.
 */
package com.chinaMobile.agent;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
class UploadFileStore {
  static final String[] UPLOAD_SUFFIXES = new String[] {
    LogUtil2_st.xorDecode(""), 
    KeyNames.decodeString(""), 
    LogUtil2_st.xorDecode("") };
  private static final String PREFS_SUFFIX = "";
  private static final String PREFS_SEPARATOR = "";
  private static final String ERR_KEY = "err";
  private static final String ACT_KEY = "act";
  private static final String UPLOAD_LIST_KEY = "uploadList";
  /**
   * Used only as the log tag when the trimmed upload list is printed.
   */
  static String currentUploadName = "";
  /**
   * Guards the read-modify-write of the upload list so that a head lookup and a removal never
   * interleave.
   */
  private static final Object LOCK = new Object();
  
  /**
   * Reads the file in chunks of 10000 bytes and turns each chunk into a String with the platform
   * charset. A missing file gives "", and a read error partway returns the text read so far.
   */
  private static synchronized String readFileContents(Context context, String fileName) {
    String contents = "";
    FileInputStream inputStream = null;
    
    try {
      inputStream = context.openFileInput(fileName);
      byte[] bytes = new byte[10000];
      for (;;) {
        int read = inputStream.read(bytes);
        if (read == -1) {
          break;
        }
        
        contents = contents + new String(bytes, 0, read);
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    
    return contents;
  }
  
  /**
   * Logs at level 3. Empty contents log nothing, but the file is still deleted.
   */
  static void sendUploadLinesAndClear(Context context, String fileType, String fileName) {
    String contents;
    try {
      contents = readFileContents(context, fileName);
      if (!TextUtils.isEmpty(contents)) {
        if ((contents.startsWith(LogUtil2_st.xorDecode(""))) && 
          (contents.endsWith(KeyNames.decodeString("")))) {
          try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(contents);
            // When the text has the envelope markers at both ends, only the string under one
            // decoded key is kept and split into lines.
            contents = jsonObject.getString(LogUtil2_st.xorDecode(""));
          }
          catch (JSONException e)
          {
            // A malformed envelope is dropped: the file is deleted and nothing is logged.
            deleteUploadFile(context, fileType, fileName);
            return;
          }
        }
        
        // Blank or whitespace-only pieces are skipped, and each kept line is trimmed before a
        // decoded suffix is appended.
        String[] lines = contents.split(KeyNames.decodeString(""));
        for (String line : lines) {
          if (!TextUtils.isEmpty(line.trim())) {
            MobileAgent.logger.log(3, line.trim() + LogUtil2_st.xorDecode(""));
          }
        }
      }
    } catch (Exception localException) {}
    
    // Runs after any exception from reading or logging too, which was swallowed above, so a
    // failing file is never retried.
    deleteUploadFile(context, fileType, fileName);
  }
  
  private static void removeUploadEntry(Context context, String fileType, String fileName) {
    try { synchronized (LOCK) {
        SharedPreferences preferences = getPreferences(context, fileType);
        String uploadList = preferences.getString(UPLOAD_LIST_KEY, "");
        // replace removes every occurrence of name plus terminator, so a name queued twice
        // disappears in one call.
        uploadList = uploadList.replace(fileName + LogUtil2_st.xorDecode(""), "");
        LogUtil2_st.infoLong(currentUploadName, KeyNames.decodeString("") + uploadList);
        // apply saves the list asynchronously, while the in-memory preferences already reflect the
        // change for the next reader.
        preferences.edit().putString(UPLOAD_LIST_KEY, uploadList).apply();
      }
    } catch (Exception e) {}
  }
  
  private static void deleteUploadFile(Context context, String fileType, String fileName) {
    try {
      // A null file name does nothing; otherwise the list entry is removed before the file itself
      // is deleted.
      if (fileName != null) {
        removeUploadEntry(context, fileType, fileName);
        context.deleteFile(fileName);
      }
    } catch (Exception localException) {}
  }
  
  public static synchronized Thread createUploadThread(Context context)
  {
    // The thread gets the application context rather than the caller's context, and it is returned
    // unstarted.
    Context appContext = context.getApplicationContext();
    return new Thread(new UploadTask(appContext));
  }
  
  /**
   * Reads a string from the preferences file named prefix plus separator plus package, returning
   * null when it is absent, and then removes an entry with a synchronous commit before returning.
   */
  protected static String popPreferenceValue(Context context, String prefix)
  {
    String packageName = context.getApplicationContext().getPackageName();
    String prefsName = prefix + KeyNames.decodeString("") + packageName;
    SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
    
    String value = prefs.getString(LogUtil2_st.xorDecode(""), null);
    
    prefs.edit().remove(KeyNames.decodeString("")).commit();
    return value;
  }
  
  static String getFirstUploadEntry(Context context, String fileType)
  {
    synchronized (LOCK) {
      SharedPreferences preferences = getPreferences(context, fileType);
      String filename = preferences.getString(UPLOAD_LIST_KEY, "");
      // Returns the text before the first terminator, so a list aTbT with terminator T gives a. A
      // non-empty list that has no terminator makes indexOf return -1, and substring then throws.
      return TextUtils.isEmpty(filename) ? "" : filename.substring(0, filename.indexOf(KeyNames.decodeString("")));
    }
  }
  
  protected static SharedPreferences getPreferences(Context context, String prefix)
  {
    String packageName = context.getApplicationContext().getPackageName();
    // Each file type gets its own private preferences file (mode 0), so the upload lists of
    // different types never mix.
    String prefsName = prefix + LogUtil2_st.xorDecode("") + packageName;
    return context.getSharedPreferences(prefsName, 0);
  }
  
  static void sendErrFileAndClear(Context context, String fileType, String fileName) {
    String contents = readFileContents(context, fileName);
    if (!TextUtils.isEmpty(contents)) {
      try {
        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(contents);
        // A successfully parsed object is always a JSONObject, so the instrumented toString is the
        // branch taken. Errors are logged at level 4.
        MobileAgent.logger.log(4, !(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString((JSONObject)jsonObject));
      } catch (JSONException localJSONException) {}
    }
    // Runs even when the JSON fails to parse, so unparseable files are discarded silently.
    deleteUploadFile(context, fileType, fileName);
  }
  
  /**
   * Same flow as sendErrFileAndClear, but the object is logged at level 1.
   */
  static void sendActFileAndClear(Context context, String fileType, String fileName) {
    String contents = readFileContents(context, fileName);
    if (!TextUtils.isEmpty(contents)) {
      try {
        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(contents);
        MobileAgent.logger.log(1, !(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString((JSONObject)jsonObject));
      } catch (JSONException localJSONException) {}
    }
    deleteUploadFile(context, fileType, fileName);
  }
  
  /**
   * Same flow as sendUploadLinesAndClear, but it uses the other decoder for the markers and key
   * and logs lines at level 2.
   */
  static void sendActLinesAndClear(Context context, String fileType, String fileName) {
    String contents;
    try {
      contents = readFileContents(context, fileName);
      if (!TextUtils.isEmpty(contents)) {
        if ((contents.startsWith(KeyNames.decodeString(""))) && 
          (contents.endsWith(LogUtil2_st.xorDecode("")))) {
          try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(contents);
            contents = jsonObject.getString(KeyNames.decodeString(""));
          }
          catch (JSONException e)
          {
            deleteUploadFile(context, fileType, fileName);
            return;
          }
        }
        
        String[] lines = contents.split(LogUtil2_st.xorDecode(""));
        for (String line : lines) {
          if (!TextUtils.isEmpty(line.trim())) {
            MobileAgent.logger.log(2, line.trim() + KeyNames.decodeString(""));
          }
        }
      }
    } catch (Exception localException) {}
    
    // The file is deleted whether the lines were logged or an exception stopped the loop partway.
    deleteUploadFile(context, fileType, fileName);
  }
}
