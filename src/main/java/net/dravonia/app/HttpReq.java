/*
 * Runs one HTTP request per instance against sUrl and keeps the response bytes, status code and
 * response headers in public fields. A request either runs at once through loadDataFromUrl or is
 * handed to the shared HttpQueue by putHttpRequest, which first stores its own clone of the
 * caller's parameter object for the later run. downloadSingleFile does the actual exchange: it
 * opens the connection and sends any body. It then copies the redirect target, cookies, server
 * header and authentication realm into the parameter object, and reads the body, inflating it when
 * gzip or deflate is detected. Failures map to one of the static, localizable messages that
 * getErrorMessage returns.
 */
package net.dravonia.app;

import android.content.Context;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;
import android.webkit.URLUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.SSLException;

import net.dravonia.app.util.Logger;

public class HttpReq {

	public static final String TAG = "HttpReq";

	/**
	 * Request method codes; getRequestMethod turns each into its verb, and any other value gives
	 * null, so the connection keeps its default method.
	 */
	public static final int POST = 0;
	public static final int GET = 1;
	public static final int HEAD = 2;
	public static final int PUT = 3;
	public static final int LINK = 4;
	public static final int DELETE = 5;
	public static final int UNLINK = 6;

	public boolean verbose = false;
	/**
	 * Connect and read timeouts in milliseconds; conTimeout_ms also limits the time from connect
	 * until the response code is read, checked before the body is read.
	 */
	public int conTimeout_ms = 15000;
	public int rcvTimeout_ms = 10000;
	/**
	 * Static, so loadResourcesData replaces these texts for every instance at once.
	 */
	public static String errorIs ="Error: ";
	public static String errIncorrectLink = "Incorrect Link!";
	public static String errNoConnection = "No Connection!";
	public static String errInvalidCertificate = "Untrusted SSL Certificate!";
	public static String errNoWebVisu = "No Web Visu page found!";
	public  static String errNoNetwork = "No Network Available!";

	public int method; 				// POST/GET/HEAD/PUT/LINK/DELETE/UNLINK
	public String sUrl;

	public byte[] data; 			// HTTP response raw data
	public byte[] body;				// HTTP request body
	public String contentType; 		// HTTP request Content Type
	public String resContentType;	// HTTP response Content Type
	public String resContentEncoding;
	public int httpResultCode; 		// HTTP result Code
	/**
	 * Set only when a request ends with a code from 200 to 399; other results leave the previous
	 * value.
	 */
	public int size;

	/**
	 * Set only by a failed download; before any failure getErrorMessage shows "null" after the
	 * prefix.
	 */
	String mError;

	/**
	 * Host of the last request, with ":port" appended unless the port is 80 or not given.
	 */
	public String sHost;
	public String sRealm;
	
	protected MBUpdParam httpContext;
	protected Object nativeHttpReq;
	protected int delay;

	public HttpReq(int httpMethod, String url) {
		method  = httpMethod;
		sUrl = url;
		httpResultCode = 0;
		mError = null;
		delay = 0;
	}
	
	public HttpReq(String url) {
		this(GET, url);
	}
	
	public void setHttpBodyFromString(String body, String contentType){
		this.contentType = contentType;
		this.body = body.getBytes(StandardCharsets.UTF_8);
	}
	/**
	 * Reads the whole cache file with a single read and keeps it as the body only if the count
	 * equals the file length. Returns the bytes read, or 0 for an empty or missing file or an
	 * exception. contentType is set even when loading fails.
	 */
	public int loadHttpBodyFromFile(String nameFile, String contentType){
		body = null;
		int len;
		
		this.contentType = contentType;
		len = 0;
		try{
			File fbody = new File(MicroBrowser.cacheDir, nameFile);
			if(fbody.length() > 0){
				FileInputStream fis = new FileInputStream(fbody);
				byte[] buff = new byte[(int)fbody.length()];  

				len = fis.read(buff);
				if(len == fbody.length())
					body = buff;
				else
					Logger.e(TAG, " Failed to load HTTP Body from File, len: " + len + ", fsize: " + fbody.length());
				fis.close();
			}
		}catch(Exception e){
			Logger.e(TAG, " Failed to load HTTP Body from File, " + e.getMessage());
		}
		return len;
	}
	
