// Stand-in for the UC game SDK (a sign-in and billing service that is not rebuilt here).
// Init answers 0; login answers 0 with a new session id (-10 before init); logout tells the
// logout listener 0 (-11 when nobody is logged in); exitSDK answers exitCode (-702, the player
// quits); pay answers unpaid. Each call is logged, and what the adapters asked for is kept in the
// public fields below so that a run and a test can see it.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

public class UCGameSDK {

    private static final String TAG = "UCGameSDK";
    private static final int PAY_NOT_PAID = -500;
    private static final UCGameSDK sdk = new UCGameSDK();

    /** The float button: null, "created", "shown", "hidden" or "destroyed". */
    public String floatButton = null;
    public String extendDataType = null;
    public JSONObject extendData = null;
    public PaymentInfo lastPayment = null;
    /** What exitSDK answers: -702 the player quits; a test may ask for -703, the player stays. */
    public int exitCode = -702;

    private UCCallbackListener<String> logoutListener = null;
    private boolean initialised = false;
    private String sid = null;

    public static UCGameSDK defaultSDK() {
        return sdk;
    }

    private static void check(UCCallbackListener<?> listener) throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException();
        }
    }

    public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        check(listener);
        Log.d(TAG, "setLogoutNotifyListener");
        logoutListener = listener;
    }

    public void setOrientation(UCOrientation orientation) {
        Log.d(TAG, "setOrientation " + orientation);
    }

    public void setLoginUISwitch(UCLoginFaceType faceType) {
        Log.d(TAG, "setLoginUISwitch " + faceType);
    }

    public void initSDK(Context context, UCLogLevel logLevel, boolean debugMode, GameParamInfo gameParamInfo,
            UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        check(listener);
        Log.d(TAG, "initSDK " + gameParamInfo + " debug=" + debugMode);
        initialised = true;
        listener.callback(0, "init ok");
    }

    public void login(Context context, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        check(listener);
        Log.d(TAG, "login");
        if (!initialised) {
            listener.callback(-10, "not initialised");
            return;
        }
        sid = UUID.randomUUID().toString();
        listener.callback(0, "login ok");
    }

    public String getSid() {
        return sid;
    }

    public void logout() throws UCCallbackListenerNullException {
        check(logoutListener);
        Log.d(TAG, "logout");
        if (sid == null) {
            logoutListener.callback(-11, "not logged in");
            return;
        }
        sid = null;
        logoutListener.callback(0, "logout ok");
    }

    public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException, UCFloatButtonCreateException {
        check(listener);
        if (!initialised) {
            throw new UCFloatButtonCreateException();
        }
        Log.d(TAG, "createFloatButton");
        floatButton = "created";
    }

    public void showFloatButton(Activity activity, double x, double y, boolean visible)
            throws UCCallbackListenerNullException {
        Log.d(TAG, "showFloatButton " + x + "," + y + " " + visible);
        if (floatButton == null) {
            // no button, so no listener from createFloatButton
            throw new UCCallbackListenerNullException();
        }
        floatButton = visible ? "shown" : "hidden";
    }

    public void destoryFloatButton(Activity activity) {
        Log.d(TAG, "destoryFloatButton");
        floatButton = "destroyed";
    }

    public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
        Log.d(TAG, "exitSDK -> " + exitCode);
        listener.callback(exitCode, "exit");
    }

    public void submitExtendData(String type, JSONObject data) {
        Log.d(TAG, "submitExtendData " + type + " " + data);
        extendDataType = type;
        extendData = data;
    }

    public void pay(Context context, PaymentInfo paymentInfo, UCCallbackListener<OrderInfo> listener)
            throws UCCallbackListenerNullException {
        check(listener);
        Log.d(TAG, "pay " + paymentInfo + " -> unpaid");
        lastPayment = paymentInfo;
        listener.callback(PAY_NOT_PAID, null);
    }
}
