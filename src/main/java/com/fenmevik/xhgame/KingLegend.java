/*
 * Runs the main game screen on the Cocos2d-x activity. It loads its native libraries, preferring
 * newer copies in the app's files directory, and passes lifecycle events and activity results on
 * to the platform SDK from PlatformFactory. onCreate stores the instance in static_KingLegend
 * before super.onCreate. It then registers an installAPK listener with Dispatcher, so a script
 * message with function_type "installAPK" starts package installation, and then starts the SDK and
 * push service. The static helpers use the base class's getContext(), so they need the activity to
 * have been created first.
 */
package com.fenmevik.xhgame;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.baidu.android.pushservice.PushManager;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.brisarex.Dispatcher;
import org.brisarex.DispatcherHandler;
import org.json.JSONException;
import org.json.JSONObject;
import org.welvavan.PlatformFactory;
import org.welvavan.SdkListener;

public class KingLegend extends Cocos2dxActivity {

    /**
     * Set in onCreate and returned as a plain Object by getKingLegend. onDestroy does not clear
     * it, so it keeps the last instance that was created.
     */
    public static KingLegend static_KingLegend = null;
	InstallAPKListener mInstallListener = null;

    /**
     * Receives messages that DispatcherHandler routes under the name "installAPK" and reads the
     * "path" field from the JSON. If "path" is missing, getString throws, the exception is only
     * printed, and nothing is installed. mContext is set in onCreate but onMessage does not read
     * it.
     */
    private class InstallAPKListener implements DispatcherHandler.IScriptEventListener
	{
		public Context mContext = null;

		public void onMessage(String functionType, JSONObject obj) {
			try {
				installAPK(obj.getString("path"));
				}
			 catch (JSONException e) {
				e.printStackTrace();
				}
		}
	};

		/**
		 * Builds the path as files dir + "/lib" + name + ".so", so "cocos2d" becomes
		 * <filesDir>/libcocos2d.so. If that file exists it is loaded by absolute path, which lets
		 * a downloaded library take the place of the packaged one. Otherwise the library is loaded
		 * from the APK by name, and any link error goes back to the caller.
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

	/**
	 * Returns true only when the connectivity service exists, an active network is present, and
	 * that network reports itself available. Any missing piece gives false.
	 */
	public static boolean IsNetworkAvailable(Context context)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager)context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null){
			return networkInfo.isAvailable();
		}else{
			return false;
		}
	}
	
    public static Object getKingLegend()
    {
        return static_KingLegend;
    }
    /**
     * Each Get* helper here forwards to the matching Device method, passing the context from
     * getContext().
     */
    public static String GetSIM()
    {
        return Device.GetSIM(getContext());
    }
    public static String GetIMSI()
    {
        return Device.GetIMSI(getContext());
    }
    public static String GetIMEI()
    {
        return Device.GetIMEI(getContext());
    }
    public static String GetSimOperatorName()
    {
        return Device.GetSimOperatorName(getContext());
    }
    
    public static String GetLineNumber()
    {
        return Device.GetLineNumber(getContext());
    }
    
        /**
         * A missing file returns quietly. Otherwise it opens the package installer on a file Uri
         * with the package-archive MIME type, then kills this process right after the request, so
         * the game does not keep running behind the installer.
         */
        public static void installAPK(String filepath)
        {
            File file = new File(filepath);
            if(!file.exists()){
                System.out.println("apkFilepath not exists");
                return ;
            }

            Intent i = new Intent(Intent.ACTION_VIEW);
            System.out.println("filepath="+file.toString() + "  " + file.getPath());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            getContext().startActivity(i);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        
        public static void uninstallAPK()
        {
            // The "package:<own package name>" Uri with ACTION_DELETE asks the system to remove
            // this same app.
            Uri packageURI = Uri.parse("package:" + getContext().getPackageName()); 
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,packageURI); 
            getContext().startActivity(uninstallIntent); 
        }
        
        public static String GetDeviceMode() {  
            return Build.MODEL;
        }

    /**
     * Libraries load one after another, the shared STL runtime first and the game library last,
     * and each may come from the files-dir copy. Nothing is caught here, so a failed load goes out
     * of onLoadLib.
     */
    @Override
    protected void onLoadLib() {
		System.out.println("============onLoadLib=============");
        loadMyLib("gnustl_shared");
        loadMyLib("AudioDecode");
        loadMyLib("AudioDecode_compat");
        loadMyLib("OpenAL32_static");
        loadMyLib("ShareEx_static");
        loadMyLib("cocos2d");
        loadMyLib("extension");
        loadMyLib("KingLegend");
		
    }

    /**
     * Shows a confirm dialog and always returns true. The positive button kills the process, and
     * the negative button only closes the dialog.
     */
    public boolean onExit() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("网络状态不好，退出游戏？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

           @Override
           public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
              android.os.Process.killProcess(android.os.Process.myPid());
           }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
        return true;   
    }
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PlatformFactory.getPlatform().onActivityResult(this, requestCode,
				resultCode, data);
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v("KingLegend", "onCreate step 1");
		
		// With no network the exit prompt is shown, but onCreate still goes on with the rest of
		// setup.
		if (!IsNetworkAvailable(this)) {
			onExit();
        }
		Log.v("KingLegend", "onCreate step 2");
        // Set before super.onCreate, so static callers can already reach the instance while the
        // base class starts up.
        static_KingLegend = this;
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mInstallListener = new InstallAPKListener();
        mInstallListener.mContext = this;
        // Dispatcher keeps one listener per name, so a new onCreate replaces the listener
        // registered earlier.
        Dispatcher.addEventListener("installAPK", mInstallListener);

        try
        {
        	Log.v("KingLegend", "onCreate step 3");
        	// Starts the SDK with an empty string and a callback that ignores the result code. An
        	// exception here is printed and creation goes on to push setup.
        	PlatformFactory.getPlatform().sdkInit(this, "",
					new SdkListener.SdkInitListener() {


						public void onInitResult(String code) {


						}
					});
			Log.v("KingLegend", "onCreate step 4");
        }
        catch (Exception e) 
        {
        	e.printStackTrace();
        }

		//百度推送
		PushManager.startWork(getApplicationContext(),
				0,
				"YOUR_BAIDU_PUSH_API_KEY");


		Log.v("KingLegend", "onCreate step 5");
    }

	/**
	 * Each lifecycle callback below calls the base class first and then passes the same event to
	 * the platform SDK.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PlatformFactory.getPlatform().onNewIntent(this, intent);
	}
	

	protected void onStart() {
		super.onStart();
		PlatformFactory.getPlatform().onStart(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		PlatformFactory.getPlatform().onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PlatformFactory.getPlatform().onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		PlatformFactory.getPlatform().onStop(this);
	}
	
    @Override
    protected void onDestroy(){
        System.out.println("=======KingLegend=====onDestroy=============");
        super.onDestroy();
		PlatformFactory.getPlatform().onDestroy(this);
    }
}
