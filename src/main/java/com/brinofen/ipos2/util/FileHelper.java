package com.brinofen.ipos2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.brinofen.ipos2.excepion.SDNotEnouchSpaceException;
import com.brinofen.ipos2.excepion.SDUnavailableException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * The helper class to read and access files in SD card
 */
public class FileHelper {
	/**
	 * 0
	 */
	public static final int NONE = 0;
	/**
	 * -1
	 */
	public static final int ERROR = -1;
	/**
	 * Root that SD-card property paths are resolved against; readSystemProperties adds the "/"
	 * before the relative name.
	 */
	private static final String fileDir = "/sdcard";
	/**
	 * Size of the chunk readFile reads per call, in bytes.
	 */
	private static final int MAX_LENTH = 1024;
	/**
	 * Flag of loading from assets
	 */
	private static final int LOADFROM_ASSETS = 0;
	/**
	 * Flag of loading from SD card
	 */
	private static final int LOADFROM_SDCARD = 1;
	private static final String TAG = "FileHelper";
	
	/**
	 * <p>
	 * To create a list of directory
	 * 
	 * @param listDir
	 *            List of directory that to be created
	 * @return true if successed , otherwise return false
	 */
	public static boolean makeDir(List<String> listDir) {
		// A null list leaves this true, so null counts as success.
		boolean returnFlag = true;

		if (listDir != null) {
			for (String dirItem : listDir) {
				File dir = new File(dirItem);
				// Paths that already exist are skipped and never make the result fail.
				if (isFileExist(dir)) {
					continue;
				}
				// Once one mkdirs has failed, the && skips mkdirs for every later missing
				// directory, so they are not created and the result stays false.
				if (returnFlag && dir.mkdirs()) {
					returnFlag = true;
				} else {
					returnFlag = false;
				}
			}
		}

		return returnFlag;
	}
	
	/**
	 * <p>
	 * 通过路径和文件名创建文件
	 * 
	 * @param fileDir 文件路径
	 * @param fileName 文件名
	 * @return 返回创建好的文件
	 * @throws SDNotEnouchSpaceException
	 */
	public static File createDownloadFile(String fileDir, String fileName) throws SDNotEnouchSpaceException {
		// Plain concatenation with no separator, so fileDir must already end with "/".
		return createFile(fileDir + fileName);
	}
	
	/**
	 * <p>
	 * To create the file if the file is not exists
	 * 
	 * @param fileDir
	 *            Full path to creating a file
	 * @return Instance of file that corresponding to parameter
	 * @throws SDNotEnouchSpaceException
	 *             if the file could not be created
	 */
	public static File createFile(String fileDir) throws SDNotEnouchSpaceException {
		
		File file = new File(fileDir);
		// An existing file is returned as is; its content is not truncated.
		if (!isFileExist(file)) {
			try {
				// The boolean result is ignored; only an IOException, such as a missing parent
				// directory, is reported.
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				// Every IOException is reported as lack of space, whatever its real cause.
				throw new SDNotEnouchSpaceException(e.getMessage());
			}
		}

		return file;
	}
	
