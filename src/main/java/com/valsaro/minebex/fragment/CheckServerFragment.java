/*
 * Shows a server-check screen with a message taken from the "desc" argument, a refresh button and
 * an exit button. Refresh runs a background task that fetches the HBConfigManager check URL,
 * parses the JSON into a string map and reads "status". Status 1 means the server is healthy and
 * leads to openHomeAndFinish; any other result re-enables refresh. The fragment stays registered
 * on EventBus from onCreate until onDestroyView, so a ServerCheckEvent arriving in that time shows
 * a recovery dialog whose button also opens home. Before opening home, a changed version code
 * causes the new version to be saved and caches to be cleared.
 */
package com.valsaro.minebex.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.ApiConstants;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.model2.ServerCheckEvent;
import com.valsaro.minebex.monitor.checkserver.CheckServerHelper;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.storage.CacheCleaner;
import com.valsaro.minebex.utils.ActivityRegistry;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.minebex.utils.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 检测服务器是否正常的界面
 */
public class CheckServerFragment extends BaseFragment implements View.OnClickListener {

    private String description;
    private Button refreshButton;
    private Button exitButton;
    private ProgressBar progressBar;
    private TextView messageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            description = getArguments().getString("desc");
        }
        // The check avoids registering twice, which greenrobot EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must be stored before initViews looks up its child views.
        mFragmentView = inflater.inflate(R.layout.fragment_check_server, container, false);
        initViews();
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews() {
        refreshButton = (Button) findViewById(R.id.btn_refresh);
        exitButton = (Button) findViewById(R.id.btn_exit);
        progressBar = (ProgressBar) findViewById(R.id.pb_refresh);
        messageView = (TextView) findViewById(R.id.tv_message);

        // A missing or empty "desc" keeps the message from the layout.
        if (!TextUtils.isEmpty(description)) {
            messageView.setText(description);
        }

        refreshButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_refresh) {
            // Each click needs a new task because an AsyncTask runs only once; onPreExecute
            // disables refresh so clicks during a check are blocked.
            new ServerCheckTask().execute();
        } else if (id == R.id.btn_exit) {
            // Exit finishes every activity tracked by ActivityRegistry, not just this one.
            ActivityRegistry.finishAll();
        }
    }

    @Override
    public void onDestroyView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // setBackground needs API 16, so older devices clear the background through the
            // deprecated setter.
            mFragmentView.setBackground(null);
        } else {
            mFragmentView.setBackgroundDrawable(null);
        }

        super.onDestroyView();
        // Unregisters to match onCreate, so server events stop reaching the fragment once its view
        // is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 轮询服务器的AsyncTask
     */
    private class ServerCheckTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            refreshButton.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return requestStatus();
        }

        protected Integer requestStatus() {
            // -1 means failure: a network or parse error, or a missing "status" that makes
            // isDigitsOnly throw, is caught and returns -1. For example, {"status":"1"} gives 1,
            // while "ok" or "-1" fail the digit check and stay -1.
            int status = -1;
            try {
                HashMap<String, String> temp = GsonUtil.fromJsonType(
                        new StringRequest(HBConfigManager.getInstance().getCheckServerUrl()).execute(),
                        new TypeToken<HashMap<String, String>>(){}.getType());
                if (TextUtils.isDigitsOnly(temp.get("status"))) {
                    status = Integer.parseInt(temp.get("status"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onPostExecute(Integer status) {
            onStatusResult(status);
        }

        protected void onStatusResult(Integer status) {
            // The Integer is unboxed, so only exactly 1 opens home; every other value restores the
            // refresh controls.
            if (status != 1) {
                progressBar.setVisibility(View.GONE);
                refreshButton.setEnabled(true);
            } else {
                openHomeAndFinish();
            }
        }
    }

    /**
     * 打开首页，并关闭当前页面
     */
    private void openHomeAndFinish() {
        // A stored code of 0 (the default) always differs, so the first run counts as an upgrade.
        // For example, stored 41 and installed 42 saves 42 and the version name, then clears the
        // caches.
        if (PreferenceUtils.getInt(AppContext.getContext(), "version_code", 0)
                != DeviceInfoUtils.getVersionCode(AppContext.getContext())) {
            // 处理版本更新逻辑
            PreferenceUtils.putInt(AppContext.getContext(), "version_code",
                    DeviceInfoUtils.getVersionCode(AppContext.getContext()));

            PreferenceUtils.putString(AppContext.getContext(), "version_name",
                    DeviceInfoUtils.getAppVersionName(AppContext.getContext()));

            CacheCleaner.clearCacheOnUpgrade(AppContext.getContext(), true);
        }

        // The task or dialog may finish after detachment; the version bookkeeping still runs, but
        // navigation is skipped without an activity.
        if (getActivity() != null) {
            HBRouter.open(getActivity(), "minebex://" + ApiConstants.HOME_HOST);
            getActivity().finish();
        }
    }

    /**
     * 服务器恢复正常后的事件回调
     *
     * @param event 服务器状态为正常的事件
     */
    public void onEventMainThread(ServerCheckEvent event) {
        if (getActivity() != null) {
            // The dialog appears only while attached; its button runs the same path as a
            // successful refresh.
            CheckServerHelper.showRecoverDialog(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openHomeAndFinish();
                }
            });
        }
    }
}
