/*
 * Integer codes for the platform bridge: login types, command codes for script requests, and
 * notification codes. Only the LOGIN, PAY, FLOAT_BUTTON, LOGOUT and EXIT commands have cases in
 * PlatformUC.syncMessage. CMD_SDK_LOGIN also tags the login result sent back.
 */
package org.welvavan;

/**
 * CMD_SDK_* values are matched against "function_type" in syncMessage. CMD_NOTIFY_* reuse the same
 * numbers 0 to 5.
 */
public class SdkConstant {

	public final static int LOGIN_TYPE_NONE = 0;
	public final static int LOGIN_TYPE_WX  = 1;
	public final static int LOGIN_TYPE_QQ  = 2;
	public final static int CMD_SDK_INIT = 0;
	public final static int CMD_SDK_LOGIN = 1;
	public final static int CMD_SDK_PAY = 2;
	public final static int CMD_SDK_FLOAT_BUTTON = 3;
	public final static int CMD_SDK_LOGOUT=4;
	public final static int CMD_SDK_EXIT=5;
	public final static int CMD_SDK_CHANGE_ACCOUNT=10;
	public final static int CMD_NOTIFY_INIT = 0;
	public final static int CMD_NOTIFY_LOGIN = 1;
	public final static int CMD_NOTIFY_PAY = 2;
	public final static int CMD_NOTIFY_FLOAT_BUTTON = 3;
	public final static int CMD_NOTIFY_LOGOUT=4;
	public final static int CMD_NOTIFY_EXIT=5;
}
