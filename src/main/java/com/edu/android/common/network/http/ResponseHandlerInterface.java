package com.edu.android.common.network.http;

import java.io.IOException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Interface to AsyncHttpRequest wrapping http request.
 * <p>
 * &nbsp;
 * </p>
 * 
 * This interface is used to form request on background thread, process HTTP
 * response on background thread, and to form appropriate response on UI thread.
 */
public interface ResponseHandlerInterface {

	/**
	 * Returns response content
	 */
	public abstract String getContent();

	/**
	 * Returns request URI
	 */
	public abstract URI getRequestURI();

	/**
	 * Returns current request HTTP headers
	 */
	public abstract Header[] getRequestHeaders();

	/**
	 * Sets URI which this request is being executed (can change on redirects)
	 * 
	 * @param requestURI
	 *            the URI to set.
	 */
	public abstract void setRequestURI(URI requestURI);

	/**
	 * Sets request headers
	 * 
	 * @param requestHeaders
	 *            the headers to set.
	 */
	public abstract void setRequestHeaders(Header[] requestHeaders);

	/**
	 * Returns whether data is parsed in the HttpClient thread
	 * 
	 * @return true if synchronous mode is used
	 */
	public abstract boolean getUseSynchronousMode();

	/**
	 * Set to true to force data to be parsed in the background thread
	 * 
	 * @param useSynchronousMode
	 *            Whether data should be parsed in HttpClient thread
	 */
	public abstract void setUseSynchronousMode(boolean useSynchronousMode);

	/**
	 * BaseWebApi sends these params with POST, GET, PUT and HEAD, but not with DELETE.
	 */
	public abstract RequestParams getRequestParams();

	/**
	 * Processes the HTTP response received from the HTTP client
	 * 
	 * @param response
	 *            the received response
	 */
	public abstract void sendResponseMessage(HttpResponse response) throws IOException;

	public abstract void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody);

	/**
	 * Helper method that creates failure Message, executes it's runtime, and
	 * waits if not included on UI Thread Executed asynchronously
	 * 
	 * @param statusCode
	 *            status code from HTTP response
	 * @param headers
	 *            HTTP headers received after execution of request
	 * @param responseBody
	 *            HTTP response body, if not empty should contain error
	 *            information
	 * @param error
	 *            Error instance, usable for overloading
	 */
	public abstract void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

	public abstract void sendStartMessage();

	public abstract void sendFinishMessage();

	/**
	 * Helper method that creates progress Message Executed asynchronously
	 * 
	 * @param bytesWritten
	 *            total size uploaded to server
	 * @param bytesTotal
	 *            size of whole
	 */
	public abstract void sendProgressMessage(int bytesWritten, int bytesTotal);

	public abstract void sendCancelMessage();

	/**
	 * The overload with a count reports which retry is running; the one without a count carries
	 * none.
	 */
	public abstract void sendRetryMessage(int retry);

	public abstract void sendRetryMessage();

	/**
	 * BaseWebApi passes these headers only for POST and GET requests.
	 */
	public abstract Header[] getHeaders();

	/**
	 * BaseWebApi passes this through HttpUtil.preProcessUrl before sending.
	 */
	public abstract String getBaseUrl();

	public void preProcess(HttpUriRequest request);

	/**
	 * Must be one of the HttpUtil.HTTP_ constants; any other value makes BaseWebApi log an error
	 * and send nothing.
	 */
	public int getHttpType();

	/**
	 * BaseWebApi uses this only for POST requests.
	 */
	public String getContentType();

}
