/*
 * Holds file helpers for assets, external storage and MMS parts. The two copy methods share one
 * pattern. Each builds <external storage root>/<package name>/<newDir>/<newPath>, creates both
 * directory levels, opens the target, copies in 2 KB chunks, and closes both streams in finally.
 * They differ on an existing target and on failure: copyFileToAppDir replaces the file and always
 * returns the path, while saveMmsPart keeps an existing file and returns null after a failure.
 * listFiles2 and deleteFiles together remove a directory's direct contents and then the directory
 * itself.
 */
package com.chinamobile.aisms.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.chinamobile.aisms.lib.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SdkFileUtil {
	/**
	 * 读取assets文件内容
	 */
	public static String readAssetFile(String strFilePath, Context mContext) {
		// readLine drops line breaks, so the lines are joined with no separator.
		StringBuilder sb = new StringBuilder();
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		// Any failure, including a missing asset, is swallowed, and whatever was read so far is
		// returned, or "" if nothing was read.
		try {
			is = mContext.getResources().getAssets().open(strFilePath);
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr);
			String str;
			while ((str = br.readLine()) != null) {
				sb.append(str);
			}
		} catch (Exception e) {
			e.getMessage();
		} finally {
			try {
				if (isr != null) {
					isr.close();
				}
				if (is != null) {
					is.close();
				}
				if (br != null) {
					br.close();
				}
			} catch (Exception e) {
				e.getMessage();
			}
		}
		return sb.toString();
	}


	/**
	 * 将文件拷贝到app目录下
	 * 
	 * @param originFile
	 *            源文件
	 * @param newDir
	 *            新文件目录
	 * @param newPath
	 *            新文件名
	 */
	public static String copyFileToAppDir(Context context, File originFile,
                                          String newDir, String newPath) {
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;

		// Built from the external storage root whether or not it is mounted, unlike
		// getExternalStoragePath.
		String path = Environment.getExternalStorageDirectory() + "/"
				+ context.getPackageName();
		String fileFolder = path + "/" + newDir;
		Logger.d("path:" + path);
		String filePath = fileFolder + "/" + newPath;
		try {
			// The source is opened first, so a missing source throws before any directory is
			// created.
			inputStream = new FileInputStream(originFile);

			// The package directory and newDir are checked separately; mkdirs results are not
			// checked, so a failure shows up when the file is created.
			File fileDir = new File(path);
			if (!fileDir.exists() || !fileDir.isDirectory()) {
				fileDir.mkdirs();
			}
			fileDir = new File(fileFolder);
			if (!fileDir.exists() || !fileDir.isDirectory()) {
				fileDir.mkdirs();
			}

			File file = new File(filePath);
			// An existing target is deleted first, so every call writes a fresh copy.
			if (file.exists()) {
				file.delete();
			}
			// After the delete this branch runs unless the delete failed; in that case the old
			// file is kept and its path is returned without copying.
			if (!file.exists() || !file.isFile()) {
				file.createNewFile();
				fileOutputStream = new FileOutputStream(file);
			} else {
				return filePath;
			}

			// Copies in 2 KB chunks, flushing after each one.
			byte buffer[] = new byte[2 * 1024];
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, len);
				fileOutputStream.flush();
			}
			return filePath;
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the target path is still returned, whatever the file holds.
			return filePath;
		} finally {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.flush();
					fileOutputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 根据mms part的id获取附件
	 */
	public static String saveMmsPart(Context context, String newDir,
                                     String partId, String newPath) {
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		String path = Environment.getExternalStorageDirectory() + "/"
				+ context.getPackageName();
		String fileFolder = path + "/" + newDir;
		Logger.d("path:" + path);
		String filePath = fileFolder + "/" + newPath;
		try {
			// partId is inserted into the URI as given, and the part is read through the MMS
			// content provider.
			Uri uri = Uri.parse("content://mms/part/" + partId);
			inputStream = context.getContentResolver().openInputStream(uri);

			File fileDir = new File(path);
			if (!fileDir.exists() || !fileDir.isDirectory()) {
				fileDir.mkdirs();
			}
			fileDir = new File(fileFolder);
			if (!fileDir.exists() || !fileDir.isDirectory()) {
				fileDir.mkdirs();
			}

			File file = new File(filePath);
			// An existing file at the path is kept and its path returned without reading the part,
			// so repeat calls with the same name reuse the first copy.
			if (!file.exists() || !file.isFile()) {
				file.createNewFile();
				fileOutputStream = new FileOutputStream(file);
			} else {
				return filePath;
			}

			byte buffer[] = new byte[2 * 1024];
			int len;
			// If openInputStream returned null, read throws here; the catch then removes the empty
			// file and returns null.
			while ((len = inputStream.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, len);
				fileOutputStream.flush();
			}
			return filePath;
		} catch (Exception e) {
			e.printStackTrace();
			// fileOutputStream is set only after this call created the file, so only a file made
			// by this call is deleted.
			if (fileOutputStream != null) {
				new File(filePath).delete();
			}
			return null;
		} finally {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.flush();
					fileOutputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取外存路径
	 */
	public static String getExternalStoragePath() {
		File dir = null;
		// Null unless the state is MEDIA_MOUNTED, for example when storage is read-only or
		// removed.
		dir = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) ? Environment
				.getExternalStorageDirectory() : null;
				return dir != null ? dir.toString() : null;
	}

	/**
	 * 删除指定目录下的文件
	 */
	public static void deleteFiles(Context context, String myPath) {
		// listFiles2 returns direct children only, so a child directory that still has contents is
		// not deleted.
		List<File> list = listFiles2(myPath);
		if (list != null && list.size() > 0) {
			for (Iterator<File> itr = list.iterator(); itr.hasNext();) {
				File file = itr.next();
				file.delete();
			}
		}
		// Deleting the directory itself succeeds only once it is empty; a missing path leaves
		// nothing to delete.
		File setDefaultWallpaperFile = new File(myPath);
		setDefaultWallpaperFile.delete();
	}

	/**
	 * Not recursive. A missing path or a non-directory yields an empty list.
	 */
	public static List<File> listFiles2(String cPath) {
		List<File> files = null;
		try {
			Logger.d("当前路径:" + cPath);
			List<String> pname = new ArrayList<String>();
			files = new ArrayList<File>();
			File dir = new File(cPath);
			File[] allfiles = dir.listFiles();
			if (allfiles != null) {
				for (File f : allfiles) {
					pname.add(f.getName());
					files.add(f);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return files;
	}

}
