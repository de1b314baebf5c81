// Stand-in for Alibaba BindingX's Weex plugin: registration is remembered, nothing else runs.
package com.alibaba.android.bindingx.plugin.weex;

public class BindingX {
    private static boolean registered;

    public static void register() {
        registered = true;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
