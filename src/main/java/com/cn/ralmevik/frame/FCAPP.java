/*
 * Application class that, on start, sends any uncaught exception to CrashActivity and then ends
 * the process. The first time it runs in a process, it also registers one OkHttpFrame with Frame.
 * It keeps the list of live activities, which BaseActivity adds to in onCreate and removes from in
 * onDestroy, so Eixt and EixtSeting can finish them all; only Eixt also calls Frame.uninitFrame.
 */
package com.cn.ralmevik.frame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.cn.ralmevik.frame.debug.CrashActivity;
import com.cn.ralmevik.frame.http.Frame;
import com.cn.ralmevik.frame.http.OkHttpFrame;

import java.util.LinkedList;

public class FCAPP extends Application{

	/**
	 * Static, so it lasts as long as the process; the null check in onCreate means initFrame runs
	 * once per process.
	 */
	private static OkHttpFrame okHttpFrame = null;
	private LinkedList<Activity> activities = new LinkedList<Activity>();
	@Override
	public void onCreate() {
		super.onCreate();
		
		Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler(){

			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				LG.e(""+ex);
				// NEW_TASK is required because the start comes from the Application context, not
				// from an Activity.
				Intent mIntent =new Intent(FCAPP.this,CrashActivity.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mIntent.putExtra("exception", ex);
				FCAPP.this.startActivity(mIntent);
				
				android.os.Process.killProcess(android.os.Process.myPid());  
			}
			
		};
		Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
		if(okHttpFrame == null){
			okHttpFrame =new OkHttpFrame();
			Frame.initFrame(okHttpFrame);
		}
		
	}
	
	public static FCAPP obtainFCAPP(Context context){
		return (FCAPP)context.getApplicationContext();
	}

	public void addActivity(Activity act){
		activities.add(act);
		LG.i("当前栈数量:"+activities.size());
	}
	public void removeActivity(Activity act){
		activities.remove(act);
		LG.i("当前栈数量:"+activities.size());
	}
	public void Eixt(){
		for(Activity act:activities){
			if(act != null && !act.isDestroyed()){
				act.finish();
			}
		}
		Frame.uninitFrame();
	}
	
	public void EixtSeting(){
		for(Activity act:activities){
			if(act != null && !act.isDestroyed()){
				act.finish();
			}
		}
	}
}
