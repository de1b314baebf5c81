/*
 * ButterKnife unbinder for the list item holder: the constructor finds each annotated view in
 * source and assigns it to the matching holder field, and unbind sets every one of those fields
 * back to null.
 */
package com.valsaro.xdian.material.view;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.xdian.pdtdetail.R;

public class MaterialItemHolderUnbinder<T extends MaterialItemHolder> implements Unbinder
{
  protected T target;

  public MaterialItemHolderUnbinder(T target, Finder finder, Object source)
  {
    this.target = target;

    // findRequiredViewAsType throws with the field name in its message if the id is missing or the
    // view has another type, so a layout mismatch shows up at bind time.
    target.mAvatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mNick = finder.findRequiredViewAsType(source, R.id.nick, "field 'mNick'", TextView.class);
    target.mDesc = finder.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mPdtImgSingle = finder.findRequiredViewAsType(source, R.id.product_img_single, "field 'mPdtImgSingle'", ImageView.class);
    target.mPdtImgGrid = finder.findRequiredViewAsType(source, R.id.product_img_grid, "field 'mPdtImgGrid'", RecyclerView.class);
    target.mPrice = finder.findRequiredViewAsType(source, R.id.ptv_price, "field 'mPrice'", PriceTextView.class);
    target.mCms = finder.findRequiredViewAsType(source, R.id.tv_cms_desc, "field 'mCms'", TextView.class);
    target.mShareNum = finder.findRequiredViewAsType(source, R.id.share_num, "field 'mShareNum'", TextView.class);
    // The three buttons are plain View fields, so no type is checked here; findRequiredView only
    // requires that the views exist.
    target.mBtnSaveImgs = finder.findRequiredView(source, R.id.save_imgs, "field 'mBtnSaveImgs'");
    target.mBtnShareWechat = finder.findRequiredView(source, R.id.share_wechat, "field 'mBtnShareWechat'");
    target.mBtnShareFriends = finder.findRequiredView(source, R.id.share_friends, "field 'mBtnShareFriends'");
  }

  @Override
  public void unbind()
  {
    T target = this.target;
    // Unbinding twice throws because the first call nulls the target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatar = null;
    target.mNick = null;
    target.mDesc = null;
    target.mPdtImgSingle = null;
    target.mPdtImgGrid = null;
    target.mPrice = null;
    target.mCms = null;
    target.mShareNum = null;
    target.mBtnSaveImgs = null;
    target.mBtnShareWechat = null;
    target.mBtnShareFriends = null;

    // Dropping the reference stops this unbinder from holding the holder.
    this.target = null;
  }
}
