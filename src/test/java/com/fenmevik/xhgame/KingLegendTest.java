/*
 * Robolectric tests that start the KingLegend activity with the network up or down and check what
 * it leaves behind. They cover the dialogs it shows, the float button and push key recorded in
 * UCGameSDK and PushManager, the messages sent to the script side, and the install and settings
 * intents it starts. start is public and static so the platform tests reuse the same launch. setUp
 * empties the shared records before each test.
 */
package com.fenmevik.xhgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import cn.uc.gamesdk.UCGameSDK;

import com.baidu.android.pushservice.PushManager;

import java.io.File;
import java.util.Arrays;

import org.brisarex.Dispatcher;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class KingLegendTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The game as the update step opens it, on a phone whose network is up or not. */
    public static ActivityController<KingLegend> start(boolean online) {
        // The network state is set before the activity is built, because the offline checks and
        // their dialogs already happen while setup runs.
        network(online);
        return Robolectric.buildActivity(KingLegend.class).setup();
    }

    private static void network(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online means a connected Wi-Fi NetworkInfo; offline clears the active network, so the
        // connectivity service reports none.
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    @Before
    public void setUp() {
        // These classes keep their records in shared static state, so each test empties them to
        // stop one test's messages, button or push key from reaching the next.
        Cocos2dxHelper.messagesToScript.clear();
        UCGameSDK.defaultSDK().floatButton = null;
        PushManager.startedWithKey = null;
    }

    @Test
    public void onlineStartInitialisesTheSdkPushAndLibraries() {
        KingLegend game = start(true).get();
        assertSame(game, KingLegend.getKingLegend());
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertEquals("created", UCGameSDK.defaultSDK().floatButton);
        assertEquals("", Dispatcher.getInfo("{\"message_type\":\"platform\",\"function_type\":0}"));
        assertEquals("YOUR_BAIDU_PUSH_API_KEY", PushManager.startedWithKey);
        // logged searches only the UpdateActivity log tag, so KingLegend's library load must be
        // logged under that tag as well.
        assertTrue(UpdateActivityTest.logged("load lib in apk : KingLegend"));
    }

    @Test
    public void offlineStartAsksToQuitAndToSetUpTheNetwork() {
        KingLegend game = start(false).get();
        // Both dialogs are up at once, quit first and network second, in the order they were
        // shown.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        AlertDialog quit = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        AlertDialog network = (AlertDialog) ShadowDialog.getShownDialogs().get(1);
        assertEquals("网络状态不好，退出游戏？", shadowOf(quit).getMessage().toString());
        assertEquals("确定", quit.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("网络未连接,请设置网络", shadowOf(network).getMessage().toString());
        assertNull(UCGameSDK.defaultSDK().floatButton);

        network.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers the button click through a handler on the main looper, so the
        // looper must run before the settings intent appears.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());

        // Once the network is back, returning from settings, even with RESULT_CANCELED, makes the
        // activity create the float button it skipped at start.
        network(true);
        shadowOf(game).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("created", UCGameSDK.defaultSDK().floatButton);
    }

    @Test
    public void deviceInfoComesFromTheTelephonyManager() {
        // The activity is started first because KingLegend's getters take no Context; the
        // permission and telephony values are set afterwards, and they are still what the getters
        // return.
        start(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setSimSerialNumber("89860012345678901234");
        telephony.setSubscriberId("460001234567890");
        telephony.setDeviceId("863456789012345");
        telephony.setSimOperatorName("中国移动");
        telephony.setLine1Number("13800138000");
        assertEquals(Arrays.asList("89860012345678901234", "460001234567890", "863456789012345", "中国移动",
                "13800138000", Build.MODEL), Arrays.asList(KingLegend.GetSIM(), KingLegend.GetIMSI(),
                KingLegend.GetIMEI(), KingLegend.GetSimOperatorName(), KingLegend.GetLineNumber(),
                KingLegend.GetDeviceMode()));
    }

    @Test
    public void installApkFromTheScriptOpensTheInstallerAndAMissingFileDoesNot() throws Exception {
        KingLegend game = start(true).get();
        // A path that names no file must start no activity.
        KingLegend.installAPK("/no/such/update.apk");
        assertNull(shadowOf(game).getNextStartedActivity());

        File apk = File.createTempFile("update", ".apk");
        // This time the request goes through the dispatcher as the script would send it, with
        // function_type installAPK and the temp file's path.
        Dispatcher.recvMessageFromScript(new JSONObject().put("function_type", "installAPK")
                .put("path", apk.getPath()).toString());
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        KingLegend.uninstallAPK();
        assertEquals(Intent.ACTION_DELETE, shadowOf(game).getNextStartedActivity().getAction());
    }

    @Test
    public void destroyRemovesTheFloatButtonAndExitsTheSdk() {
        // Running the full lifecycle through destroy must destroy the float button and send
        // exactly one message, funcType 3, to the script.
        start(true).pause().stop().destroy();
        assertEquals("destroyed", UCGameSDK.defaultSDK().floatButton);
        assertEquals(Arrays.asList("{\"message_type\":\"platform\",\"funcType\":3}"), Cocos2dxHelper.messagesToScript);
    }
}
