/*
 * Forwards one permission-request result to each registered listener in registration order. The
 * list is created on the first addListener call, so clearing or dispatching before any
 * registration does nothing.
 */
package com.valsaro.xdian.pdtdetail.widgets;

import java.util.ArrayList;
import java.util.List;

public class PermissionResultDispatcher {

    public interface PermissionListener {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    private List<PermissionListener> listeners;

    public void addListener(PermissionListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    public void dispatchResult(int requestCode, String[] permissions, int[] grantResults) {
        // The size is read once, so a listener added during this dispatch is not called until the
        // next result.
        for (int i = 0, size = listeners != null ? listeners.size() : 0; i < size; i++) {
            listeners.get(i).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
