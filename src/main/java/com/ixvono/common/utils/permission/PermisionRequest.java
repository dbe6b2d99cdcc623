package com.ixvono.common.utils.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Asks only for the permissions not yet granted and reports a single combined result to the
 * handler.
 */
public class PermisionRequest {

	private static final String TAG = PermisionRequest.class.getSimpleName();

   public interface RequestHandler {
      void onPermissionRequest(boolean granted);
   }
   
   /** @brief Permission request code */
   private static final int REQUEST_PERMISSION	= 0x01;
   private RequestHandler _handler = null;
   
   public void requestPermission(Activity activity, String[] permission, RequestHandler handler) {
      // Only one handler is held, so a new request replaces the previous callback.
      _handler = handler;
      ArrayList<String> pers = new ArrayList<String>();
      
      for (String per : permission) {
         if (ContextCompat.checkSelfPermission(activity, per) != PackageManager.PERMISSION_GRANTED) {
            pers.add(per);
         }
      }
      
      // When everything is already granted, no dialog is shown and the handler is called before
      // this method returns.
      if (pers.size() > 0) {
         String[] permissions = pers.toArray(new String[pers.size()]);
         requestForPermission(activity, permissions);
      } else {
         onRequestRet(true);
      }
   }

   public void requestPermission(Fragment fragment, String[] permission, RequestHandler handler) {
      _handler = handler;
      ArrayList<String> pers = new ArrayList<String>();

      for (String per : permission) {
         if (ContextCompat.checkSelfPermission(fragment.getActivity(), per) != PackageManager.PERMISSION_GRANTED) {
            pers.add(per);
         }
      }

      if (pers.size() > 0) {
         String[] permissions = pers.toArray(new String[pers.size()]);
         requestForPermission(fragment.getActivity(), permissions);
      } else {
         onRequestRet(true);
      }
   }

   private void onRequestRet(boolean result) {
	   if (null != _handler) {
		   _handler.onPermissionRequest(result);
	   }
   }

   private void requestForPermission(Activity activity, String[] permission) {
    	  ActivityCompat.requestPermissions(activity, permission, REQUEST_PERMISSION);
   }

	/**
	 *  MUST call this function in your Activity's onRequestPermissionsResult, or this class
	 *  will not work.
	 *
	 * @param requestCode The request code passed to requestPermissions
	 * @param permissions The requested permissions. Never null.
	 * @param grantResults The grant results for the corresponding permissions
	 * @return true if the request code belongs to this class and was handled
	 */
	public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		boolean handled = true;
		// Only REQUEST_PERMISSION is consumed; other codes return false so the caller can route
		// them elsewhere.
		switch (requestCode) {
			case REQUEST_PERMISSION:
				// If request is cancelled, the result arrays are empty.
				int numOfRequest = grantResults.length;
				// One denial reports false, and so does an empty array, as after cancellation.
				if (numOfRequest == 0) {
					onRequestRet(false);
					return handled;
				}
				for (int i = 0; i < numOfRequest; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						onRequestRet(false);
						return handled;
					}
				}
				onRequestRet(true);
				break;

			default:
				handled = false;
				break;
		}
		return handled;
	}
}
