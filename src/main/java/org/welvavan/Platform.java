/*
 * Bridges a Cocos2d-x game script and the UC game SDK. sdkInit stores the activity, registers with
 * Dispatcher under "platform", and initializes the SDK once the network is up; a successful init
 * creates the float button. The script drives the rest through syncMessage, whose function_type
 * picks login, payment, logout, role submission or exit. Results travel back as JSON strings sent
 * by Dispatcher.sendMessageToScript on the GL thread: the login session id and the exit
 * confirmation. The static mActivity set in sdkInit is shared by every SDK call, so sdkInit must
 * run first.
 */
package org.welvavan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.fenmevik.xhgame.KingLegend;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.brisarex.Dispatcher;
import org.brisarex.DispatcherHandler;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener arguments of the interface methods are never used; outcomes reach the script only
 * through Dispatcher messages, and some calls report nothing.
 */
public class Platform implements PlatformInterface, DispatcherHandler.IScriptInfoCollector {

    private static final String TAG = "Platform";
    /**
     * Static, so it is shared by all instances; sdkInit sets it, and every SDK and UI-thread call
     * dereferences it, so those calls need sdkInit to have run first.
     */
    protected static Activity mActivity = null;
    protected static String mUid = null;
    /**
     * Session id taken from getSid after a successful login; the GL-thread message reads this
     * field rather than a local copy.
     */
    protected String mToken = null;
    private boolean mLoginFlag = false;

    public Platform() {

    }

    public void log(String text) {
        Log.d(TAG, text);
    }

