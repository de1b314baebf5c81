/*
 * Hosts a bottom tab bar whose tabs open either Weex or web fragments, set up from a server
 * configuration. onCreate reads the "method" extra and sends the configuration request. On
 * success, a background task fetches the bar background and every tab icon, then buildTabViews
 * inflates one view per TabItem and switches to the starting tab. switchTab shows that tab's
 * fragment, which is created once per index and then hidden or shown by tag, marks the selected
 * view and restyles the status bar. As a hybrid container it forwards resume and activity-result
 * callbacks to registered listeners, and EventBus CodeHolder events can also switch tabs.
 */
package com.valsaro.minebex.tab;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.Analytics;
import com.valsaro.android.hbhybrid.ActivityCallbacks;
import com.valsaro.android.hbhybrid.HybridContainer;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.fragment.BaseWebFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model2.CodeHolder;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ErrorReporter;
import com.valsaro.minebex.utils.StatusBarUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.weex.R;
import com.valsaro.minebex.weex.WXDevFragment;
import com.valsaro.minebex.webview.WebPageController;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack(name = "WeexWeb容器")
@Router(bundleName = "Weex",
    value = "bb/base/tab_container")
public class WeexAndWebTabActivity extends BaseActivity implements HybridContainer, WebPageController {

  private LinearLayout tabContainer;
  private EmptyView emptyView;
  private View bottomBg;

  /**
   * 接口返回的tab容器数据
   */
  private TabResult.TabData tabData;
  /**
   * Holds the tab views in configuration order, so a view's position here equals its
   * R.id.tab_index tag and its index in tabData.configs.
   */
  private List<View> tabViews = new ArrayList<>();

  /**
   * Tag of the fragment now shown, or null before the first switch; showFragment uses it to skip a
   * reselect and to hide the old fragment.
   */
  private String currentTag;
  /**
   * The running tab image task, cancelled at destroy.
   */
  private AsyncTask<Void, Void, Boolean> tabImagesTask;
  /*统计参数*/
  private String utmSource;
  private String cid;

