/*
 * Contract between the game and an SDK plugin: SDK actions (init, login, logout, float button,
 * exit, pay, free-form function) plus hooks named after Android activity lifecycle and result
 * callbacks.
 */
package org.welvavan;

import android.app.Activity;
import android.content.Intent;

public interface PlatformInterface {
    // init the plugin
    public void sdkInit(Activity activity, String gameName, SdkListener.SdkInitListener callBack);

    public void sdkLogin(Activity activity, SdkListener.SdkLoginListener listener);

    public void sdkLogout(Activity activity, SdkListener.SdkLogoutListener listener);

    public void sdkFloatButton(Activity activity);

    public void sdkExit(Activity activity);

    /**
     * In Platform, dataPay is a JSON string holding money, serverId, role fields, orderId and
     * callbackAddress.
     */
    public void sdkPay(Activity activity, String dataPay, SdkListener.SdkPayListener listener);

    public void doFunction(String info);

    public void onDestroy(Activity activity);

    public void onCreate(Activity activity);

    public void onReStart(Activity activity);

    public void onStart(Activity activity);

    public void onResume(Activity activity);

    public void onPause(Activity activity);

    public void onStop(Activity activity);

    public void onNewIntent(Activity activity, Intent intent);

    /**
     * Platform reacts only to requestCode 0, its network-settings request.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public void onBackPressed(Activity activity);

}
