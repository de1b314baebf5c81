/*
 * Displays one material list entry: avatar, nickname, share text, images, price, commission and
 * share count, plus three buttons that pass the item and an action key to the share helper. Images
 * are laid out by count. None hides both image views. One goes into a single view that opens the
 * image player at index 0. Two or more go into a three-column nested grid fed by InnerAdapter.
 * With exactly four images, InnerAdapter inserts a blank placeholder so they show as two rows of
 * two, and it maps grid positions back to image indexes on click.
 */
package com.valsaro.xdian.material.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.xdian.material.share.MaterialShareHelper;
import com.valsaro.xdian.material.model.MaterialItemModel;
import com.valsaro.xdian.material.presenter.MaterialVideoPresenter;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.xsdk.util.PriceUtils;
import com.valsaro.xdian.xsdk.util.TextViewUtils;
import com.valsaro.xdian.xsdk.view.recyclerview.BaseProductHolder;

import java.util.ArrayList;
import java.util.List;

public class MaterialItemHolder extends BaseProductHolder<MaterialItemModel>{
    @BindView(R.id.avatar)
    ImageView mAvatar;
    @BindView(R.id.nick)
    TextView mNick;
    @BindView(R.id.desc)
    TextView mDesc;
    @BindView(R.id.product_img_single)
    ImageView mPdtImgSingle;
    @BindView(R.id.product_img_grid)
    RecyclerView mPdtImgGrid;
    @BindView(R.id.ptv_price)
    PriceTextView mPrice;
    @BindView(R.id.tv_cms_desc)
    TextView mCms;
    @BindView(R.id.share_num)
    TextView mShareNum;
    @BindView(R.id.save_imgs)
    View mBtnSaveImgs;
    @BindView(R.id.share_wechat)
    View mBtnShareWechat;
    @BindView(R.id.share_friends)
    View mBtnShareFriends;

