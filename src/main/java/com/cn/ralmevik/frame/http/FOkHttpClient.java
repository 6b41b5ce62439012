/*
 * Lazily builds one OkHttpClient on first request and returns it on later calls, so callers share
 * its configuration, such as the timeouts OkHttpFrame sets.
 */
package com.cn.ralmevik.frame.http;

import com.squareup.okhttp.OkHttpClient;

public class FOkHttpClient {
    private static OkHttpClient instance=null;
    private FOkHttpClient(){}
    private static void newInstance(){
        if(instance==null) {
            instance = new OkHttpClient();
        }
    }
    public static OkHttpClient getOkHttpClient(){
        if(instance==null){
            newInstance();
        }
        return instance;
    }
}
