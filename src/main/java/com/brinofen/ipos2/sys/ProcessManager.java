/*
 * Runs background work on one shared thread pool. getInstance creates the single manager on first
 * use, and addTask hands each non-null Runnable to the pool. addProcess builds a
 * TextMessageProcess from a RequestBean, resolves its URL with Address.getUrl from the request
 * key, and queues it.
 */
package com.brinofen.ipos2.sys;

import android.content.Context;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ProcessManager {
	
	private static ProcessManager instance;
	/**
	 * The pool keeps 2 core threads and grows to 20, and extra threads idle for 1 second end. The
	 * queue holds 3 tasks. With all 20 threads busy and the queue full, CallerRunsPolicy runs the
	 * task on the calling thread.
	 */
	ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(2, 20, 1, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(3), new ThreadPoolExecutor.CallerRunsPolicy());
	
	private ProcessManager(){}
	
	public static ProcessManager getInstance(){
		if(null == instance){
			instance = new ProcessManager();
		}
		return instance;
	}
	
	public void addTask(Runnable task){
		if(null != task){
			threadPoolExecutor.execute(task);
		}
	}
	
	public TextMessageProcess addProcess(Context context, RequestBean request, ProcessListener processListener, int netReadSecond){
		TextMessageProcess process = null;
		try {
			String requestKey = request.getRequestKey();
			process = new TextMessageProcess(context, requestKey, Address.getUrl(requestKey),
					request.getRequestStr(), request.getMessageParser(), processListener,netReadSecond);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If building the process threw, process is null, so addTask skips it and the caller gets
		// null.
		addTask(process);
		return process;
	}
	
	public TextMessageProcess addProcess(Context context, RequestBean request, ProcessListener processListener){
        // Uses a network read time of 1 second.
        return addProcess(context, request, processListener, 1);
    }
}
