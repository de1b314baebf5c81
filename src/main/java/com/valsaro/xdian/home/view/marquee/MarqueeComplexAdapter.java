/*
 * Builds the view for one marquee row that shows two entries side by side, each as a title and a
 * description. The adapter inflates a fixed layout and fills its two title/description pairs from
 * the MarqueeItem's first and second entries. The item's own title is not read here.
 */
package com.valsaro.xdian.home.view.marquee;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.xdian.home.R;
import com.valsaro.xdian.home.home.model.MarqueeModel;
import com.valsaro.xdian.xsdk.view.marquee.MarqueeAdapter;

public class MarqueeComplexAdapter extends MarqueeAdapter<LinearLayout, MarqueeItem> {

    private LayoutInflater inflater;

    public MarqueeComplexAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LinearLayout createItemView(MarqueeItem item) {
        // The layout is inflated with no parent, so layout_ attributes on its root are not applied
        // until the marquee container adds the view.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.home_recycle_item_marquee_complex, null);
        TextView tvTitle1 = (TextView) layout.findViewById(R.id.tv_title1);
        TextView tvDesc1  = (TextView) layout.findViewById(R.id.tv_desc1);
        TextView tvTitle2 = (TextView) layout.findViewById(R.id.tv_title2);
        TextView tvDesc2 = (TextView) layout.findViewById(R.id.tv_desc2);
        // Both item.first and item.second must be non-null, because bindTexts reads their fields
        // directly.
        bindTexts(tvTitle1, tvDesc1, item.first);
        bindTexts(tvTitle2, tvDesc2, item.second);
        return layout;
    }

    /**
     * Copies one entry's title and desc into the given pair of text views.
     */
    void bindTexts(TextView tvTitle, TextView tvDesc, MarqueeModel.MarqueeInfo data) {
        tvTitle.setText(data.title);
        tvDesc.setText(data.desc);
    }
}
