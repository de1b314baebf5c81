/*
 * Renders the home header's row of up to four shortcut icons from TeamHomeModel.mIconShotcuts.
 * toItem hands the list to the base holder and keeps the model's nezha data as a side effect.
 * onBind then walks four fixed slots, hiding those without an entry and filling the rest. Each
 * slot is an InnerHolder that loads the icon, sets the name, attaches ViewBindHelper item data
 * picked from the nezha object by the bean's type, and on tap either shares or routes. All slots
 * use the one TeamContextHelper made in the constructor.
 */
package com.valsaro.xdian.team.home.header;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.team.R;
import com.valsaro.xdian.team.helper.TeamContextHelper;
import com.valsaro.xdian.team.common.base.TeamItemHolder;
import com.valsaro.xdian.team.home.model.TeamHomeModel;
import com.valsaro.xdian.xsdk.share.BxShareInfo;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.util.JsonUtils;

import java.util.List;

/**
 * 首页4个icon
 */

public class HomeIconShotCutsViewHolder extends TeamItemHolder<List<TeamHomeModel.IconShotcutsBean>, TeamHomeModel> {

    /**
     * Holds exactly four slots, matching the four item ids in the header layout; its length must
     * stay in step with the loop bound in onBind.
     */
    private InnerHolder[] innerHolders;
    private TeamContextHelper shareHelper;

    /**
     * Set only in toItem, so onBind sees null here until toItem has run for a model.
     */
    private JsonObject neZhaData;

    public HomeIconShotCutsViewHolder(Context context, ViewGroup parent) {
        super(context, parent);
        shareHelper = new TeamContextHelper(context);
        innerHolders = new InnerHolder[4];
        // Slots are looked up once; the layout must contain item_1 to item_4, each holding iv_icon
        // and tv_title.
        innerHolders[0] = new InnerHolder(itemView.findViewById(R.id.item_1));
        innerHolders[1] = new InnerHolder(itemView.findViewById(R.id.item_2));
        innerHolders[2] = new InnerHolder(itemView.findViewById(R.id.item_3));
        innerHolders[3] = new InnerHolder(itemView.findViewById(R.id.item_4));
    }

    @Override
    public int getLayoutId() {
        return R.layout.team_head_icon_shot;
    }

    @Override
    public void onBind() {

        // Example: with three beans, slots 0 to 2 are shown and filled and slot 3 is set to GONE;
        // beans past the fourth are never shown.
        for (int i = 0; i < 4; i++) {
            if (i >= data.size()) {
                innerHolders[i].setVisible(false);
                continue;
            }
            TeamHomeModel.IconShotcutsBean iconShotcutsBean = data.get(i);
            // Visibility is set on every bind because a slot hidden for a shorter list must
            // reappear when the list grows.
            innerHolders[i].setVisible(true);
            innerHolders[i].bind(iconShotcutsBean, context, shareHelper, neZhaData);
        }
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public List<TeamHomeModel.IconShotcutsBean> toItem(TeamHomeModel model) {
        neZhaData = model.getNeZha();
        return model.mIconShotcuts;
    }

    /**
     * Wraps one shortcut slot view together with its icon and title views, which are assigned
     * through IconHolderUnbinder.
     */
    static class InnerHolder {

        private View itemView;

        @BindView(R.id.iv_icon)
        ImageView mIvIcon;
        @BindView(R.id.tv_title)
        TextView mTvTitle;

        public InnerHolder(View inflate) {
            ButterKnife.bind(this, inflate);
            itemView = inflate;
        }

        public void bind(final TeamHomeModel.IconShotcutsBean model, final Context context, final TeamContextHelper helper, JsonObject nezha) {
            ImageLoader.with(context).load(model.mIcon).into(mIvIcon);
            mTvTitle.setText(model.mName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A share payload takes priority: when mBxShareInfo is present the target is
                    // ignored, and otherwise the tap routes to mTarget.
                    if (model.mBxShareInfo != null) {
                        BxShareInfo shareInfo = new BxShareInfo();
                        shareInfo.mBxShareModel = model.mBxShareInfo;
                        helper.share(shareInfo);
                    } else {
                        AdRouter.openTarget(model.mTarget, context);
                    }
                }
            });
            // The item data is the property of the nezha object named by this bean's mType.
            ViewBindHelper.manualBindItemData(itemView, JsonUtils.pickProperty(nezha, model.mType));
        }

        public void setVisible(boolean visible) {
            if (visible) {
                itemView.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so a hidden slot takes no space in the row.
                itemView.setVisibility(View.GONE);
            }
        }
    }
}
