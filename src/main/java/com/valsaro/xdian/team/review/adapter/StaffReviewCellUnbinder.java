/*
 * Assigns the six view fields of a StaffReviewCellHolder from the cell layout when constructed,
 * and clears them again in unbind. The holder reference doubles as the bound flag: it is set on
 * construction and nulled by unbind, so a second unbind throws.
 */
package com.valsaro.xdian.team.review.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.team.R;

public class StaffReviewCellUnbinder<T extends StaffReviewCellHolder>
        implements Unbinder
{
    protected T holder;

    public StaffReviewCellUnbinder(T target, Finder finder, Object source)
    {
        this.holder = target;
        // findRequiredViewAsType fails, naming the quoted field, when a view is missing or has
        // another type. The layout must therefore contain all six ids with matching view classes.
        target.mStaffReviewAvatar = finder.findRequiredViewAsType(source, R.id.staff_review_avatar, "field 'mStaffReviewAvatar'", ImageView.class);
        target.mStaffReviewNick = finder.findRequiredViewAsType(source, R.id.staff_review_nick, "field 'mStaffReviewNick'", TextView.class);
        target.mStaffReviewTel = finder.findRequiredViewAsType(source, R.id.staff_review_tel, "field 'mStaffReviewTel'", TextView.class);
        target.mStaffReviewApplyStatus = finder.findRequiredViewAsType(source, R.id.staff_review_apply_status, "field 'mStaffReviewApplyStatus'", TextView.class);
        target.mStaffReviewRefuse = finder.findRequiredViewAsType(source, R.id.staff_review_refuse, "field 'mStaffReviewRefuse'", TextView.class);
        target.mStaffReviewAccept = finder.findRequiredViewAsType(source, R.id.staff_review_accept, "field 'mStaffReviewAccept'", TextView.class);
    }

    @Override
    public void unbind()
    {
        T target = this.holder;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target.mStaffReviewAvatar = null;
        target.mStaffReviewNick = null;
        target.mStaffReviewTel = null;
        target.mStaffReviewApplyStatus = null;
        target.mStaffReviewRefuse = null;
        target.mStaffReviewAccept = null;
        this.holder = null;
    }
}
