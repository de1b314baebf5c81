/*
 * Process-wide registry that groups player listeners under string keys and sends pause, resume,
 * scroll and destroy events to every listener of one key. addListener files listeners under
 * whichever key was last set by setKey or activateKey, so a key must be set before its listeners
 * are added.
 */
package com.valsaro.xdian.pdtdetail.presenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 注册播放器回调
 */
public class CallbackRegistry {
    private static CallbackRegistry instance;
    private String currentKey;

    private HashMap<String, ArrayList<PlayerListener>> listenerMap = new HashMap<>();

    public static CallbackRegistry getInstance() {
        if (instance == null) {
            instance = new CallbackRegistry();
        }
        return instance;
    }

    public void setKey(String key) {
        this.currentKey = key;
    }

    /**
     * Duplicates are not checked, so a listener added twice receives each event twice; before any
     * key is set, listeners go under the null key, which HashMap allows.
     */
    public void addListener(PlayerListener listener) {
        if (listenerMap.containsKey(currentKey)) {
            ArrayList<PlayerListener> listeners = listenerMap.get(currentKey);
            listeners.add(listener);
        } else {
            ArrayList<PlayerListener> listeners = new ArrayList<>();
            listeners.add(listener);
            listenerMap.put(currentKey, listeners);
        }
    }

    /**
     * Each listener gets onDestroy before the group is dropped, so later events for this key reach
     * nobody.
     */
    public void releaseKey(String key) {
        List<PlayerListener> listeners = listenerMap.get(key);
        if (listeners != null) {
            for (PlayerListener listener : listeners) {
                listener.onDestroy();
            }
        }
        listenerMap.remove(key);
    }

    public void activateKey(String key) {
        setKey(key);
        List<PlayerListener> listeners = listenerMap.get(key);
        if (listeners != null) {
            for (PlayerListener listener : listeners) {
                listener.onResume();
            }
        }
    }

    public void pauseKey(String key) {
        List<PlayerListener> listeners = listenerMap.get(key);
        if (listeners == null) {
            return;
        }
        for (PlayerListener listener : listeners) {
            listener.onPause();
        }
    }

    public void dispatchScroll(String key, int l, int t, int oldl, int oldt) {
        List<PlayerListener> listeners = listenerMap.get(key);
        if (listeners == null) {
            return;
        }
        for (PlayerListener listener : listeners) {
            listener.onScroll(l, t, oldl, oldt);
        }
    }
}
