/*
 * A Weex component whose host view is a plain EditText. Text changes, whether typed by the user or
 * set through the "value" property, are sent to the JS side as an "input" event with the text and
 * a timestamp. setProperty handles "value" and "placeholder" itself and passes every other key, or
 * any key before the view exists, to WXComponent.
 */
package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * "bb-input": an edit text that fires "input" with the new value on every change.
 */
public class BBWXEditText extends WXComponent<EditText> {

    public BBWXEditText(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected EditText initComponentHostView(Context context) {
        EditText editText = new EditText(context);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without a DOM object there is no ref to send the event to, so the change is
                // dropped.
                if (getDomObject() == null) {
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("value", s.toString());
                params.put("timeStamp", System.currentTimeMillis());
                WXSDKManager.getInstance().fireEvent(getInstanceId(), getDomObject().getRef(), "input", params, null);
            }
        });
        return editText;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        EditText et = getHostView();
        if (et == null) {
            // Before the host view exists, every property goes to the base class.
            return super.setProperty(key, param);
        }
        switch (key) {
            case "value":
                String value = WXUtils.getString(param, "");
                // The text is compared first so that setting back the same value does not reset
                // the text or the caret. A real change still triggers afterTextChanged and so
                // fires "input" again.
                if (!value.equals(et.getText().toString())) {
                    et.setText(value);
                    // Puts the caret at the end of the new text.
                    et.setSelection(value.length());
                }
                // Returning true keeps the base class from handling these keys as well.
                return true;
            case "placeholder":
                et.setHint(WXUtils.getString(param, ""));
                return true;
        }
        return super.setProperty(key, param);
    }
}
