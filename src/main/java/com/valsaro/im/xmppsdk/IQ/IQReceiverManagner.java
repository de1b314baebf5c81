/*
 * Routes incoming Smack IQ packets to registered BMIQReceiver handlers. Each receiver is keyed by
 * the IQ's child element name and namespace, joined by a tab. Every method is static and works on
 * one shared concurrent map, so a receiver registered anywhere is visible to onReceive. The
 * instance returned by getInstance holds no state of its own. Receivers must be added before
 * matching packets arrive; onReceive then looks one up and passes it the packet and its JSON form.
 */
package com.valsaro.im.xmppsdk.IQ;

import android.text.TextUtils;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.packet.IQ;

public class IQReceiverManagner{
	private static final String TAG = "IQReceiverManagner";
	private static IQReceiverManagner _INSTANCE;
	/**
	 * Maps a generated key to its receiver; a second registration under the same key replaces the
	 * first.
	 */
	private static Map<String,BMIQReceiver<IQ>> receiverMap = new ConcurrentHashMap<String,BMIQReceiver<IQ>>();
	
	public static IQReceiverManagner getInstance(){
		if(_INSTANCE == null){
			_INSTANCE = new IQReceiverManagner();
		}
		return _INSTANCE;
	}
	
	public static <T extends BMIQReceiver> T getReceiver(String elementName, String namespace){
		String key = getKey(elementName, namespace);
		return (T) receiverMap.get(key);
	}
	
	/**
	 * Does no validation, so an IQ with an empty child name or namespace simply finds nothing
	 * unless something was stored under that exact key.
	 */
	public static <T extends BMIQReceiver> T getReceiver(IQ iq){
		String key = getKey(iq.getChildElementName(), iq.getChildElementNamespace());
		return (T) receiverMap.get(key);
	}
	
	public static void addReceiver(BMIQReceiver<IQ> receiver){
		String elementName = receiver.elementName;
		String namespace = receiver.namespace;
		validate(elementName, namespace);
		addReceiver(getKey(elementName, namespace), receiver);
	}

	/**
	 * The key is used as given, so a caller passing its own key must build it with generateKey for
	 * onReceive to find the receiver.
	 */
	public static void addReceiver(String key, BMIQReceiver<IQ> receiver){
		if(receiverMap.containsKey(key)){
			Log.e(TAG, "key 为 "+key+" 的receiver将被替换");
			removeReceiver(key);
		}
		receiverMap.put(key, receiver);
	}
	public static String removeReceiver(String key){
		receiverMap.remove(key);
		return key;
	}
	public static String removeReceiver(String elementName, String namespace){
		String key = getKey(elementName,namespace);
		receiverMap.remove(key);
		return key;
	}
	
	/**
	 * Throws IllegalArgumentException when the child element name or namespace is empty. Logs and
	 * returns null when no receiver is registered; otherwise returns the receiver that handled the
	 * packet.
	 */
	public static BMIQReceiver<IQ> onReceive(IQ iq,String json) {
		String elementName = iq.getChildElementName();
		String namespace  = iq.getChildElementNamespace();
		validate(elementName, namespace);
		BMIQReceiver receiver = getReceiver(elementName, namespace);
		if(receiver == null){
			Log.e(TAG, "receiver: "+getKey(elementName, namespace)+"并不存在");
			return null;
		}
		receiver.onReceive(iq, json);
		return receiver;
	}
	
	private static String getKey(String elementName,String namespace) {
		return generateKey(elementName, namespace);
	}

	/**
	 * <p>生成消息接收器的key
	 */
	public static String generateKey(String elementName,String namespace){
		// For element "query" and namespace "jabber:iq:roster" the key is
		// "query\tjabber:iq:roster"; the tab keeps distinct pairs apart unless a name itself
		// contains a tab.
		return elementName+"\t"+namespace;
	}

	private static void validate(String elementName ,String namespace){
		if(TextUtils.isEmpty(elementName)){
			throw new IllegalArgumentException("elementName 不能为空");
		}
		if(TextUtils.isEmpty(namespace)){
			throw new IllegalArgumentException("namespace 不能为空");
		}
	}
}