    private MaterialVideoPresenter presenter = null;
    private MaterialShareHelper actionListener;
    private InnerAdapter imageAdapter;
    public MaterialItemHolder(Context context, View itemView,MaterialVideoPresenter presenter, MaterialShareHelper actionListener) {
        super(context, itemView);
        // Views must be bound before the grid setup below, or mPdtImgGrid is still null.
        ButterKnife.bind(this,itemView);
        // One adapter is created per holder and reused across binds; each bind replaces its data.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPdtImgGrid.setLayoutManager(gridLayoutManager);
        // Turning off nested scrolling lets the outer list take the scroll gestures made over the
        // grid.
        mPdtImgGrid.setNestedScrollingEnabled(false);
        imageAdapter = new InnerAdapter(this.context);
        mPdtImgGrid.setAdapter(imageAdapter);
        this.presenter = presenter;
        this.actionListener = actionListener;
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the view itself. Presenter and
     * helper are passed in the reverse order from this method's parameters, to match the
     * constructor.
     */
    public static MaterialItemHolder create(Context context, ViewGroup parent, MaterialShareHelper actionListener, MaterialVideoPresenter presenter) {
        return new MaterialItemHolder(context, LayoutInflater.from(context).inflate(R.layout.material_list_item_layout, parent, false), presenter, actionListener);
    }

    @Override
    public void bind(final MaterialItemModel item, int position) {
        // INVISIBLE rather than GONE keeps the avatar's space, so the row does not shift when
        // there is no avatar.
        if (TextUtils.isEmpty(item.avatar)) {
            mAvatar.setVisibility(View.INVISIBLE);
        } else {
            mAvatar.setVisibility(View.VISIBLE);
            ImageLoader.with(context).asAvatar().load(item.avatar).into(mAvatar);
        }
        TextViewUtils.setTextOrHide(mNick,item.nick);
        TextViewUtils.setTextOrHide(mDesc,item.shareWords);
        if (item.shareImgs == null ||item.shareImgs.size() == 0) {
            mPdtImgSingle.setVisibility(View.GONE);
            mPdtImgGrid.setVisibility(View.GONE);
        } else if (item.shareImgs.size() == 1) {
            mPdtImgSingle.setVisibility(View.VISIBLE);
            mPdtImgGrid.setVisibility(View.GONE);
            ImageLoader.with(context).asSingleImage().load(item.shareImgs.get(0)).into(mPdtImgSingle);
            // The listener is set on every bind so that it captures the current item; a recycled
            // holder would otherwise open an earlier item's image.
            mPdtImgSingle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.playImages(item.shareImgs, 0);
                }
            });
        } else {
            mPdtImgSingle.setVisibility(View.GONE);
            mPdtImgGrid.setVisibility(View.VISIBLE);
            // The adapter copies the list and notifies itself, so the grid redraws for this item.
            imageAdapter.bindData(item, presenter);
        }
        mPrice.setPrice(item.price);
        // A null commission hides the row. Otherwise the prefix and amount are joined by
        // PriceUtils and passed to setTextOrHide.
        if (item.settleCms == null) {
            mCms.setVisibility(View.GONE);
        } else {
            String cmsStr = PriceUtils.appendPrice(item.cmsPrefix, item.settleCms);
            TextViewUtils.setTextOrHide(mCms, cmsStr);
        }
        TextViewUtils.setTextOrHide(mShareNum, item.shareNum);

        // Each button sends the same item with a different action key, and the helper acts on that
        // key.
        mBtnSaveImgs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.share(item, "save_imgs");
            }
        });

        mBtnShareWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.share(item,"share_wechat");
            }
        });

        mBtnShareFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.share(item, "share_friends");
            }
        });

    }


    /**
     * shareImgs is the real list used for playback, and displayItems is what the grid shows,
     * possibly with a placeholder. The click handler maps positions from one list to the other.
     */
    static class InnerAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<String> shareImgs;
        private List<String> displayItems; //为了显示占位
        private MaterialVideoPresenter listener;
        public InnerAdapter(Context context) {
            this.context = context;
            displayItems = new ArrayList<>();
        }

        /**
         * Null data is ignored and leaves the previous contents. Four images [a,b,c,d] become
         * [a,b,placeholder,c,d], so in three columns the first row reads a,b,blank and the second
         * c,d.
         */
        public void bindData(MaterialItemModel data, MaterialVideoPresenter listener) {
            if (data == null) {
                return;
            }
            this.listener = listener;
            this.shareImgs = data.shareImgs;
            // Clearing first keeps the reused list from piling up images across binds.
            displayItems.clear();
            displayItems.addAll(data.shareImgs);
            //为了显示4张图，需要在位置2添加占位
            if (data.shareImgs.size() == 4) {
                displayItems.add(2, "IMAGE_PLACE_HOLDER");
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public InnerHolder createHolder(ViewGroup parent, int viewType) {
            return InnerHolder.create(context, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((InnerHolder)holder, position);
        }

        public void bindHolder(InnerHolder holder, final int position) {
            holder.bind(displayItems.get(position), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With four images, display 0 and 1 stay as they are, the placeholder at 2
                    // ignores clicks, and display 3 and 4 become images 2 and 3. For any other
                    // count the two indexes match.
                    int realPos = position;
                    if (shareImgs.size() == 4) {
                        if (position == 2) { //位置2为占位，不能点击
                            return;
                        } else if (position > 2) {
                            realPos = position - 1;
                        }
                    }
                    listener.playImages(shareImgs, realPos);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The grid is capped at nine cells, which is three full rows. For example, twelve
            // images show only the first nine, but a click still passes the whole list.
            int size = displayItems.size();
            return size < 9 ? size : 9;
        }

        static class InnerHolder extends RecyclerView.ViewHolder {
            private Context context;
            @BindView(R.id.iv_img)
            SquareImageView mIvImg;

            static public InnerHolder create(Context context, ViewGroup parent){
                return new InnerHolder(context, LayoutInflater.from(context).inflate(R.layout.material_list_item_recyclerview_img, parent, false));
            }

            public InnerHolder(Context context, View itemView){
                super(itemView);
                this.context = context;
                ButterKnife.bind(this,itemView);
            }

            /**
             * Both branches set visibility because a recycled cell may have shown a placeholder or
             * an image before. The listener is also set on placeholder cells, where the adapter's
             * handler ignores the click.
             */
            public void bind(String url,View.OnClickListener listener) {
                itemView.setOnClickListener(listener);
                if (TextUtils.equals("IMAGE_PLACE_HOLDER", url)) { //显示占位
                    mIvImg.setVisibility(View.INVISIBLE);
                } else {
                    mIvImg.setVisibility(View.VISIBLE);
                    ImageLoader.with(context).asGridImage().load(url).applyGridStyle().into(mIvImg);
                }
            }
        }
    }
}
