/*
 * Builds the header's row of sort tabs from TeamHomeModel.mTabsInfo and keeps their sort icons in
 * step with the current sort. The HomeTabInfoPair callback is given each model in setData,
 * receives the order name of a tapped tab through sortBy, and supplies the active sort name and
 * order that refreshIcons shows. iconViews maps each order name to its icon, so refreshIcons can
 * restyle the icons without rebuilding the tabs.
 */
package com.valsaro.xdian.team.home.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valsaro.xdian.team.R;
import com.valsaro.xdian.team.common.callback.TeamTabCallback;
import com.valsaro.xdian.team.common.base.TeamItemHolder;
import com.valsaro.xdian.team.home.model.TeamHomeModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTabInfoViewHolder extends TeamItemHolder<List<TeamHomeModel.TabsInfoBean>, TeamHomeModel> {

    @BindView(R.id.tab_info_container)
    LinearLayout mTabInfoContainer;
    private TeamTabCallback stateStore;
    private HomeTabInfoPair callback;
    /**
     * Keyed by mOrderName; when two tabs share an order name, only the later icon stays in the
     * map.
     */
    private HashMap<String, ImageView> iconViews = new HashMap<>();

    public HomeTabInfoViewHolder(Context context, ViewGroup parent, TeamTabCallback stateStore, HomeTabInfoPair callback) {
        super(context, parent);
        this.stateStore = stateStore;
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.team_home_tab_info_holder;
    }

    @Override
    public void setData(TeamHomeModel dataContainer) {
        super.setData(dataContainer);
        // Runs after the base setData, so the callback receives this holder once the model has
        // been set on it.
        callback.bindModel(this, dataContainer);
    }

    @Override
    public void onBind() {
        // Old tab views are removed first so that repeated binds do not stack tabs.
        mTabInfoContainer.removeAllViews();
        for (TeamHomeModel.TabsInfoBean tabsInfoBean : data) {
            View item = LayoutInflater.from(context).inflate(R.layout.team_home_tab_info_item, mTabInfoContainer, false);
            TextView titleView = findView(item, R.id.tab_info_text);
            ImageView iconView = findView(item, R.id.tab_info_sort);
            iconViews.put(tabsInfoBean.mOrderName, iconView);
            titleView.setText(tabsInfoBean.mText);
            // The bean is stored as the view's tag and read back on tap, so the listener needs no
            // captured bean.
            item.setTag(tabsInfoBean);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TeamHomeModel.TabsInfoBean tag = (TeamHomeModel.TabsInfoBean) view.getTag();
                    if (tag != null) {
                        callback.sortBy(tag.mOrderName);
                    }
                }
            });
            mTabInfoContainer.addView(item);
        }
        refreshIcons();
    }


    /**
     * Every icon is first reset to the neutral drawable, and then only the tab whose order name
     * equals callback.getSortName gets an up or down arrow. Example: sort name "price" with order
     * "desc" shows the down arrow on the price tab and neutral icons elsewhere; a sort name that
     * matches no tab leaves all icons neutral.
     */
    public void refreshIcons() {
        for (Map.Entry<String, ImageView> entry : iconViews.entrySet()) {
            ImageView value = entry.getValue();
            value.setImageResource(getSortIcon(""));
        }
        if (iconViews.get(callback.getSortName()) != null) {
            ImageView imageView = iconViews.get(callback.getSortName());
            imageView.setImageResource(getSortIcon(callback.getSortOrder()));
        }
    }

    @Override
    public List<TeamHomeModel.TabsInfoBean> toItem(TeamHomeModel model) {
        return model.mTabsInfo;
    }

    @Override
    protected void onEmpty() {

    }

    /**
     * "asc" maps to the up drawable and "desc" to the down one; any other string, including the
     * empty one, maps to the neutral one.
     */
    private int getSortIcon(String order) {
        int iconRes;
        switch (order) {
            case "asc":
                iconRes = R.drawable.xsdk_sort_up;
                break;
            case "desc":
                iconRes = R.drawable.xsdk_sort_down;
                break;
            default:
                iconRes = R.drawable.xsdk_sort_normal;
                break;
        }
        return iconRes;
    }
}
