/*
 * Shows a vertical list of categories passed in as JSON and returns the tapped one to the caller.
 * onCreate binds views, then loadCategories parses the "list_ship" extra into CategoryModel
 * objects and gives them to CategoryAdapter. Each row's holder attaches a click handler that calls
 * the activity's single listener. The listener serializes the chosen model into the "strObj"
 * result extra, sets RESULT_OK and closes the screen.
 */
package com.valsaro.xdian.store.storeinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.xdian.store.R;
import com.valsaro.xdian.store.storeinfo.model.StoreInfoModel;
import com.valsaro.minebex.activity.BaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 主营类目选择
 */

public class CategoryActivity extends BaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;

    private CategoryAdapter adapter;

    interface CategorySelectListener {
        void onSelect(StoreInfoModel.CategoryModel model);
    }

    /**
     * Shared by every row through the adapter. setResult runs before the back press, so the JSON
     * result is already in place when the screen closes.
     */
    private CategorySelectListener listener = new CategorySelectListener() {
        @Override
        public void onSelect(StoreInfoModel.CategoryModel model) {
            Intent intent = new Intent();
            intent.putExtra("strObj", model.toJsonString());
            setResult(RESULT_OK, intent);
            onBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity_category_select);
        setCenterTitle("主营类目");
        // Views must be bound before loadCategories, which sets up mRecyclerView.
        ButterKnife.bind(this);

        loadCategories();
    }

    private void loadCategories() {
        String categoryJson = getIntent().getStringExtra("list_ship");
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // CategoryModel objects rather than maps.
        Type typeOfT = new TypeToken<List<StoreInfoModel.CategoryModel>>() {
        }.getType();
        // If the extra is missing or unparsable this may be null, and the list is then left
        // empty.
        List<StoreInfoModel.CategoryModel> list = GsonUtil.fromJsonType(categoryJson, typeOfT);
        adapter = new CategoryAdapter(this, listener);
        if (list != null) {
            adapter.setData(list);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Row holder whose title view is bound by Butter Knife in the constructor. bind is called
     * again each time the row is reused.
     */
    static class InnerHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTvTitle;

        static InnerHolder create(Context context, ViewGroup parent) {
            // attachToRoot is false so the RecyclerView adds the row itself, while layout params
            // are still taken from parent.
            View contentView = LayoutInflater.from(context).inflate(R.layout.store_recycle_item_category, parent, false);
            return new InnerHolder(contentView);
        }

        public InnerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final StoreInfoModel.CategoryModel model, final CategorySelectListener listener) {
            // Setting a new listener replaces the one from the previous bind, so a recycled row
            // always reports the model it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelect(model);
                }
            });
            mTvTitle.setText(model.mCatName);
        }
    }

    /**
     * Keeps its own list and redraws all rows whenever that list is replaced; every row shares one
     * listener.
     */
    static class CategoryAdapter extends RecyclerView.Adapter<InnerHolder> {

        private List<StoreInfoModel.CategoryModel> categories;

        private CategorySelectListener listener;

        private Context context;

        public CategoryAdapter(Context context, CategorySelectListener listener) {
            this.context = context;
            // Starts empty so getItemCount returns 0 before any setData, as when the extra was
            // missing.
            this.categories = new ArrayList<>();
            this.listener = listener;
        }

        /**
         * Copies the given list instead of keeping the caller's reference. A null argument would
         * make addAll throw, so loadCategories checks for null first.
         */
        public void setData(List<StoreInfoModel.CategoryModel> list) {
            categories.clear();
            categories.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public InnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return InnerHolder.create(context, parent);
        }

        @Override
        public void onBindViewHolder(InnerHolder holder, int position) {
            // RecyclerView only asks for positions from 0 to getItemCount() - 1, so the lookup
            // stays in range.
            StoreInfoModel.CategoryModel model = categories.get(position);
            holder.bind(model, listener);
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }
}
