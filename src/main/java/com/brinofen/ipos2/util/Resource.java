/*
 * Loads images from the app's asset folder as drawables or bitmaps, including nine-patch drawables
 * built from a bitmap's embedded chunk. It also looks up generated resource ids by name through
 * reflection: each get...ByName method loads the nested R class for one resource type under the
 * context's package name and passes it to getResourceByName, which reads a static int field whose
 * name starts with "ipos_". Every failed id lookup yields -1. Screen width and dip/px conversions
 * read the context's display metrics.
 */
package com.brinofen.ipos2.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class Resource {

	/**
	 * Wraps the asset stream in a BitmapDrawable; an IOException from opening the asset is printed
	 * and null is returned.
	 */
	public static Drawable buttonImage(Context context, String filename) {
		BitmapDrawable bd = null;
		try {
			InputStream is = context.getResources().getAssets().open(filename);
			bd = new BitmapDrawable(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bd;
	}

	/**
	 * Decodes through a BitmapDrawable and returns its bitmap. The finally block closes the stream
	 * whether decoding succeeded or not, and the method returns null when the asset cannot be
	 * opened.
	 */
	public static Bitmap buttonImageBitmap(Context context, String filename) {
		InputStream is = null;
		try {
			is = context.getResources().getAssets().open(filename);
			BitmapDrawable bd = new BitmapDrawable(is);
			return bd.getBitmap();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Lets Drawable.createFromStream choose the drawable type, passing the file name as the source
	 * name; an IOException is swallowed and yields null.
	 */
	public static Drawable getImageFromAssets(Context context, String fileName) {
		Drawable bitmap = null;
		try {
			InputStream is = context.getAssets().open(fileName);
			bitmap = Drawable.createFromStream(is, fileName);
		} catch (IOException e) {
		}
		return bitmap;
	}
	
	
	/**
	 * The bitmap must carry a nine-patch chunk, for which getNinePatchChunk returns null
	 * otherwise; a missing bitmap or a missing chunk yields null rather than a plain drawable.
	 */
	public static Drawable getImageFromAssetsByNinth(Context context, String fileName) {
		Drawable bitmap = null;		
		Bitmap oBitmap = buttonImageBitmap(context, fileName);  
		if(oBitmap == null) return null;
        byte[] chunk = oBitmap.getNinePatchChunk();  
        if(chunk==null) return null;
        // The empty Rect gives zero padding, and the null name leaves the drawable unnamed.
        bitmap = new NinePatchDrawable(oBitmap, chunk, new Rect(), null);  
		return bitmap;
	}

	// 按 "ipos_" 前缀的字段名反射读取资源 id，找不到时返回 -1
	public static int getResourceByName(Class<?> zclass, String name) {
		int id = -1;
		if (zclass != null) {
			try {
				// getField sees only public fields, so the prefixed name must be a public field of
				// zclass. A missing field throws NoSuchFieldException, which is caught below and
				// leaves id at -1.
				Field field = zclass.getField("ipos_" + name);
				if (field != null) {
					// getInt(null) reads a static field; for example, name "title" reads the field
					// ipos_title.
					id = field.getInt(null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return id;
	}

	/**
	 * For a package p, this resolves the class p.R$layout; if that class is missing, the stack
	 * trace is printed and -1 is returned. The other get...ByName methods below follow the same
	 * pattern for their own resource type.
	 */
	public static int getLayoutByName(Context context, String name) {
		int id = -1;
		try {
			Class<?> zclass = Class.forName(context.getPackageName()
					+ ".R$layout");
			id = getResourceByName(zclass, name);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return id;
	}

	public static int getIdByName(Context context, String name) {
		int id = -1;
		try {
			Class<?> zclass = Class.forName(context.getPackageName()
					+ ".R$id");
			id = getResourceByName(zclass, name);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return id;
	}

	public static int getDrawableByName(Context context, String name) {
		int id = -1;
		try {
			Class<?> zclass = Class.forName(context.getPackageName()
					+ ".R$drawable");
			id = getResourceByName(zclass, name);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return id;
	}

	public static int getStringByName(Context context, String name) {
		int id = -1;
		try {
			Class<?> zclass = Class.forName(context.getPackageName()
					+ ".R$string");
			id = getResourceByName(zclass, name);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return id;
	}

	public static int getDimensByName(Context context, String name) {
		int id = -1;
		try {
			Class<?> zclass = Class.forName(context.getPackageName()
					+ ".R$dimen");
			id = getResourceByName(zclass, name);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return id;
	}

	public static int getColorByName(Context context, String name) {
		int id = -1;
		try {
			Class<?> zclass = Class.forName(context.getPackageName()
					+ ".R$color");
			id = getResourceByName(zclass, name);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return id;
	}

	public static int getStyleByName(Context context, String name) {
		int id = -1;
		try {
			Class<?> zclass = Class.forName(context.getPackageName()
					+ ".R$style");
			id = getResourceByName(zclass, name);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return id;
	}
	
	public static int getAnimByName(Context context, String name){
		int id=-1;
		try{
			Class<?> zclass = Class.forName(context.getPackageName() + ".R$anim");
			id=getResourceByName(zclass,name);
		}catch(ClassNotFoundException e) {
			e.printStackTrace();
		}
		return id;
	}
	
	 /**
     * 取得屏幕的宽度
     */
    public static int getScreenWidth(Context context){   
    	 DisplayMetrics dm = context.getResources().getDisplayMetrics();  
    	 return dm.widthPixels;
    }
    
   /**
    * Converts the pixel width to dp with px2dip, so the same rounding applies; for example, 1080
    * px at density 3.0 gives 360.
    */
   public static  int getscreenWidthDp(Context context){
	   DisplayMetrics dm = context.getResources().getDisplayMetrics();  
	   int screenWidth = dm.widthPixels;
	   return px2dip(context, screenWidth);
   }
    /**
     * dip转成px
     */
    public static int dip2px(Context context, float dipValue) {
        // Adding 0.5 before the int cast rounds to the nearest integer for non-negative values.
        // For example, 7 dip at density 1.5 is 10.5, which becomes 11.0 and then 11, where
        // truncation alone would give 10.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
    
    /**
     * px 转成 dip
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding; for example, 101 px at density 3.0 is 33.67, plus 0.5 is 34.17,
        // which becomes 34.
        return (int) (pxValue / scale + 0.5f);
    }

}