  /**
   * tab点击
   */
  private View.OnClickListener tabClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      // Reads the position stored by buildTabViews, which matches both tabViews and
      // tabData.configs.
      int index = (int) v.getTag(R.id.tab_index);
      switchTab(index);
    }
  };

  private int statusBarColor = Integer.MIN_VALUE;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    useToolBarHelper(false);
    setContentView(R.layout.activity_weex_tab);
    // Registration is what delivers CodeHolder events to onEventMainThread; onDestroy unregisters
    // it.
    EventBus.getDefault().register(this);
    tabContainer = (LinearLayout) findViewById(R.id.ll_bottom_all);
    emptyView = (EmptyView) findViewById(R.id.empty_view);
    bottomBg = findViewById(R.id.iv_bottom_bg);

    // The "method" extra is the configuration API URL; without it nothing can be loaded, so the
    // activity closes.
    String method = getIntent().getStringExtra("method");
    if (TextUtils.isEmpty(method)) {
      ToastUtil.showShortToast("页面配置异常");
      finish();
      return;
    }
    utmSource = getIntent().getStringExtra("utm_source");
    cid = getIntent().getStringExtra("cid");
    loadTabConfig(method);
    // The loading state stays until the icons finish loading, when it is hidden, or fail, when it
    // turns into a retry view.
    emptyView.showLoading();
  }

  /**
   * 读取tab配置数据
   */
  private void loadTabConfig(String method) {
    TabConfigRequest request = new TabConfigRequest(method);
    request.setCid(cid);
    request.setUtmSource(utmSource);
    request.setRequestListener(new RequestListener<TabResult>() {
      @Override public void onComplete() {
      }

      @Override public void onSuccess(TabResult result) {
        // A response that is not a success shows the server message and closes the activity, and a
        // transport error is reported and also closes it, so the retry view only ever covers image
        // loading.
        if (result.success) {
          tabData = result.data;
          loadTabImages();
        } else {
          ToastUtil.showShortToast(result.message);
          finish();
        }
      }

      @Override public void onError(Exception e) {
        ErrorReporter.report(e);
        finish();
      }
    });
    addRequestToQueue(request);
  }

  /**
   * 读取tab的图片
   */
  @SuppressLint("StaticFieldLeak")
  private void loadTabImages() {
    // Kept so onDestroy can cancel it; each retry from the failure view starts a new task and
    // replaces this reference.
    tabImagesTask = new AsyncTask<Void, Void, Boolean>() {

      @Override protected Boolean doInBackground(Void... params) {
        //读取背景图
        if (!TextUtils.isEmpty(tabData.tabBg)) {
          tabData.tabBgDrawable = (BitmapDrawable) ImageLoader.with(mContext).load(tabData.tabBg).fetchSync();
        }
        // Icons are fetched synchronously on the worker thread, one tab at a time; the first null
        // normal or selected icon stops the loop and returns false, so the bar is built only when
        // every icon has loaded.
        for (TabItem tabItem : tabData.configs) {
          BitmapDrawable drawable =
              (BitmapDrawable) ImageLoader.with(mContext).load(tabItem.image).fetchSync();
          if (drawable == null) {
            return false;
          }
          tabItem.normalDrawable = drawable;

          BitmapDrawable selectedDrawable =
              (BitmapDrawable) ImageLoader.with(mContext).load(tabItem.selectedImage).fetchSync();
          if (selectedDrawable == null) {
            return false;
          }
          tabItem.selectedDrawable = selectedDrawable;
        }
        return true;
      }

      @Override protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
          buildTabViews();
          emptyView.setVisibility(View.GONE);
        } else {
          ToastUtil.showShortToast("页面加载失败，请退出重试");
          // Retry reruns only the icon loading and reuses the tabData already received.
          emptyView.showLoadFailed(new View.OnClickListener() {
            @Override public void onClick(View v) {
              loadTabImages();
            }
          });
        }
      }
    }.execute();
  }

  /**
   * 根据数据创建tab
   */
  private void buildTabViews() {
    //设置tab背景图
    if (tabData.tabBgDrawable == null) {
      bottomBg.setBackgroundResource(R.color.white);
    } else {
      bottomBg.setBackground(tabData.tabBgDrawable);
    }

    tabViews.clear();
    for (int index = 0; index < tabData.configs.size(); index++) {
      TabItem tabItem = tabData.configs.get(index);
      View tabView = LayoutInflater.from(mContext)
          .inflate(R.layout.layout_weex_tab_item, tabContainer, false);
      // Inflating with the container as parent but without attaching gives LinearLayout params,
      // which this cast needs; weight 1 gives every tab an equal share of the bar width.
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
      lp.weight = 1;
      lp.gravity = Gravity.CENTER_HORIZONTAL;
      tabView.setLayoutParams(lp);

      tabView.setTag(R.id.tab_index, index);
      //设置文本内容
      TextView textView = (TextView) tabView.findViewById(R.id.tv_title);
      // The selected state comes first because ColorStateList takes the first matching state set
      // and the empty set matches anything; a selected tab gets selectedTextColor and any other
      // tab gets textColor.
      int[][] states = new int[][] { new int[] { android.R.attr.state_selected }, // selected 状态
          new int[] {}, };
      // Both strings must be colours that Color.parseColor accepts, such as "#RRGGBB", or it
      // throws.
      int[] colors = new int[] { Color.parseColor(tabItem.selectedTextColor),//选中
          Color.parseColor(tabItem.textColor),
      };
      ColorStateList colorList = new ColorStateList(states, colors);
      textView.setTextColor(colorList);

      textView.setText(tabItem.title);
      textView.setGravity(Gravity.CENTER_HORIZONTAL);
      // 设置图片
      ImageView imageIcon = (ImageView) tabView.findViewById(R.id.iv_icon);

      // 处理 select 的状态选择器
      StateListDrawable drawable = new StateListDrawable();
      // The order matters for the same reason as the colours: StateListDrawable uses the first
      // state set that matches, so the empty set must come last.
      drawable.addState(new int[] { android.R.attr.state_selected },  // 选中状态的display
          tabItem.selectedDrawable);
      drawable.addState(new int[] {}, // 正常状态下的display
          tabItem.normalDrawable);
      imageIcon.setImageDrawable(drawable);

      tabContainer.addView(tabView);
      tabViews.add(tabView);
      tabView.setOnClickListener(tabClickListener);
    }
    //决定默认切换到哪个tab
    int index = DisplayUtils.toInt(getIntent().getStringExtra("index"));
    if (index < 0 || index >= tabViews.size()) {
      index = 0;
    }
    switchTab(index);
  }

  /**
   * 切换tab页面
   */
  private void switchTab(int index) {
    // Every tab gets the same fixed fallback_url and show_loading set to false; only Weex tabs
    // also get hide_status_bar.
    Bundle data = new Bundle();
    data.putString("url", tabData.configs.get(index).url);
    data.putString("fallback_url", "http://www.fallback.example/");
    data.putBoolean("show_loading", false);
    if (tabData.configs.get(index).isWeex) {
      data.putBoolean("hide_status_bar", tabData.configs.get(index).hideStatusBar);
      // The tag joins the fragment class name and the tab index, so a web tab at index 2 uses
      // BaseWebFragment's class name plus "_2" and each tab keeps its own fragment instance.
      showFragment(WXDevFragment.class.getName(),
          WXDevFragment.class.getName() + "_" + index, data);
    } else {
      showFragment(BaseWebFragment.class.getName(),
          BaseWebFragment.class.getName() + "_" + index, data);
    }

    updateTabSelection(index);
    updateStatusBar(index);
  }

  private void updateTabSelection(int index) {
    for (int i = 0; i < tabViews.size(); i++) {
      // Exactly one view ends up selected, which makes both the text colour list and the icon
      // selector show their selected state.
      if (i == index) {
        tabViews.get(index).setSelected(true);
      } else {
        tabViews.get(i).setSelected(false);
      }
    }
  }

  private void updateStatusBar(int index) {
    // The colour is worked out once, on the first switch, and then reused; Integer.MIN_VALUE marks
    // it as not yet set. From Android M on it is transparent; before M it is the fixed grey "#757575".
    if (statusBarColor == Integer.MIN_VALUE) {
      if (isMarshmallowOrLater()) {
        statusBarColor = Color.TRANSPARENT;
      } else {
        statusBarColor = Color.parseColor("#757575");
      }
    }
    // Every tab uses the same colour; isStatusBlack only decides the boolean passed to
    // StatusBarUtils.setStatusBar.
    if (tabData.configs.get(index).isStatusBlack) {
      StatusBarUtils.setStatusBar(this, statusBarColor, true);
    } else {
      StatusBarUtils.setStatusBar(this, statusBarColor, false);
    }
  }

  /**
   * True on API level 23 or later, or when the build codename is "MNC".
   */
  public static boolean isMarshmallowOrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || "MNC".equals(
        Build.VERSION.CODENAME);
  }

  /**
   * 显示一个fragment
   */
  private void showFragment(String className, String tag, Bundle data) {
    FragmentManager fm = getSupportFragmentManager();
    // Reselecting the tab already shown does nothing: no transaction runs and no page end is
    // tracked.
    if (currentTag != null && TextUtils.equals(currentTag, tag)) {
      return;
    }
    FragmentTransaction ft = fm.beginTransaction();
    if (currentTag != null) {
      // The previous fragment is hidden, not removed, so its state survives until its tab is shown
      // again.
      ft.hide(fm.findFragmentByTag(currentTag));
    }
    Fragment newFragment = fm.findFragmentByTag(tag);
    if (newFragment == null) {
      // The Bundle becomes the fragment's arguments only on first creation; later switches to this
      // tag show the existing fragment and ignore the new Bundle.
      newFragment = Fragment.instantiate(AppContext.get(), className, data);
      ft.add(R.id.ll_main, newFragment, tag);
    } else {
      ft.show(newFragment);
    }
    if (currentTag != null) {
      // Ends analytics tracking for the page being left, named by the part of its tag after the
      // last dot, for example "WXDevFragment_1".
      Analytics.getTracker().onPageEnd(currentTag.substring(currentTag.lastIndexOf(".") + 1));
    }
    currentTag = tag;
    // Committing while allowing state loss lets a switch happen even after state is saved, and
    // executing pending transactions applies it at once, so the next findFragmentByTag sees the
    // added fragment.
    ft.commitAllowingStateLoss();
    fm.executePendingTransactions();
  }

  /**
   * Listener list.
   */
  private Map<String, ActivityCallbacks> listeners;

  @Override public void addListener(ActivityCallbacks listener) {
    if (listeners == null) {
      listeners = new HashMap<String, ActivityCallbacks>();
    }
    // Keyed by class name, so a second listener of the same class replaces the first.
    listeners.put(listenerKey(listener), listener);
  }

  private String listenerKey(ActivityCallbacks listener) {
    return listener.getClass().getName();
  }

  @Override public void removeListener(final ActivityCallbacks listener) {
    if (listeners != null) {
      // Removal is posted to the main looper, so a call made while onResume or onActivityResult is
      // iterating the map on the main thread takes effect only after that loop ends.
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override public void run() {
          listeners.remove(listenerKey(listener));
        }
      });
    }
  }

  @Override protected void onResume() {
    super.onResume();
    if (listeners != null) {
      // Only listeners that implement ResumeListener are called, in HashMap order, which is
      // unspecified.
      for (Map.Entry<String, ActivityCallbacks> entry : listeners.entrySet()) {
        if (entry.getValue() instanceof ActivityCallbacks.ResumeListener) {
          ((ActivityCallbacks.ResumeListener) entry.getValue()).onResume(this);
        }
      }
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (listeners != null) {
      for (Map.Entry<String, ActivityCallbacks> entry : listeners.entrySet()) {
        // Only listeners that implement ActivityResultListener receive the result, after the
        // superclass has handled it.
        if (entry.getValue() instanceof ActivityCallbacks.ActivityResultListener) {
          ((ActivityCallbacks.ActivityResultListener) entry.getValue()).onActivityResult(requestCode,
              resultCode, data);
        }
      }
    }
  }

  @Override protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    // A tab image task still loading is cancelled so onPostExecute cannot touch a destroyed
    // activity.
    if (tabImagesTask != null) {
      // Cancelling with interrupt set to true also interrupts a fetch in progress on the worker
      // thread.
      tabImagesTask.cancel(true);
    }
    super.onDestroy();
  }

  /**
   * This and the following menu, pull-to-refresh, file chooser and refresh hooks of the container
   * interfaces do nothing in this activity.
   */
  @Override
  public void setMenuGroupVisible(boolean visible) {

  }

  @Override
  public void showCustomMenuItem(String strIcon, View.OnClickListener menuItemOnClickListener) {

  }

  @Override
  public void disablePullToRefresh() {

  }

  @Override
  public void openFileChooser(ValueCallback<Uri> uploadMsg) {

  }

  @Override
  public void showLoading(String message) {
    // Loading requests from hosted pages go to the activity's own loading dialog.
    showLoadingDialog(message);
  }

  @Override
  public void dismissLoading() {
    dismissLoadingDialog();
  }

  @Override
  public void hybridRefresh() {
  }

  @Override
  public HashMap<String, Object> getExtMapInfo() {
    // Returns null when both utmSource and cid are empty; otherwise both keys are set, and one of
    // them may still hold null or an empty string.
    HashMap<String, Object> maps = null;
    if (!TextUtils.isEmpty(utmSource) || !TextUtils.isEmpty(cid)) {
      maps = new HashMap<String, Object>();
      maps.put("utm_source", utmSource);
      maps.put("cid", cid);
    }

    return maps;
  }

  public void onEventMainThread(CodeHolder holder) {
    if (holder == null) {
      return;
    }
    // Ignored until the tabs are built and whenever code is not a valid tab index, so code 3 with
    // three tabs does nothing.
    if (tabViews == null || tabViews.size() == 0) {
      return;
    }
    if (holder.code < 0 || holder.code >= tabViews.size()) {
      return;
    }
    switchTab(holder.code);
  }
}
