/*
 * Base activity that forwards its lifecycle to the shared AnalyseManager: onStart registers the
 * activity, onResume and onPause bracket a page view, and onStop marks the page recycled. Before
 * the base class runs, it installs the tracking inflater factory when no factory is set yet. Every
 * analyse overload ends in AnalyseManager.onClick. getPageComponents, getPageListener and
 * getExtMapInfo return null unless a subclass overrides them.
 */
package com.valsaro.minebex.analyse.superclass;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.analyse.PageComponentsProvider;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoRegistry;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.PageListenerProvider;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.automation.ValsaroApplictionInflaterFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于埋点的Activity基类
 */
public class AnalyseActivity extends AppCompatActivity implements PageComponentsProvider, PageListenerProvider {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracking factory goes in before the base class installs its own, so every view this
        // screen inflates gets the delegate that reports tracked clicks.
        LayoutInflater inflater = getLayoutInflater();
        // A LayoutInflater accepts only one factory, so if one is already set, no tracking factory
        // is added.
        if (inflater.getFactory() == null) {
            inflater.setFactory2(new ValsaroApplictionInflaterFactory(inflater));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // In the Activity lifecycle this registration always comes before the page start in
        // onResume.
        AnalyseManager.getInstance().trackActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyseManager.getInstance().onPageStart(this);
    }

    @Override
    protected void onPause() {
        // The page end is reported before the base class pauses, the reverse of onResume, where
        // the page starts after it.
        AnalyseManager.getInstance().onPageEnd(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        // If a stopped activity is restarted, onStart registers it with the manager again.
        AnalyseManager.getInstance().onPageRecycled(this);
        super.onStop();
    }

    @Override
    public List<PageComponent> getPageComponents() {
        return null;
    }

    @Override
    public List<PageListener> getPageListener() {
        return null;
    }

    public void onTrack(View view) {}

    protected void analyse(String eventName) {
        // A null params map is passed through to AnalyseManager.onClick unchanged.
        analyse(eventName, null);
    }

    protected void analyse(String eventName, Map params) {
        analyse(this, eventName, params);
    }

    public void analyse(String eventName, String key1, String value1, String key2, String value2) {
        Map<String, String> params = new HashMap<>();
        // If key1 equals key2, only value2 is kept.
        params.put(key1, value1);
        params.put(key2, value2);
        analyse(eventName, params);
    }

    protected void analyse(Object name, String eventName, Map params) {
        // The shorter overloads pass this activity as the name argument.
        AnalyseManager.getInstance().onClick(name, eventName, params);
    }

    public String getPageName() {
        return AnalyseManager.getInstance().getPageName(this);
    }

    public String getRouter(List<String> list, int pos) {
        // Returns the element at pos directly; an out-of-range pos throws from the list.
        return list.get(pos);
    }

    public void reFillIdTags() {
        // Re-injects tracking parameters only when AnalyseManager finds a page annotation and the
        // registry holds a PageInfo for this activity; otherwise nothing happens.
        if (AnalyseManager.hasPageAnnotation(this)) {
            PageTrack pt = this.getClass().getAnnotation(PageTrack.class);
            PageInfo pi = PageInfoRegistry.getInstance().getPageInfo(this);
            if (pi != null)
                AnalyseManager.injectParams(this, pi, pt);
        }
    }

    /**
     * 获取埋点跟踪信息
     */
    public HashMap<String, Object> getExtMapInfo(){
        return null;
    }
}
