/*
 * Runs the update screen on the Cocos2d-x activity. It loads the same shared libraries as
 * KingLegend, with the same files-dir override, but ends with the "Update" library. Static helpers
 * give native code the CPU name, this process's memory use and the system's free memory. Other
 * helpers switch to the KingLegend activity, either when the update screen exits or on request.
 */
package com.fenmevik.xhgame;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;

public class UpdateActivity extends Cocos2dxActivity {

	private int retCode = -100;
	private byte[] appResData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Log.d("kingLin"," run onCreate");
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	protected void onStart() {
        Log.d("kingLin"," run onstart");
		super.onStart();
	}
	
	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	protected void onDestroy() {

		System.out.println("============onDestroy=============");
		super.onDestroy();
	}

	@Override
	protected void onLoadLib() {

		// The base loading runs first, then this list. Only RuntimeException is caught here, and
		// link errors are Errors, so they still go out.
		super.onLoadLib();
		try {
			System.out.println("static");
			 loadMyLib("gnustl_shared");
			 loadMyLib("AudioDecode");
			 loadMyLib("AudioDecode_compat");
			 loadMyLib("OpenAL32_static");
			 loadMyLib("ShareEx_static");
			 loadMyLib("cocos2d");
			 loadMyLib("extension");
			 loadMyLib("Update");
		} catch (RuntimeException re) {
			System.out.println("system problem");
		}
	}

	/**
	 * Loads <filesDir>/lib<name>.so when that file exists, for example <filesDir>/libUpdate.so,
	 * and otherwise the library packaged in the APK.
	 */
	public void loadMyLib(String libName)
	{
		//从程序data目录下加载用户最新的so库
		String filesDir =  this.getFilesDir().getAbsolutePath();
		String path = filesDir+"/lib"+ libName + ".so";
		File file = new File(path);
		if (file.exists()) {
			Log.v("UpdateActivity", "load lib in path : " + file.getAbsolutePath());
			System.load(file.getAbsolutePath());
		}
		else
		{
			Log.v("UpdateActivity", "load lib in apk : " + libName);
			System.loadLibrary(libName);
		}
	}

	public static String getCpuName(){
		return Device.getCpuName();
	}

	// 获取当前进程占用的私有内存
	public static int GetUsedMemory() {
		ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
		// Asks only for this process's pid, so the array has one entry, and its total private
		// dirty memory is reported in kilobytes.
		android.os.Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(new int[] { android.os.Process.myPid() });
		return memoryInfo[0].getTotalPrivateDirty();
	}

		// 获取系统可用内存
		public static int GetFreeMemory() {
			ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(info);
			// availMem is a long count of bytes, and it is capped to fit an int. For example,
			// 3,000,000,000 bytes is returned as 2147483647 instead of wrapping to a negative
			// number.
			return (int) Math.min(info.availMem, Integer.MAX_VALUE);
		}
	
		/**
		 * Instead of quitting, this opens KingLegend and returns true.
		 */
		public boolean onExit() {
			Log.d("kingLin"," run onExit");
			startActivity(new Intent(this, KingLegend.class));
			return true;
		}
		
		// 打开游戏主界面
	    	public static void StartKingLegendActivity(){
            Intent intent = new Intent();
            Log.d("kingLin"," run StartKingLegendActivity11111");
            intent.setClass(getContext(), KingLegend.class);
            getContext().startActivity(intent);
            // The activity returned by getContext() is finished after the launch, so Back does not
            // come back to the update screen.
            getContext().finish();
        }
};
