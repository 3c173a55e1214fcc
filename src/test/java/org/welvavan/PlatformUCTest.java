/*
 * Tests PlatformUC on the activity that KingLegendTest.start leaves running. It covers init with a
 * channel name, login, pay and role submit. Its logout request submits the role instead of logging
 * out, while exit and onDestroy remove the float button and tell the script.
 */
package org.welvavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.welvavan.PlatformTest.ask;

import cn.uc.gamesdk.UCGameSDK;

import com.fenmevik.xhgame.KingLegendTest;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older adapter, started on the game's activity in place of Platform. */
@RunWith(RobolectricTestRunner.class)
public class PlatformUCTest {

    private final UCGameSDK sdk = UCGameSDK.defaultSDK();
    private final PlatformUC platform = new PlatformUC();

    @Before
    public void setUp() {
        sdk.floatButton = null;
        platform.initSDK(KingLegendTest.start(true).get(), "uc_channel");
        Cocos2dxHelper.messagesToScript.clear();
    }

    @Test
    public void initLoginAndPay() {
        assertEquals("created", sdk.floatButton);
        assertEquals("uc_channel", PlatformUC.apkName);

        assertEquals("", ask("\"function_type\":1"));
        assertEquals(Arrays.asList("{\"message_type\":\"platform\",\"funcType\":1,\"error_code\":0,\"sid\":\""
                + sdk.getSid() + "\"}"), Cocos2dxHelper.messagesToScript);

        // This adapter reads other keys than Platform: uid becomes roleId, appExt1 becomes grade,
        // and money "6.00" becomes 6.0.
        ask("\"function_type\":2,\"uid\":\"u7\",\"roleName\":\"张三\",\"appExt1\":\"12\",\"money\":\"6.00\"");
        assertTrue(sdk.lastPayment.toString().startsWith("amount=6.0 serverId=0 roleId=u7 roleName=张三 grade=12"));
    }

    @Test
    public void logoutAndFloatButtonSubmitTheRoleAndShowTheFloatButton() {
        String role = ",\"roldId\":\"r1\",\"roleName\":\"张三\",\"roleLevel\":12,\"serverId\":3,\"serverName\":\"一区\"";
        ask("\"function_type\":4" + role);
        assertEquals("loginGameRole", sdk.extendDataType);
        assertEquals("shown", sdk.floatButton);

        // Here function_type 3 submits the role and keeps the button shown instead of logging out,
        // so no funcType 3 message is sent.
        ask("\"function_type\":3" + role);
        assertEquals("shown", sdk.floatButton);
        assertFalse(Cocos2dxHelper.messagesToScript.contains("{\"message_type\":\"platform\",\"funcType\":3}"));
    }

    @Test
    public void exitAndDestroyTellTheScriptAndRemoveTheFloatButton() {
        ask("\"function_type\":5");
        assertEquals(Arrays.asList("{\"message_type\":\"platform\",\"funcType\":3}"), Cocos2dxHelper.messagesToScript);
        assertEquals("destroyed", sdk.floatButton);

        // The button is set to shown by hand so that onDestroy's change to destroyed can be seen.
        sdk.floatButton = "shown";
        platform.onDestroy();
        assertEquals("destroyed", sdk.floatButton);
        // onDestroy sends a second message to the script besides destroying the button.
        assertEquals(2, Cocos2dxHelper.messagesToScript.size());
    }
}
