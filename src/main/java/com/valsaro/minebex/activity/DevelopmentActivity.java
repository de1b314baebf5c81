/*
 * Developer settings screen. loadSettings copies stored flags and the active push channel's token
 * into fields. initViews then binds each checkbox and text to those values and attaches listeners
 * that write changes back to preferences and to static flags on DebugLog and other helpers. Two
 * single-choice dialogs pick a build number and a server address, and a camera-gated scan entry
 * creates a ScanUrlHandler that receives activity results. The test-user checkbox runs
 * AddTestUserTask, which posts the choice and stores it only on a 200 reply.
 */
package com.valsaro.minebex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.android.httpsgate.HttpsGate;
import com.valsaro.android.uranus.PushManager;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.R;
import com.valsaro.minebex.automation.AutoDataManager;
import com.valsaro.minebex.debugdevelopsdk.debugdevelop.DebugDevelop;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ScanUrlHandler;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.xsdk.remoteconfig.RemoteConfig;
import com.valsaro.xdian.xsdk.util.ActivityNavigator;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

@Router(bundleName = "Compat", value = {"bx/user/develop"})
public class DevelopmentActivity extends BaseActivity {

    private RelativeLayout qrcodeEntry;
    // Created afresh on each tap of the scan entry and null until the first tap. onActivityResult
    // checks for null, but startDevTool, stopDevTool and resetDevTool dereference it directly, so
    // they need a prior tap.
    private ScanUrlHandler devToolHelper;

    private TextView hxbetaNumText, devIpText, cidText;
    private View hxbetaRow, debugConfigContainer;
    private CheckBox hxbetaCheckBox;
    private CheckBox phpDebugCheckBox;
    private CheckBox httpsCheckBox;
    private CheckBox httpDnsCheckBox;
    private CheckBox http2CheckBox;
    private CheckBox autoDataCheckBox;
    private CheckBox imDebugCheckBox;
    private CheckBox rnFlagCheckBox;
    private View showActivityContainer;
    private CheckBox showActivityCheckBox;
    private CheckBox analyzerFlagCheckBox;
    private CheckBox configDebugCheckBox;
    private CheckBox webpLocalCheckBox;
    private CheckBox webpFlagCheckBox;
    private CheckBox addTestUserCheckBox;
    private CheckBox mockLocationCheckBox;
    private View webpFlagView;
    private View imTestPathContainer;
    private EditText testIpEdit;
    private View imConfirmButton;
    private View buildInfoView;

    // Snapshot of stored values taken by loadSettings; only webpLocalEnabled, webpDebugEnabled and
    // mockLocationEnabled are updated again later by their listeners.
    private boolean hxbetaEnabled;
    private boolean phpDebugEnabled;
    private boolean dnsDebugEnabled;
    private boolean imDebugEnabled;
    private boolean analyzerEnabled;
    private boolean configDebugEnabled;
    private boolean showActivityInfo;
    private boolean webpLocalEnabled;
    private boolean webpDebugEnabled;
    private boolean httpsGateEnabled;
    private boolean http2Enabled;
    private boolean addTestUserEnabled;
    private boolean mockLocationEnabled;

    private String hxbetaNum;

