/*
 * Wraps the app's HTTP access in three ways. sendAndGetByteArray fetches a URL's body as bytes.
 * SendAndWaitResponse posts an XML string through Apache HttpClient and decodes a plain or gzip
 * reply. Two download methods copy a body either to a file or to a DownloadListener. Connections
 * are opened through NBSInstrumentation wrappers and use mProxy when it is set. The two plain
 * constructors install a process-wide default hostname verifier; the listener constructor does
 * not. Cancellation uses two separate flags, isCanceled for urlDownloadToFile and isCancelDownload
 * for downloadFiles, and this class never resets either one.
 */
package com.brinofen.ipos2.sys;

import android.content.Context;
import android.net.ConnectivityManager;

import com.brinofen.ipos2.util.Global;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.brinofen.cmpay.api.BrinofenStr;

@NBSInstrumented
public class NetworkManager {
	public static final boolean isLog = true;
	static final String TAG = "NetworkManager";
	private static final String encoding = "UTF-8";
	// 系统默认的hostname校验器
	private static final HostnameVerifier SYSTEM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
	/**
	 * This is 120000 ms. It is used by the HttpURLConnection paths only; SendAndWaitResponse sets
	 * its own limits.
	 */
	private int connectTimeout = 1000 * 120; //缺省设定超时为2分钟
	private int readTimeout = 1000 * 120; //缺省设定接收数据为2分钟
	Proxy mProxy = null;
	private boolean isCanceled = false;
	Context mContext;
	
	public NetworkManager(Context context) {
		super();
		this.mContext = context;
		setDefaultHostnameVerifier();
	}

	/**
	 * The second argument multiplies the 120 s default: second = 2 gives a 240000 ms read timeout,
	 * and 0 gives HttpURLConnection's unlimited wait.
	 */
	public NetworkManager(Context context, int second) {
		this.readTimeout = readTimeout * second;
		this.mContext = context;
		setDefaultHostnameVerifier();
	}

	public void cancel() {
		isCanceled = true;
	}

