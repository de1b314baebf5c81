/*
 * Base for item views that are not recycled. The constructor inflates the layout and binds
 * ButterKnife fields. setData then converts the raw input to the item type and either hides the
 * view or shows and binds it.
 */
package com.valsaro.xdian.team.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class TeamItemHolder<T1, T2> {

    // 真实数据
    protected T1 data;

    protected View itemView;

    protected ViewGroup parent;

    protected Context context;


    public TeamItemHolder(Context context, ViewGroup parent) {
        this.parent = parent;
        this.context = context;
        // getLayoutId and createView run inside this super constructor, before subclass fields are
        // initialized, so they must not depend on those fields.
        this.itemView = createView();
        ButterKnife.bind(this, itemView);
    }

    public View createView() {
        // itemView is still null during construction, so the layout is inflated without attaching
        // to parent. Later calls return the existing view.
        View view = itemView == null ? LayoutInflater.from(context).inflate(getLayoutId(), parent, false) : itemView;
        return view;
    }

    public void setData(T2 data) {
        this.data = toItem(data);
        // A null from toItem counts as empty: onEmpty runs first, then the view is set to GONE.
        if (this.data == null) {
            onEmpty();
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            onBind();
        }
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findView(View view, int resId) {
        return (V) view.findViewById(resId);
    }

    protected abstract int getLayoutId();

    public abstract T1 toItem(T2 data);

    public abstract void onBind();

    protected abstract void onEmpty();

}
