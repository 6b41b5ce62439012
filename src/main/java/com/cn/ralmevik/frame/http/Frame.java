/*
 * Stores an OkHttpFrame; uninitFrame shuts down the shared request pool, after which the pool
 * accepts no new tasks.
 */
package com.cn.ralmevik.frame.http;

public class Frame {
    private static OkHttpFrame okHttpFrame=null;

    public static void initFrame(OkHttpFrame okhttpframe){
        Frame.okHttpFrame=okhttpframe;
    }
    public static void uninitFrame(){
        OkHttpFrame.getPools().shutdown();
    }
}
