/*
 * Checks the dispatcher's routing. Script messages go to the listener registered for their
 * function_type, and info requests go to the collector for their message_type. Java-side messages
 * pass to the engine helper unchanged.
 */
package org.brisarex;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DispatcherTest {

    @Test
    public void routesScriptMessagesAndInfoRequests() {
        final List<String> received = new ArrayList<String>();
        Dispatcher.addEventListener("share", new DispatcherHandler.IScriptEventListener() {
            public void onMessage(String functionType, JSONObject jsonObject) {
                received.add(functionType + " " + jsonObject.optString("text"));
            }
        });
        Dispatcher.addInfoCollector("version", new DispatcherHandler.IScriptInfoCollector() {
            public String syncMessage(String messageType, JSONObject jsonObject) {
                return messageType.equals("version") ? "1.0." + jsonObject.optInt("build") : null;
            }
        });

        Dispatcher.recvMessageFromScript("{\"function_type\":\"share\",\"text\":\"hi\"}");
        // A message that has no listener and text that is not JSON are both dropped without an
        // exception, so only the share message is received.
        Dispatcher.recvMessageFromScript("{\"function_type\":\"nobody\"}");
        Dispatcher.recvMessageFromScript("not json");
        assertEquals(Arrays.asList("share hi"), received);

        // The collector builds "1.0." plus the build number, which is 7 here.
        assertEquals("1.0.7", Dispatcher.getInfo("{\"message_type\":\"version\",\"build\":7}"));
        // An unknown message_type, a missing one and bad JSON all answer the empty string, never
        // null.
        assertEquals("", Dispatcher.getInfo("{\"message_type\":\"nobody\"}"));
        assertEquals("", Dispatcher.getInfo("{\"build\":7}"));
        assertEquals("", Dispatcher.getInfo("not json"));

        // The helper's list is static and shared with other tests, so it is emptied first.
        Cocos2dxHelper.messagesToScript.clear();
        Dispatcher.sendMessageToScript("{\"funcType\":3}");
        assertEquals(Arrays.asList("{\"funcType\":3}"), Cocos2dxHelper.messagesToScript);
    }
}
