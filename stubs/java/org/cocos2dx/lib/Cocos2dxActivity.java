// Stand-in for the cocos2d-x engine's activity (Java side): keeps the current activity and
// loads the native side through onLoadLib() when created, as the engine does.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

    private static Cocos2dxActivity sContext = null;

    public static Cocos2dxActivity getContext() {
        return sContext;
    }

    /**
     * Unlike the engine's own, this onCreate builds no GL surface view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        onLoadLib();
    }

    protected void onLoadLib() {
    }

    // The engine queues the task for its GL thread; this stand-in has none and runs it at once.
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
