/*
 * Waits about one second, then opens Home if the stored user data has an id, and the login screen
 * otherwise. It finishes itself so back does not return to it.
 */
package com.cn.ralmevik.moudle.loading;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.cn.ralmevik.R;
import com.cn.ralmevik.frame.UitlTools;
import com.cn.ralmevik.moudle.home.Home;
import com.cn.ralmevik.moudle.login.LoginActivity;

public class Loading extends Activity {

	Cuntime counttime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_loading);
		
		// The interval equals the total time, so onFinish fires once and onTick has no work to do.
		counttime = new Cuntime(1000,1000);
		counttime.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onFinish from starting a screen after this activity is gone.
		counttime.cancel();
	}

	class Cuntime extends CountDownTimer{

		public Cuntime(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (UitlTools.getUserDataAll(Loading.this).getId()!=null){

				startActivity(new Intent(Loading.this,Home.class));
			}else{

				startActivity(new Intent(Loading.this,LoginActivity.class));
			}
			Loading.this.finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			
		}
		
	}
	
}
