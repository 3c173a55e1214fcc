/*
 * Lazily creates one Platform on the first call and returns that instance on every later call.
 */
package org.welvavan;

public class PlatformFactory {
	private static Platform platformObj = null;
	public static Platform getPlatform() {

		if (null == platformObj) {
			platformObj = new Platform();
		}
        return platformObj;
	}
}