	/**
	 * The clone keeps later changes by the caller out of the queued request. If cloning fails,
	 * httpContext keeps its earlier value, which is null on a new instance, and the request is
	 * still queued. Returns 1 only if the queue accepted it.
	 */
	public int putHttpRequest(Object nativeReq, MBUpdParam updParam, int async){
		int ret = 0;
		nativeHttpReq = nativeReq;
		
		try {
			httpContext = (MBUpdParam)updParam.clone();
			httpContext.httpCode = 0;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		delay = async;

		if(HttpQueue.getInstance().addHttpReq(this))
			ret = 1;
		return ret;
	}

	/**
	 * Overload for callers holding the parameter as Object; any other type fails the cast with
	 * ClassCastException.
	 */
	public int putHttpRequest(Object nativeReq, Object updParam, int async){
		return putHttpRequest(nativeReq, (MBUpdParam)updParam, async);
	}
	
	public int loadDataFromUrl(){
		return loadDataFromUrl(httpContext);
	}

	/**
	 * Returns the number of bytes written, or 0 when there is no data or the write failed.
	 */
	public int saveDataIntoFile(String nameFile){
		int len = 0;
		if(data == null)
			return 0;
		try (FileOutputStream fos = new FileOutputStream(new File(MicroBrowser.cacheDir, nameFile))) {
			fos.write(data);
			fos.close();
			len = data.length;
		}catch(Exception e){
			Logger.e(TAG, " Failed to save data into the File, " + e.getMessage());
		}
		return len;
	}
	
	/**
	 * data stays null unless the code is from 200 to 399; for example a 404 returns 404 with data
	 * null. A result of 0 means no usable response: a null URL, the response-time check failing,
	 * or an exception before the code was read.
	 */
	public int loadDataFromUrl(MBUpdParam updParam){
		httpResultCode = 0;
		data = null;
		if(updParam != null)
			updParam.httpCode = 0;
		
		if( 	sUrl != null){
			ByteArrayOutputStream buff = new ByteArrayOutputStream();
			
			httpResultCode = downloadSingleFile(buff, updParam);
			if (httpResultCode>=200 && httpResultCode<400) {
				data = buff.toByteArray();
				size = data.length;
			}
		}
		
		return httpResultCode;
	}

	public int loadDataFromUrl(Object updParam){
		return loadDataFromUrl((MBUpdParam)updParam);
	}

	public String getErrorMessage() {
		return errorIs + " " + mError;
	}
	
	/**
	 * Returns the HTTP code, or 0 if none was read or the response-time check failed; the possibly
	 * inflated body goes to fos. For codes of 400 and above, getInputStream throws, so mError is
	 * set while the code is still returned.
	 */
	private int downloadSingleFile(OutputStream fos, MBUpdParam httpParam) {
		int status = 0;
		boolean autoRedirect = false;

		if (httpParam!=null) {
			httpParam.httpCode = 0;
			autoRedirect = httpParam.autoRedirectEnabled;
		}else
			Log.e(TAG, "MBUpdParam is null!!!");
		sHost = null;
		sRealm = null;
		resContentType = null;
		resContentEncoding= null;

		ByteArrayOutputStream buff = new ByteArrayOutputStream();
		HttpURLConnection connection = null;
		String errMsg = null;
		
		try {
			int httpCode = 0;
			if (verbose) {
				// Only in verbose mode; URLs with these substrings are logged with a WRITE prefix.
				if (sUrl.contains("cgi-bin/ILRWriteValues") ||
					sUrl.contains("cgi-bin/writeVal") ||
					sUrl.contains("__S7Sys/put") ||
					sUrl.contains("_xml.htm?%22") ||
					sUrl.contains("/FormLogin") ||
					sUrl.contains("plcpost"))
					Log.v(TAG, "WRITE " + getRequestMethod() + " " + sUrl);
				else
					Log.v(TAG, getRequestMethod() + " " + sUrl);
			}

			// Lifts StrictMode limits for the calling thread so network I/O is not rejected on it.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);

			URL url = new URL(sUrl);
			sHost = url.getHost();
			if (sHost!=null && (url.getPort() != 80) && (url.getPort() != -1)) {
				sHost += ":" + url.getPort();
			}
			connection = (HttpURLConnection) url.openConnection();
			if (httpParam!=null)
				httpParam.setHttpContext(connection);
			else
				Log.e(TAG, "MBUpdParam is null for " + sUrl);

			// Unless auto-redirect is enabled, a 3xx comes back to the caller with its Location
			// stored below.
			connection.setInstanceFollowRedirects(autoRedirect);
			connection.setConnectTimeout(conTimeout_ms);
			connection.setReadTimeout(rcvTimeout_ms);

			if (getRequestMethod()!=null)
				connection.setRequestMethod(getRequestMethod());
			// Compressed replies are not unpacked by the connection here; the magic-byte check
			// below handles them.
			connection.setRequestProperty ("Accept-Encoding", "gzip, deflate");

			// The body is written before connect(); getOutputStream already opens the connection.
			if(body != null) {
				connection.setDoOutput(true);
				if (contentType != null)
					connection.setRequestProperty("Content-Type", contentType);
				OutputStream os = connection.getOutputStream();
				os.write(body);
				os.close();
			}
			connection.connect();
			final long connectMom =  System.currentTimeMillis();
			
			httpCode = connection.getResponseCode();
			// the response code is returned even if reading the body fails later
			status = httpCode;
			resContentType = connection.getContentType();
			resContentEncoding = connection.getContentEncoding();
			
			if( httpCode>=HttpURLConnection.HTTP_MOVED_PERM &&
				httpCode<=308) {
				String location = connection.getHeaderField("Location");
				if(verbose)
					Log.v(TAG, " HTTP redirection to " + location);
				if (location!=null && httpParam!=null ) {
					if (URLUtil.isHttpsUrl(location) || URLUtil.isHttpsUrl(location)) {
						url = new URL(location);
					} else {
						// - a relative URL
						url = new URL(url, location);
					}
					httpParam.location = url.toString();					
				}
			}
			
			if(httpParam!=null) {
				httpParam.httpCode = httpCode;
				httpParam.sHttpServer = connection.getHeaderField("Server");
			}
			String cookie = connection.getHeaderField("Set-Cookie");
			// Header index 0 is the status line and has no key, so the loop starts at 1 and ends
			// at the first missing key.
			if (cookie!=null) {
				// Each Set-Cookie header is stored; cookie then holds the store's cookies for the URL.
				for (int i = 1; connection.getHeaderFieldKey(i) != null; i++)
					if (connection.getHeaderFieldKey(i).equalsIgnoreCase("Set-Cookie"))
						cookie = setCookie(connection.getHeaderField(i),
								connection.getURL());
				if(verbose)
					Log.v(TAG, "Set-Cookie: " + cookie);
				if(httpParam!=null && cookie!=null)
					httpParam.sCookie = cookie;
			}
			
			String auth = null;
			// A 401 reads WWW-Authenticate and a 407 reads Proxy-Authenticate; isProxyAuth tells
			// the caller which one applied.
			if (httpCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
				if(httpParam!=null)
					httpParam.isProxyAuth = false;
				//Digest realm="app", domain="/app/", stale="false", qop="auth", algorithm="md5", nonce="abcdef09-456b-4cf4-9d23-a66afc1c0e20"
				String req = connection.getHeaderField(0);
				if(verbose)
					Log.v(TAG, req);

				auth = connection.getHeaderField("WWW-Authenticate");
			}else if (httpCode == HttpURLConnection.HTTP_PROXY_AUTH) {
				if(httpParam!=null)
					httpParam.isProxyAuth = true;
				String req = connection.getHeaderField(0);
				if(verbose)
					Log.v(TAG, req);

				auth = connection.getHeaderField("Proxy-Authenticate");
			}
			
			if (auth!=null){
				if (verbose)
					Log.v(TAG, auth);
				if(auth.startsWith("Basic ")){
					//Basic realm="SXK61575J7048"
					//Basic realm="SXK61575J7048", encoding="UTF-8"
					int idx_r = auth.toLowerCase(Locale.US).indexOf("realm=");
					// The index is above 0 because "Basic " comes first. For Basic realm="X1" the
					// opening quote is skipped and the scan stops at the closing quote, giving X1;
					// an unquoted value runs to the end of the header.
					if(idx_r > 0){
						int indx_end;
						int pos = idx_r + "realm=".length();
						if(auth.charAt(pos) == '"')
							pos ++;
						for(indx_end = pos; indx_end < auth.length(); indx_end++)
							if(auth.charAt(indx_end) == '"')
								break;
						sRealm = auth.substring(pos, indx_end);
					}
					int idx_enc = auth.toLowerCase(Locale.US).indexOf("encoding=");
					if(idx_enc > 0){
						int indx_end;
						int pos = idx_enc + "encoding=".length();
						if(auth.charAt(pos) == '"')
							pos ++;
						for(indx_end = pos; indx_end < auth.length(); indx_end++)
							if(auth.charAt(indx_end) == '"')
								break;
						String senc = auth.substring(pos, indx_end);
					}
				}
			}
			
			final long deltaMom = System.currentTimeMillis() - connectMom;
			// If reading the headers took longer than conTimeout_ms, the body is not read and 0 is
			// returned, although httpParam.httpCode already holds the code.
			if(deltaMom <= conTimeout_ms ) {
				if(verbose)
					Log.v(TAG, " Result: HTTP " + httpCode + " ...");
				InputStream is = connection.getInputStream();
				int totalSize = connection.getContentLength();
				int downloadedSize = 0;
				byte[] buffer = new byte[10240];
				int bufferLength = 0, magiclen = 0;
				byte[] magic = new byte[4];

				// magic collects the first four bytes across reads; reads of 2 and then 10 bytes
				// copy 2 and then 2.
				while ((bufferLength = is.read(buffer)) > 0) {
					buff.write(buffer,0,bufferLength);
					if(magiclen < 4){
						final int copyLen = Math.min(bufferLength, 4 - magiclen);
						System.arraycopy(buffer, 0, magic, magiclen, copyLen);
						magiclen +=copyLen;
					}
					downloadedSize += bufferLength;
				}
				// getContentLength gives -1 when the length is unknown, so the warning appears
				// only for a known, differing length.
				if(totalSize > 0 && totalSize != downloadedSize)
					Log.w(TAG, " Downloaded: " + downloadedSize + "/" + totalSize);
				byte[] data;
				// With a null stream the body is read but not kept.
				if(fos != null) {
					data = buff.toByteArray();
					// 0x1F 0x8B is the gzip signature and 8 is its deflate method byte; a body with
					// Content-Encoding deflate is inflated too. At least four bytes must have
					// arrived. If decompression fails, the raw bytes are written unchanged.
					if(	magiclen > 3 && (
						(magic[0] == 31) &&
						(magic[1] == -117) && (magic[2] == 8) ||
						"deflate".equalsIgnoreCase(resContentEncoding)) ){	// gzip/deflate compression

						try {
							data = decompress(data);
						} catch (IOException e) {
							Logger.e(TAG, "GZIP: "+ e.toString());
						}
					}
					fos.write(data);
				}
			}else{
				if(verbose)
					Log.v(TAG, " Timeout " + deltaMom/1000 + " s, httpCode: " + httpCode + " ...");
				return 0;
			}

		} catch (MalformedURLException e) {
			// FileNotFoundException and SSLException are subclasses of IOException, so they must
			// be caught before it to get their own messages.
			mError = errIncorrectLink;
			errMsg = e.toString();
		} catch (FileNotFoundException e) {
			mError = errNoWebVisu;
			errMsg = e.toString();
		} catch (SSLException e) {
            mError = errInvalidCertificate;
            errMsg = e.toString();
        } catch (IOException e) {
			mError = errNoConnection;
			errMsg = e.toString();
		} catch(Exception e) {
			mError = errNoConnection;
			errMsg = e.toString();
		} finally {
			if (connection!=null)
				connection.disconnect();
		}
		// Logged after the connection is closed, only when an exception was caught.
		if(errMsg != null) {
			Logger.e(TAG, mError);
			Logger.e(TAG, "Failed to load\n " + sUrl + "\nError: " + errMsg);
		}
		return status;
	}
	
	/**
	 * Uses a zlib inflater when the response said deflate, otherwise gzip. Empty input returns
	 * null; the caller only calls it after at least four bytes arrived.
	 */
	public byte[] decompress(byte[] data) throws IOException {
        if (data.length > 0) {
        	byte[] buf = new byte[10240];
        	InputStream gzis = "deflate".equalsIgnoreCase(resContentEncoding) ?
        			new InflaterInputStream(new ByteArrayInputStream(data)) : new GZIPInputStream(new ByteArrayInputStream(data));
    		ByteArrayOutputStream os = new ByteArrayOutputStream();

    		int bufferLength = 0;
   			while ((bufferLength = gzis.read(buf)) > 0)
   				os.write(buf, 0, bufferLength);
   			
   			gzis.close();
   			os.close();
   			data= os.toByteArray();
        } else {
            return null;
        }
        return data;
    }

	public void setHttpBody(byte[] b, String cont_type) {
		body = b;
		contentType = cont_type;	
	}

	private String getRequestMethod() {
		switch ( method ) {
			case HttpReq.POST:
				return "POST";
			case HttpReq.GET:
				return "GET";
			case HttpReq.HEAD:
				return "HEAD";
			case HttpReq.PUT:
				return "PUT";
			case HttpReq.LINK:
				return "LINK";
			case HttpReq.DELETE:
				return "DELETE";
			case HttpReq.UNLINK:
				return "UNLINK";
		}
		return null;
	}
	
	public static String getBaseUrl(URL url){
		String sret = url.toString();
		if(	url.getProtocol().equalsIgnoreCase("http") ||
			url.getProtocol().equalsIgnoreCase("https"))
		{
			int idx = sret.indexOf('/', 10 );
			if(idx > 0)
				sret = sret.substring(0, idx);
		}
		return sret;
	}

	/**
	 * Hands the header to Target for this URL and returns the cookie string Target then holds for
	 * it, or the raw header if Target has none.
	 */
	public static String setCookie(String cookie, URL url){
		Log.d(TAG, "Set-Cookie: " + cookie);
		Target.setCookie(cookie, url.toString());
		String ret = Target.getCookie(url);
		return (ret != null ) ? ret : cookie;
	}

	/**
	 * Returns null unless both user and password are given. The charset defaults to ISO-8859-1,
	 * and an unsupported name falls back to the platform default.
	 */
	public static String getBasicAuthorization(String user, String password, String encoding){
		String ret = null;
		
		if(user != null && password != null){
			if(encoding == null)
				encoding = "ISO-8859-1";
			String tmp = user + ":" + password;
			try {
				tmp = Base64.encodeToString(tmp.getBytes(encoding), Base64.NO_WRAP);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				tmp =  Base64.encodeToString(tmp.getBytes(), Base64.NO_WRAP);
			}
			// NO_WRAP puts no line break into the output, and none must go into the header.
			// For example, user "a" and password "b" give "Basic YTpi".
			int len = tmp.length();
			if(tmp.endsWith("\n"))
				len--;
			if(tmp.endsWith("\r"))
				len--;
			ret = "Basic " + tmp.substring(0, len);
		}
		return ret;
	}

	/**
	 * Replaces the error texts with the app's string resources; errInvalidCertificate keeps its
	 * built-in text.
	 */
	public static void loadResourcesData(Context cont){
        errorIs = cont.getText(R.string.error_is).toString();
        errIncorrectLink = cont.getText(R.string.err_incorrect_link).toString();
        errNoConnection = cont.getText(R.string.err_no_connection).toString();
        errNoWebVisu = cont.getText(R.string.err_no_webvisu).toString();
        errNoNetwork = cont.getText(R.string.netw_alert).toString();
	}
}
