/*
 * Backs a photo grid of up to nine images, followed by an add cell while fewer than nine are
 * present. The adapter and its ImageTouchCallback share the caller's imagePaths list:
 * drag-reordering swaps entries in place, and removal and the picker read from the same list.
 * Binding an image cell starts an upload for each local path the ImageUploader has not yet
 * recorded, and the holder's callback hides the progress bar when it finishes. The add cell
 * launches a picker for result, which comes back to the activity with request code 1005.
 */
package com.valsaro.xdian.product.publish.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.product.R;
import com.valsaro.xdian.xsdk.util.EventTracker;
import com.valsaro.xdian.xsdk.util.ImageUploader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared by reference with the caller and ImageTouchCallback, so every change here is visible
     * to both; adapter positions index straight into it.
     */
    private ArrayList<String> imagePaths;
    private Activity activity;

    private ItemTouchHelper.Callback touchCallback;
    private ImageUploader picHelper;

    public ImageGridAdapter(Activity activity, ArrayList<String> imagePaths, ImageUploader imagePicHelper) {
        this.activity = activity;
        this.imagePaths = imagePaths;

        // 12dp, converted to pixels, becomes the Z lift of a dragged cell.
        touchCallback = new ImageTouchCallback(imagePaths, DisplayUtils.dip2px(activity, 12.0f));
        this.picHelper = imagePicHelper;
    }

    /**
     * The caller must attach this to an ItemTouchHelper on the RecyclerView, or cells cannot be
     * dragged.
     */
    public ItemTouchHelper.Callback getTouchCallback() {
        return touchCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is the add cell and any other type is an image cell; see getItemViewType.
        if (viewType == 0) {
            return new AddImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.product_recycler_item_publish_img_add, parent, false));
        }
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.product_recycler_item_publish_img_edit, parent, false));

    }

    /**
     * Drag-only callback: swipe flags are 0, so swiping is disabled, and the add cell is kept
     * fixed at the end.
     */
    static class ImageTouchCallback extends ItemTouchHelper.Callback {

        private List<String> items;
        private int elevation;

        public ImageTouchCallback(List<String> items, int elevation) {
            this.items = items;
            this.elevation = elevation;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            int dragFlags = 0;
            // The add cell gets no drag directions, so it cannot be picked up; image cells can
            // move in all four directions.
            if (viewHolder instanceof AddImageViewHolder) {
                dragFlags = 0;
            } else {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            return makeMovementFlags(dragFlags, 0);
        }


        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Refusing the add cell as a drop target keeps it last, so image indexes stay within 0
            // to size-1.
            if (target instanceof AddImageViewHolder) {
                return false;
            }

            // Notify the adapter of the move
            RecyclerView.Adapter adapter = recyclerView.getAdapter();

            int fromPos = viewHolder.getAdapterPosition();
            int toPos = target.getAdapterPosition();
            // Adjacent swaps shift the span by one and drop the item at toPos; for example,
            // [a,b,c] moved from 0 to 2 becomes [b,a,c] and then [b,c,a].
            if (fromPos < toPos) {
                for (int i = fromPos; i < toPos; i++) {
                    Collections.swap(items, i, i + 1);
                }
            } else {
                for (int i = fromPos; i > toPos; --i) {
                    Collections.swap(items, i, i - 1);
                }
            }

            // Only a move is announced here, so click listeners and the main tag keep their old
            // positions until clearView rebinds.
            adapter.notifyItemMoved(fromPos, toPos);

            return true;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Removes the lift applied in onSelectedChanged.
                viewHolder.itemView.setTranslationZ(0f);
            }
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // Rebinding all cells after the drop refreshes the positions captured by click
            // listeners and moves the main tag to whichever image is now first.
            adapter.notifyDataSetChanged();

            super.clearView(recyclerView, viewHolder);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // The lift is applied when a drag starts; translationZ needs API 21.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewHolder.itemView.setTranslationZ(elevation);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof AddImageViewHolder) {
            AddImageViewHolder addViewHolder = (AddImageViewHolder) viewHolder;
            // Opens the picker for result with request code 1005, passing the current count, the
            // current list and a cap of 9.
            addViewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.trackClick("e_name", "商品发布页_上传图片按钮_点击");
                    Intent intent = new Intent();
                    intent.setClass(activity, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bx/base/select_image"));
                    intent.putExtra("select_multi_pick", 1);
                    intent.putExtra("has_select_count", imagePaths.size());
                    intent.putExtra("max_select_count", 9);
                    intent.putStringArrayListExtra("select_urls", imagePaths);
                    activity.startActivityForResult(intent, 1005);
                }
            });
        } else if (viewHolder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
            // position is captured by the listeners below and stays correct only because
            // structural changes rebind the cells.
            String image = imagePaths.get(position);

            ImageLoader.with(activity).load(image).into(imageViewHolder.editImage);

            imageViewHolder.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A stale position past the end of the list skips removal and forces a full
                    // refresh; otherwise the upload for that path is cancelled before its entry is
                    // removed.
                    if (position < imagePaths.size()) {
                        picHelper.cancelUpload(imagePaths.get(position));
                        imagePaths.remove(position);
                    } else {
                        notifyDataSetChanged();
                    }
                    notifyItemRemoved(position);
                    // Removing one of nine images brings the add cell back at the end, so the
                    // item count stays the same.
                    if (imagePaths.size() == 8) {
                        notifyItemInserted(imagePaths.size());
                    }
                    // Rebinds the cells from the removed index onward, so their captured positions
                    // and the main tag shift down.
                    notifyItemRangeChanged(position, getItemCount());
                }
            });

            imageViewHolder.editImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.trackClick("e_name", "商品发布页_图片_点击");
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("img_array", imagePaths);
                    bundle.putInt("img_select_index", position);
                    HBRouter.open(activity, HBRouter.URL_SCHEME + "://bx/product/pic_edit", bundle);
                }
            });

            // The first image is tagged as the main one.
            if (position == 0) {
                imageViewHolder.mainTag.setVisibility(View.VISIBLE);
            } else {
                imageViewHolder.mainTag.setVisibility(View.GONE);
            }

            // Paths starting with "http", and paths the uploader already holds a parameter for,
            // count as uploaded and hide the progress bar; any other path starts uploading with
            // this holder's callback and shows progress.
            if (!image.startsWith("http") && !picHelper.hasParam(image)) {
                imageViewHolder.progressBar.setVisibility(View.VISIBLE);
                picHelper.startUpload(image, imageViewHolder.callback);
            } else {
                imageViewHolder.progressBar.setVisibility(View.GONE);
            }
        }
    }

    // 最多容纳9张
    @Override
    public int getItemCount() {
        if (imagePaths == null) {
            return 1;
        } else {
            // Example: 3 images give 4 cells with the add cell last, and 9 images give 9 cells
            // with no add cell. A null list gives 1, the add cell alone.
            return imagePaths.size() >= 9 ? imagePaths.size() : imagePaths.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the last image belong to the add cell.
        return position >= imagePaths.size() ? 0 : 1;
    }

    private static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView editImage;
        View closeButton;
        View mainTag;
        View progressBar;
        /**
         * Created once per holder, so it updates the progress bar this holder owns when the upload
         * finishes.
         */
        ImageUploader.UploadCallback callback;

        public ImageViewHolder(View itemView) {
            super(itemView);
            editImage = (ImageView) itemView.findViewById(R.id.iv_edit);
            closeButton = itemView.findViewById(R.id.iv_close);
            mainTag = itemView.findViewById(R.id.tv_main_tag);
            progressBar = itemView.findViewById(R.id.progressbar);
            callback = new ImageUploader.UploadCallback() {
                @Override
                public void onSuccess(String filePath, String url) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(String filePath) {
                    // On failure, only the file path is shown in a toast, and the progress bar
                    // stays visible.
                    ToastUtil.showShortToast(filePath);
                }
            };
        }
    }

    private static class AddImageViewHolder extends RecyclerView.ViewHolder {
        View addButton;

        public AddImageViewHolder(View itemView) {
            super(itemView);
            addButton = itemView.findViewById(R.id.iv_add);
        }
    }

}
