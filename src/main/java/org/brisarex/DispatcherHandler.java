/*
 * Routes JSON messages from script by name. Events are matched on "function_type" and go to an
 * IScriptEventListener, which returns nothing. Queries are matched on "message_type" and go to an
 * IScriptInfoCollector, whose returned string goes back to the caller. Each name maps to one agent
 * in a HashMap.
 */
package org.brisarex;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DispatcherHandler
{

	private Map<String, IScriptEventListener> functionMaps_ = null;
    private Map<String, IScriptInfoCollector> infoMaps_ = null;
 
    public DispatcherHandler() 
    {
		functionMaps_ = new HashMap<String, IScriptEventListener>();
        infoMaps_ = new HashMap<String, IScriptInfoCollector>();
	}

	public void addEventListener(String function, IScriptEventListener agent) 
	{
		if (functionMaps_ != null) 
		{
			// put replaces any agent already registered under the same name.
			functionMaps_.put(function, agent);
		}
	}
	
	public void addInfoCollector(String messageType, IScriptInfoCollector agent)
	{
		if(infoMaps_ != null)
		{
			infoMaps_.put(messageType, agent);
		}
	}

	public void recvMessageFromScript(String param) 
	{
		IScriptEventListener desAgent;
		try 
		{
			if (functionMaps_ != null) 
			{
				Log.d("DispatcherHandler", "message received : " + param);
				// Malformed JSON or a missing function_type throws a JSONException, which is
				// caught and printed, and the message is dropped. An empty object returns early.
				JSONObject jsonObject = new JSONObject(param);
				if (jsonObject == null || jsonObject.length() <= 0) 
				{
					return;
				}
				String functionType = jsonObject.getString("function_type");
				desAgent = functionMaps_.get(functionType);
				if (desAgent != null) 
				{
					// The listener gets the whole object and reads its own fields, for example
					// {"function_type":"installAPK","path":"..."}. The call runs on the caller's
					// thread.
					desAgent.onMessage(functionType, jsonObject);
				}
			}

		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}
	
	public String getInfo(String param)
	{
		JSONObject jsonObject;
		IScriptInfoCollector collector;
		// Stays empty for bad JSON or an unregistered type, and a null from the collector is also
		// turned into "". For example, {"message_type":"x"} with no collector registered returns
		// "".
		String message = new String();
		try
		{
			Log.d("DispatcherHandler", "getInfo : "+param);
			jsonObject = new JSONObject(param);
			
			if(jsonObject!=null && jsonObject.length()>0)
			{
				String messageType = jsonObject.getString("message_type");
				collector = infoMaps_.get(messageType);
				// 未注册的消息类型返回空字符串
				if(collector != null)
				{
					message = collector.syncMessage(messageType, jsonObject);
				}
				if(message==null)
				{
					message = "";
				}
				
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		Log.d("DispatcherHandler", "getInfo result: "+message);
		return message;
	}
    
    public interface IScriptEventListener 
    {
        public void onMessage(String functionType, JSONObject jsonObject);
    }
    
    public interface IScriptInfoCollector 
    {
        /**
         * The string returned here becomes the result of getInfo.
         */
        public String syncMessage(String messageType, JSONObject jsonObject);
    }
}
