/*
 * Shows the platform's guarantee tips as a bottom sheet with an icon, title and description for
 * each tip. The constructor does all setup. It styles the window, sizes the content to full screen
 * width and to screen height minus a dip2px(227) strip, and fills a ListView through the inner
 * adapter. It also makes both the bottom button and the close icon dismiss the dialog.
 */
package com.valsaro.xdian.pdtdetail.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;

import java.util.List;

public class PlatformPromiseDialog extends Dialog {
    public PlatformPromiseDialog(final Context context, List<ItemDetail.PlatformPromiseTip> data){
        super(context, R.style.dialog_dim);
        // Window feature requests must come before setContentView, which is why this precedes
        // inflating and setting the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
        getWindow().setGravity(Gravity.BOTTOM);
        View rootView = LayoutInflater.from(context).inflate(R.layout.pdt_guarantee_dialog_layout,null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(context),DisplayUtils.getScreenHeight(context) - DisplayUtils.dip2px(context,227));
        setContentView(rootView, params);
        ListView listview = (ListView) findViewById(R.id.listview);
        PromiseTipAdapter adapter = new PromiseTipAdapter(context);
        listview.setAdapter(adapter);
        // Items are handed over after the adapter is attached; getView reads rows from the
        // adapter's inherited items list.
        adapter.setItems(data);
        findViewById(R.id.bottom_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    private class PromiseTipAdapter extends BaseListAdapter<ItemDetail.PlatformPromiseTip>{
        private final Context context;

        private PromiseTipAdapter(Context context) {
            // The base adapter receives the context only when it is an Activity, otherwise null;
            // this class keeps its own reference for inflating rows and loading images.
            super(context instanceof Activity ? (Activity) context : null);
            this.context = context;
        }

        /**
         * Only one row layout exists, so any recycled convertView can be reused for any position.
         */
        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return inflateItemView(position,convertView,parent);
        }

        /**
         * Views are inflated and looked up once per new row and cached in a ViewHolder stored as
         * the row's tag. Recycled rows reuse that holder and are rebound with the tip at this
         * position.
         */
        private View inflateItemView(int position, View convertView, ViewGroup parent){
            ViewHolder holder;
            View itemView = null;
            if(convertView == null){
                holder = new ViewHolder();
                itemView = LayoutInflater.from(context).inflate(R.layout.pdtdetail_guarantee_dialog_item,parent,false);
                holder.icon = (ImageView) itemView.findViewById(R.id.img_icon);
                holder.title = (TextView) itemView.findViewById(R.id.tv_title);
                holder.desc = (TextView) itemView.findViewById(R.id.tv_desc);
                itemView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
                itemView = convertView;
            }
            ItemDetail.PlatformPromiseTip tip = items.get(position);
            // The icon URL is loaded into the holder's ImageView with fitCenter scaling; title and
            // description come straight from the tip.
            ImageLoader.with(context).load(tip.icon).fitCenter().into(holder.icon);
            holder.title.setText(tip.text);
            holder.desc.setText(tip.desc);
            return itemView;
        }

        private class ViewHolder{
            private ImageView icon;
            private TextView title;
            private TextView desc;
        }
    }
}
