/*
 * Recycler adapter that picks a delegate for each row from the class of that row's section model.
 * registerDelegate appends a class and its delegate to two parallel lists, and the class's index
 * in that list is the view type used to create and bind holders. The constructor first registers
 * BaseSectionModel as type 0 with a delegate that renders an empty, hidden view.
 */
package com.valsaro.xdian.member.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.recyclerview.BaseRecyclerAdapter;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.xdian.member.home.mine.BaseItemDelegate;
import com.valsaro.xdian.member.home.model.MineSection;

import java.util.ArrayList;
import java.util.List;

public class SectionAdapter extends BaseRecyclerAdapter<MineSection> {

    /**
     * delegates and modelClasses stay parallel: the entry at index i of each belongs to view type
     * i.
     */
    private List<BaseItemDelegate<?, ?>> delegates = new ArrayList<>();
    private List<Class<?>> modelClasses = new ArrayList<>();
    private LayoutInflater inflater;

    public SectionAdapter(Fragment fragment, List<MineSection> data) {
        super(fragment, data);
        inflater = LayoutInflater.from(fragment.getActivity());
        // Fallback for the base model: a blank View set to GONE, so such rows take no visible
        // space.
        registerDelegate(MineSection.BaseSectionModel.class, new BaseItemDelegate() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void bindViewHolder(RecyclerView.ViewHolder holder, Object item, BaseRecyclerAdapter adapter) {
                holder.itemView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Nothing checks for duplicates. indexOf finds the first match, so registering a class again
     * leaves the earlier delegate in use.
     */
    public void registerDelegate(Class<?> modelClazz, BaseItemDelegate delegate) {
        modelClasses.add(modelClazz);
        delegates.add(delegate);
    }

    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        return delegates.get(viewType).createViewHolder(inflater, parent);
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Chooses the delegate from the holder's view type, which getBodyItemViewType set when the
        // holder was created.
        BaseItemDelegate delegate = delegates.get(holder.getItemViewType());
        delegate.bindViewHolder(holder, getItem(position).getSectionModel(), this);
    }

    @Override
    public int getBodyItemViewType(int position) {
        MineSection base = getItem(position);
        // Matching uses the exact class, so a subclass does not fall back to a delegate registered
        // for its parent class.
        int returnType = modelClasses.indexOf(base.getSectionModel().getClass());
        // The throw happens only when debug logging is enabled; otherwise -1 is returned as the
        // view type.
        if (DebugLog.logEnabled && (returnType == -1)) {
            throw new RuntimeException("MineAdapter#getBasicItemType class not registered called: " + base.getClass());
        }
        return returnType;
    }

    @Override
    public int getBodyCount() {
        // A null data list counts as zero rows.
        return data == null ? 0 : data.size();
    }

}
