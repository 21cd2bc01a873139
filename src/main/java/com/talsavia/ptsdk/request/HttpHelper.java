package com.talsavia.ptsdk.request;

import com.a.a.a.f;

public class HttpHelper {
    private static com.a.a.a.a client = new com.a.a.a.a();
    static {
        client.a(10000);
    }
    public static void request(String url, f responseHandler){
        client.a(url, responseHandler);
    }
}
