/*
 * Static ids and a debug flag that ucSdkInit passes to the SDK. Each starts at 0 or false.
 */
package org.welvavan;

public class UCSdkConfig {

	/**
	 * UC开放平台的CP ID。
	 */
	public static int cpId = 0;
	/**
	 * UC开放平台的游戏ID。
	 */
	public static int gameId = 0;

	/**
	 * 服务器ID。
	 */
	public static int serverId = 0;

	/**
	 * 调试模式。
	 */
	public static boolean debugMode = false;

}
