/*
 * Each test starts KingLegend online, which leaves the float button created, then sends platform
 * requests through the dispatcher. In these requests function_type 1 is login, 2 pay, 3 logout, 4
 * role submit and 5 quit. The tests then check what UCGameSDK recorded and what reached the
 * script. Replies come back as messages on Cocos2dxHelper's list, while the info answer itself
 * stays empty.
 */
package org.welvavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCGameSDK;

import com.fenmevik.xhgame.KingLegendTest;

import java.util.Arrays;
import java.util.Collections;

import org.brisarex.Dispatcher;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** UC sign-in, pay, role submit, logout and quit as the script asks, once KingLegend has started. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    private final UCGameSDK sdk = UCGameSDK.defaultSDK();

    @Before
    public void setUp() {
        KingLegendTest.start(true);
        Cocos2dxHelper.messagesToScript.clear();
        // UCGameSDK is a single shared instance, so payment and role data left by an earlier test
        // are cleared.
        sdk.lastPayment = null;
        sdk.extendData = null;
    }

    /**
     * Wraps the given keys into a platform info request; PlatformUCTest imports this method
     * statically.
     */
    static String ask(String request) {
        return Dispatcher.getInfo("{\"message_type\":\"platform\"," + request + "}");
    }

    private static JSONObject lastMessage() throws Exception {
        // Reads the newest message; the list must not be empty.
        return new JSONObject(Cocos2dxHelper.messagesToScript.get(Cocos2dxHelper.messagesToScript.size() - 1));
    }

    @Test
    public void loginSendsTheSessionIdToTheScript() throws Exception {
        assertEquals("", ask("\"function_type\":1"));
        JSONObject reply = lastMessage();
        assertEquals("platform", reply.getString("message_type"));
        assertEquals(1, reply.getInt("funcType"));
        assertEquals(0, reply.getInt("error_code"));
        assertNotNull(sdk.getSid());
        assertEquals(sdk.getSid(), reply.getString("sid"));
    }

    @Test
    public void logoutNoticeRemovesTheFloatButtonAndLogsInAgain() throws Exception {
        ask("\"function_type\":1");
        String sid = sdk.getSid();
        Cocos2dxHelper.messagesToScript.clear();
        ask("\"function_type\":3");
        assertEquals("destroyed", sdk.floatButton);
        assertEquals(1, Cocos2dxHelper.messagesToScript.size());
        // UCGameSDK's logout reports 0 and the login that follows makes a new random sid, so the
        // single message carries a different one.
        assertNotEquals(sid, lastMessage().getString("sid"));
    }

    @Test
    public void payHandsTheOrderToTheSdkAndBadMoneyOrServerIdPaysNothing() {
        String order = "\"function_type\":2,\"roleId\":\"r1\",\"roleName\":\"张三\",\"roleLevel\":\"12\","
                + "\"orderId\":\"o1\",\"callbackAddress\":\"http://pay.game.example/cb\"";
        // A serverId that is not a number, and money that is not a number, each stop the payment
        // before UCGameSDK is called.
        ask(order + ",\"money\":\"6\",\"serverId\":\"x\"");
        ask(order + ",\"money\":\"six\",\"serverId\":\"3\"");
        assertNull(sdk.lastPayment);

        ask(order + ",\"money\":\"6\",\"serverId\":\"3\"");
        // The money "6" becomes 6.0 and the orderId fills both customInfo and transactionNumCP,
        // while the payment's serverId stays 0 though the request gave 3.
        assertEquals("amount=6.0 serverId=0 roleId=r1 roleName=张三 grade=12 customInfo=o1"
                + " notifyUrl=http://pay.game.example/cb transactionNumCP=o1 allowContinuousPay=false",
                sdk.lastPayment.toString());
        // UCGameSDK answers unpaid, and that answer sends nothing to the script.
        assertTrue(Cocos2dxHelper.messagesToScript.isEmpty());
    }

    @Test
    public void roleSubmitShowsTheFloatButtonAndNeedsEveryKey() throws Exception {
        // The key roldId is spelled as the code reads it; without serverName nothing is submitted,
        // yet the button stays created.
        String role = "\"function_type\":4,\"roldId\":\"r1\",\"roleName\":\"张三\",\"roleLevel\":12,\"serverId\":3";
        ask(role);
        assertNull(sdk.extendData);
        assertEquals("created", sdk.floatButton);

        ask(role + ",\"serverName\":\"一区\"");
        assertEquals("loginGameRole", sdk.extendDataType);
        // roldId becomes roleId, serverId becomes zoneId and serverName becomes zoneName, and the
        // numbers stay numbers.
        assertEquals("{\"roleId\":\"r1\",\"roleName\":\"张三\",\"roleLevel\":12,\"zoneId\":3,\"zoneName\":\"一区\"}",
                sdk.extendData.toString());
        assertEquals("shown", sdk.floatButton);
    }

    @Test
    public void quitTellsTheScriptOnlyWhenThePlayerLeaves() throws Exception {
        // -703 means the player stays; the finally block restores -702 because the shared instance
        // would otherwise carry it into later tests.
        sdk.exitCode = -703;
        try {
            ask("\"function_type\":5");
        } finally {
            sdk.exitCode = -702;
        }
        assertEquals(Collections.emptyList(), Cocos2dxHelper.messagesToScript);
        assertEquals("created", sdk.floatButton);

        ask("\"function_type\":5");
        assertEquals(Arrays.asList("{\"message_type\":\"platform\",\"funcType\":3}"), Cocos2dxHelper.messagesToScript);
        assertEquals("destroyed", sdk.floatButton);
    }

    @Test
    public void createJsonHoldsTheValueAndRefusesANullKey() throws Exception {
        assertEquals(3, JSONUtil.createJSON("serverId", 3).getInt("serverId"));
        try {
            JSONUtil.createJSON(null, 3);
            // AssertionError is an Error, not a RuntimeException, so the catch below lets it fail
            // the test.
            throw new AssertionError("a null key was taken");
        } catch (RuntimeException expected) {
        }
    }
}
