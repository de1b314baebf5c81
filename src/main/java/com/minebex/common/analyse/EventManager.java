/*
 * Records analytics events in a local EventStore and uploads them in batches, keeping
 * launch-source state in SharedPreferences. Activity start and stop calls keep a count of started
 * activities: sys_start is emitted when the count rises from zero, and sys_stop or sys_out when it
 * falls back to zero. Each tracked event passes the listener, then filters that may demand a
 * flush, then interceptors that may veto storage. A flush, or a store larger than
 * Analytics.batchSize, calls uploadEvents. Uploads run one at a time through ReportTask, guarded
 * by the reporting flag, with at most one pendingRetry replayed after a batch is deleted.
 */
package com.minebex.common.analyse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.minebex.common.analyse.interceptor.EventInterceptor;
import com.minebex.common.analyse.callback.AnalyseListener;
import com.minebex.common.analyse.callback.EventFilter;
import com.minebex.common.analyse.callback.EventProperties;
import com.minebex.common.analyse.callback.JsonSerializer;
import com.minebex.common.analyse.callback.SessionCallback;
import com.minebex.common.analyse.bean.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class EventManager {
    private AnalyseConfig config;
    private EventStore eventStore;
    private JsonSerializer serializer;
    private ActivityReporter currentActivity;

    /**
     * DeviceInfoProvider is added first in the constructor, so providers from the config fill
     * later and can overwrite its keys.
     */
    private List<EventProperties> propertyProviders = new ArrayList<EventProperties>();
    private List<EventFilter> eventFilters = new ArrayList<EventFilter>();
    private List<EventInterceptor> interceptors = new ArrayList<EventInterceptor>();
    private Context appContext;

    protected EventReportListener eventListener;

    /**
     * Number of started but not yet stopped activities; zero means the app is entering or has left
     * the foreground.
     */
    private int activityCount;
	private SharedPreferences prefs;
	private SessionCallback sessionCallback;
    /**
     * True while a ReportTask is in flight; while it is set, uploadEvents only stores a retry.
     */
    private boolean reporting;
    /**
     * Holds at most one deferred upload, and a newer one replaces an older one. It is posted only
     * from a ReportTask's cleanup after a batch is deleted.
     */
    private Runnable pendingRetry;

    public EventManager(Context context, AnalyseConfig config) {
        this.appContext = context.getApplicationContext();
        this.config = config;
        serializer = config.getSerializer();
        propertyProviders.add(new DeviceInfoProvider(context));
        if (config.getPropertyProviders() != null) {
            propertyProviders.addAll(config.getPropertyProviders());
        }
        if (config.getEventFilters() != null) {
            eventFilters.addAll(config.getEventFilters());
        }
        if (config.getInterceptors() != null) {
            interceptors.addAll(config.getInterceptors());
        }
        // Added after the config filters, so it is checked last.
        eventFilters.add(new DefaultEventFilter());
        eventStore = new EventStore(context);
        prefs = PreferencesHelper.get(context);
        sessionCallback = config.getSessionCallback();
    }

    public void onActivityStart(Activity activity) {
    	boolean isSourcePush = false;
    	Intent intent = activity.getIntent();
		if (intent != null) {
	        Uri data = intent.getData();
	        if(data != null){
	        	PreferencesHelper.apply(prefs.edit().putString("source_orig", data.toString()));
	        	//notification的detail可能为空
	        	if (data.getQueryParameter("detail") != null) {
					String detail = data.getQueryParameter("detail");
					String detailUrl = data.toString();
					isSourcePush = true;
                    String source = prefs.getString("source", "");
                    String lastDetail = prefs.getString("source_detail", "");
					// A new push source closes the previous one. For example, with stored source
					// launcher and detail abc, pending events are sent under the old launcher
					// session before the new values are written.
					if (!TextUtils.isEmpty(source) && !source.equals(detail)) {
    					String sourceJson = serializer.toJson(buildSessionParams(source, lastDetail));
                        uploadEvents(sourceJson);
                    }
                    PreferencesHelper.apply(prefs.edit().putString("source", detail).putString("source_detail", detailUrl));
                    // A push counts as a start only when it opens the app; a push into an app
                    // already in the foreground just switches the source.
                    if (activityCount == 0) {
						trackEvent("sys_start", null, null);
					}
				}
	        }
		}
		// A cold or history start without a detail parameter resets the source and clears the
		// origin written above.
		if (activityCount == 0 && !isSourcePush) {
            String initSource ;
            if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                initSource = "recent";
            } else {
                initSource = "launcher";//不是由notification或scheme触发时，重置source
            }
            PreferencesHelper.apply(prefs.edit().putString("source", initSource).putString("source_detail","").putString("source_orig",""));
			trackEvent("sys_start", null, null);
		}

    	if(activity instanceof ActivityReporter){
    		currentActivity = (ActivityReporter) activity;
    	}
    	activityCount++;
    }

    public void onActivityStop(Activity activity) {
        // The count is decremented before the check, so the last stop brings it to zero and ends
        // the session.
        activityCount--;        
        currentActivity = null;        
        if (activityCount == 0) {        	
        	// An activity implementing AnalyseListener can replace sys_stop with sys_out carrying
        	// its own type.
        	if(activity instanceof AnalyseListener){
        		String stopType = ((AnalyseListener) activity).stopEventType();		
        		if(!TextUtils.isEmpty(stopType)){
                    Map<String, Object> appStopParam = new HashMap<String, Object>();
                    appStopParam.put("type", stopType);
        			trackEvent("sys_out", appStopParam, null);
        			return;
        		}
        	}
        	trackEvent("sys_stop", null, null);			
        }
    }

    public void trackEvent(String eventType, Map<String, Object> params, String location) {
        Event event = new Event();
        event.setEventType(eventType);        
        event.setTm(System.currentTimeMillis());        
        if (params != null && !params.isEmpty()) {
            event.setKv(serializer.toJson(params));
        } else {
            event.setKv("");
        }
        if (location == null) {
            event.setLocation("");
        } else {
            event.setLocation(location);
        }

        // The listener sees every event, including ones an interceptor later drops.
        if (eventListener != null) {
            eventListener.onEventReport(eventType + ":" + event.getKv());
        }
        
        boolean isFlush = false;
        // One filter asking for a flush is enough.
        for (EventFilter filter : eventFilters) {
            if (filter.shouldFlush(event)) {
                isFlush = true;
                break;
            }
        }
        boolean needRecordEvent = true;
        // Any interceptor returning false drops the event, and later interceptors are not asked.
        for (EventInterceptor eventInterceptor : interceptors) {
            if (!eventInterceptor.intercept(event)) {
                needRecordEvent = false;
                break;
            }
        }
        if (needRecordEvent) {
            long seq = eventStore.insert(event);
            if(isDebug()){
                NzIdCollector.getInstance().collect(params);
            	Log.d("analyse", "seq:"+seq+" "+eventType+" "+event.getKv());
            }
            // With batchSize 100 the upload starts once the store holds 101 rows; sendSessionInfo
            // uses the currently stored source.
            if (isFlush || eventStore.count() > Analytics.batchSize) {
                sendSessionInfo();
            }
        }
    }

    private void sendSessionInfo() {
    	Map<String, Object> sessionParmas = buildSessionParams(prefs.getString("source", ""), prefs.getString("source_detail", ""));
		String sessionJson = serializer.toJson(sessionParmas);
        uploadEvents(sessionJson);
    }

    protected void refreshSession(){
    	sendSessionInfo();
    }

    void setUserInfo(String nzId) {
    	if(sessionCallback != null){
    		sessionCallback.onUserInfo(nzId);
    	}
    }

    /**
     * Sends one batch of at most batchSize events, cut again at the first event whose location
     * differs from the first event's, because a request carries a single location. For example,
     * locations a, a, b, a send the first two and set a retry for the rest. The retry is only
     * stored here and runs after this batch is deleted.
     */
    private void uploadEvents(final String source) {
    	if(!reporting){    	
	        List<Event> events = eventStore.loadAll();
	        if (!events.isEmpty()) {
	        	boolean needRetry = false;
	        	if(events.size() > Analytics.batchSize){
	        		events = events.subList(0, Analytics.batchSize);
	        		needRetry = true;
	        	}
	        	String location = events.get(0).getLocation();
	        	int index = -1;
	        	for (int i = 1; i < events.size(); i++) {
					if(!TextUtils.equals(events.get(i).getLocation(), location)){
						index = i;
						break;
					}
				}
	        	if(index != -1){
	        		events = events.subList(0, index);
	        		needRetry = true;
	        	}	        		        			
	        	if (!events.isEmpty()) {
	        		new ReportTask(source, events, location).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	        		reporting = true;
				}
	        	if(needRetry){
	        		pendingRetry = new Runnable() {				
						@Override
						public void run() {
							uploadEvents(source);						
						}
					};
	        	}
	        }
    	}else{
    		//等待上一传结束后，再次上传
    		pendingRetry = new Runnable() {				
				@Override
				public void run() {
					uploadEvents(source);
				}
			};
    	}
    }

    /**
     * Source values are put after the providers run, so they override any provider key with the
     * same name; a null detail is left out.
     */
    private Map<String, Object> buildSessionParams(String source, String sourceDetail) {
        Map<String, Object> params = new HashMap<String, Object>();
        for (EventProperties provider : propertyProviders) {
            provider.fill(params);
        }

        params.put("source", source);
        if (sourceDetail != null) {
            params.put("source_detail", sourceDetail);
        }
        return params;
    }    

    /**
     * One upload attempt for a fixed list of events. The constructor runs on the calling thread,
     * upload runs in the background, and handleResult runs from onPostExecute.
     */
    private class ReportTask extends AsyncTask<Void, Void, String>{
    	private String seqs;
    	private Map<String,Object> payload;
    	private final String sourceJson;
    	private final String location;
    	private final List<Event> events;
			
		public ReportTask(String sourceJson, List<Event> events, String location){
    		this.sourceJson = sourceJson;
    		this.location = location;
    		this.events = events;
    		// The session JSON is parsed back into a map so the wrapped events can be added under
    		// events. If parsing yields null, no events are attached and buildPayload returns
    		// null.
    		payload = (Map<String,Object>) JsonParser.parse(sourceJson);
    		if(payload != null){
    			List<EventWrapper> events2 = new ArrayList<EventWrapper>();
    			for (Event event : events) {
    				events2.add(new EventWrapper(event));
    			}
        		payload.put("events",events2);
    		}
    		// Builds a debug-only trace of the batch's sequence numbers, such as 5,6,7, with a
    		// trailing comma.
    		StringBuilder builder = new StringBuilder();
    		for (Event event : events) {
    			builder.append(event.getSeq()+",");
    		}
    		seqs = builder.toString();
    		if(isDebug()){
    			Log.d("analyse", "report:"+seqs);
    		}
		}
		
		protected String upload(Void... params) {
			String result = null;			
			try {
				// Host collection is optional; if it fails, the batch is still uploaded.
				attachHosts();
			} catch (Exception e) {
				
			}
			// Serialized after attachHosts so the hosts list is included in the body.
			String payloadJson = buildPayload();
			try {
	    		
	    		String encodedEventJson = serializer.encode(payloadJson);
	    		int responseStatus = 0;
	    		// An empty encoded body is treated as a failure without sending. It returns a
	    		// failure marker, so handleResult keeps the batch.
	    		if(TextUtils.isEmpty(encodedEventJson)){
	    			result = resolveResponse(null, responseStatus);
	    		}else{	    			
		    		if(isDebug()){
		    			Log.d("upload-analyse", payloadJson);
		    		}
	    			// A status of 200 clears the batch, and Integer.MAX_VALUE marks a server limit
	    			// on the event count. Any other status keeps the batch stored.
	    			responseStatus = config.upload(encodedEventJson, location);
	    			result = resolveResponse(payloadJson, responseStatus);
	    		}
			} catch (Exception e) {
				result = resolveResponse(payloadJson, 0);
			}		
			return result;
		}
		
		/**
		 * Returns null on HTTP 200, a marker string for Integer.MAX_VALUE, and the payload for any
		 * other status, including 0 from an exception, or a failure marker if the payload is empty.
		 */
		protected String resolveResponse(String eventJson, int responseStatus) {
			if(responseStatus == 200){
				eventJson = null;				
			}else if(responseStatus == Integer.MAX_VALUE){
				eventJson = "nignx_limit_match";
			}else if(TextUtils.isEmpty(eventJson)){
				eventJson = "upload_failed";
			}
			return eventJson;
		}
		
		protected String buildPayload() {
			if(payload != null){
				return serializer.toJson(payload);
			}
			return null;
		}

        /**
         * Groups the distinct ips per host from network_diagnosis events and adds them to the
         * payload as hosts. For example, two events for host h with the same ip give one entry
         * whose ips list holds that ip once. A malformed event is skipped.
         */
        private void attachHosts() {
            if (payload != null) {
            	ArrayList<EventWrapper> eventList = (ArrayList<EventWrapper>)payload.get("events");
            	HashMap<String,ArrayList<String>> hosts = new HashMap<String,ArrayList<String>>();
            	for(EventWrapper wrapper : eventList){
            		if ("network_diagnosis".equals(wrapper.getEventType())) {
            		try {
            			String host = (String)wrapper.getKv().get("host");
            			String ip = (String)wrapper.getKv().get("ip");
            			if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(ip)) {
            				if (!hosts.containsKey(host)) {
            					hosts.put(host, new ArrayList<String>());
            				}
            				if(!hosts.get(host).contains(ip)) {
            					hosts.get(host).add(ip);
            				}	
            			}
            		} catch (Exception e) {
            		}
            	} 
		}
                
            if (hosts.size() > 0) {
             List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
             for (java.util.Map.Entry<String, ArrayList<String>> entry : hosts.entrySet()) {
             Map<String, Object> hostMap = new HashMap<String, Object>();
             hostMap.put("host", entry.getKey());                        
             hostMap.put("ips", entry.getValue());
             list.add(hostMap);
				}
                payload.put("hosts", list);
            	}               
	    	}
		}

		/**
		 * A non-empty result means the upload failed and the events stay stored; a null result
		 * means success and they are deleted.
		 */
		protected void handleResult(String result) {	        
				final Runnable cleanup = new Runnable() {
					
					@Override
					public void run() {						
						if(pendingRetry != null){
							MainThreadExecutor.getInstance().post(pendingRetry);								
							pendingRetry = null;
						}
					}
				};
	            
				// On a plain failure cleanup does not run, so any pendingRetry stays set until a
				// later batch succeeds.
				if(!TextUtils.isEmpty(result)){//上传结果的处理
					//如果是返回nginx限制上传事件数，需要把这个返回值做一下区分，否则不处理
            		reporting = false;
					// For the limit marker, a single event is deleted so later events can move on,
					// while a larger batch is resent with only its first half.
					if ("nignx_limit_match".equals(result) && events != null) {
						if (events.size() == 1) {
							MainThreadExecutor.getInstance().post(new Runnable() {
								
								@Override
								public void run() {
									reporting = false;
									eventStore.delete(events);
									cleanup.run();
								}
							});
						} else {
							retryWithHalfEvents(sourceJson, events, location);
						}
					}
				}else if(!Analytics.enabled){
				
					// With analytics disabled, the delete and cleanup are posted to
					// MainThreadExecutor rather than run inline.
					MainThreadExecutor.getInstance().post(new Runnable() {
					
					@Override
					public void run() {						
						reporting = false;
						eventStore.delete(events);
						cleanup.run();
					}
				});
			}else{
                reporting = false;
				eventStore.delete(events);
				cleanup.run();
			}
		}
		
		/**
		 * Resends the first half of this batch with the same session JSON; for example, 7 events
		 * become 3. The rest stay stored for later uploads.
		 */
		private void retryWithHalfEvents(String eventJson, List<Event> events, String location) {
			if(eventJson != null && events != null && events.size() > 1){
	    		events = events.subList(0, events.size() / 2);
	    		new ReportTask(eventJson, events, location).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	    		
	    		reporting = true;
	    	}
		}

		@Override
		protected String doInBackground(Void... params) {			
			return upload(params);
		}

		@Override
		protected void onPostExecute(String result) {				
			handleResult(result);
		}
    	
    	
    }

    /**
     * Blocking, because it calls fetchPublicIp. phone_number is removed after the providers fill
     * the map, and publicIpAddr is added only when the fetch succeeded.
     */
    String buildPublicParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        for (EventProperties provider : propertyProviders) {
            provider.fill(params);
        }
        params.remove("phone_number");
        String publicIp = Analytics.fetchPublicIp();
        if(publicIp != null){
        	params.put("publicIpAddr", publicIp);
        }
        return serializer.toJson(params);
    }
    
	/**
	 * Reads the debuggable flag of the installed application at run time; it gates the logging and
	 * nz id collection.
	 */
	public boolean isDebug() {
		return (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
    
}
