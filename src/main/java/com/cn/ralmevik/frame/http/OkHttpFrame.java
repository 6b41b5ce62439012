/*
 * Class loading pulls the single OkHttpClient and the three-thread pool from their lazy holders
 * into static finals. Each construction clears the static URl and sets 30-second connect and read
 * timeouts on that shared client for all later requests.
 */
package com.cn.ralmevik.frame.http;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class OkHttpFrame {
    //holds the shared okhttpclient and thread pool
    public static HttpUrl URl;//used for store  the url
    private final static OkHttpClient okhttpclient=FOkHttpClient.getOkHttpClient();
    private final static ExecutorService Pools=FExecutorServicePools.getFESPool();

    public OkHttpFrame(){
        // OkHttpOperation copies URl when it is built, so clearing it here does not reach
        // operations that already exist.
        setUrl(null);//url initialize
        //initialize the timeouts
        setConnecTimeOut(30,TimeUnit.SECONDS);
        okhttpclient.setReadTimeout(30, TimeUnit.SECONDS);
    }

    public void setConnecTimeOut(int time,TimeUnit timeunit){
        okhttpclient.setConnectTimeout(time,timeunit);
    }

    public static ExecutorService getPools() {
        return Pools;
    }

    public  static  OkHttpClient getOkHttpClient(){
        return okhttpclient;
    }

    public void setUrl(HttpUrl strurl){
        this.URl =strurl;
    }


}
