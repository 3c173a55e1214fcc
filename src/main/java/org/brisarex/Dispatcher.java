/*
 * Gives script code one static entry point into Java. A single DispatcherHandler, made when the
 * class loads, receives listener and collector registrations and the incoming script messages.
 * Outgoing messages go to script through Cocos2dxHelper's native call.
 */
package org.brisarex;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;

public class Dispatcher
{
	private static DispatcherHandler dispatcherHandler = new DispatcherHandler();
	
	public static void addEventListener(String function, DispatcherHandler.IScriptEventListener agent)
	{
		if(dispatcherHandler != null)
		{
			dispatcherHandler.addEventListener(function, agent);
		}
	}
	
	public static void addInfoCollector(String messageType, DispatcherHandler.IScriptInfoCollector agent)
	{
		if(dispatcherHandler != null)
		{
			dispatcherHandler.addInfoCollector(messageType, agent);
		}
	}

	public static void recvMessageFromScript(String param)
	{
		Log.d("Dispatcher", "recvMessageFromScript: "+param);
		if(dispatcherHandler != null)
		{
			dispatcherHandler.recvMessageFromScript(param);
		}
	}
	
	public static String getInfo(String param)
	{
		// Returns an empty string whenever there is no handler.
		return dispatcherHandler!=null? dispatcherHandler.getInfo(param):"";
	}

	public static void sendMessageToScript(String param)
	{
		Log.d("Dispatcher", "sendMessageToScript: "+param);
		Cocos2dxHelper.nativeSendMessageToScript(param);
	}

	private static native void nativeSendMessageToScript(String param);
}
