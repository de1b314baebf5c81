/*
 * Fills the profile header row: nickname, avatar with a role tag, a title, and an optional shop
 * panel with titles, subtitle, deadline text and two tappable links. bindShop takes the nickname
 * from the model, falling back to the current account's tel field. show_status toggles the whole
 * shop area, and each link is shown only when both its label and its target are present.
 * createShopHolder stores the parent context that the icon loader and the link handlers use.
 */
package com.valsaro.xdian.member.home.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.recyclerview.BaseRecyclerAdapter;
import com.valsaro.xdian.member.R;
import com.valsaro.xdian.member.home.model.MineSection;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;
import com.valsaro.xdian.xsdk.view.AvatarView;

public class ShopDelegate extends BaseItemDelegate {
    private Context context;

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createShopHolder(inflater, parent);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object data, BaseRecyclerAdapter adAdapter) {
        bindShop((ShopHolder) holder, (MineSection.ShopTypeModel) data, adAdapter);
    }

    public ShopHolder createShopHolder(LayoutInflater inflater, ViewGroup parent) {
        context = parent.getContext();
        View view = inflater.inflate(R.layout.member_recycler_item_mine_shop, parent, false);
        ShopHolder holder = new ShopHolder(view);
        return holder;
    }

    public void bindShop(ShopHolder holder, final MineSection.ShopTypeModel model, BaseRecyclerAdapter adAdapter) {
        String mNick = model.mNick;
        if (TextUtils.isEmpty(mNick)) {
            // An empty model nickname falls back to the tel field of BxAccount.getCurrentUser().
            mNick = BxAccount.getCurrentUser().tel;
        }
        // When both sources are empty, the text is set to "" so a recycled row does not keep the
        // previous user's nickname.
        holder.nick.setText(TextUtils.isEmpty(mNick) ? "" : mNick);

        String mAvatar = model.mAvatar;
        holder.avatarView.setAvatarImg(mAvatar);
        holder.avatarView.setRoleImg(model.mImgTag);

        bindText(holder.titleView, model.mTitle);

        // When show_status is false, only the container is hidden; its children keep whatever the
        // last bind set.
        if (model.show_status) {
            holder.shopArea.setVisibility(View.VISIBLE);
            bindIcon(context, holder.shopTitleIcon, model.shop_title_icon);
            bindText(holder.shopTitleLeft, model.shop_title_left);
            bindText(holder.shopTitleRight, model.shop_title_right);
            bindText(holder.shopSubTitle, model.shop_sub_title);
            bindText(holder.shopDeadlineTitle, model.shop_deadline_title);
            bindText(holder.shopDeadlineAction, model.shop_deadline_action);
            bindText(holder.shopDeadlineAction, model.shop_deadline_action);
            // This runs after bindText and overrides it: right title "More" with an empty
            // shop_title_target was made VISIBLE by bindText and becomes GONE here.
            setVisibleIfAllPresent(holder.shopTitleRight, model.shop_title_right, model.shop_title_target);
            holder.shopTitleRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target is checked again at tap time, so a click with no destination does
                    // nothing.
                    if (!TextUtils.isEmpty(model.shop_title_target)) {
                        AdRouter.openTarget(model.shop_title_target, context);
                    }
                }
            });
            // The deadline action follows the same rule: it is visible only when both the action
            // text and shop_deadline_target are non-empty.
            setVisibleIfAllPresent(holder.shopDeadlineAction, model.shop_deadline_action, model.shop_deadline_target);
            holder.shopDeadlineAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(model.shop_deadline_target)) {
                        AdRouter.openTarget(model.shop_deadline_target, context);
                    }
                }
            });
        } else {
            holder.shopArea.setVisibility(View.GONE);
        }
    }

    public static class ShopHolder extends RecyclerView.ViewHolder {

        View shopArea;
        View shopTitleArea;
        View shopContentArea;

        TextView nick;
        TextView shopTitleLeft;
        TextView shopTitleRight;

        TextView shopSubTitle;
        TextView shopDeadlineTitle;
        TextView shopDeadlineAction;

        AvatarView avatarView;

        ImageView shopTitleIcon;

        AdvancedTextView titleView;

        public ShopHolder(View itemView) {
            super(itemView);

            // Each field is looked up once per holder; bindShop only sets content, visibility and
            // listeners on these views.
            shopArea = itemView.findViewById(R.id.shop_area);
            shopTitleArea = itemView.findViewById(R.id.shop_title_area);
            shopContentArea = itemView.findViewById(R.id.shop_content_area);

            nick = (TextView) itemView.findViewById(R.id.nick);
            shopTitleLeft = (TextView) itemView.findViewById(R.id.shop_title_left);
            shopTitleRight = (TextView) itemView.findViewById(R.id.shop_title_right);

            shopSubTitle = (TextView) itemView.findViewById(R.id.shop_sub_title);
            shopDeadlineTitle = (TextView) itemView.findViewById(R.id.shop_deadline_title);
            shopDeadlineAction = (TextView) itemView.findViewById(R.id.shop_deadline_action);

            avatarView = (AvatarView) itemView.findViewById(R.id.avatar_view);

            shopTitleIcon = (ImageView) itemView.findViewById(R.id.shop_title_icon);

            titleView = (AdvancedTextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
