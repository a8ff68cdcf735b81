/*
 * Reports each outgoing request's URL and method to HMTAgent.onReq, then hands the request on
 * unchanged to the real client: URLConnection, Apache HttpClient, OkHttp and WebView. Every Apache
 * execute overload first calls HttpClient(request) and then delegates to the matching
 * HttpClient.execute overload. Reporting happens before the delegated call, so a request is
 * recorded even if executing it later throws. WebView loads first install an HMTWebViewClient when
 * CommonUtil reports that none is set.
 */
package com.jalsavan.analytics;

import android.webkit.WebView;

import com.jalsavan.analytics.common.CommonUtil;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

/**
 * 捕捉网络类型的数据
 */
public class HMTHttpFilter {
	/**
	 * The connection's request method is not read, so an empty string is passed as the method; any
	 * exception from reporting is printed and swallowed, and the same connection is returned.
	 */
	public static URLConnection openConnection(URLConnection conn) {
		String url = conn.getURL().toString();
		try {
			HMTAgent.onReq(url, "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return conn;
	}

	/**
	 * Behaves like openConnection: only the URL is reported and the proxy is never inspected.
	 */
	public static URLConnection openConnectionWithProxy(URLConnection conn) {
		String url = conn.getURL().toString();
		try {
			HMTAgent.onReq(url, "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return conn;
	}
	
	/**
	 * Unlike the URLConnection wrappers, onReq is called without a try/catch here, so anything it
	 * throws reaches the caller before execute runs.
	 */
	public static HttpResponse execute(HttpClient httpClient,HttpUriRequest request) throws ClientProtocolException, IOException{
		HttpClient(request);
    	return httpClient.execute(request);
    }
	
	/**
	 * Only HttpGet and HttpPost are reported, giving "GET" or "POST" as the method; any other
	 * request type, such as a PUT, passes through without a report.
	 */
	public static void HttpClient(HttpRequest request){
		if (request instanceof HttpGet) {
    		HttpGet tempGet = (HttpGet) request;
    		HMTAgent.onReq(tempGet.getURI().toString(), tempGet.getMethod());
    	}else if(request instanceof HttpPost){
    		HttpPost tempPost = (HttpPost) request;
    		HMTAgent.onReq(tempPost.getURI().toString(), tempPost.getMethod());
    	}
	}
	
	public static <T> T execute(HttpClient httpClient,HttpHost target, HttpRequest request, ResponseHandler<? extends T> responseHandler, HttpContext context)
            throws ClientProtocolException, IOException{
		HttpClient(request);
		return httpClient.execute(target, request, responseHandler, context);
	}
	
	public static HttpResponse execute(HttpClient httpClient,HttpUriRequest request, HttpContext context)
 		   throws ClientProtocolException, IOException{
		HttpClient(request);
		return httpClient.execute(request, context);
	}
	
	public static HttpResponse execute(HttpClient httpClient,HttpHost target, HttpRequest request)
 		   throws ClientProtocolException, IOException {
		HttpClient(request);
		return httpClient.execute(target, request);
	}
	
	public static <T> T execute(
		    HttpClient httpClient,HttpUriRequest request, ResponseHandler<? extends T> responseHandler, HttpContext context)
		    throws ClientProtocolException, IOException{
		HttpClient(request);
		return httpClient.execute(request, responseHandler, context);
	}
	
	public static HttpResponse execute(HttpClient httpClient,HttpHost target, HttpRequest request, HttpContext context)
 		   throws ClientProtocolException, IOException{
		HttpClient(request);
		return httpClient.execute(target, request, context);
	}
	
	public static <T> T execute(
		    HttpClient httpClient,HttpHost target, HttpRequest request, ResponseHandler<? extends T> responseHandler)
		    throws ClientProtocolException, IOException {
		HttpClient(request);
		return httpClient.execute(target, request, responseHandler);
	}
	
	public static <T> T execute(
		    HttpClient httpClient,HttpUriRequest request, ResponseHandler<? extends T> responseHandler)
		    throws ClientProtocolException, IOException {
		HttpClient(request);
		return httpClient.execute(request, responseHandler);
	}
	
	public static void loadUrl(WebView webView,String url,Map<String, String> additionalHttpHeaders) {
		// Installing a client only when none is set keeps a WebViewClient the app already set.
		if(!CommonUtil.isSetWebViewClient(webView))
			webView.setWebViewClient(new HMTWebViewClient());
		webView.loadUrl(url, additionalHttpHeaders);	
	}
	
	public static void loadUrl(WebView webView,String url) {
		if(!CommonUtil.isSetWebViewClient(webView))
			webView.setWebViewClient(new HMTWebViewClient());
		webView.loadUrl(url);
	}
	
	/**
	 * The report is made when the Call is created, not when it is executed or enqueued, so a Call
	 * that is never run is still reported.
	 */
	public static Call newCall(OkHttpClient httpClient,Request request){
		HMTAgent.onReq(request.urlString(), request.method());
		Call call = httpClient.newCall(request);
		return call;
	}
}
