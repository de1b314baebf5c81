/*
 * Shows the header's review entry from TeamHomeModel.mReviewInfo: an icon, a title with its marked
 * count filled in, a target text, and a tap that opens the bean's route. toItem also keeps the
 * model's nezha data, so onBind can attach the property stored under a fixed key to the row.
 */
package com.valsaro.xdian.team.home.header;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.team.R;
import com.valsaro.xdian.team.common.base.TeamItemHolder;
import com.valsaro.xdian.team.home.model.TeamHomeModel;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.util.JsonUtils;

import java.util.regex.Pattern;

public class HomeReviewInfoViewHolder extends TeamItemHolder<TeamHomeModel.ReviewInfoBean, TeamHomeModel> {

    @BindView(R.id.review_info_icon)
    ImageView mReviewInfoIcon;
    @BindView(R.id.review_info_title)
    TextView mReviewInfoTitle;
    @BindView(R.id.review_info_target_text)
    TextView mReviewInfoTargetText;

    private JsonObject neZhaData;

    public HomeReviewInfoViewHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.team_home_review_info_holder;
    }

    @Override
    public void onBind() {
        ImageLoader.with(context).load(data.mIcon).into(mReviewInfoIcon);
        mReviewInfoTitle.setText(formatCount(data.mTitle, data.mCount));
        mReviewInfoTargetText.setText(data.mTargetText);
        // The nezha property is picked by a fixed key here instead of by a bean type.
        ViewBindHelper.manualBindItemData(itemView, JsonUtils.pickProperty(neZhaData, "审核按钮"));
        // This row routes through AdRouter.openRoute, and the listener reads data when tapped, so
        // it follows the most recently bound bean.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdRouter.openRoute(data.mTarget, context);
            }
        });
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public TeamHomeModel.ReviewInfoBean toItem(TeamHomeModel model) {
        neZhaData = model.getNeZha();
        return model.mReviewInfo;
    }

    private String formatCount(String title, int count) {
        if (title.contains("@@") && Pattern.compile("@@(.+)@@").matcher(title).find()) {
            title = title.replace("@@", "").replace("count", String.valueOf(count));
        }
        return title;
    }
}
