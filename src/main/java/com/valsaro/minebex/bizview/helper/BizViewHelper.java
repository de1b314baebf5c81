/*
 * Maps list models to integer view types, builds the matching RecyclerView holder for a type and
 * binds a model to a holder, so an adapter calls getViewType, then createViewHolder with that
 * result, then bindViewHolder. ProductBizModel and each known BizModel type string get a fixed
 * constant. A "type_autumn" model instead gets its own type per ad id, which is recorded in a
 * static set shared by every caller. createViewHolder recognises such a type only after
 * getViewType has returned it, and any type it does not recognise becomes a LineItemHolder.
 */
package com.valsaro.minebex.bizview.helper;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valsaro.minebex.bizview.holder.AutumnItemHolder;
import com.valsaro.minebex.bizview.holder.BizItemHolder;
import com.valsaro.minebex.bizview.holder.EmptyLineHolder;
import com.valsaro.minebex.bizview.holder.HotspotAdHolder;
import com.valsaro.minebex.bizview.holder.IconGridHolder;
import com.valsaro.minebex.bizview.holder.ImageBannerHolder;
import com.valsaro.minebex.bizview.holder.LineItemHolder;
import com.valsaro.minebex.bizview.holder.PosterViewHolder;
import com.valsaro.minebex.bizview.holder.ProductViewHolder;
import com.valsaro.minebex.bizview.holder.ThreeBlockAdViewHolder;
import com.valsaro.minebex.bizview.holder.TitleViewHolder;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.bizview.model.ProductBizModel;
import com.valsaro.minebex.bizview.model.TrackableModel;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 *  业务View库的帮助类
 */

public class BizViewHelper {

    /**
     * Ad view types returned so far by getViewType. Entries are only ever added, and the set is
     * static, so every adapter in the process shares it.
     */
    private static Set<Integer> autumnTypes = new HashSet<>();

    public static <T> int getViewType(T model) {
        // Tested before BizModel, so a ProductBizModel gets this type without its type string
        // being read.
        if (model instanceof ProductBizModel) {
            return 268435457;
        }

        if (model instanceof BizModel) {
            BizModel bizModel = (BizModel) model;
            String type = bizModel.type;
            if (type.equals("type_poster")) {
                return 268435458;
            }
            else if (type.equals("type_title")) {
                return 268435459;
            }
            else if (type.equals("type_bundle_line")) {
                return 268435460;
            }
            else if (type.equals("type_item_line")) {
                return 268435461;
            }
            else if (type.equals("type_hotspot_ad")) {
                return 268435462;
            }
            else if (type.equals("type_three_block_ad")) {
                return 268435463;
            }
            else if (type.equals("type_icon_ad")) {
                return 268435464;
            }
            else if (type.equals("type_autumn")) {
                // 每个广告位单独一个类型，记录下来以便创建对应的ViewHolder
                int viewType = bizModel.autumnModel.mAdId + 20000;
                // Example: mAdId 42 gives type 20042. Recording it here is what lets
                // createViewHolder later build an AutumnItemHolder for 20042 instead of falling to
                // the default.
                autumnTypes.add(viewType);
                return viewType;
            }
            else if (type.equals("type_img_banner")) {
                return 268435465;
            }
        }

        // Returned for non-BizModel input and for unmatched type strings. createViewHolder has no
        // branch for this value and uses its default.
        return -268435456;
    }

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Map<Class, Map<String, Object>> events) {
        RecyclerView.ViewHolder holder;
        if (viewType == 268435457) {
            holder = ProductViewHolder.createViewHolder(parent.getContext(), parent);
        }
        else if (viewType == 268435458) {
            holder = PosterViewHolder.createViewHolder(parent.getContext(), parent);
        }
        else if (viewType == 268435460) {
            // "type_bundle_line" (268435460) gets a LineItemHolder, while "type_item_line"
            // (268435461) gets an EmptyLineHolder.
            holder = LineItemHolder.create(parent.getContext(), parent);
        }
        else if (viewType == 268435461) {
            holder = EmptyLineHolder.create(parent.getContext(), parent);
        }
        else if (viewType == 268435459) {
            holder = TitleViewHolder.createViewHolder(parent.getContext(), parent);
        }
        else if (viewType == 268435462) {
            holder = HotspotAdHolder.create(parent.getContext(), parent);
        }
        else if (viewType == 268435463) {
            holder = ThreeBlockAdViewHolder.createViewHolder(parent.getContext(), parent);
        }
        else if (viewType == 268435464) {
            // events is keyed by holder class. Only IconGridHolder and AutumnItemHolder receive
            // their entry, and both get null when events itself is null.
            holder = IconGridHolder.create(parent.getContext(), parent, null, events == null ? null : events.get(IconGridHolder.class));
        }
        else if (autumnTypes.contains(viewType)) {
            holder = AutumnItemHolder.create(parent.getContext(), parent, events == null ? null : events.get(AutumnItemHolder.class));
        }
        else if (viewType == 268435465) {
            holder = ImageBannerHolder.create(parent.getContext(), parent);
        }
        else {
            // Reached for the unknown type and for any ad type that getViewType has not yet
            // recorded.
            holder = LineItemHolder.create(parent.getContext(), parent);
        }

        return holder;
    }

    public static <T> void bindViewHolder(RecyclerView.ViewHolder holder, T model, int position) {
        // A holder that is not a BizItemHolder, or a model that is not a TrackableModel, is
        // skipped silently.
        if (holder instanceof BizItemHolder) {
            if (model instanceof TrackableModel) {
                ((BizItemHolder) holder).bind((TrackableModel) model, position);
            }
        }
    }
}
