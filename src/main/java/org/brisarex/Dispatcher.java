package org.brisarex;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;

public class Dispatcher
{
	private static DispatcherHandler dispatcerHandler = new DispatcherHandler();
	
	public static void addEventListenr(String function, DispatcherHandler.IScriptEventListener agent)
	{
		if(dispatcerHandler != null)
		{
			dispatcerHandler.addEventListenr(function, agent);
		}
	}
	
	public static void addInfoCollector(String messageType, DispatcherHandler.IScriptInfoCollector agent)
	{
		if(dispatcerHandler != null)
		{
			dispatcerHandler.addInfoCollector(messageType, agent);
		}
	}

	public static void recvMessageFromScript(String param)
	{
		Log.d("Dispatcher", "recvMessageFromScript: "+param);
		if(dispatcerHandler != null)
		{
			dispatcerHandler.recvMessageFromScript(param);
		}
	}
	
	public static String getInfo(String param)
	{
		return dispatcerHandler!=null? dispatcerHandler.getInfo(param):"";
	}

	public static void sendMessageToScript(String param)
	{
		Log.d("Dispatcher", "sendMessageToScript: "+param);
		Cocos2dxHelper.nativeSendMessageToScript(param);
	}

	private static native void nativeSendMessageToScript(String param);
}