    /**
     * SDK init runs only if the network is available at this call. Back from the settings that "设置"
     * opens, onActivityResult checks again. "退出" ends the whole process via System.exit(0).
     */
    public void checkNetwork() {
        if (!KingLegend.IsNetworkAvailable(mActivity)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setMessage("网络未连接,请设置网络");
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(
                            Settings.ACTION_SETTINGS);
                    // Request code 0 must match the test in onActivityResult, which repeats
                    // checkNetwork whatever the settings screen returns.
                    mActivity.startActivityForResult(intent, 0);
                }
            });
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    System.exit(0);
                }
            });
            builder.show();
        } else {
            ucSdkInit();
        }
    }

    @Override
    public void sdkInit(Activity activity, String callBackURL, SdkListener.SdkInitListener listener) {
        // Stored before checkNetwork because the dialog and ucSdkInit both read mActivity, not the
        // parameter.
        mActivity = activity;
        mLoginFlag = false;
        // Registers under the name "platform", the same value this class puts in message_type of
        // its outgoing messages.
        Dispatcher.addInfoCollector("platform", this);
        checkNetwork();
    }

    private void ucSdkInit() {
        try {
            // Logout notifications are routed by status code: -10 runs init again, -11 opens
            // login, 0 removes the float button then opens login, -2 calls logout; any other code
            // is only logged. It is registered before initSDK so it is in place once init starts.
            UCGameSDK.defaultSDK().setLogoutNotifyListener(new UCCallbackListener<String>() {
                @Override
                public void callback(int statuscode, String data) {
                    Log.e("UCGameSDK", "游戏接收到用户退出通知。" + data + statuscode);
                    if (statuscode == -10) {
                        ucSdkInit();
                    }
                    if (statuscode == -11) {
                        ucSdkLogin();
                    }
                    if (statuscode == 0) {
                        ucSdkDestroyFloatButton();
                        ucSdkLogin();
                    }
                    if (statuscode == -2) {
                        ucSdkLogout();
                    }
                }
            });
        } catch (UCCallbackListenerNullException e) {
        }
        try {
            // Ids come from UCSdkConfig; the SDK is then set to landscape with the widget login
            // face.
            GameParamInfo gameParamInfo = new GameParamInfo();
            gameParamInfo.setCpId(UCSdkConfig.cpId);
            gameParamInfo.setGameId(UCSdkConfig.gameId);
            gameParamInfo.setServerId(UCSdkConfig.serverId);
            gameParamInfo.setFeatureSwitch(new FeatureSwitch(true, false));
            //设定屏幕方向为横屏
            UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
            //设定登录界面样式
            UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
            // Only status 0 acts, and displayGameLoginUI despite its name only creates the float
            // button; the login screen opens later, from the script's login message or a logout
            // notification.
            UCGameSDK.defaultSDK().initSDK(mActivity, UCLogLevel.DEBUG, UCSdkConfig.debugMode, gameParamInfo, new UCCallbackListener<String>() {
                private void displayGameLoginUI() {
                    ucSdkCreateFloatButton();
                }


                @Override
                public void callback(int statuscode, String data) {
                    Log.e("UCGameSDK", "UCGameSDK初始化接口返回数据 msg:" + data + ",code:" + statuscode +
                            ",debug:" + UCSdkConfig.debugMode + "\n");
                    switch (statuscode) {
                        case 0: {
                            displayGameLoginUI();
                        }
                        break;
                        default:
                            break;
                    }
                }
            });
        } catch (UCCallbackListenerNullException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sdkLogin(Activity activity, SdkListener.SdkLoginListener listener) {
        // Both parameters are ignored; ucSdkLogin works on the stored mActivity and reports
        // through Dispatcher.
        ucSdkLogin();
    }

    private void ucSdkLogin() {
        // The SDK login call is posted to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    UCCallbackListener<String> ucCallbackListener = new UCCallbackListener<String>() {
                        @Override
                        public void callback(int statuscode, String data) {
                            Log.e("UCGameSDK", "UCGameSdk登录接口返回数据:"
                                    + "code=" + statuscode + ",msg=" + data);
                            if (statuscode == 0) {
                                // Stored before the hop to the GL thread; mActivity must be a
                                // Cocos2dxActivity for the cast below, and the script message is
                                // built and sent on the GL thread.
                                mToken = UCGameSDK.defaultSDK().getSid();
                                ((Cocos2dxActivity) mActivity).runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // For a session id S this produces
                                            // {"message_type":"platform","funcType":1,"error_code":0,"sid":"S"};
                                            // a JSONException is only printed, so the script then
                                            // gets nothing.
                                            JSONObject retObj = new JSONObject();
                                            retObj.put("message_type", "platform");
                                            retObj.put("funcType", Constant.receive_func_login);
                                            retObj.put("error_code", 0);
                                            retObj.put("sid", mToken);
                                            System.out.println(">>>>>>>>>>>access_token received");
                                            Dispatcher.sendMessageToScript(retObj.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            }
                            // Status -10 reruns init as the logout listener does; every other
                            // non-zero code is logged and leaves the script without a reply.
                            if (statuscode == -10) {
                                ucSdkInit();
                            }
                        }
                    };
                    UCGameSDK.defaultSDK().login(mActivity, ucCallbackListener);
                } catch (UCCallbackListenerNullException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void ucSdkCreateFloatButton() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    /**调用UC SDK浮动按钮*/
                    UCGameSDK.defaultSDK().createFloatButton(mActivity, new UCCallbackListener<String>() {
                        @Override
                        public void callback(int statuscode, String data) {
                            Log.d("SelectServerActivity`floatButton Callback",
                                    "statusCode == " + statuscode + "  data == " + data);
                        }
                    });
                } catch (UCCallbackListenerNullException e) {
                    e.printStackTrace();
                } catch (UCFloatButtonCreateException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void sdkLogout(Activity activity, SdkListener.SdkLogoutListener listener) {
        // Only asks the SDK to log out and sends nothing to the script; follow-up handling, if any
        // notification arrives, sits in the listener set in ucSdkInit.
        ucSdkLogout();
    }

    private void ucSdkLogout() {
        try {
            UCGameSDK.defaultSDK().logout();
        } catch (UCCallbackListenerNullException e) {
        }
    }

    private void ucSdkDestroyFloatButton() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Runs on the UI thread, the same thread that creates and shows the button.
                UCGameSDK.defaultSDK().destoryFloatButton(mActivity);
            }
        });
    }

    @Override
    public void sdkExit(Activity activity) {
        ucSdkExit();
    }

    private void ucSdkExit() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Only status -702 acts: the script receives
                // {"message_type":"platform","funcType":3} on the GL thread and the float button
                // is removed; any other code does nothing, so the script hears no exit.
                UCGameSDK.defaultSDK().exitSDK(mActivity, new UCCallbackListener<String>() {
                    @Override
                    public void callback(int statuscode, String data) {
                        if (-702 == statuscode) {
                            ((Cocos2dxActivity) mActivity).runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject retObj = new JSONObject();
                                        retObj.put("message_type", "platform");
                                        // Uses the send_ numbering (3), not the receive_ numbering
                                        // used for the login reply.
                                        retObj.put("funcType", Constant.send_script_func_exit);
                                        Dispatcher.sendMessageToScript(retObj.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            ucSdkDestroyFloatButton();
                        }

                    }
                });
            }
        });
    }

    private void ucSdkShowFloatButton() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Called only from initRole after role data is submitted; the coordinates are
                    // passed unchanged to the SDK.
                    UCGameSDK.defaultSDK().showFloatButton(mActivity, 100.0, 50.0, true);
                } catch (UCCallbackListenerNullException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    public void sdkFloatButton(Activity activity) {

    }

    @Override
    public void sdkPay(Activity activity, String dataPay, SdkListener.SdkPayListener listener) {
        try {
            JSONObject jo = new JSONObject(dataPay);
            // optString turns a missing "money" into an empty string, which makes parseFloat
            // throw; the outer catch logs it and no payment starts. A value of "6" or the number 6
            // gives 6.0f.
            float money = Float.parseFloat(jo.optString("money"));
            // 校验 serverId 为数字
            Integer.parseInt(jo.optString("serverId"));
            String roleId = jo.optString("roleId");
            String roleName = jo.optString("roleName");
            String roleLevel = jo.optString("roleLevel");
            // The order id goes to the SDK twice, as custom info and as the CP transaction number.
            String order = jo.optString("orderId");
            // The notify URL comes from the payment JSON's callbackAddress.
            String callback = jo.optString("callbackAddress");
            PaymentInfo sdkPayInfo = new PaymentInfo();
            sdkPayInfo.setAllowContinuousPay(false);
            sdkPayInfo.setAmount(money);
            sdkPayInfo.setRoleId(roleId);
            sdkPayInfo.setRoleName(roleName);
            sdkPayInfo.setGrade(roleLevel);
            sdkPayInfo.setCustomInfo(order);
            sdkPayInfo.setNotifyUrl(callback);
            sdkPayInfo.setTransactionNumCP(order);
            try {
                // Exceptions from pay are logged separately from parse failures; its callback is
                // empty, so no payment result goes back to the script from here.
                UCGameSDK.defaultSDK().pay(activity, sdkPayInfo,
                        new UCCallbackListener<OrderInfo>() {

                            @Override
                            public void callback(int statuscode, OrderInfo orderInfo) {
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage(), e);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public String syncMessage(String messageType, JSONObject jsonArgs) {
        try {
            Log.d("syncMessage", messageType + " " + jsonArgs.toString());
            switch (jsonArgs.getInt("function_type")) {
                case Constant.receive_func_login:
                    sdkLogin(mActivity, null);
                    break;
                case Constant.receive_func_pay://充值
                    sdkPay(mActivity, jsonArgs.toString(), null);
                    break;
                case Constant.receive_login_out:
                    sdkLogout(mActivity, null);
                    break;
                case Constant.receive_init_role:
                    initRole(jsonArgs);
                    break;
                case Constant.receive_func_quit:
                    sdkExit(mActivity);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always returns null; results reach the script asynchronously through Dispatcher.
        return null;
    }

    @Override
    public void doFunction(String info) {

    }

    /**
     * 新角色登录，提交数据
     */
    private void initRole(JSONObject jo) {
        // Expects string keys "roldId", "roleName" and "serverName" and int keys "roleLevel" and
        // "serverId". Any missing or mistyped key throws and is logged, which skips both the
        // submission and the float button.
        try {
            JSONObject gameRoleInfo = new JSONObject();
            gameRoleInfo.put("roleId", jo.getString("roldId"));
            gameRoleInfo.put("roleName", jo.getString("roleName"));
            gameRoleInfo.put("roleLevel", jo.getInt("roleLevel"));
            // serverId and serverName are submitted as the SDK's zoneId and zoneName.
            gameRoleInfo.put("zoneId", jo.getInt("serverId"));
            gameRoleInfo.put("zoneName", jo.getString("serverName"));
            System.out.println(">>>>>>>>>>>initRole:roleId==" + jo.getString("roldId"));
            // The role is submitted under "loginGameRole", and the float button appears only after
            // it, on the UI thread.
            UCGameSDK.defaultSDK().submitExtendData("loginGameRole", gameRoleInfo);
            ucSdkShowFloatButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onReStart(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Removes the float button, then starts the SDK exit flow; both are posted to the UI
        // thread in this order, and an exit callback with -702 removes the button again and
        // notifies the script.
        ucSdkDestroyFloatButton();
        ucSdkExit();
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored, so leaving settings in any way repeats the network
        // check.
        if (requestCode == 0) {
            checkNetwork();
        }
    }

    @Override
    public void onBackPressed(Activity activity) {

    }
}
