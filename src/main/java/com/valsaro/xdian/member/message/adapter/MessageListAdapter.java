/*
 * Renders MessageItem rows in a load-more RecyclerView adapter. LoadMoreAdapter owns the paging
 * and footer, while this class supplies a single body view type and binds each row. A row whose
 * item or content is null collapses both of its areas. Otherwise each text field shows only when
 * it is non-empty, the title color comes from a color string in the data, the icon loads through
 * ImageLoader, and a tap opens the item's url through AdRouter. Rows are recycled, so binding sets
 * visibility both ways rather than relying on layout defaults.
 */
package com.valsaro.xdian.member.message.adapter;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.member.R;
import com.valsaro.xdian.member.message.model.MessageItem;
import com.valsaro.xdian.xsdk.util.AdRouter;

import java.util.List;

public class MessageListAdapter extends LoadMoreAdapter<MessageItem> {

    public MessageListAdapter(Fragment fragment, List<MessageItem> data) {
        super(fragment, data);
    }

    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.member_recycler_item_message, parent, false));
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder holder1, int position) {
        MessageHolder holder = (MessageHolder) holder1;
        final MessageItem item = data.get(position);
        // A null item, or one with no content, still takes a row but shows neither area.
        if (item == null || item.mMessageContent == null) {
            holder.mTitleArea.setVisibility(View.GONE);
            holder.mContentArea.setVisibility(View.GONE);
        } else {
            holder.mTitleArea.setVisibility(View.VISIBLE);
            holder.mContentArea.setVisibility(View.VISIBLE);

            //标题
            setTextOrHide(holder.mTitle, item.mMessageContent.title);
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, such
            // as "red1". The catch only logs it, so the title keeps the color it had before this
            // bind.
            try {
                if (!TextUtils.isEmpty(item.mMessageContent.title_color)) {
                    holder.mTitle.setTextColor(Color.parseColor(item.mMessageContent.title_color));
                } else {
                    //默认颜色
                    holder.mTitle.setTextColor(ContextCompat.getColor(context, R.color.xsdk_main_black));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //日期
            setTextOrHide(holder.mDate, item.mDataTime);

            //icon
            if (!TextUtils.isEmpty(item.mMessageContent.icon)) {
                // Made visible after starting the load, so a row reused from an icon-less item
                // shows the image again.
                ImageLoader.with(context).load(item.mMessageContent.icon).into(holder.mIcon);
                holder.mIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mIcon.setVisibility(View.GONE);
            }

            //内容
            setTextOrHide(holder.mContent, item.mMessageContent.content);
            //描述
            setTextOrHide(holder.mDesc, item.mMessageContent.desc);
            //点击链接
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // item is final, so the listener opens the url of the item bound at this
                    // position.
                    AdRouter.openTarget(item.mMessageContent.url, context);
                }
            });
        }
    }


    /**
     * Null or empty text hides the view rather than leaving a blank line. Non-empty text makes it
     * visible again after an earlier hide on a recycled row.
     */
    private void setTextOrHide(TextView tv, String text) {
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getBodyItemViewType(int position) {
        // All rows share one layout, so a single type 0 is enough.
        return 0;
    }

    @Override
    public int getBodyCount() {
        // Null data counts as zero rows instead of failing.
        return data == null ? 0 : data.size();
    }

    /**
     * Fields are not private because the generated binder in this package assigns them when
     * ButterKnife.bind runs.
     */
    public static class MessageHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title_area)
        View mTitleArea;

        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.date)
        TextView mDate;
        @BindView(R.id.icon)
        ImageView mIcon;
        @BindView(R.id.content_area)
        View mContentArea;
        @BindView(R.id.content)
        TextView mContent;
        @BindView(R.id.desc)
        TextView mDesc;

        public MessageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
