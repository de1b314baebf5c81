/*
 * Centered dialog that lists text messages one per row and closes when the know view is tapped.
 * The constructor binds the RecyclerView, gives it a vertical layout and an inline adapter that
 * reads the private messages list, then narrows the window. showMessages replaces the list's
 * contents, refreshes the adapter and shows the dialog, so one instance can be reused with new
 * messages.
 */
package com.valsaro.xdian.product.publish.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.product.R;

import java.util.ArrayList;
import java.util.List;

public class PublishConfirmDialog extends Dialog {
    /**
     * Owned by the dialog and filled only by copying in showMessages, so later changes to a
     * caller's list do not reach the adapter.
     */
    private List<String> messages;
    private RecyclerView.Adapter adapter;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    public PublishConfirmDialog(Context context) {
        super(context, R.style.XSdkCenterDialogStyle);
        setContentView(R.layout.product_dialog_publish_confirm);
        ButterKnife.bind(this);

        messages = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Rows are plain TextViews built in code, so no item layout is inflated;
                // onBindViewHolder expects itemView to be that TextView.
                TextView textView = new TextView(parent.getContext());
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setTextSize(14);
                textView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.xsdk_main_black));
                return new RecyclerView.ViewHolder(textView) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (holder.itemView instanceof TextView) {
                    String message = messages.get(position);
                    TextView textView = (TextView) holder.itemView;
                    textView.setText(message);
                }
            }

            @Override
            public int getItemCount() {
                return messages.size();
            }
        };
        mRecyclerView.setAdapter(adapter);

        // The window width is the smaller of 356dp and 72% of the screen width; for example, a
        // 1080px screen at density 3 gives min(1068, 777) = 777px.
        int maxWidth = DisplayUtils.dip2px(context, 356);
        if (getWindow() != null) {
            int minWidth = (int) (DisplayUtils.getScreenWidth(context) * 0.72);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // Copying the current attributes first keeps the style's other window settings, so
            // only the width changes.
            params.copyFrom(getWindow().getAttributes());
            params.width = Math.min(maxWidth, minWidth);
            getWindow().setAttributes(params);
        }
    }


    @OnClick(R.id.know)
    public void onKnow(View view) {
        dismiss();
    }

    public void showMessages(List<String> messages) {
        // With null input, the old messages stay and the dialog is not shown.
        if (messages != null) {
            this.messages.clear();
            this.messages.addAll(messages);
            adapter.notifyDataSetChanged();
        } else {
            return;
        }

        show();
    }
}
