/*
 * Runs the form screen and passes two kinds of events on to registered listeners. Activity results
 * go to each ActivityResultListener before the base class handles them. A KeyboardWatcher created
 * in onCreate reports the keyboard being shown or hidden, and each InputDialogListener receives
 * onSelected with the height or onCancel. The watcher listens only between onResume and onPause,
 * and onDestroy drops the dialog listeners.
 */
package com.valsaro.xdian.ruleadd.forms.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valsaro.xdian.ruleadd.forms.result.ActivityResultListener;
import com.valsaro.xdian.rulemgr.dialog.InputDialogListener;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;
import com.valsaro.xdian.xsdk.util.KeyboardWatcher;

import java.util.ArrayList;
import java.util.List;

public class FormsActivity extends XBaseSimpleActivity {

    /**
     * addFormListener never adds a listener that is already here. A null can still be added, and
     * dispatch skips it.
     */
    private List<ActivityResultListener> resultListeners = new ArrayList<>();
    /**
     * This list allows duplicates, unlike the result list. A listener added twice is called twice
     * for each keyboard change and must be removed twice.
     */
    private List<InputDialogListener> dialogListeners = new ArrayList<>();
    private KeyboardWatcher lifecycleHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLifecycleHelper();
    }

    public void addFormListener(ActivityResultListener listener) {
        if (!resultListeners.contains(listener)) {
            resultListeners.add(listener);
        }
    }

    public void removeFormListener(ActivityResultListener listener) {
        if (resultListeners.contains(listener)) {
            resultListeners.remove(listener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Loop over a copy: a listener removes itself inside onActivityResult, so the live list
        // may shrink, but every listener registered at dispatch time still receives the result.
        List<ActivityResultListener> snapshot = new ArrayList<>(resultListeners);
        for (int i = 0; i < snapshot.size(); i++) {
            ActivityResultListener listener = snapshot.get(i);
            if (listener != null) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
        // Listeners see the result before the base class does.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setupLifecycleHelper() {
        lifecycleHelper = new KeyboardWatcher(this);
        lifecycleHelper.setCallback(new KeyboardWatcher.KeyboardCallback() {
            @Override
            public void onKeyboardShown(int height) {
                // Listeners are called in the order they were registered, each with the height the
                // watcher reports.
                for (InputDialogListener listener : dialogListeners) {
                    listener.onSelected(height);
                }
            }

            @Override
            public void onKeyboardHidden() {
                for (InputDialogListener listener : dialogListeners) {
                    listener.onCancel();
                }
            }
        });
    }

    public void addDialogListener(InputDialogListener listener) {
        if (listener != null) {
            dialogListeners.add(listener);
        }
    }

    public void removeDialogListener(InputDialogListener listener) {
        if (listener != null && dialogListeners.contains(listener)) {
            dialogListeners.remove(listener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The watcher is created in onCreate, so this check only matters for calls that come
        // before it exists.
        if (lifecycleHelper != null) {
            lifecycleHelper.stopListening();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lifecycleHelper != null) {
            // This pairs with stopListening in onPause, so keyboard reports arrive only while the
            // activity is resumed.
            lifecycleHelper.startListening();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialogListeners.clear();
    }
}
