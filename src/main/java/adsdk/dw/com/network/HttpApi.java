/*
 * Sends form-encoded POST requests with HttpURLConnection and returns the response text,
 * optionally run through a Parser. doHttpRequest calls executeHttpRequestString. That method calls
 * executeHttpRequest with two allowed redirects, then reads the whole body as UTF-8. Non-success
 * statuses, and redirects beyond the allowed count, end in CommHttpException. An unreadable body
 * becomes an IOException, and a JSONException from the parser becomes a null result.
 */
package adsdk.dw.com.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;

/**用于发送Http请求的工具类
 */
public class HttpApi{
	
	private static final String TAG = "AbstractHttpApi";
	
	@SuppressWarnings("unchecked")
	public <T> T doHttpRequest(String url, Map<String, String> parameter, Parser<T> parser)
			throws CommHttpException, IOException {

		T result = null;
		String jsonString = this.executeHttpRequestString(url, parameter, 2);
		if (parser == null) {
			// Without a parser the raw text goes back through an unchecked cast, so T must be
			// String or the caller fails with a ClassCastException where it assigns the result.
			result = (T) jsonString;
		} else {
			try {
				// JSON errors are logged and become null, so a caller cannot tell a malformed
				// reply from a parser that returned null.
				result = parser.parse(jsonString);
			} catch (JSONException e) {
				Log.e(TAG,"doHttpRequest error ",e);
				result = null;
			}
		}
		
		return result;
	}
	
	
    public InputStream executeHttpRequest(String method,
    		String httpUrl, Map<String, String> parameter, int redirectCount)
            throws IOException, CommHttpException {

        // 显示请求URL
        Log.d(TAG, "httpUrl:" + httpUrl);
        
        // 打开连接
        URL url = new URL(httpUrl);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setDoInput(true);
        // Output is enabled only when a map is given; an empty map still counts and produces an
        // empty body.
        connection.setDoOutput(parameter != null);
        connection.setUseCaches(false);
        connection.connect();
        
        //设置参数
    	if(parameter!=null){
    		// 获取协议要提交的内容
		    String postBody = getPostBodyFormParameMap(parameter);

		    // 写入流
            BufferedWriter os = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
            // The body is written after connect() and closed before the status is read.
            os.write(postBody);
            os.close();
    	} 
    	
    	int statusCode = connection.getResponseCode();
    	
    	Log.d(TAG, "statusCode " + statusCode);
    	// Only 200 and 201 count as success; any other 2xx status falls through to the exception
    	// below.
    	if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
    		return getUngzippedContent(connection.getInputStream(), connection.getHeaderFields());
    	} else if (statusCode == HttpURLConnection.HTTP_MOVED_PERM || statusCode == HttpURLConnection.HTTP_MOVED_TEMP
    			|| statusCode == HttpURLConnection.HTTP_NOT_MODIFIED || statusCode == 307) {
            String location = null;
            // The header is looked up under the lowercase key "location"; if it is absent,
            // location stays null and is still passed to the next call.
            if (connection.getHeaderFields().containsKey("location")) {
            	location = connection.getHeaderFields().get("location").get(0);
            }
            connection.disconnect();
            // With redirectCount 2, a 301 then a 302 are followed with counts 1 and 0, and a third
            // redirect status throws with that status code. Statuses 301, 302, 304 and 307 are all
            // treated as redirects.
            if (redirectCount > 0) {
                // The same method and parameters go to the new location, so the POST body is sent
                // again.
                return executeHttpRequest(method, location, parameter, --redirectCount);
            }
        }
        connection.disconnect();
        // Reached for every status not handled above and for redirects once the count is used up;
        // the message carries the status code.
        throw new CommHttpException("不能连接服务器: " + statusCode);
        
    }
    
    private static InputStream getUngzippedContent(final InputStream content, Map<String, List<String>> headerFields) throws IOException {
    	List<String> encoding = headerFields.get("Content-Encoding");
    	// The stream is wrapped only when the Content-Encoding list contains exactly "gzip";
    	// otherwise the raw stream is returned.
    	if (encoding != null && encoding.contains("gzip")) {
    		return new GZIPInputStream(content);
    	} else {
    		return content;
    	}
    }

	private String executeHttpRequestString(String httpUrl, Map<String, String> parameter, int redirectCount)
			throws IOException, CommHttpException {
		InputStream is = executeHttpRequest("POST", httpUrl, parameter, redirectCount);
		String ret = getRetString(is);
		if (ret == null) {
			throw new IOException("read response failed");
		}
		return ret;
	}
	
	private static String getRetString(InputStream is) {
		String rtnResult = null;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(is, "utf-8"));
			StringBuilder result = new StringBuilder();
			String line = null;
			while ((line = br.readLine()) != null) {
				// Each line gets "\n" appended, so non-empty text always ends with a newline and
				// CRLF line ends come back as LF; an empty body gives "".
				result.append(line + "\n");
			}
			rtnResult = result.toString();
		} catch (Exception e) {
			// A read error is logged and leaves rtnResult null, which executeHttpRequestString
			// turns into an IOException; the stream is closed either way.
			Log.e(TAG, "getRetString error ", e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Log.e(TAG, "close error ", e);
			}
		}

		return rtnResult;
	}

	private String getPostBodyFormParameMap(Map<String, String> paramMap) {
	    try {
	       StringBuilder result = new StringBuilder();
	       boolean first = true;

	       // Pairs follow the map's iteration order, joined with "&", each key and value
	       // URL-encoded; for example, {a=1 2, b=x} gives "a=1+2&b=x" in some order.
	       for (Map.Entry<String, String> param : paramMap.entrySet()) {
	           if (first)
	              first = false;
	           else
	              result.append("&");

	            result.append(URLEncoder.encode(param.getKey(), "UTF-8"));
	            result.append("=");
	            result.append(URLEncoder.encode(param.getValue(), "UTF-8"));
	        }

	       return result.toString();
	    } catch (UnsupportedEncodingException ex) {
	       return null;
	    }
	}

}
