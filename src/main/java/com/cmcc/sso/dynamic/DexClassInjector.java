/*
 * Loads classes from an extracted archive into the app's own class loader. It builds a
 * DexClassLoader for the file and places its dex elements ahead of those of the loader that loaded
 * this class. The loaders' internal pathList and dexElements fields are read and written through
 * Reflection. StrictMode's VM policy is swapped for an empty one during the load and restored
 * after the field is written.
 */
package com.cmcc.sso.dynamic;

import android.os.StrictMode;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.lang.reflect.Array;

public class DexClassInjector {

	private static PathClassLoader getPathClassLoader() {
		// The cast assumes this class was loaded by a PathClassLoader, and any other loader throws
		// ClassCastException.
		return (PathClassLoader) DexClassInjector.class.getClassLoader();
	}

	private static Object getPathList(Object baseDexClassLoader)
		throws ClassNotFoundException, IllegalAccessException,
			   NoSuchFieldException {

		return Reflection.getField(baseDexClassLoader,
								   Class.forName("dalvik.system.BaseDexClassLoader"),
								   "pathList");
	}

	private static Object getDexElements(Object pathList)
		throws IllegalAccessException, NoSuchFieldException {

		return Reflection.getField(pathList,
								   pathList.getClass(),
								   "dexElements");
	}

	/**
	 * The result takes a's component type and holds a's elements followed by b's. For example,
	 * lengths 2 and 3 give a 5-element array with b's elements at indexes 2 to 4.
	 */
	private static Object concatArrays(Object a, Object b) {
		Class c = a.getClass().getComponentType();
		int lenA = Array.getLength(a);
		int lenB = Array.getLength(b);
		int lenC = lenA + lenB;
		Object result = Array.newInstance(c, lenC);
		for (int i = 0; i < lenC; i++) {
			if (i < lenA) {
				Array.set(result, i, Array.get(a, i));
			} else {
				Array.set(result, i, Array.get(b, i - lenA));
			}
		}
		return result;
	}

	public static void inject(String soPath, String odpPath)
		throws ClassNotFoundException, IllegalAccessException,
			   NoSuchFieldException {

		final StrictMode.VmPolicy savedVmPolicy = StrictMode.getVmPolicy();
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

		// 待加载文件的路径同时作为本地库搜索路径传入
		DexClassLoader dexClassLoader = new DexClassLoader(
				soPath,
				odpPath,
				soPath,
				getPathClassLoader());

		Object pathList = getPathList(getPathClassLoader());
		Object elements = getDexElements(pathList);

		Object dcPathList = getPathList(dexClassLoader);
		Object dcElements = getDexElements(dcPathList);
		// The plugin's elements come first, so a class found in both loaders resolves from the
		// plugin.
		Object newElements = concatArrays(dcElements, elements);

		pathList = getPathList(getPathClassLoader());

		// Replacing the array on the app loader's pathList is what makes the plugin classes
		// visible to code loaded normally.
		Reflection.setField(pathList, pathList.getClass(),
				"dexElements", newElements);

		StrictMode.setVmPolicy(savedVmPolicy);
	}

}
