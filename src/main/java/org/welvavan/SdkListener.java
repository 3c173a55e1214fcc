/*
 * Four single-method callback interfaces, each receiving its result as one string. The sdk*
 * methods that PlatformUC overrides take them as parameters.
 */
package org.welvavan;

public class SdkListener {
	public interface SdkInitListener{
		void onInitResult(String msg);
	}
	
	public interface SdkLoginListener{
		void onLoginResult(String msg);
	}
	
	public interface SdkPayListener{
		void onPayResult(String msg);
	}
	
	public interface SdkLogoutListener{
		void onLogoutResult(String msg);
	}
}
