/*
 * Lazily creates a fixed pool of three worker threads on the first getFESPool call and returns
 * that same ExecutorService on later calls.
 */
package com.cn.ralmevik.frame.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FExecutorServicePools {
    private static ExecutorService FESPool=null;
    private final static int PoolSize=3;
    private FExecutorServicePools(){}
    private static void  initFESPools(){
        if(FESPool==null) {
            FESPool = Executors.newFixedThreadPool(PoolSize);
        }
    }
    public static ExecutorService getFESPool(){
        if(FESPool==null) {
            initFESPools();
        }
        return FESPool;
    }
}
