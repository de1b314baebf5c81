package com.valsaro.minebex.webview;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;

/**
 * Actions the hosting page container offers to hybrid code. Each method's own comment states its
 * effect.
 */
public interface WebPageController {
    /**
     * 自定义分享菜单项到webpage页面
     *
     * @param labelText    菜单项文本
     * @param clickListener 点击事件
     */
    void showCustomMenuItem(String labelText, View.OnClickListener clickListener);

    /**
     * 设置webpage的菜单是否可见
     *
     * @param isVisible 是否可见
     */
    void setMenuGroupVisible(boolean isVisible);

    /**
     * 显示文字加载浮层
     *
     * @param msg 文字内容
     */
    void showLoading(String msg);

    /**
     * 关闭文字浮层
     */
    void dismissLoading();

    /**
     * 重新加载h5页面
     */
    void hybridRefresh();

    /**
     * 弹出文件选择界面
     *
     * @param uploadMsg 上传消息
     */
    void openFileChooser(ValueCallback<Uri> uploadMsg);

    /**
     * 取消下拉刷新
     */
    void disablePullToRefresh();
}
