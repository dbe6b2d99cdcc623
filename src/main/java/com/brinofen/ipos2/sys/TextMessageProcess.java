/*
 * Runs one request and response exchange. run sends the request text to the URL through
 * NetworkManager with the given read time, parses the reply with the supplied TextMessageParser,
 * and reports a ResponseBean to the listener. Failures are reported as beans with code _NET_ERROR
 * when there is no response, or _PARSER_ERROR when the parser is missing or returns null. Every
 * reported bean carries requestKey.
 */
package com.brinofen.ipos2.sys;

import android.content.Context;

import com.brinofen.ipos2.util.Global;

public class TextMessageProcess implements Runnable {
	private String url;
	
	/* 请求 */
	private String request;
	
	/* 响应 */
	private String response;
	
	/* 解析 */
	private TextMessageParser parser;
	
	/* 响应对象 */
	private ResponseBean responseBean;
	
	/* 代表本次交易 */
	private String requestKey;
	
	private ProcessListener processListener;
	
	private Context context;
	
	/* 默认值 单位:秒*/
	private int netReadSecond = 1;
	
	public TextMessageProcess(Context context, String requestKey, 
			String url, String request, 
			TextMessageParser parser, ProcessListener processListener) {
		this(context, requestKey, url, request, parser, processListener, 1);
	}

    public TextMessageProcess(Context context, String requestKey, String url, String request,
                              TextMessageParser parser, ProcessListener processListener, int netReadSecond) {
        this.context = context;
        this.url = url;
        this.request = request;
        this.parser = parser;
        this.requestKey = requestKey;
        this.processListener = processListener;
        this.netReadSecond = netReadSecond;
    }

    @Override
	public void run() {
		// netReadSecond is handed to NetworkManager, which uses it for the wait on the reply.
		NetworkManager networkManager = new NetworkManager(context,netReadSecond);
		response = networkManager.SendAndWaitResponse(request, url);
		// The listener is checked only after the send, so with no listener the request still goes
		// out but nothing is reported.
		if(processListener == null) {
			Global.debug("processListener can not be null");
		} else if(response == null) {
			responseBean = new ResponseBean();
			responseBean.setRequestKey(requestKey);
			responseBean.setResponseCode("_NET_ERROR");
			processListener.onDone(responseBean);
		} else if(parser == null) {	
			responseBean = new ResponseBean();
			responseBean.setRequestKey(requestKey);
			responseBean.setResponseCode("_PARSER_ERROR");
			processListener.onDone(responseBean);
		} else {
			// A bean from the parser gets requestKey set here, like the error beans built above.
			responseBean = parser.parser(response);
			if(responseBean == null) {
				responseBean = new ResponseBean();
				responseBean.setRequestKey(requestKey);
				responseBean.setResponseCode("_PARSER_ERROR");
				processListener.onDone(responseBean);
			} else {
				responseBean.setRequestKey(requestKey);
				processListener.onDone(responseBean);
			}
		}
	}
}