	/**
	 * <p>
	 * To check the directory whether exist, if not , creating it
	 * 
	 * @param fileDir
	 *            Path of directory
	 * @return true if exist or successfully created, otherwise false
	 */
	public static boolean createDir(String fileDir) {
		
		boolean isSuccess = true;
		File file = new File(fileDir);
		if (isFileExist(file)) {
			return isSuccess;
		}
		// mkdirs also creates missing parents; false means the directory could not be created.
		isSuccess = file.mkdirs();
		return isSuccess;
	}
	/**
	 * <p>
	 * write content of byte array to file
	 * 
	 * @param io
	 *            Content of byte array
	 * @param fileDir
	 *            Path of file
	 * @return Return NONE if no data write to file, return ERROR if data fail
	 *         to write, otherwise successfully write data and return length of
	 *         data write to file
	 * @throws SDUnavailableException
	 * @throws SDNotEnouchSpaceException
	 */
	public static int writeFile(byte[] io, String fileDir) throws SDUnavailableException,
			SDNotEnouchSpaceException {
		
		int length = FileHelper.NONE;
		// A null array gives NONE; an empty array also ends with 0, but only after the file has
		// been created.
		if (io == null) {
			return length;
		}

		RandomAccessFile file = null;
		try {
			// createFile makes the file if it is absent and lets SDNotEnouchSpaceException
			// propagate to the caller.
			file = new RandomAccessFile(createFile(fileDir), "rw");
			// Seeking to the end makes every call append rather than overwrite.
			file.seek(file.length());
			file.write(io);
		} catch (IOException e) {

			Log.e(TAG,e.getMessage());
			// checkSD always throws, so the ERROR return below is never reached.
			checkSD(io);
			return FileHelper.ERROR;
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
					Log.e(TAG,e.getMessage());
				}
			}
		}

		length = io.length;
		return length;

	}
	/**
	 * <p>
	 * 查找删除文件夹
	 * @param filepath  删除文件夹的路径
	 * @return  始终返回 true
	 */
	public static boolean deldir(String filepath){
		File f = new File(filepath);  
		if(f.exists() && f.isDirectory()){
			  if(f.listFiles().length==0){  
				  f.delete();  
			  }else{  
				  File delFile[] = f.listFiles();  
				  // Each subdirectory is emptied first so that its own delete below can succeed.
				  int i = f.listFiles().length;  
				  for(int j = 0;j<i;j++){  
					  if(delFile[j].isDirectory()){  
						  try {
							deldir(delFile[j].getCanonicalPath());
						} catch (IOException e) {
							e.printStackTrace();
						}  
					  }  
					  delFile[j].delete();  
				  }  
			  }  
			}  
		// The result never depends on whether any delete worked.
		return true;  
	}
	/**
	 * <p>
	 * Write content of byte array to file
	 * 
	 * @param file
	 *            The file object that has been created
	 * @param io
	 *            Content of byte array
	 * @return Return NONE if no data write to file, return ERROR if data fail
	 *         to write, otherwise successfully write data and return length of
	 *         data write to file
	 * @throws SDUnavailableException
	 * @throws SDNotEnouchSpaceException
	 */
	public static int writeFile(RandomAccessFile file, byte[] io) throws SDUnavailableException,
			SDNotEnouchSpaceException {

		int length = FileHelper.NONE;
		if (io == null) {
			return length;
		}

		// The caller owns the file: it is never opened or closed here, and a null file goes to
		// checkSD, which throws.
		if (file == null) {
			checkSD(io);
			return FileHelper.ERROR;
		}

		try {

			file.seek(file.length());
			file.write(io);
		} catch (IOException e) {
			Log.e(TAG,e.getMessage());
			checkSD(io);
			return FileHelper.ERROR;
		}

		length = io.length;
		return length;

	}

	/**
	 * <p>
	 * Write content of byte array to file
	 * 
	 * @param file
	 *            The file object that has been created
	 * @param io
	 *            Content of byte array
	 * @param len
	 *            Number of bytes to write
	 * @return Return len if the data was written or there is no data, return
	 *         ERROR if data fail to write
	 * @throws SDUnavailableException
	 * @throws SDNotEnouchSpaceException
	 */
	public static int writeFile(RandomAccessFile file, byte[] io, int len) throws SDUnavailableException,
			SDNotEnouchSpaceException {

		// Unlike the other writeFile methods, null data returns len, not NONE.
		if (io == null) {
			return len;
		}

		if (file != null) {
			try {

				file.seek(file.length());
				// Only the first len bytes are written, so len must not exceed io.length.
				file.write(io, 0, len);
			} catch (IOException e) {
				Log.e(TAG,e.getMessage());
				checkSD(io);
				return FileHelper.ERROR;
			}
		} else {
			checkSD(io);
			return FileHelper.ERROR;
		}

		return len;

	}

	/**
	 * <p>
	 * To read the content of file with the format of character without
	 * formatting
	 * 
	 * @param fileDir
	 *            The full path of file
	 * @return The content of file with the format of character without
	 *         formatting
	 */
	public static String readFile(String fileDir)  {

		final byte[] buffer = new byte[MAX_LENTH];
		StringBuffer sb = new StringBuffer();
		RandomAccessFile file = null;
		try {
			// Opened through createFile in "rw" mode, so a missing file is created empty and "" is
			// returned.
			file = new RandomAccessFile(createFile(fileDir), "rw");

			int count;
			final ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((count = file.read(buffer)) != -1) {
				bos.write(buffer, 0, count);
			}
			sb.append(bos.toString());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage()+" sd not enouch sapce fail");
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG,e.getMessage());
				}
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * <p>
	 * To determine if the file is exist
	 * 
	 * @param charFile
	 *            The instance of the file
	 * @return True if the file is present, otherwise null or file is not exist
	 */
	public static boolean isFileExist(File charFile) {
		boolean bRet;

		bRet = false;
		// Null is treated as not existing rather than raising an error.
		if (charFile != null) {
			if (charFile.exists()) {
				bRet = true;
			}

		}
		return bRet;
	}

	/**
	 * <p>
	 * To delete the file
	 * 
	 * @param fileDir
	 * 				file path
	 * @return true if successfully
	 */
	public static boolean deleteFile(String fileDir) {
		boolean isSuccess = false;

		if (fileDir == null) {
			return isSuccess;
		}

		File file = new File(fileDir);
		// A path that does not exist counts as deleted; only a null path gives false.
		if (file.exists()) {
			isSuccess = file.delete();
		} else {
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * <p>
	 * To get the size of the file
	 * 
	 * @param fileDir
	 *            Full path to file
	 * @return The file size, return 0 if the file is not exist, 0 are return
	 *         default if exception is occurring
	 */
	public static long getLocalFileSize(String fileDir) {
		long sumSize = 0;
		File file = null;

		try {

			// This creates the file if it is absent, so asking for a size leaves an empty file
			// behind and returns 0.
			file = FileHelper.createFile(fileDir);
		} catch (SDNotEnouchSpaceException e) {
			Log.e(TAG,e.getMessage()+" FileHelper.java getLocalFileSize() Exception");
		}
		if (FileHelper.isFileExist(file)) {
			sumSize = file.length();
		}
		return sumSize;
	}

	/**
	 * <p>
	 * To load the properties file and return to the form of HashMap
	 * 
	 * @param context
	 *            The context of application
	 * @param fileDir
	 *            File Path
	 * @return Instance of system properties, null if the file could not be
	 *         opened
	 */
	public static HashMap<String, String> loadProperties(Context context,
			String fileDir) {
		HashMap<String, String> systemProperties = new HashMap<String, String>();
		InputStream is = null;
		FileInputStream fis = null;
		boolean isFisInUse = false;
		int temp = 0;
		StringBuffer tempStr = new StringBuffer(1024);

		try {
			// The SD card is tried first and the assets are only a fallback; readSystemProperties
			// itself also falls back to assets.
			try {
				is = readSystemProperties(context, LOADFROM_SDCARD, fileDir);
			} catch (Exception e) {
				try {
					is = readSystemProperties(context, LOADFROM_ASSETS, fileDir);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

			if (is != null) {
				// Runs until end of stream, so a last line without a trailing newline is still
				// parsed.
				while (temp != -1) {
					tempStr.delete(0, tempStr.length());
					while ((temp = is.read()) != -1 && temp != '\n') {
						tempStr.append((char) temp);
					}
					// Trimming drops a trailing "\r" as well as surrounding blanks.
					String readline = tempStr.toString().trim();

					// Blank lines and lines starting with "#" are comments. For example "a:b:c"
					// gives key "a" and value "b:c", because the split is at the first ':'. Lines
					// with no ':' are ignored, and a repeated key keeps its last value.
					if (readline.length() != 0 && !readline.startsWith("#")) {

						int index = readline.indexOf(":");
						if (index != -1) {
							systemProperties.put(readline.substring(0, index),
									readline.substring(index + 1));
						}
					}
				}
			} else {
				// Null, not an empty map, means no source could be opened.
				systemProperties = null;
			}

		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG,"read property file"+e.getMessage()+"fail");
		} finally {
			try {
				if (is != null) {
					is.close();
				}

				if (isFisInUse) {
					fis.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG,"read property file"+e.getMessage()+"fail");
			}
		}

		return systemProperties;
	}

	/**
	 * <p>
	 * To read detail line of properties
	 * 
	 * @param context
	 * 				system context
	 * @param locationType
	 *            the location-type to loaded from , 0 is assets , 1 is SD card
	 *            common see in the class
	 * @param fileDir
	 *            file path
	 * @return detail line of properties
	 * @throws IOException
	 */
	private static InputStream readSystemProperties(Context context,
			int locationType, String fileDir) throws IOException {
		InputStream is = null;
		if (locationType == LOADFROM_ASSETS) {
			is = context.getAssets().open(fileDir);
		} else if (locationType == LOADFROM_SDCARD) {
			boolean isAvailable = isSdCardAvailable();
			if (isAvailable) {
				// For example, "cfg.txt" resolves to "/sdcard/cfg.txt".
				File mfile = new File(FileHelper.fileDir + "/" + fileDir);
				if(!mfile.exists()){
					is = context.getAssets().open(fileDir);
				}else{
					is = new FileInputStream(mfile);
				}
			} else {
				is = context.getAssets().open(fileDir);
			}

		}

		return is;
	}

	/**
	 * <p>
	 * Check whether the SD card is available
	 * 
	 * @return True if available
	 */
	private static boolean isSdCardAvailable() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * <p>
	 * To check the the SD card whether availabe or not
	 * 
	 * @param io
	 *            Data to be written
	 * @throws SDUnavailableException
	 * @throws SDNotEnouchSpaceException
	 */
	public static void checkSD(byte[] io) throws SDUnavailableException,
			SDNotEnouchSpaceException {

		final String state_str = Environment.getExternalStorageState();

		// Always throws: unavailable when the card is not mounted, otherwise not enough space,
		// whatever the real cause was.
		if (!state_str.equals(android.os.Environment.MEDIA_MOUNTED)) {
			throw new SDUnavailableException("sd_Unavailable");
		} else {
			throw new SDNotEnouchSpaceException("sd_NotEnoughSpace");
		}

	}

	/**
	 * <p>
	 * To get the size of the free space in SD card
	 * 
	 * @return The size of free space in SD card
	 */
	public static long getFreeSD() {

		final File path = Environment.getExternalStorageDirectory(); 
		final StatFs stat = new StatFs(path.getPath());
		final long blockSize = stat.getBlockSize();
		final long availableBlocks = stat.getAvailableBlocks();
		// Both factors are long, so the product cannot overflow int: 4096 bytes × 1,000,000 blocks
		// is 4,096,000,000.
		return (blockSize * availableBlocks);

	}

	/**
	 * <p>
	 * To get the size of the free space in memory of the cell phone
	 * 
	 * @return The size of the free space in memory of the cell phone
	 */
	public static long getFreePhone() {
		File path = Environment.getDataDirectory(); 
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return (blockSize * availableBlocks);
	}
	
	public static void storeToSharedPref(Context context, String key, String value) {
		// "FILEPATH" is the preference file shared by every FILEPATH method below; commit writes
		// synchronously.
		final SharedPreferences.Editor editor = context.getSharedPreferences("FILEPATH", Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	//第一次登陆
	public static void toFirstLoginJudge(Context context, String key, String value){		
		// "FIRSTLOGIN" is a separate preference file from "FILEPATH".
		final SharedPreferences.Editor editor = context.getSharedPreferences("FIRSTLOGIN", Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static String fetchIsFirstLogin(Context context, String key, String defVal){		
		final SharedPreferences settings = context.getSharedPreferences("FIRSTLOGIN", Context.MODE_PRIVATE);
		return settings.getString(key, defVal);
	}
	
	public static String fetchFromSharedPreferences(Context context, String key, String defVal) {
		final SharedPreferences settings = context.getSharedPreferences("FILEPATH", Context.MODE_PRIVATE);
		return settings.getString(key, defVal);
	}
	
	public static void storeToSharedPreferences(Context context, String key, boolean value) {
		final SharedPreferences.Editor editor = context.getSharedPreferences("FILEPATH", Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	public static boolean fetchFromSharedPreferences(Context context, String key, boolean value) {
		boolean b = false;
		try{
			final SharedPreferences settings = context.getSharedPreferences("FILEPATH", Context.MODE_PRIVATE);
			b = settings.getBoolean(key, value);
		}catch(Exception e){
			b = false;
		}
		return b;
	}
	
	/**
	 * <p>
	 * 读取缓存一次性内容
	 * 
	 * @param context
	 *            The context of application;
	 * @param key
	 *            The key of value;
	 * @return String, return null if the value is null;
	 */
	public static String readFromSharedPref(Context context, String key) {

		final String odpUrl = fetchFromSharedPreferences(
				context.getApplicationContext(), key, null);

		// A value is removed once it has been read, so a second read gets null; an empty string is
		// returned but kept.
		if (odpUrl != null && !"".equals(odpUrl)) {
			removeFromSharedPref(context, key);

		}

		return odpUrl;

	}

	/**
	 * <p>
	 * 移除缓存一次性内容
	 * 
	 * @param context
	 *            The context of application;
	 * @param key
	 *            The key of the pref;
	 */
	public static void removeFromSharedPref(Context context, String key) {

		final SharedPreferences settings = context.getSharedPreferences(
				"FILEPATH", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = settings.edit();
		editor.remove(key).commit();

	}
	
	public static void storeUserName(Context context, String key, String value) {
		
		final SharedPreferences settings = context.getSharedPreferences(
				"FILEPATH", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value).commit();
	}
	
	private static boolean deletefile(File f){
		// Only regular files are deleted, and the delete result is ignored.
		if(f.isFile()){
			f.delete();
		}
		return true;
	}
	
	public static boolean deleteDir(File f){
		if(f.isDirectory()){
			File[] files = f.listFiles();
			for(int i=0; i<files.length; i++){
				if(files[i].isDirectory()){
					deleteDir(files[i]);
				}else {
					deletefile(files[i]);
				}
			}
		}
		// Runs for plain files too; the result is true whether or not the deletes worked.
		f.delete();
		return true;
	}
}
