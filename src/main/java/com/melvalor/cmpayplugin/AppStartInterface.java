/*
 * Launches a fixed activity in another package with a Bundle built from a comma-separated
 * key=value string, either plainly (StartApp) or with a leading "url" entry (play). The public
 * entry points act only when the calling context's package name starts with "com.UCMobile". In
 * that case they parse the string and start the activity through the Impl method and
 * startActivity, then broadcast an "active" activity-state intent that names the caller's package.
 * Both entry points return 0 in every case.
 */
package com.melvalor.cmpayplugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AppStartInterface 
{
    private static final String PACKAGE_NAME = "com.brinofen.ipos2";
	private static final String ACTIVITY_NAME = "com.brinofen.ipos2.activity.FlashActivity";
	
	private static final boolean DEBUG=false;
	public static int StartApp(Context cx, String cxt)
	{
	    int result = 0;
	    
	    String packageName = cx.getPackageName();
	    // Any other host package gets no launch and no broadcast, yet still sees 0.
	    if(packageName != null && packageName.startsWith( "com.UCMobile"))
	    {
	        StartAppImpl(cx, cxt);
	        
	        Intent intent = new Intent("com.UCMobile.PluginApp.ActivityState");
	        intent.putExtra("ActivityState", "active");
	        intent.putExtra("PackageName", packageName);
	        intent.addCategory("android.intent.category.DEFAULT");
	        cx.sendBroadcast(intent);
	    }
	    
	    return result;
	}
	
	public static void StartAppImpl(Context cx, String cxt)
	{
		Bundle bundle = new Bundle();
		if(cxt != null)
		{
            // Pairs are split on "," then "=", so "a=1,b=" gives a→"1" and b→"" because split
            // drops the trailing empty piece; for "a=1=2" only "1" is kept.
            String[] datas = cxt.split(",");
            for(String data : datas){
                String[] item = data.split("=");
                if( item.length >= 2)
                    bundle.putString(item[0], item[1]);
                else if( item.length == 1)
                    bundle.putString(item[0], "");
            }
		}
        startActivity(cx, bundle);
	}
	
	public static int play(Context cx, String uri, String cxt)
	{
	    int result = 0;
	    
	    String packageName = cx.getPackageName();
        if(packageName != null && packageName.startsWith( "com.UCMobile"))
        {
            playImpl(cx, uri, cxt);
	        
            Intent intent = new Intent("com.UCMobile.PluginApp.ActivityState");
	        intent.putExtra("ActivityState", "active");
	        intent.putExtra("PackageName", packageName);
	        intent.addCategory("android.intent.category.DEFAULT");
	        cx.sendBroadcast(intent);
        }
	    
	    return result;
	}
	
	public static void playImpl(Context cx, String uri, String cxt)
	{
	    Bundle bundle = new Bundle();
        // Put first so that a "url" key inside cxt replaces this value.
        bundle.putString("url", uri);
        if(cxt != null)
        {
            String[] datas = cxt.split(",");
            for(String data : datas){
                String[] item = data.split("=");
                if( item.length >= 2)
                    bundle.putString(item[0], item[1]);
                else if( item.length == 1)
                    bundle.putString(item[0], "");
            }
        }
        startActivity(cx, bundle);
	}
	
	public static void startActivity(Context cx, Bundle bundle)
	{
        Intent startIntent = new Intent();
        startIntent.putExtras(bundle);
        startIntent.setClassName(PACKAGE_NAME, ACTIVITY_NAME);
        // The new-task flag lets the start work from a Context that is not an Activity.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cx.startActivity(startIntent);
	}
		
}
