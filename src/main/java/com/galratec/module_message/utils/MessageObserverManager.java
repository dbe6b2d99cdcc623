/*
 * Keeps one SmsUpdateListener per string key in a process-wide singleton and forwards update, add
 * and delete events to the listener registered under the given key. Registration, removal and
 * every notification lock the same map, so each callback runs on the notifying thread while that
 * lock is held.
 */
package com.galratec.module_message.utils;

import com.ixvono.business.model.Message;

import java.util.HashMap;
import java.util.Map;

public class MessageObserverManager {
    private static MessageObserverManager mMessageObserverManager = null;
    private static final String TAG = MessageObserverManager.class.getSimpleName();
    private Map<String ,SmsUpdateListener> listenerMap = new HashMap<String,SmsUpdateListener>();

    private MessageObserverManager(){

    }

    /**
     * Creates the single instance lazily under the class lock, so concurrent first calls still get
     * the same object.
     */
    public static MessageObserverManager getInstance(){
        synchronized (MessageObserverManager.class){
            if (mMessageObserverManager == null){
                mMessageObserverManager = new MessageObserverManager();
            }

            return mMessageObserverManager;
        }

    }

    /**
     * One listener per key; registering again under the same key replaces the earlier listener.
     */
    public void registerSmsUpdateListener(String key,SmsUpdateListener listener){
        synchronized (listenerMap){
            listenerMap.put(key,listener);
        }

    }

    public void unRegisterSmsUpdateListener(String key){
        synchronized (listenerMap){
            listenerMap.remove(key);
        }

    }

    /**
     * A key with no listener makes this a no-op; other threads calling register or notify wait
     * until the listener returns.
     */
    public void notifySmsUpdate(String key,String tableName,int id,Map<String, Object> values){
        synchronized (listenerMap){
            SmsUpdateListener listener = listenerMap.get(key);
            if (listener != null){
                listener.onSmsUpdate(tableName, id, values);
            }

        }

    }

    public void notifySmsAdd(String key,String tableName,int id,Message message){
        synchronized (listenerMap){
            SmsUpdateListener listener = listenerMap.get(key);
            if (listener != null){
                listener.onSmsAdd(tableName,id,message);
            }

        }

    }

    public void notifySmsDelete(String key,String tableName,int id,Message message){
        synchronized (listenerMap){
            SmsUpdateListener listener = listenerMap.get(key);
            if (listener != null){
                listener.onSmsDelete(tableName,id,message);
            }

        }

    }

    public interface SmsUpdateListener{
        void onSmsUpdate(String tableName, int id ,Map<String, Object> values);
        void onSmsDelete(String tableName,int id ,Message message);
        void onSmsAdd(String tableName,int id ,Message message);
    }
}