    // The dialog treats position 0 (the "0" entry) as clearing the stored number rather than
    // saving "0"; every other entry is saved as its own text.
    private String[] hxbetaVersions = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18",
            "19", "53"};

    // The dialog handler keys on position: 0 clears the address, 1 only shows a toast, and 2
    // stores the fixed address.
    private String[] devIpOptions = {"不设置", "自己输入", "社区"};

    // Stays empty when the active channel matches no case in loadSettings, and then the cid field
    // keeps its layout text.
    private String pushToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_development);
        // loadSettings runs after setContentView because it looks up cidText, and before initViews
        // because initViews reads the fields and pushToken it fills.
        loadSettings();
        initViews();
    }

    // Reads every stored setting into fields; the keys here must match the ones the initViews
    // listeners write, or toggles would not show their saved state when the screen reopens.
    public void loadSettings() {
        hxbetaEnabled = PreferenceUtils.getBoolean(this, "hxbeta");
        phpDebugEnabled = PreferenceUtils.getBoolean(this, "php_debug");
        hxbetaNum = PreferenceUtils.getString(this, "hxbeta_num");
        dnsDebugEnabled = PreferenceUtils.getBoolean(this, "dns_debug");
        imDebugEnabled = PreferenceUtils.getBoolean(this, "IM_debug");
        configDebugEnabled = PreferenceUtils.getBoolean(this, "config_debug");
        // The analyzer flag is not read from preferences, so its box always starts unchecked.
        analyzerEnabled = false;
        webpLocalEnabled = PreferenceUtils.getBoolean(this, "Webp_UseLocalSetting");
        webpDebugEnabled = PreferenceUtils.getBoolean(this, "Webp_OpenDebug");
        showActivityInfo = PreferenceUtils.getBoolean(this, "show_activity_info");
        mockLocationEnabled = PreferenceUtils.getBoolean(this, "mock_location");
        cidText = (TextView) findViewById(R.id.tv_cid);

        // Each channel value selects which stored token key to load and which label the cid row
        // shows; a value with no case leaves pushToken empty and the label as laid out.
        switch (PushManager.getActiveChannel()) {
            case 4:
                pushToken = PreferenceUtils.getString(this, "xg_token");
                cidText.setText("信鸽Cid");
                break;
            case 1:
                pushToken = PreferenceUtils.getString(this, "xm_token");
                cidText.setText("小米Cid");
                break;
            case 3:
                // For this channel the remote feature switch decides between two token keys,
                // falling back to the same key and label as case 0 when it is off.
                if (RemoteConfig.getInstance().isFeatureEnabled()) {
                    pushToken = PreferenceUtils.getString(this, "hw_token");
                    cidText.setText("华为Cid");
                } else {
                    pushToken = PreferenceUtils.getString(this, "gt_token");
                    cidText.setText("个推Cid");
                }
                break;
            case 2:
                pushToken = PreferenceUtils.getString(this, "oppo_token");
                cidText.setText("OPPO Cid");
                break;
            case 0:
                pushToken = PreferenceUtils.getString(this, "gt_token");
                cidText.setText("个推Cid");
                break;
        }

        // When nothing has been stored yet, the checkbox starts from HttpsGate's current state
        // instead of false.
        httpsGateEnabled = PreferenceUtils.getBoolean(this, "https_gate", HttpsGate.getState());
        http2Enabled = PreferenceUtils.getBoolean(this, "http2");
        addTestUserEnabled = PreferenceUtils.getBoolean(this, "add_test_user");
    }

    // Must run after loadSettings; it also reads two stored strings directly, the IM test path and
    // dev_ip, instead of going through fields.
    public void initViews() {
        qrcodeEntry = (RelativeLayout) findViewById(R.id.go_to_qrcode_activity);
        hxbetaRow = findViewById(R.id.rl_dev_hxbeta_num);
        debugConfigContainer = findViewById(R.id.ll_debug_config);
        hxbetaNumText = (TextView) findViewById(R.id.tv_dev_hxbeta_num);
        hxbetaCheckBox = (CheckBox) findViewById(R.id.cb_dev_hxbeta);
        phpDebugCheckBox = (CheckBox) findViewById(R.id.cb_dev_php_debug);
        httpDnsCheckBox = (CheckBox) findViewById(R.id.cb_dev_httpDns_debug);
        imDebugCheckBox = (CheckBox) findViewById(R.id.cb_dev_im_debug);
        rnFlagCheckBox = (CheckBox) findViewById(R.id.rn_flag_cb);
        analyzerFlagCheckBox = (CheckBox) findViewById(R.id.analyzer_flag_cb);
        configDebugCheckBox = (CheckBox) findViewById(R.id.cb_debug_config);
        devIpText = (TextView) findViewById(R.id.tv_dev_ip);
        showActivityContainer = findViewById(R.id.ll_debug_show_activity);
        showActivityCheckBox = (CheckBox) findViewById(R.id.cb_debug_show_activity);

        qrcodeEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler is built before the permission request, so it already exists by the
                // time any later callback on this activity can use it.
                devToolHelper = new ScanUrlHandler(DevelopmentActivity.this);
                CameraPermissionHelper.requestCameraPermission(DevelopmentActivity.this);
            }
        });
        httpsCheckBox = (CheckBox) findViewById(R.id.cb_dev_https);
        http2CheckBox = (CheckBox) findViewById(R.id.cb_dev_http2_debug);
        autoDataCheckBox = (CheckBox) findViewById(R.id.cb_dev_autodata_debug);
        imTestPathContainer = findViewById(R.id.ll_im_test_path_container);
        testIpEdit = (EditText) findViewById(R.id.edt_test_ip);
        imConfirmButton = findViewById(R.id.btn_im_confirm);

        EditText cidEdit = (EditText) findViewById(R.id.et_dev_cid);
        // An empty token leaves the field with its layout text instead of blanking it.
        if (!TextUtils.isEmpty(pushToken)) {
            cidEdit.setText(pushToken);
        }

        String imTestUrl = PreferenceUtils.getString(this, "IM_test_server_path");
        if (!TextUtils.isEmpty(imTestUrl)) {
            testIpEdit.setText(imTestUrl);
        }

        imConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputUrl = testIpEdit.getText().toString();
                // Empty input is ignored, so this button can change the stored IM test path but
                // never clear it.
                if (!TextUtils.isEmpty(inputUrl)) {
                    PreferenceUtils.putString(DevelopmentActivity.this, "IM_test_server_path", inputUrl);
                    ToastUtil.showShortToast("IM测试服务器地址已保存");
                }
            }
        });
        webpLocalCheckBox = (CheckBox) findViewById(R.id.webp_local_flag_cb);
        webpFlagCheckBox = (CheckBox) findViewById(R.id.webp_flag_cb);
        webpFlagView = findViewById(R.id.webp_flag);
        webpLocalCheckBox.setChecked(webpLocalEnabled);
        webpFlagCheckBox.setChecked(webpDebugEnabled);
        // The extra webp option is shown only while the local-setting box is on; the local-setting
        // listener keeps this in step on each toggle.
        if (webpLocalEnabled) {
            webpFlagView.setVisibility(View.VISIBLE);
        } else {
            webpFlagView.setVisibility(View.GONE);
        }
        // Checked states are restored here, before any listener is attached, so restoring them
        // writes nothing back to preferences or DebugLog.
        hxbetaCheckBox.setChecked(hxbetaEnabled);
        phpDebugCheckBox.setChecked(phpDebugEnabled);
        httpsCheckBox.setChecked(httpsGateEnabled);
        httpDnsCheckBox.setChecked(dnsDebugEnabled);
        http2CheckBox.setChecked(http2Enabled);
        imDebugCheckBox.setChecked(imDebugEnabled);
        // This box mirrors a live static flag, not a stored preference, and its listener writes
        // only that flag, so the state is lost when the process ends.
        rnFlagCheckBox.setChecked(DebugLog.performanceLogEnabled);
        analyzerFlagCheckBox.setChecked(analyzerEnabled);
        configDebugCheckBox.setChecked(configDebugEnabled);
        showActivityCheckBox.setChecked(showActivityInfo);

        // Re-applies the stored config_debug value to the static flag each time the screen opens,
        // so the flag agrees with the checkbox from the start.
        DebugLog.networkLogEnabled = configDebugEnabled;

        hxbetaNumText.setText(hxbetaNum);
        devIpText.setText(PreferenceUtils.getString(this, "dev_ip"));

        hxbetaRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog always opens with the first entry marked, whatever number is stored;
                // a pick both saves the number and copies it into DebugLog.logTag.
                new AlertDialog.Builder(DevelopmentActivity.this)
                        .setTitle("选择预发布版本号")
                        .setSingleChoiceItems(hxbetaVersions, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (i == 0) {
                                    // Clearing writes an empty string rather than removing the
                                    // key, and also empties DebugLog.logTag.
                                    hxbetaNumText.setText("");
                                    PreferenceUtils.putString(DevelopmentActivity.this, "hxbeta_num", "");
                                    DebugLog.logTag = "";
                                    dialogInterface.dismiss();
                                } else {
                                    // Example: tapping position 20 stores and shows "53", the last
                                    // entry, since positions 0 to 19 hold "0" to "19".
                                    PreferenceUtils.putString(DevelopmentActivity.this, "hxbeta_num", hxbetaVersions[i]);
                                    hxbetaNumText.setText(hxbetaVersions[i]);
                                    DebugLog.logTag = hxbetaVersions[i];
                                    dialogInterface.dismiss();
                                }
                            }
                        })
                        .create().show();
            }
        });

        findViewById(R.id.rl_dev_ip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(DevelopmentActivity.this)
                        .setTitle("选择IP地址")
                        .setSingleChoiceItems(devIpOptions, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (i == 0) {
                                    devIpText.setText("");
                                    DebugLog.logPrefix = "";
                                    PreferenceUtils.putString(AppContext.getContext(), "dev_ip", "");
                                    dialogInterface.dismiss();
                                } else if (i == 1) {
                                    ToastUtil.showShortToast("不好意思，不支持自己输入");
                                    dialogInterface.dismiss();
                                } else {
                                    // Positions from 2 on are shifted down by two into the switch;
                                    // with three options only position 2 reaches case 0, which
                                    // saves the fixed address to preferences and to
                                    // DebugLog.logPrefix.
                                    switch (i - 2) {
                                        case 0:
                                            devIpText.setText("172.16.3.205");
                                            DebugLog.logPrefix = "172.16.3.205";
                                            PreferenceUtils.putString(AppContext.getContext(), "dev_ip", "172.16.3.205");
                                            break;
                                    }
                                    dialogInterface.dismiss();
                                }
                            }
                        }).show();
            }
        });

        // Each listener below sets its runtime flag at once and then persists the choice under the
        // same key loadSettings reads, so the screen reopens in the same state.
        hxbetaCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugLog.traceEnabled = isChecked;
                PreferenceUtils.putBoolean(DevelopmentActivity.this, "hxbeta", isChecked);
            }
        });

        if (DeviceInfoUtils.isDebuggable()) {
            debugConfigContainer.setVisibility(View.VISIBLE);
        } else {
            debugConfigContainer.setVisibility(View.GONE);
        }
        configDebugCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugLog.networkLogEnabled = isChecked;
                PreferenceUtils.putBoolean(DevelopmentActivity.this, "config_debug", isChecked);
            }
        });

        showActivityCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Enabling shows a long toast and turns DebugDevelop on with the application
                // context rather than this activity; the preference is written in both branches.
                if (isChecked) {
                    Toast.makeText(mContext, "插件已开启，退出当前页面即可！", Toast.LENGTH_LONG).show();
                    DebugDevelop.enable(AppContext.getContext());
                } else {
                    DebugDevelop.disable(AppContext.getContext());
                }
                PreferenceUtils.putBoolean(DevelopmentActivity.this, "show_activity_info", isChecked);
            }
        });


        // The flag names do not follow the keys: php_debug drives fileLogEnabled, dns_debug drives
        // debugEnabled, IM_debug drives releaseEnabled and http2 drives testEnabled.
        phpDebugCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        DebugLog.fileLogEnabled = isChecked;
                        PreferenceUtils.putBoolean(DevelopmentActivity.this, "php_debug", isChecked);
                    }
                });

        httpDnsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugLog.debugEnabled = isChecked;
                PreferenceUtils.putBoolean(DevelopmentActivity.this, "dns_debug", isChecked);
            }
        });

        imDebugCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugLog.releaseEnabled = isChecked;
                PreferenceUtils.putBoolean(DevelopmentActivity.this, "IM_debug", isChecked);
                // Only checking reveals the IM test path container; unchecking does not hide it
                // again during this visit.
                if (isChecked) {
                    imTestPathContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        rnFlagCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugLog.performanceLogEnabled = isChecked;
            }
        });

        httpsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The live switch goes through setHttpsGate before the preference is stored, and
                // the preference is written even if the reflective call fails.
                setHttpsGate(isChecked);
                PreferenceUtils.putBoolean(DevelopmentActivity.this, "https_gate", isChecked);
            }
        });

        http2CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugLog.testEnabled = isChecked;
                PreferenceUtils.putBoolean(DevelopmentActivity.this, "http2", isChecked);
            }
        });

        autoDataCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        analyzerFlagCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        // This box reads and writes AutoDataManager's debug state directly, with no preference of
        // its own.
        final CheckBox rtlogFlagCheckBox = (CheckBox) findViewById(R.id.rtlog_flag_cb);
        rtlogFlagCheckBox.setChecked(AutoDataManager.getInstance().isDebug());
        rtlogFlagCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AutoDataManager.getInstance().debug(isChecked);
                // Calling setChecked with the value the box already has does not fire this
                // listener again, because CompoundButton only notifies on a change, so there is no
                // loop.
                rtlogFlagCheckBox.setChecked(isChecked);
            }
        });

        webpLocalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    webpFlagView.setVisibility(View.VISIBLE);
                } else {
                    webpFlagView.setVisibility(View.GONE);
                }
                PreferenceUtils.putBoolean(DevelopmentActivity.this, "Webp_UseLocalSetting", isChecked);
                // The field is updated before it is handed to RemoteConfig so both agree, and the
                // refresh runs last, once the new value is in place.
                webpLocalEnabled = isChecked;
                RemoteConfig.getInstance().setUseLocalWebpSetting(webpLocalEnabled);
                DisplayUtils.refreshDisplay();
            }
        });

        webpFlagCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same steps as the local-setting box, but without the visibility change; the
                // refresh again runs after RemoteConfig has the new value.
                PreferenceUtils.putBoolean(DevelopmentActivity.this, "Webp_OpenDebug", isChecked);
                webpDebugEnabled = isChecked;
                RemoteConfig.getInstance().setWebpDebug(webpDebugEnabled);
                DisplayUtils.refreshDisplay();
            }
        });

        buildInfoView = findViewById(R.id.ll_build_info);
        buildInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.startActivitySlide(DevelopmentActivity.this, new Intent(DevelopmentActivity.this, BuildInfoActivity.class));
            }
        });

        addTestUserCheckBox = (CheckBox) findViewById(R.id.cb_dev_add_test_user);
        addTestUserCheckBox.setChecked(addTestUserEnabled);
        addTestUserCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A new task per toggle, since an AsyncTask instance can be executed only once;
                // the preference is written later, and only if the server accepts.
                AddTestUserTask task = new AddTestUserTask();
                task.execute(isChecked);
            }
        });

        mockLocationCheckBox = (CheckBox) findViewById(R.id.cb_mock_location);
        mockLocationCheckBox.setChecked(mockLocationEnabled);
        mockLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtils.putBoolean(DevelopmentActivity.this, "mock_location", isChecked);
                mockLocationEnabled = isChecked;
            }
        });
    }

    // 通过反射调用 HttpsGate 的内部开关
    private void setHttpsGate(boolean enable) {
        try {
            // Looks up goodgame(Context, boolean) among HttpsGate's declared methods, including
            // non-public ones; invoke gets no instance, so the call only succeeds if that method
            // is static.
            Method meth = HttpsGate.class.getDeclaredMethod("goodgame", Context.class,
                    boolean.class);
            meth.setAccessible(true);
            meth.invoke(null, AppContext.getContext(), enable);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // These three package-private hooks forward to devToolHelper and need it set by a prior tap on
    // the scan entry.
    void startDevTool() {
        devToolHelper.getRequestCode();
    }

    void stopDevTool() {
        devToolHelper.showCameraPermissionDenied();
    }

    void resetDevTool() {
        devToolHelper.showCameraPermissionRationale();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every permission result is routed to CameraPermissionHelper with this activity, the
        // request code and the grant results; the permissions array is not passed on.
        CameraPermissionHelper.onCameraPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are offered to the scan helper, and only once a tap has created
        // it.
        if (resultCode == Activity.RESULT_OK) {
            if (devToolHelper != null && devToolHelper.handleResult(requestCode, data)) {
                return;
            }
        }
    }

    // Runs the test-user toggle off the main thread. onPreExecute shows the loading dialog and
    // doInBackground sends the request. onPostExecute, back on the main thread, reports and stores
    // the outcome and dismisses the dialog.
    class AddTestUserTask extends AsyncTask<Boolean, Void, Response> {

        /**
         * Set on the worker thread in requestTestUser and read in handleResponse; AsyncTask makes
         * values written in doInBackground visible to onPostExecute.
         */
        private boolean enabled;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected Response doInBackground(Boolean... params) {
            return requestTestUser(params);
        }

        @Override
        protected void onPostExecute(Response response) {
            handleResponse(response);
        }

        @Override
        protected void onCancelled() {
            // When the task is cancelled onPostExecute is skipped, so the dialog is dismissed here
            // instead.
            dismissLoadingDialog();
        }

        protected Response requestTestUser(Boolean... params) {
            // Stays null if building or sending the request throws, and handleResponse then
            // reports a failure.
            Response response = null;
            try {
                enabled = params[0];

                Map<String, Object> postData = new HashMap<String, Object>();
                // Form fields are a fixed app_type of 1, this device's udid, and status 1 to
                // enable or 0 to disable; for example, unchecking the box sends status 0.
                postData.put("app_type", 1);
                postData.put("device_id", DeviceInfoUtils.getUdid(AppContext.getContext()));
                postData.put("status", params[0] ? 1 : 0);
                GsonUtil.toJson4(postData);

                // NetClient.execute returns the Response directly, so it blocks, which is why it
                // runs only on the AsyncTask worker thread.
                NetRequest netRequest = new NetRequest();
                netRequest.url("http://devtools.example/api/testuser");
                netRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
                netRequest.addHeader("User-Agent", "shopapp-android/" + DeviceInfoUtils.getUserAgentVersion(AppContext.getContext()));
                netRequest.type(NetRequest.RequestType.POST);
                netRequest.body(postData);
                response = NetClient.execute(netRequest);
            } catch (Exception e) {
            }

            return response;
        }

        protected void handleResponse(Response response) {
            super.onPostExecute(response);
            // Success needs both isSuccessful and an exact 200, so a 204 reply, though 2xx, is
            // reported as a failure and nothing is stored.
            if (response != null && response.isSuccessful() && response.code() == HttpURLConnection.HTTP_OK) {
                if (enabled) {
                    ToastUtil.showShortToast("打开测试白名单成功");
                } else {
                    ToastUtil.showShortToast("关闭测试白名单成功");
                }
                // Because the key is stored only on success, after a failure the checkbox shows
                // the new state while the preference keeps the old one, and the next visit
                // restores the old state.
                PreferenceUtils.putBoolean(DevelopmentActivity.this, "add_test_user", enabled);
            } else {
                ToastUtil.showShortToast("发送失败");
            }

            // Closing releases the response body; a null response from a failed request has
            // nothing to close.
            if (response != null && response.body() != null) {
                response.close();
            }
            dismissLoadingDialog();
        }
    }

}
