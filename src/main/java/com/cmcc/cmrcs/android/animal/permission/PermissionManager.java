/*
 * Singleton, held in a nested holder class, that records pending PermissionTask objects and
 * notifies a single listener each time one is added. Callers remove tasks once they are handled.
 */
package com.cmcc.cmrcs.android.animal.permission;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager
{
  private OnPermissionRequestListener mListener;
  private List<PermissionTask> mTasks;
  
  private PermissionManager()
  {
    mTasks = new ArrayList();
  }
  
  public static PermissionManager getInstance()
  {
    return PermissionManager.PermissionManagerHolder.permissionManager;
  }
  
  public void setOnPermissionRequestListener(OnPermissionRequestListener listener)
  {
    mListener = listener;
  }
  
  public void requestPermission(PermissionTask task)
  {
    // The task is stored before the listener runs, so it is already in the list; it is also stored
    // when no listener is set.
    mTasks.add(task);
    if (mListener != null) {
      mListener.onPermissionRequest(task);
    }
  }
  
  public List<PermissionTask> getPermissionTasks()
  {
    // Returns the live list, so changes made by the caller affect the manager.
    return mTasks;
  }
  
  public void removeRequestTask(PermissionTask task)
  {
    // Removes only one equal entry, and duplicates can exist because adding does not check.
    if (mTasks.contains(task)) {
      mTasks.remove(task);
    }
  }
  
  private static class PermissionManagerHolder
  {
    private static PermissionManager permissionManager = new PermissionManager();
  }
}
