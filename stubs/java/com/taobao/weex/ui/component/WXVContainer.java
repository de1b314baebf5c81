// Stand-in for the Weex SDK's WXVContainer: a component whose host view holds its children's views.
package com.taobao.weex.ui.component;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

import java.util.ArrayList;
import java.util.List;

public abstract class WXVContainer<T extends ViewGroup> extends WXComponent<T> {
    protected final List<WXComponent> mChildren = new ArrayList<>();

    public WXVContainer(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    public WXVContainer(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    public void addChild(WXComponent child) {
        addChild(child, -1);
    }

    public void addChild(WXComponent child, int index) {
        if (index < 0 || index > mChildren.size()) {
            mChildren.add(child);
        } else {
            mChildren.add(index, child);
        }
    }

    public int childCount() {
        return mChildren.size();
    }

    public WXComponent getChild(int index) {
        return mChildren.get(index);
    }

    @Override
    public void createView() {
        super.createView();
        for (int i = 0; i < mChildren.size(); i++) {
            WXComponent child = mChildren.get(i);
            child.createView();
            if (child.getRealView() != null && child.getRealView().getParent() == null) {
                addSubView(child.getRealView(), i);
                applyLayoutAndEvent(child);
            }
        }
    }

    public void addSubView(View child, int index) {
        if (getHostView() != null && child != null) {
            getHostView().addView(child, Math.min(Math.max(index, -1), getHostView().getChildCount()));
        }
    }
}
