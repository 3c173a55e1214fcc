/*
 * Connects a cocos2d-x game script to the UC game SDK. initSDK registers this object with
 * Dispatcher as the "platform" collector, then checks the network, and that check leads to SDK
 * init, whose success callback creates the float button. Script requests arrive as JSON in
 * syncMessage and are routed by "function_type" to login, payment, logout, exit and role
 * submission. Results go back to the script as JSON strings through Dispatcher on the GL thread,
 * while SDK view calls are posted to the UI thread. The static uid keeps the login session id, and
 * m_context must be set by initSDK before any SDK call.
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

public class PlatformUC implements PlatformInterface, DispatcherHandler.IScriptInfoCollector {
	/**
	 * Set from the channel passed to initSDK, and only after checkNetwork has returned.
	 */
	public static String apkName;
	/**
	 * The SDK session id from getSid after a successful login. It stays null until then and is
	 * sent to the script as "sid".
	 */
	protected static String uid = null;
	protected static boolean isAccessTokenValid = true;
	protected static boolean isQTValid = true;
	/**
	 * The activity given to initSDK. Exit and login callbacks cast it to Cocos2dxActivity to reach
	 * the GL thread, so it must be one.
	 */
	protected Activity m_context;
	protected boolean mIsLandscape;
	private Intent mIntent = null;


	/**
	 * Every key must be present, and roleLevel and serverId must be integers. Otherwise the
	 * exception is logged, the role data is not submitted and the float button is not shown.
	 * The role id is read from the key "roldId".
	 */
	private void initRole(JSONObject sdkParams) {
		try {
			JSONObject gameRoleInfo = new JSONObject();
			gameRoleInfo.put("roleId", sdkParams.getString("roldId"));
			gameRoleInfo.put("roleName", sdkParams.getString("roleName"));
			// org.json getInt also coerces numeric strings, so "12" is accepted, while a
			// non-numeric value throws.
			gameRoleInfo.put("roleLevel", sdkParams.getInt("roleLevel"));
			gameRoleInfo.put("zoneId", sdkParams.getInt("serverId"));
			gameRoleInfo.put("zoneName", sdkParams.getString("serverName"));
			System.out.println(">>>>>>>>>>>initRole:roleId=="+sdkParams.getString("roldId"));
			UCGameSDK.defaultSDK().submitExtendData("loginGameRole",
					gameRoleInfo);
			ucSdkShowFloatButton();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * "money" is read as text and parsed, so "6.00" gives an amount of 6.0f. A missing key or a
	 * non-numeric value throws, is logged, and no payment starts.
	 */
	private void pay(JSONObject sdkParams) {
		try {
			PaymentInfo paymentInfo = new PaymentInfo();
			paymentInfo.setCustomInfo("callback");
			paymentInfo.setServerId(0);
			paymentInfo.setRoleId(sdkParams.getString("uid"));
			paymentInfo.setRoleName(sdkParams.getString("roleName"));
			paymentInfo.setGrade(sdkParams.getString("appExt1"));
			paymentInfo.setAmount(Float.parseFloat(sdkParams.getString("money")));
			try {
				// The outcome arrives later in payResultListener, not as a return value here.
				UCGameSDK.defaultSDK().pay(m_context.getApplicationContext(),
						paymentInfo, payResultListener);
			} catch (UCCallbackListenerNullException e) {
			}
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs from the init success callback. The button is only placed later by
	 * ucSdkShowFloatButton, once a role has been submitted.
	 */
	private void ucSdkCreateFloatButton() {
		this.m_context.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().createFloatButton(m_context,
							new UCCallbackListener<String>() {
								@Override
								public void callback(int statuscode, String data) {
									Log.d("SelectServerActivity`floatButton Callback",
											"statusCode == " + statuscode
													+ "  data == " + data);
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

	/**
	 * Called after an exit with status -702, on logout notification code 0, and from onDestroy.
	 */
	private void ucSdkDestroyFloatButton() {
		this.m_context.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				UCGameSDK.defaultSDK().destoryFloatButton(m_context);
			}
		});
	}

	/**
	 * Starts the SDK exit flow on the UI thread. Status -703 does nothing. On -702 the script is
	 * told on the GL thread, with funcType Constant.send_script_func_exit, and the float button is
	 * then destroyed. Other codes are ignored.
	 */
	private void ucSdkExit() {
		this.m_context.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				UCGameSDK.defaultSDK().exitSDK(m_context,
						new UCCallbackListener<String>() {

							public void callback(int statuscode, String data) {
								if (-703 == statuscode) {
								}
								else if (-702 == statuscode) {
									// 通知脚本退出
									((Cocos2dxActivity) m_context).runOnGLThread(new Runnable() {
										@Override
										public void run() {
											try {
												JSONObject jsonObject = new JSONObject();
												jsonObject.put("message_type",
														"platform");
												jsonObject
														.put("funcType",
																Constant.send_script_func_exit);
												Dispatcher
														.sendMessageToScript(jsonObject
																.toString());											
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

	/**
	 * Registers the logout notification listener first, then initializes the SDK with the
	 * UCSdkConfig ids and the widget login UI. The listener acts by code: -10 runs init again, -11
	 * logs in, 0 destroys the float button and logs in, and -2 logs out. Other codes are only
	 * logged.
	 */
	private void ucSdkInit() {
		try {
			UCGameSDK.defaultSDK().setLogoutNotifyListener(
					new UCCallbackListener<String>() {

						@Override
						public void callback(int code, String msg) {
							Log.e("UCGameSDK", "游戏接收到用户退出通知。" + msg + code);
							if (code == -10) {
								ucSdkInit();
							}

							if (code == -11) {
								ucSdkLogin();
							}

							if (code == 0) {
								ucSdkDestroyFloatButton();
								ucSdkLogin();
							}

							if (code == -2) {
								ucSdkLogout();
							}
						}

					});
		} catch (UCCallbackListenerNullException e) {

		}

		try {
			GameParamInfo gameParamInfo = new GameParamInfo();
			gameParamInfo.setCpId(UCSdkConfig.cpId);
			gameParamInfo.setGameId(UCSdkConfig.gameId);
			gameParamInfo.setServerId(UCSdkConfig.serverId);

			// 设置登录界面样式
			UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
			gameParamInfo.setFeatureSwitch(new FeatureSwitch(true, false));
			// 调用SDK初始化接口
			UCGameSDK.defaultSDK().initSDK(m_context, UCLogLevel.DEBUG, UCSdkConfig.debugMode, gameParamInfo,
					new UCCallbackListener<String>() {

						// 初始化结果回调
						@Override
						public void callback(int statuscode, String data) {
							Log.e("UCGameSDK",
									"UCGameSDK初始化接口返回数据 "
											+ "msg:" + data
											+ ",code:" + statuscode + ",debug:" + UCSdkConfig.debugMode + "\n");
							// Only status 0 leads to an action, creating the float button. Any
							// other status is just logged above.
							switch (statuscode) {
							case 0:// 初始化成功
								displayGameLoginUI();
								break;
							default:// 初始化失败
								break;
							}
						}

						// 创建悬浮按钮
						private void displayGameLoginUI() {
							ucSdkCreateFloatButton();
						}
					});
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	 
	/**
	 * Only logs the order. On status 0 with a non-null order it prints the id, amount, pay way and
	 * pay way name to stdout. Nothing is sent to the script for any status.
	 */
	private UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {
	 
		public void callback(int statuscode, OrderInfo orderInfo) {
			Log.d("msg", "uc pay statuscode:" + statuscode + " orderId:" + (orderInfo != null ? orderInfo.getOrderId() : null));
			if (statuscode == 0) {
				if (orderInfo != null) {
					// 订单号,用于标识订单。
					String orderId = orderInfo.getOrderId();
					// 支付金额。
					float amount = orderInfo.getOrderAmount();
					// 支付方式。
					int payType = orderInfo.getPayWay();
					// 支付方式名称。
					String payWayName = orderInfo.getPayWayName();
	 
					System.out.print(orderId + "," + amount + "," + payType + "," + payWayName);
				}
	 
			}
		}
	 
	};
	/**
	 * Opens the SDK login on the UI thread. On status 0 the session id is stored in uid and sent
	 * to the script on the GL thread, with funcType CMD_SDK_LOGIN and error_code 0. On -10 the SDK
	 * is initialized again, and other codes are only logged.
	 */
	private void ucSdkLogin() {
		this.m_context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					UCCallbackListener<String> ucCallbackListener = new UCCallbackListener<String>() {
						public void callback(int statuscode, String data) {
							Log.e("UCGameSDK", "UCGameSdk登录接口返回数据:"
									+ "code="+statuscode + ",msg="+data);
							if (statuscode == 0) {
								// 获取sid
								PlatformUC.uid = UCGameSDK.defaultSDK().getSid();
								
								((Cocos2dxActivity) m_context).runOnGLThread(new Runnable() {
									@Override
									public void run() {
										JSONObject jsonObject = new JSONObject();
										try {
											// 发送token通知给脚本
											jsonObject.put("message_type", "platform");
											jsonObject.put("funcType", SdkConstant.CMD_SDK_LOGIN);
											jsonObject.put("error_code", 0);
											jsonObject.put("sid", PlatformUC.uid);
											System.out.println(">>>>>>>>>>>access_token received");
											Dispatcher.sendMessageToScript(jsonObject.toString());		
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
							}
							if (statuscode == -10) {
								ucSdkInit();
							}
						}
					};
					UCGameSDK.defaultSDK().login(m_context, ucCallbackListener);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * A UCCallbackListenerNullException from the SDK is dropped without logging.
	 */
	private void ucSdkLogout() {
		try {
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {
		}
	}

	/**
	 * Called only from initRole after the role data is submitted, so the button is shown on each
	 * role submission.
	 */
	private void ucSdkShowFloatButton() {
		this.m_context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().showFloatButton(m_context, 100.0, 50.0, true);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void checkNetwork() {
		// ucSdkInit runs only when the network is available at this call. Back from the settings
		// that "设置" opens, onActivityResult checks again. The "退出" button ends the process
		// through System.exit(0).
		if (!KingLegend.IsNetworkAvailable(this.m_context)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.m_context);
			builder.setMessage("网络未连接,请设置网络");
			builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					PlatformUC.this.m_context.startActivityForResult(intent, 0);
				}
			});
			builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}
			});
			builder.show();
		} else {

			ucSdkInit();
		}
	}

	/**
	 * Only logs the message; nothing is dispatched from here.
	 */
	@Override
	public void doFunction(String msg) {
		Log.i("doFunction:::", msg);
	}

	public void initListener() {
	}

	/**
	 * Must run before any other SDK method, since it stores the activity that every SDK call uses.
	 * It also registers this collector and starts the network check that leads to SDK init.
	 */
	public void initSDK(Activity activity, String channel) {
		this.m_context = activity;
		Dispatcher.addInfoCollector("platform", this);

		checkNetwork();
		PlatformUC.apkName = channel;

	}

	/**
	 * Only starts the flow. The session id reaches the script later as a separate message.
	 */
	public void login() {
		Log.d("msg", "run uc login in");
		ucSdkLogin();
	}

	/**
	 * Request code 0 is the settings screen opened by checkNetwork. The result code is ignored, so
	 * the network is tested again whatever the user did.
	 */
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			checkNetwork();
		}
	}

	/**
	 * This and the following Activity-based hooks up to sdkPay do nothing, so the listeners passed
	 * to the sdk* methods are never called by this class.
	 */
	@Override
	public void onBackPressed(Activity activity) {

	}

	@Override
	public void onCreate(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {

	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {

	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onReStart(Activity activity) {

	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void sdkExit(Activity activity) {

	}

	@Override
	public void sdkFloatButton(Activity activity) {

	}

	@Override
	public void sdkInit(Activity activity, String msg, SdkListener.SdkInitListener listener) {

	}

	@Override
	public void sdkLogin(Activity activity, SdkListener.SdkLoginListener listener) {

	}

	@Override
	public void sdkLogout(Activity activity, SdkListener.SdkLogoutListener listener) {

	}

	@Override
	public void sdkPay(Activity activity, String info, SdkListener.SdkPayListener listener) {

	}

	@Override
	public String syncMessage(String msg, JSONObject jsonObject) {
		Log.e("syncMessage", jsonObject.toString());
		try {
			// Login and pay return at once. FLOAT_BUTTON logs out, EXIT exits the SDK, and
			// FLOAT_BUTTON, EXIT and LOGOUT then reach initRole with the same JSON, so those
			// requests need its role keys. Other types, including CMD_SDK_CHANGE_ACCOUNT, do
			// nothing. A missing function_type is caught. The return value is always "".
			switch (jsonObject.getInt("function_type")) {
			// Returns before initRole, so a login request needs no role keys.
			case SdkConstant.CMD_SDK_LOGIN:
				login();
				return "";
			case SdkConstant.CMD_SDK_PAY:
				pay(jsonObject);
				return "";
			case SdkConstant.CMD_SDK_FLOAT_BUTTON:
				ucSdkLogout();
				break;
			case SdkConstant.CMD_SDK_EXIT:
				ucSdkExit();
				break;
			case SdkConstant.CMD_SDK_LOGOUT:
				break;
			default:
				return "";
			}
			initRole(jsonObject);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return "";
	}

	  /**
	   * Overload without an Activity. It ignores its arguments and always returns 1, unlike the
	   * Activity version, which rechecks the network.
	   */
	  public int onActivityResult(int requestCode, int resultCode, Intent data) {
		   return 1;
	  }


	/**
	 * These no-argument hooks do nothing, except onDestroy.
	 */
	public void onNewIntent(Intent intent) {
		
	}

	public void onStart() {
		
	}

	public void onResume() {
		
	}

	public void onPause() {
		
	}

	public void onStop() {
		
	}

	/**
	 * Both calls go through runOnUiThread, which keeps this order: the button is destroyed before
	 * the exit flow starts.
	 */
	public void onDestroy() {
		ucSdkDestroyFloatButton();
		ucSdkExit();
	}


	public void onBackPressed() {
		
	}

}
