/*
 * Frame layout used as the poster's host view. After each layout pass it hands itself to the
 * snapshot task, for as long as a task is set and not yet finished.
 */
package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.util.Log;

import com.valsaro.minebex.hybrid.HybridActionGenerateWeexSnapshot;
import com.taobao.weex.ui.view.WXFrameLayout;

/**
 *
 * 外层容器控件
 */

public class PostLayout extends WXFrameLayout {

    private HybridActionGenerateWeexSnapshot.ViewSnapshotTask mTask;

    public PostLayout(Context context) {
        super(context);
    }

    public void setTask(HybridActionGenerateWeexSnapshot.ViewSnapshotTask task) {
        // May be null; a null task turns off the snapshot hook in `onLayout`.
        mTask = task;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        Log.e("zyy", "generate new snapshot");

        // Runs on every layout, changed or not, so the task may execute several times until it
        // marks itself finished.
        if (mTask != null && !mTask.finished) {
            //View 布局变化并且任务未finish，自动生成截图
            mTask.execute(this);
        }
    }
}
