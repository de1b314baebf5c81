/*
 * Public entry point of the analytics layer: a lazily created singleton that must get a context
 * and config through init before any tracking call, because init creates the EventManager and
 * executor that every call uses. Lifecycle callbacks and events are passed to the EventManager by
 * posting Runnables through MainThreadExecutor. Click and ad-click track data is also written to
 * RtLog right away, on the caller's thread. The page and click helpers build a parameter map and
 * funnel into trackEventWithLocation. EventManager reads the static enabled flag and batchSize
 * while it uploads.
 */
package com.minebex.common.analyse;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.minebex.android.hbrouter.util.JsonUtil;
import com.minebex.common.analyse.bean.IpResult;
import com.valsaro.minebex.rtlog.RtLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class Analytics implements Tracker {
	/**
	 * EventManager reads this when an upload result arrives. Setting it does not by itself stop
	 * events from being tracked or stored.
	 */
	public static boolean enabled = true;
	private EventManager eventManager;
	private static Analytics instance;
	private MainThreadExecutor executor;
	/**
	 * This is both the stored-row count that triggers an upload and the most events sent in one
	 * request. With 100, the 101st stored event starts an upload of 100 events.
	 */
	public static int batchSize = 100;

	public static synchronized Analytics getInstance() {
		if(instance == null){
			instance = new Analytics();
		}
		return instance;
	}

	public void init(Context context, AnalyseConfig config) {
		eventManager = new EventManager(context, config);
		executor = MainThreadExecutor.getInstance();
	}
	
	/**
	 * Returns null until getInstance has been called once.
	 */
	public static Tracker getTracker(){
		return instance;
	}

	public void setListener(EventReportListener eventListener) {
		eventManager.eventListener = eventListener;
	}
	
	public EventReportListener getListener(){
		return eventManager.eventListener;
	}

	@Override
	public void setEnabled(boolean enabled) {
		Analytics.enabled = enabled;
	}

	@Override
	public void onActivityStart(final Activity activity) {
		executor.post(new Runnable() {
			
			@Override
			public void run() {
				eventManager.onActivityStart(activity);
			}
		});
	}

	@Override
	public void onActivityStop(final Activity activity) {
		executor.post(new Runnable() {
			
			@Override
			public void run() {
				eventManager.onActivityStop(activity);
			}
		});		
	}

	private void reportRtlog(final String eventName,final Map<String, Object> params){
		// Only the two click event names are mirrored to RtLog, and only when item_track_data is a
		// String.
		if(params != null && ("event_click".equals(eventName) || "ad_click".equals(eventName))){
			Object obj = params.get("item_track_data");
	        	if(obj instanceof String){
	        		RtLog.getInstance().log(eventName, obj.toString());
	        	} 
	        }
	}

	@Override
	public void trackEvent(final String eventName, final Map<String, Object> params) {
		trackEventWithLocation(eventName, params, null);
	}

	@Override
	public void trackEventWithLocation(final String eventName, final Map<String, Object> params, final String beikeUrl) {
		// Empty or null names are dropped before anything is logged or queued.
		if (!TextUtils.isEmpty(eventName)) {
			reportRtlog(eventName, params);
			executor.post(new Runnable() {

				@Override
				public void run() {
					eventManager.trackEvent(eventName, params, beikeUrl);
				}
			});
		}
	}

	@Override
	public void trackPageStart(final String page){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", page);
		trackEvent("page_start", params);
	}
	
	@Override
	public void trackPageEnd(final String page){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", page);
		trackEvent("page_end", params);
	}
	
	@Override
	public void trackClick(final String title,final Map<String, Object> params){
		Map<String, Object> event = new HashMap<String, Object>();
		// Caller params are merged after e_name, so a caller key named e_name replaces the title.
		event.put("e_name", title);
		if(params != null){
			event.putAll(params);
		}
		trackEvent("event_click", event);
	}
	
	@Override
	public void setUserInfo(final String nzId) {
		if(!TextUtils.isEmpty(nzId)){
			eventManager.setUserInfo(nzId);
		}
	}

    /**
     * @param force true: 返回设备信息（包含公网ip请求，耗时操作，不要在主线程执行）, false: 仅更新设备信息
     * @return 设备信息的json字符串
     */
    @Override
    public String getDeviceInfo(boolean force) {
        String info = null;
        // With force false nothing is returned; the built JSON is passed to setUserInfo instead.
        if (force) {
            info = eventManager.buildPublicParams();
        } else {
            String nzId = eventManager.buildPublicParams();
            eventManager.setUserInfo(nzId);
        }
        return info;
    }


	public void flush() {
       executor.post(new Runnable() {			
			@Override
			public void run() {
				eventManager.refreshSession();				
			}
		});
	}
    
    /**
     * A blocking network call that returns the IP info as JSON, or null on any failure, and saves
     * a successful result to IpInfoStore. Only the first response line is parsed, and only a 3000
     * ms connect timeout is set.
     */
    public static String fetchPublicIp() {
    	BufferedReader reader = null;
    	try {
			URL url = new URL("http://ip.taobao.com/service/getIpInfo.php?ip=myip");
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(3000);
			connection.setRequestMethod("GET");
			reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String jsonStr = reader.readLine();
			IpResult ipResult = JsonUtil.fromJson(jsonStr, IpResult.class);
			if (ipResult != null && ipResult.mInfo != null) {
				IpInfoStore.getInstance().save(ipResult.mInfo);
				return JsonUtil.toJson(ipResult.mInfo);
			}
		} catch (Exception e) {
			//ignored
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					//ignored
				}
			}
		}
    	return null;
	}
}
