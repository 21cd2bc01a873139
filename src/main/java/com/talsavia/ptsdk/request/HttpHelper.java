/*
 * Sends GET requests through one shared async client, whose 10-second timeout is set once when the
 * class loads.
 */
package com.talsavia.ptsdk.request;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;

public class HttpHelper {
    private static AsyncHttpClient client = new AsyncHttpClient();
    static {
        client.setTimeout(10000);
    }
    public static void request(String url, ResponseHandlerInterface responseHandler){
        client.get(url, responseHandler);
    }
}
