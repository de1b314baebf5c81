/*
 * LinearLayout that keeps three size settings (avatar size, avatar overlap and sale info margin)
 * and carries them through instance state in a nested SavedState parcel. It also creates a
 * single-line sale info label the first time one is requested and adds it as a child.
 */
package com.valsaro.minebex.bizview.view;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.widget.LinearLayout;

public class PintuanAvatarView extends LinearLayout {

    private int avatarSize;
    private int avatarOverlap;

    private int saleInfoMargin;
    private AppCompatTextView saleInfoText;

    protected PintuanAvatarView() {
        super(null);
    }

    /**
     * Wraps the parent's state, so LinearLayout's own state is still saved alongside the three
     * fields.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.avatarOverlap = this.avatarOverlap;
        savedState.avatarSize = this.avatarSize;
        savedState.saleInfoMargin = this.saleInfoMargin;
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State this class did not produce goes straight to the parent unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.avatarSize = ss.avatarSize;
        this.avatarOverlap = ss.avatarOverlap;
        this.saleInfoMargin = ss.saleInfoMargin;
    }

    private static class SavedState extends BaseSavedState {

        int avatarSize;
        int avatarOverlap;
        int saleInfoMargin;

        public SavedState(Parcelable out) {
            super(out);
        }

        /**
         * Reads the ints in the order writeToParcel writes them: size, overlap, margin. Changing
         * one order without the other swaps the values.
         */
        private SavedState(Parcel in) {
            super(in);
            this.avatarSize = in.readInt();
            this.avatarOverlap = in.readInt();
            this.saleInfoMargin = in.readInt();
        }

        /**
         * Parcelable needs this static CREATOR to rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeInt(this.avatarSize);
            parcel.writeInt(this.avatarOverlap);
            parcel.writeInt(this.saleInfoMargin);
        }
    }

    private AppCompatTextView getSaleInfoText() {
        // Created once and then reused. The left margin is taken from saleInfoMargin at creation,
        // so a later change to that field does not move an existing label.
        if (saleInfoText == null) {
            saleInfoText = new AppCompatTextView(getContext());
            // Width wrap-content, height match-parent, layout weight 5.
            LayoutParams saleInfoTextLP = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 5);
            saleInfoText.setGravity(Gravity.CENTER);
            saleInfoTextLP.leftMargin = saleInfoMargin;
            saleInfoText.setSingleLine();
            saleInfoText.setLayoutParams(saleInfoTextLP);
            saleInfoText.setTextColor(Color.parseColor("#8f8f8f"));
            // The single-float setTextSize takes scaled pixels, so this is 12sp.
            saleInfoText.setTextSize(12f);
            addView(saleInfoText);
        }
        return saleInfoText;
    }
}
