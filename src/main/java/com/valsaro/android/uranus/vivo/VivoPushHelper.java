/*
 * Adapts vivo's PushClient to the Uranus.PushChannel interface through one shared static instance
 * that keeps no state of its own. start checks device support, initializes the client and turns
 * push on. It falls back to Uranus.start when the device is unsupported or when any exception is
 * thrown. stop, the alias methods and setTag each call a matching PushClient method with a
 * listener that logs state 0 as success and any other value as an error through Logger. Each call
 * looks up PushClient.getInstance with the application context instead of keeping a reference.
 */
package com.valsaro.android.uranus.vivo;

import android.content.Context;
import android.util.Log;

import com.valsaro.android.uranus.Logger;
import com.valsaro.android.uranus.Uranus;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

public class VivoPushHelper {

    public static final Uranus.PushChannel callback = new Uranus.PushChannel() {

        @Override
        public void start(Context context) {
            try {
                // 检测是否支持vivo推送，不支持则使用个推
                if (!PushClient.getInstance(context.getApplicationContext()).isSupport()) {
                    Log.d("HBUranus", "此设备不支持vivo推送，使用个推");
                    Uranus.start(context.getApplicationContext());
                    return;
                }
                // Support is checked first, so initialize and turnOnPush only run on devices that
                // report vivo push support.
                PushClient.getInstance(context.getApplicationContext()).initialize();

                // The listener only logs. A nonzero state does not trigger the Uranus.start
                // fallback; only a thrown exception does.
                PushClient.getInstance(context.getApplicationContext()).turnOnPush(new IPushActionListener() {
                    @Override
                    public void onStateChanged(int state) {
                        if (state != 0) {
                            Logger.info("打开push异常[" + state + "]");
                        } else {
                            Logger.info("打开push成功");
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions from the support check, initialize or turnOnPush take the same
                // fallback as an unsupported device.
                Uranus.start(context.getApplicationContext());
            }
        }

        @Override
        public void stop(Context context) {
            // Stopping only turns push off; no alias or tag is cleared here.
            closePush(context);
        }

        // Public method beyond the PushChannel overrides; exceptions are printed and swallowed
        // with no fallback.
        public void closePush(Context context) {
            try {
                PushClient.getInstance(context.getApplicationContext()).turnOffPush(new IPushActionListener() {
                    @Override
                    public void onStateChanged(int state) {
                        if (state != 0) {
                            Logger.info("关闭push异常[" + state + "]");
                        } else {
                            Logger.info("关闭push成功");
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void bindAlias(Context context, String alias) {
            try {
                // The outcome is only visible through the listener's log; callers get no result,
                // and thrown exceptions are printed and swallowed.
                PushClient.getInstance(context.getApplicationContext()).bindAlias(alias, new IPushActionListener() {
                    @Override
                    public void onStateChanged(int state) {
                        if (state != 0) {
                            Logger.info("设置别名异常[" + state + "]");
                        } else {
                            Logger.info("设置别名成功");
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void unbindAlias(Context context, String alias) {
            try {
                // Mirrors bindAlias: the result is only logged, and exceptions are printed without
                // a fallback.
                PushClient.getInstance(context.getApplicationContext()).unBindAlias(alias, new IPushActionListener() {
                    @Override
                    public void onStateChanged(int state) {
                        if (state != 0) {
                            Logger.info("取消别名异常[" + state + "]");
                        } else {
                            Logger.info("取消别名成功");
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void setTag(Context context, String tag) {
            try {
                // Tags map onto vivo topics: the tag string is passed to setTopic unchanged.
                PushClient.getInstance(context.getApplicationContext()).setTopic(tag,
                        new IPushActionListener() {
                            @Override
                            public void onStateChanged(int code) {
                                if (code != 0) {
                                    Logger.info("设置标签异常[" + code + "]");
                                } else {
                                    Logger.info("设置标签成功");
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
