// Stand-in for the Baidu push service: records that it was started, and with what.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

    public static String startedWithKey = null;

    public static void startWork(Context context, int loginType, String apiKey) {
        Log.i("PushManager", "startWork " + loginType + " " + apiKey);
        startedWithKey = apiKey;
    }
}
