/*
 * Sends form-encoded POST requests or query-string GET requests and returns the response body as
 * UTF-8 text. Both paths meet in execute, which adds headers, runs the request on a fresh client
 * and reads the body. isOpenNetwork checks connectivity separately.
 */
package com.talretec.uplus_t.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeaderElement;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求：表单POST、查询串GET，返回应答正文
 */
public class HttpUtil {
	/**
	 * In milliseconds, and used both for connecting and for waiting on data, so a request can wait
	 * up to 15 seconds in each phase before failing.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * Builds a new client on every call, so no connections are reused between requests.
	 */
	public static HttpClient getNewHttpClient(Context context) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		return new DefaultHttpClient(params);
	}

	public static String post(String url, List<? extends NameValuePair> params, List<BasicHeaderElement> header, Context context) throws Exception {
		return post(url, params, header, context, 1);
	}

	public static String post(String url, List<? extends NameValuePair> params, List<BasicHeaderElement> header, Context context, int pageThreadId) throws Exception {
		HttpPost post = new HttpPost(url);
		// With null params the POST goes out with no body.
		if (params != null)
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		return execute(post, header, context);
	}

	public static String get(String url, Map<String, String> params, List<BasicHeaderElement> header, Context context) throws Exception {
		return get(url, params, header, context, 1);
	}

	public static String get(String url, Map<String, String> params, List<BasicHeaderElement> header, Context context, int pageThreadId) throws Exception {
		// URIBuilder encodes each key and value and appends them to the url's query: for example,
		// /list with page=2 becomes /list?page=2. Parameter order follows the map's iteration
		// order.
		URIBuilder builder = new URIBuilder(url);
		if (params != null) {
			for (Map.Entry<String, String> p : params.entrySet())
				builder.addParameter(p.getKey(), p.getValue());
		}
		return execute(new HttpGet(builder.build()), header, context);
	}

	private static String execute(HttpRequestBase request, List<BasicHeaderElement> header, Context context) throws Exception {
		if (header != null) {
			for (BasicHeaderElement h : header)
				request.addHeader(h.getName(), h.getValue());
		}
		// The status code is not checked, so an error response's body comes back as text just like
		// a success; only transport failures and timeouts throw.
		HttpResponse response = getNewHttpClient(context).execute(request);
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}

	public static boolean isOpenNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and a missing active network both give false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
