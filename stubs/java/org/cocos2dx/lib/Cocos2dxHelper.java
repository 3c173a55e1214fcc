// Stand-in for the cocos2d-x engine's helper: its script side receives what the Java side sends,
// logs it and keeps it so that a run and a test can see it.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxHelper {

    public static final List<String> messagesToScript = new ArrayList<String>();

    public static void nativeSendMessageToScript(String message) {
        Log.i("Cocos2dxHelper", "script received: " + message);
        messagesToScript.add(message);
    }
}
