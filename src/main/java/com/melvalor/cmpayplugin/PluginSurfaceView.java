/*
 * Hosts a native plugin's drawing surface. The view forwards surface create, change and destroy
 * events to native code for its npp handle, guarded by nppLock so that no further native call
 * begins after invalidateNPP returns. It also loads an icon bitmap from another package's
 * resources at construction and serves its pixels and sizes to callers. When loading failed, the
 * sizes are zero and the pixels are null.
 */
package com.melvalor.cmpayplugin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.brinofen.ipos2.util.Resource;

import java.io.InputStream;

public class PluginSurfaceView extends SurfaceView 
{
    static
    {
        try
        {
            // A load failure is only printed, so the class still initializes.
            System.loadLibrary("cmpayplugin");
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
        }
    };

    
    /**
     * Read and written only under nppLock; once it is false, the callbacks stop reaching native
     * code.
     */
    private boolean validNPP = true;
    private final int npp;
    private native void nativeSurfaceCreated(int NPP);
    private native void nativeSurfaceChanged(int NPP, int format, int width, int height);
    private native void nativeSurfaceDestroyed(int NPP);
    private Object nppLock = new Object();
    SurfaceHolder m_surfaceHolder = null;
    Paint mPaint = null;
    Bitmap m_bmpPlugin = null;
    int [] mIconPixels =null;


    
    public PluginSurfaceView(Context context, int NPP, int width, int height) 
    {
        super(context);
        m_surfaceHolder = getHolder();
        m_surfaceHolder.setFormat(PixelFormat.RGBA_8888);
        mPaint = new Paint();
        this.npp = NPP;
        try{
    		// The resource id is looked up by name and opened in the other package's resources;
    		// any failure is swallowed and leaves m_bmpPlugin null.
    		Context otherAppContext = getContext().createPackageContext("com.brinofen.ipos2",Context.CONTEXT_IGNORE_SECURITY);
            Resources r = otherAppContext.getResources();
            InputStream is = r.openRawResource(
                    Resource.getDrawableByName(context, "mobilepayplugin"));
            BitmapDrawable bmpDraw = new BitmapDrawable(is);
            // The copy is ARGB_8888 and immutable, matching the 4 bytes per pixel used by
            // getIconRowBytes.
            m_bmpPlugin = bmpDraw.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }catch (Exception e) {
        }
        
        // This later call leaves the surface format at RGBA_8888.
        getHolder().setFormat(PixelFormat.RGBA_8888);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) 
            {
                synchronized (nppLock) {
                    if (validNPP)
                    {
                        nativeSurfaceDestroyed(npp);
                    }
                } 
            }
            
            @Override
            public void surfaceCreated(SurfaceHolder holder) 
            {
                synchronized (nppLock) {
                    if (validNPP)
                    {
                        nativeSurfaceCreated(npp);
                    }
                }
            }
            
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width,
                    int height) {
                synchronized (nppLock) 
                {
                    if (validNPP)
                    {
                        nativeSurfaceChanged(npp, format, width, height);
                    }
                }
            }
        });
        
        getHolder().setSizeFromLayout();
        setWillNotDraw(false);
        int viewTop = getTop(); 
    }
    
    private void invalidateNPP()
    {
        synchronized (nppLock) {
            validNPP = false;
        }
    }
    public int[] getIconPixels() 
    {
    	 // The array is cached after the first call, so the red/blue swap below is applied once
    	 // and later calls get the already swapped array.
    	 if (mIconPixels != null) 
         {
		    return mIconPixels;
	     }
 	
    	 // With no bitmap every size stays 0, the loop below is skipped and null is returned.
    	 int Height = 0, Width=0, Length = 0, RowBytes = 0;

    	 if (m_bmpPlugin != null) 
        	{
	        	 Width = m_bmpPlugin.getWidth();
	        	 Height = m_bmpPlugin.getHeight();
	        	 // The array holds rowBytes*height ints, and getPixels fills the first
	        	 // width*height of them with stride width; for width 10, rowBytes 40 and height 5
	        	 // that is 200 ints with 50 filled.
	        	 Length = m_bmpPlugin.getRowBytes() * Height;
	        	 Log.i("plugin", "m_bmpPlugin.getIconPixels()");
	        	 mIconPixels = new int [Length];
	        	 RowBytes = m_bmpPlugin.getRowBytes();
	        	 Log.i("plugin", "RowBytes:" + RowBytes);
	        	 Log.i("plugin", "height:" + Height);
	        	 Log.i("plugin", "width:" + Width);
	        	 m_bmpPlugin.getPixels(mIconPixels, 0, Width, 0, 0, Width, Height);
	         }

	     // swap the red and blue channels of every pixel
	     for (int i = 0; i <Length; i++) 
	     {
	         // For example, 0xFF112233 becomes 0xFF332211: alpha and green stay, and red and blue
	         // trade places.
	         int pb = (mIconPixels[i] >> 16) & 0xFF;
	         int pr = (mIconPixels[i] << 16) & 0xFF0000;
	         mIconPixels[i] = (mIconPixels[i] & 0xFF00FF00) | pr | pb;
	     }

	     return mIconPixels;
    }

    public int getIconWidth() 
    {
     int Width = 0;
     if (m_bmpPlugin != null) 
     {
      Log.i("plugin", "m_bmpPlugin.getWidth(): " + m_bmpPlugin.getWidth());
      Width = m_bmpPlugin.getWidth();
     }
     return Width;
    }
    
    public int getIconHeight() 
    {
    	int Height = 0;
    	if (m_bmpPlugin != null) 
    	{
    		Log.i("plugin", "m_bmpPlugin.getHeight(): " + m_bmpPlugin.getHeight());
    		Height = m_bmpPlugin.getHeight();
        }
    	
    	return Height;
    }
    
    public int getIconRowBytes() 
    {
    	int RowBytes = 0;
    	if (m_bmpPlugin != null) 
    	{
    		Log.i("plugin", "m_bmpPlugin.getRowBytes(): " + m_bmpPlugin.getRowBytes());
    		// Computed as 4 bytes per pixel, so width 48 gives 192 whatever getRowBytes logs.
    		RowBytes = m_bmpPlugin.getWidth() * 4;
        }
    
        return RowBytes;
    }

}