	public void detectProxy() {
		ConnectivityManager conn = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * 通过https访问时，按系统默认规则校验服务器的hostname。
	 */
	private void setDefaultHostnameVerifier() {
		// Delegates to the verifier captured when the class loaded, so installing it from every
		// instance keeps the system rule instead of wrapping an earlier wrapper.
		HostnameVerifier hv = new HostnameVerifier() {
			public boolean verify(String urlHostName, SSLSession session) {
				return SYSTEM_HOSTNAME_VERIFIER.verify(urlHostName, session);
			}
		};
		// This static setter affects every HttpsURLConnection opened in the process afterwards,
		// not only the connections of this manager.
		HttpsURLConnection.setDefaultHostnameVerifier(hv);
	}

	/**
	 * Returns null for a null URL or on any error while connecting or reading. The connection is
	 * disconnected in every case.
	 */
	public byte[] sendAndGetByteArray(String strUrl) {
		if (strUrl == null) {
			return null;
		}
		byte[] bytes = null;
		detectProxy();
		HttpURLConnection conn = null; 
		try {
			URL url = new URL(strUrl);
			if (mProxy != null) {
				conn = (HttpURLConnection) NBSInstrumentation.openConnectionWithProxy(url.openConnection(mProxy));
			} else {
				conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
			}
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			try {
				// The whole body is held in memory.
				bytes = StreamsUtils.readByteArrayFromStream(is);
				return bytes;
			} catch (Exception e) {
				Global.error("", e);
				return null;
			}
		} catch (Exception e) {
			Global.error("", e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

    /**
     * 通过post发送请求信息，并获取返回数据信息
     * @param strReqData ：需要提交的请求报文
     * @param strUrl:访问数据的地址URL
     * @return ：返回的报文，失败时为null
     */
	public String SendAndWaitResponse(String strReqData, String strUrl) {
		Global.debug("\r\nReqUrl:" + strUrl);
		Global.debug("ReqData:" + strReqData);
		detectProxy();
		String strResponse = null;
		/* 建立HTTP Post连线 */
		org.apache.http.params.HttpParams httpParameters = new org.apache.http.params.BasicHttpParams();
		// These 5 s connect and 30 s read limits apply here in place of the instance timeout
		// fields.
		org.apache.http.params.HttpConnectionParams.setConnectionTimeout(httpParameters, 5 * 1000);//连接时间
		org.apache.http.params.HttpConnectionParams.setSoTimeout(httpParameters, 30 * 1000);//接受数据时间
		HttpClient httpClient = new org.apache.http.impl.client.DefaultHttpClient(httpParameters);
		HttpResponse response = null;
		try {
			HttpPost httpPost = new HttpPost(strUrl);
			StringEntity postingString = new StringEntity(strReqData, encoding);
			//请求数据返回gzip格式数据
			httpPost.setHeader("Accept-Encoding", "gzip");
			//请求数据的数据类型
			httpPost.addHeader("Content-Type", "text/xml;Charset=" +encoding);
			httpPost.setEntity(postingString);
			if(!(httpClient instanceof HttpClient)){
			 response = httpClient.execute(httpPost);
			}else {
			 response = NBSInstrumentation.execute((HttpClient)httpClient, httpPost);
			}
			/* 若状态码为200 ok */
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = response.getEntity();
				Header ceHeader = response.getFirstHeader("Content-Encoding");
				// Only an exact "gzip" Content-Encoding goes through BrinofenStr.getRealString;
				// anything else is read as plain bytes.
				if (ceHeader != null && ceHeader.getValue().equals("gzip")) {
					byte[] resultstream = org.apache.http.util.EntityUtils.toByteArray(httpEntity);
					strResponse = BrinofenStr.getRealString(resultstream);
				} else {
					// 取出回应字串
					InputStream is = httpEntity.getContent();
					// The body is decoded as UTF-8 whatever charset the server declares.
					strResponse = new String(StreamsUtils.readByteArrayFromStream(is), "UTF-8");
				}
			}
		} catch (Exception e) {
			Global.error(e);
		}
		Global.debug("Resp:" + strResponse + "\r\n");
		return strResponse;
	}

	/**
	 * Returns true once the copy loop ends, including when cancel() stopped it early, in which
	 * case the file holds only the bytes copied so far. Returns false on an IOException.
	 */
	public boolean urlDownloadToFile(Context context, String strurl, String path) {
		boolean bRet = false;
		detectProxy();
			try {
				URL url = new URL(strurl);
				HttpURLConnection conn = null;
				if (mProxy != null) {
					conn = (HttpURLConnection) NBSInstrumentation.openConnectionWithProxy(url.openConnection(mProxy));
				} else {
					conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
				}
				conn.setConnectTimeout(connectTimeout);
				conn.setReadTimeout(readTimeout);
				
				conn.setDoInput(true);
				
				conn.connect();
				InputStream is = conn.getInputStream();
				File file = new File(path);
				// The false result for an existing file is ignored, and the FileOutputStream then
				// truncates that file. A missing parent directory throws, and the method returns
				// false.
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);

				byte[] temp = new byte[1024];
				int i = 0;
				// read runs before the cancel check, so after cancel() one more chunk may be
				// fetched, but it is not written.
				while ((i = is.read(temp)) > 0 && !isCanceled) {
					fos.write(temp, 0, i);
				}
				fos.close();
				is.close();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		return bRet;
	}
	
	public boolean isCancelDownload;
	
	public void cancelDownload(){
		isCancelDownload = true;
	}

	/**
	 * Listener calls come in this order: setMaxDownloadCount (the content length, -1 when
	 * unknown), downloadStarted, download once per chunk, then downloadfinished. Failures go to
	 * downloadError instead. Once isCancelDownload is set, no further callback fires, not even
	 * finished or error.
	 */
	public void downloadFiles(Context context, String urlStr) {
		detectProxy();
			try {
				URL url = new URL(urlStr);
				HttpURLConnection conn = null;
				if (mProxy != null) {
					conn = (HttpURLConnection) NBSInstrumentation.openConnectionWithProxy(url.openConnection(mProxy));
				} else {
					conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
				}
				conn.setConnectTimeout(connectTimeout);
				conn.setReadTimeout(readTimeout);
				// 获取内容的长度
				if(downloadListener != null && !isCancelDownload){
					downloadListener.setMaxDownloadCount(conn.getContentLength());
				}
				// A non-200 response is reported through downloadError.
				if (conn.getResponseCode() == HttpStatus.SC_OK) {
					InputStream is = conn.getInputStream();
					if(downloadListener != null && !isCancelDownload){
						downloadListener.downloadStarted();
					}
					byte[] temp = new byte[1024];
					int i = 0;
						if (is != null) {
							while ((i = is.read(temp)) > 0 && !isCancelDownload) {
								if(downloadListener != null && !isCancelDownload){
								downloadListener.download(temp, 0, i);
								}
							}
							if(downloadListener != null && !isCancelDownload){
							downloadListener.downloadfinished();
							}
							is.close();
							// The connection is disconnected only on this success path.
							conn.disconnect();
						}
				} else {
					throw new IOException("HTTP " + conn.getResponseCode());
				}
			} catch (IOException e) {
				e.printStackTrace();
				if(downloadListener != null && !isCancelDownload){
				downloadListener.downloadError(e);
				}
			}
	}
	
	public interface DownloadListener{
		public void download(int i);
		/**
		 * Receives the shared 1024-byte buffer, which is refilled on the next read, so the chunk
		 * must be used or copied before the call returns.
		 */
		public void download(byte[] temp,int st,int len);
		public void downloadfinished();
		public void downloadError(Exception e);
		public void downloadStarted();
		public void setMaxDownloadCount(int count);
	}
	private DownloadListener downloadListener;
	
	/**
	 * Leaves both timeouts at 120 s and does not install the hostname verifier.
	 */
	public NetworkManager(Context context,DownloadListener downloadListener) {
		super();
		mContext = context;
		this.downloadListener = downloadListener;
	}
}
