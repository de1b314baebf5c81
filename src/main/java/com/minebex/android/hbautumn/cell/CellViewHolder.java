/*
 * Wraps one inflated cell layout, a FrameLayout holding a ViewStub placeholder, and passes JSON
 * updates and image loads on to a delegate callback. Template content is inflated into the
 * placeholder. Later data is either rebound through bind or, when isDiffChanged reports a new
 * diff_type, cleared with resetContent and inflated again. The diffType field links these calls:
 * updateDiffType seeds it and isDiffChanged compares against it and replaces it.
 */
package com.minebex.android.hbautumn.cell;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.debug.DebugConfig;
import com.minebex.android.hbautumn.view.CellModel;
import com.google.gson.JsonObject;

public class CellViewHolder extends RecyclerView.ViewHolder implements CellCallback {

    public FrameLayout contentView;
    public ViewStub placeholder;
    public String cellName;
    public CellCallback callback;
    public String diffType;

    private CellModel cellModel;

    public CellViewHolder(ViewGroup parent, String cellName) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.hbautumn_view_cell_item, parent, false));
        contentView = (FrameLayout) itemView.findViewById(R.id.content_view);
        placeholder = (ViewStub) itemView.findViewById(R.id.view_placeholder);
        this.cellName = cellName;
    }

    public void setCellModel(CellModel cellModel) {
        this.cellModel = cellModel;
    }

    public CellModel getCellModel() {
        return cellModel;
    }

    public void setCellName(String cellName) {
        this.cellName = cellName;
    }

    public void setCallback(CellCallback callback) {
        this.callback = callback;
    }

    public boolean hasCallback() {
        return callback != null;
    }

    /**
     * Uses cellName as the key. Null JSON or a missing callback makes this a no-op.
     */
    public void bind(JsonObject json) {
        this.onJsonUpdate(json, cellName);
    }

    @Override
    public void onJsonUpdate(JsonObject json, String key) {
        if (json != null && callback != null) {
            callback.onJsonUpdate(json, key);
        }
    }

    @Override
    public void onImageLoaded(String key, Bitmap bitmap) {
        if (callback != null) {
            callback.onImageLoaded(key, bitmap);
        }
    }

    /**
     * Returns false for null JSON. In debug mode any other JSON counts as changed. Otherwise a
     * missing diff_type counts as changed. A present diff_type is compared with the stored one and
     * then stored: with "a" stored, "b" returns true and keeps "b", and a second "b" returns
     * false.
     */
    public boolean isDiffChanged(JsonObject json) {
        boolean ret = false;
        if (json == null) {
            return ret;
        }
        if (DebugConfig.isDebug()) {
            ret = true;
        } else {
            if (json.has("diff_type")) {
                String newDiffType = json.get("diff_type").getAsString();
                if (!TextUtils.equals(newDiffType, diffType)) {
                    diffType = newDiffType;
                    ret = true;
                }
            } else {
                ret = true;
            }
        }
        return ret;
    }

    public void updateDiffType(JsonObject json) {
        if (json != null && json.has("diff_type")) {
            this.diffType = json.get("diff_type").getAsString();
        }
    }

    /**
     * Adds a fresh wrap-content ViewStub so the next inflate has an empty target. From then on,
     * placeholder refers to this new stub, not the one found in the layout.
     */
    public void resetContent() {
        this.contentView.removeAllViews();
        this.placeholder = new ViewStub(this.contentView.getContext());
        this.placeholder.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        this.placeholder.setInflatedId(View.NO_ID);
        this.contentView.addView(placeholder);
    }
}
