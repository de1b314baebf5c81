/*
 * Feeds a RecyclerView from a flat list of _BaseItemModel rows, choosing one holder class per
 * model class through the viewTypes table. Rows that belong to a group carry mGroupIndex and
 * mGroupId: addGroup stamps these on deep copies of a template, removeGroup deletes by mGroupId,
 * and collectGroupData turns the rows back into a title and one JSON object per group. Holders
 * report taps and edits through the single listener field, which either edits the list or forwards
 * the event to the hosting GradeManagerActivity. setItems, removeGroup and addGroup each finish a
 * change with notifyDataSetChanged, so every row is rebound.
 */
package com.valsaro.xdian.grade.manager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.grade.manager.GradeManagerActivity;
import com.valsaro.xdian.grade.manager.adapter.holder.AddHolder;
import com.valsaro.xdian.grade.manager.adapter.holder.BundleLineHolder;
import com.valsaro.xdian.grade.manager.adapter.holder.DeleteHolder;
import com.valsaro.xdian.grade.manager.adapter.holder.GroupTitleHolder;
import com.valsaro.xdian.grade.manager.adapter.holder.HeaderHolder;
import com.valsaro.xdian.grade.manager.adapter.holder.BaseItemHolder;
import com.valsaro.xdian.grade.manager.adapter.holder.NormallHolder;
import com.valsaro.xdian.grade.manager.EditableItem;
import com.valsaro.xdian.grade.manager.model.AddModel;
import com.valsaro.xdian.grade.manager.model.BundleLineModel;
import com.valsaro.xdian.grade.manager.model.DelItemModel;
import com.valsaro.xdian.grade.manager.model.GradeMgrListModel;
import com.valsaro.xdian.grade.manager.model.GroupTitleModel;
import com.valsaro.xdian.grade.manager.model.HeaderItemModel;
import com.valsaro.xdian.grade.manager.model.NormallItemModel;
import com.valsaro.xdian.grade.manager.model._BaseItemModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class GradeModuleAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The adapter's own list. setItems copies into it, and removeGroup and addGroup edit it in
     * place, so row positions shift after each add or delete.
     */
    private List<_BaseItemModel> items;
    /**
     * Maps each model class to its view type number. getItemViewType looks up the exact runtime
     * class of a row, so every model class placed in the list must be a key here, and
     * onCreateViewHolder compares against the same numbers.
     */
    public static HashMap<Class<? extends _BaseItemModel>, Integer> viewTypes = new HashMap<>();
    static {
        viewTypes.put(BundleLineModel.class,0);
        viewTypes.put(AddModel.class,1);
        viewTypes.put(NormallItemModel.class,2);
        viewTypes.put(GroupTitleModel.class,3);
        viewTypes.put(DelItemModel.class,4);
        viewTypes.put(HeaderItemModel.class,5);
    }

    /**
     * Shared by every holder that takes a listener. It turns row actions into list edits or into
     * calls on the hosting activity.
     */
    private ActionListener listener = new ActionListener() {

        @Override
        public void onDeleteItem(DelItemModel model) {
            // Removes every row carrying the tapped row's mGroupId, so the whole group disappears,
            // including the delete row itself.
            removeGroup(model.mGroupId);
        }

        @Override
        public void onAddGroup(AddModel model) {
            addGroup(model);
        }

        @Override
        public void onItemEditStart(EditableItem item) {
            // Edit start and end register and unregister the editing holder with
            // GradeManagerActivity. With any other context, these calls and the change mark below
            // do nothing.
            if (context instanceof GradeManagerActivity){
                ((GradeManagerActivity) context).addListener(item);
            }
        }

        @Override
        public void onItemEditEnd(EditableItem item) {
            if (context instanceof GradeManagerActivity){
                ((GradeManagerActivity) context).removeListener(item);
            }
        }

        @Override
        public void onContentChanged() {
            // Holders call this as soon as an edit begins, for example when an input dialog opens,
            // not only after a value is confirmed.
            if (context instanceof GradeManagerActivity){
                ((GradeManagerActivity) context).markChanged();
            }
        }
    };

    public GradeModuleAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<_BaseItemModel>();
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * do not reach the adapter, then rebinds all rows.
     */
    public void setItems(List<_BaseItemModel> items){
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    private void removeGroup(String groupId){
        // An empty id matches nothing, so the method returns before scanning. Otherwise every row
        // whose mGroupId equals groupId is removed through the iterator, which keeps the loop
        // valid while it removes.
        if (this.items.size() == 0 || TextUtils.isEmpty(groupId))return;
        Iterator<_BaseItemModel> iterator = items.iterator();
        while (iterator.hasNext()){
            _BaseItemModel  s = iterator.next();
            if (TextUtils.equals(s.mGroupId,groupId)){
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }
    private void addGroup(AddModel model){
        // The first pass collects the distinct group indices, the group index and position of the
        // last group row in list order, and the position of the last GroupTitleModel row.
        HashSet<Integer> exitsGroups = new HashSet<>();
        int lastGroupIndex = -1;
        int gPosition = -1;
        int tPosition = -1;
        int count = items.size();
        int insertPos;
        for (int i=0;i<count;i++){
            _BaseItemModel item = items.get(i);
            if (item.mIsGroupItem()){
                exitsGroups.add(item.mGroupIndex);
                lastGroupIndex = item.mGroupIndex;
                gPosition = i;
            }
            if (item instanceof GroupTitleModel){
                tPosition = i;
            }
        }

        // At ten or more distinct groups, no group is added. The model's mAddTip, if it is
        // non-empty, is shown as a toast instead.
        if (exitsGroups.size() >= 10){
            if (!TextUtils.isEmpty(model.mAddTip)){
                ToastUtil.showShortToast(model.mAddTip);
            }
            return;
        }

        List<_BaseItemModel> needAddItems = new ArrayList<>();
        // The new group takes the index after the last group row's index, or 1 when no group row
        // exists. For example, rows of groups 1 and 2, with the last group row at position 6, give
        // group 3 with id groupId_3, inserted at position 7.
        int groupIndex = lastGroupIndex == -1 ? 1:lastGroupIndex + 1;
        for (GradeMgrListModel.GradeMgrItemModel item:model.mList){
            if (item.getItem() instanceof _BaseItemModel){
                // Each template entry is deep-copied, so the new group's rows share no model
                // object with the template or with other groups. Entries whose getItem() is not a
                // _BaseItemModel are skipped.
                _BaseItemModel temp = ((_BaseItemModel) item.getItem()).getDeepCopyObj();
                temp.mGroupIndex = groupIndex;
                temp.mGroupId = "groupId_" + groupIndex;
                // Delete rows get the group number appended to their title, so a title T becomes
                // T3 for group 3.
                if (temp instanceof DelItemModel){
                    ((DelItemModel) temp).mTitle = ((DelItemModel) temp).mTitle + groupIndex;
                }
                needAddItems.add(temp);
            }
        }
        // New rows go right after the last group row. With no group row they go right after the
        // last title row, and with neither they go at position 0, since tPosition stays -1.
        insertPos = gPosition == -1? tPosition + 1:gPosition + 1;
        items.addAll(insertPos,needAddItems);
        notifyDataSetChanged();

    }
    /**
     * Reads the list back as a title plus a JSON array. The key of the last GroupTitleModel
     * becomes the title, or null if there is none. Each group row adds its key and value to its
     * group's object.
     */
    public Pair<String,JsonArray> collectGroupData(){
        HashMap<Integer,JsonObject> map = new HashMap<>();
        JsonArray jsonArray = new JsonArray();
        String headTitle = null;
        for (_BaseItemModel model :items){
            if (model instanceof GroupTitleModel){
                headTitle = model.getKey();
            }else if (model.mIsGroupItem()){
                // Objects are appended to the array in the order of each group's first row. All
                // rows with the same mGroupIndex share one object, so a repeated key within a
                // group keeps the later value.
                if (map.get(model.mGroupIndex) == null){
                    JsonObject jsonObject = new JsonObject();
                    map.put(model.mGroupIndex,jsonObject);
                    jsonArray.add(jsonObject);
                }
                map.get(model.mGroupIndex).addProperty(model.getKey(),model.getValue());
            }
        }
        return new Pair<>(headTitle,jsonArray);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each branch matches one entry of viewTypes. Holders that report actions receive the
        // shared listener.
        RecyclerView.ViewHolder holder = null;
        if (i == viewTypes.get(BundleLineModel.class)){
            holder = new BundleLineHolder(context,viewGroup);
        }else if (i == viewTypes.get(AddModel.class)){
            holder = new AddHolder(context,viewGroup,listener);
        }else if (i == viewTypes.get(NormallItemModel.class)){
            holder = new NormallHolder(context,viewGroup,listener);
        }else if (i == viewTypes.get(GroupTitleModel.class)){
            holder = new GroupTitleHolder(context,viewGroup);
        }else if (i == viewTypes.get(DelItemModel.class)){
            holder = new DeleteHolder(context,viewGroup,listener);
        }else if (i == viewTypes.get(HeaderItemModel.class)){
            holder = new HeaderHolder(context,viewGroup);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        // Binding happens only for BaseItemHolder holders, and every holder created above is one.
        if (vh instanceof BaseItemHolder){
            ((BaseItemHolder) vh).bind(items.get(i),i);
        }
    }


    @Override
    public int getItemViewType(int i) {
        _BaseItemModel model = items.get(i);
        return viewTypes.get(model.getClass());
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ActionListener{
        void onAddGroup(AddModel model);
        void onDeleteItem(DelItemModel model);
        void onItemEditStart(EditableItem item);
        void onItemEditEnd(EditableItem item);
        void onContentChanged();
    }
}
