/*
 * Installs a plugin archive in several steps. It copies the archive from packaged resources into
 * the context download directory, and copies the matching native library unless the property tag
 * is "SYSTEM". Both files are prepared, and then the archive's classes are injected into the app
 * class loader. Each copy is tried twice before giving up, and a failed library copy ends the
 * install before injection. The method is static and synchronized, so concurrent installs run one
 * after another.
 */
package com.cmcc.sso.dynamic;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.sso.sdk.common.Config;
import com.cmcc.sso.sdk.common.Property;
import com.cmcc.sso.sdk.util.LogUtil;
import com.cmcc.sso.sdk.util.SdkContextInitializer;
import com.cmcc.sso.sdk.util.SoFileNames;

import java.io.File;

public class SsoDexInstaller {

	public static synchronized void installPlugin(Context appContext,
			String assetFileName) {
		File destDir = new File(Config.getContextDownloadDir(appContext));
		if (!destDir.exists()) {
			//noinspection ResultOfMethodCallIgnored
			destDir.mkdirs();
		}

		// 将asset中的jar文件拷贝到download目录
		String soPath = AssetUtils.extractAsset(appContext,
												assetFileName,
												destDir);
		if (TextUtils.isEmpty(soPath)) {
			LogUtil.debug("copy asset jar file failed , try again...");
			soPath = AssetUtils.extractAsset(appContext,
											 assetFileName,
											 destDir);
		}

		if (TextUtils.isEmpty(soPath)) {
			LogUtil.debug("copy asset jar file failed");
		} else {
			SdkContextInitializer.prepareFile(appContext, new File(soPath));

			// The library name comes from the context and the config version number, and it
			// replaces the archive name for the second copy.
			if (!"SYSTEM".equals(Property.TAG)) {
				// 将asset中的so文件拷贝到download目录
				assetFileName = SoFileNames.getSoName(appContext,
						Config.getVersionNum());

				String soFilePath = AssetUtils.extractAsset(appContext,
												 assetFileName,
												 destDir);
				if (TextUtils.isEmpty(soFilePath)) {
					LogUtil.debug("copy asset so file failed , try again...");
					soFilePath = AssetUtils.extractAsset(appContext,
													 assetFileName,
													 destDir);
				}

				if (TextUtils.isEmpty(soFilePath)) {
					LogUtil.debug("copy asset so file failed");
					return;
				}
				SdkContextInitializer.prepareFile(appContext, new File(soFilePath));
			}

			// 动态加载插件
			if (!TextUtils.isEmpty(soPath)) {
				injectDex(appContext, soPath);
			}
		}
	}
	
	public static void injectDex(Context context, String pluginPath) {
		if (context == null) {
			LogUtil.error("context is null");
			return;
		}
		// The plugin must already exist on disk, and a null or missing path is logged and ignored.
		if (pluginPath == null || !new File(pluginPath).exists()) {
			LogUtil.error(pluginPath + " is null");
			return;
		}

		// Optimized dex output goes to the app-private directory "ssodex", which getDir creates if
		// it is absent.
		try {
			DexClassInjector.inject(pluginPath,
									context.getDir("ssodex",
												   Context.MODE_PRIVATE)
												   .getAbsolutePath());
		} catch (Exception e) {
			// Any reflection or loading failure is logged and swallowed, so the caller gets no
			// error and the plugin classes are simply not added.
			LogUtil.error("inject " + pluginPath + " failed");
			e.printStackTrace();
		}
	}
}
