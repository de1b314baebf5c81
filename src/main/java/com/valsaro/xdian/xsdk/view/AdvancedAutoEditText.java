/*
 * An autocomplete text field that shows a clear icon as its right compound drawable while it is
 * focused and holds text, and empties the field when that icon is tapped. It registers itself as
 * its own touch, focus and text listener in init, and keeps any listeners set from outside so it
 * can pass events on to them. The clear icon's visibility flag, held on the drawable, is shared
 * state: focus and text changes set it, and touch handling reads it to decide whether a tap hits
 * the icon. When clearing is turned off in XML, outside listeners are passed straight to the view.
 */
package com.valsaro.xdian.xsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.valsaro.xdian.xsdk.R;

public class AdvancedAutoEditText extends AppCompatAutoCompleteTextView implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {

	private Drawable clearDrawable;
	private OnFocusChangeListener focusChangeListener;
	private OnTouchListener touchListener;
	private TextChangeListener textChangeListener;
	private boolean clearEnabled;
	private Animation shakeAnimation;

	public AdvancedAutoEditText(Context context) {
		super(context);
		this.init(context, null);
	}

	public AdvancedAutoEditText(Context context, AttributeSet attrset) {
		super(context, attrset);
		this.init(context, attrset);
	}

	public AdvancedAutoEditText(Context context, AttributeSet attrset, int defStyle) {
		super(context, attrset, defStyle);
		this.init(context, attrset);
	}

	public void init(Context context, AttributeSet attrs) {
		// Suggestions start showing after the first typed character.
		this.setThreshold(1);
		clearEnabled = true;
		int mDrawableResId = R.drawable.xsdk_ic_edittext_close;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdvancedAutoEditText);
			clearEnabled = a.getBoolean(R.styleable.AdvancedAutoEditText_clear_drawable_enable, true);
			mDrawableResId = a.getResourceId(R.styleable.AdvancedAutoEditText_clear_drawable, R.drawable.xsdk_ic_edittext_close);
			a.recycle();
		}

		clearDrawable = android.support.v4.content.ContextCompat.getDrawable(context, mDrawableResId);
		// Bounds must be set here because setClearVisiable uses setCompoundDrawables, which draws
		// the drawable at its current bounds and does not size it.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		setClearVisiable(false);

		// Both calls go to super because the overrides below only store the listener and would not
		// attach this view as the handler.
		super.setOnTouchListener(this);
		super.setOnFocusChangeListener(this);
		this.addTextChangedListener(this);
	}

	public void setClearVisiable(boolean isVisiable) {
		clearDrawable.setVisible(isVisiable, false);
		Drawable[] drawables = getCompoundDrawables();
		// Left, top and bottom drawables are kept, and only the right slot is swapped.
		this.setCompoundDrawables(drawables[0], drawables[1], isVisiable ? clearDrawable : null, drawables[3]);
	}

	public void shake() {
		if (shakeAnimation == null) {
			// Moves the view up to 10 px to the right. The CycleInterpolator repeats that five
			// times over 800 ms, and the animation is built once and reused.
			shakeAnimation = new TranslateAnimation(0, 10, 0, 0);
			shakeAnimation.setDuration(800);
			CycleInterpolator cycleInter = new CycleInterpolator(5);
			shakeAnimation.setInterpolator(cycleInter);
		}

		try {
			this.startAnimation(shakeAnimation);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		// When clearing is on, the listener is only stored and onTouch calls it for touches
		// outside the icon.
		touchListener = listener;
		if (!clearEnabled) {
			super.setOnTouchListener(listener);
		}
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		focusChangeListener = listener;
		if (!clearEnabled) {
			super.setOnFocusChangeListener(listener);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only a focused field changes the icon, so text set while it is unfocused leaves the icon
		// hidden.
		if (clearEnabled && isFocused()) {
			setClearVisiable(s != null && s.length() > 0);
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Delivered after the edit is done, with the editable text, and only if a listener was
		// set.
		if(textChangeListener != null){
			textChangeListener.onTextChanged(editable);
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (clearEnabled) {
			if (hasFocus) {
				// Regaining focus shows the icon again only if text is already there.
				setClearVisiable(getText().length() > 0);
			} else {
				setClearVisiable(false);
			}
		}
		 if (focusChangeListener != null) {
		 focusChangeListener.onFocusChange(view, hasFocus);
		 }
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int x = (int) event.getX();
		boolean handled = false;
		// The hit area spans from the icon's left edge to the view's right edge. For example, with
		// width 500, right padding 20 and a 48 px icon, any x above 432 counts as a hit.
		if (clearEnabled && clearDrawable.isVisible() && x > getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				this.setError(null);
				this.setText("");
			}
			// Every event in the icon area is consumed, including down and move, so the outside
			// listener never sees it. The text is cleared only on release.
			handled = true;
		} else {
			if (touchListener != null) {
				handled = touchListener.onTouch(view, event);
			}
		}
		return handled;
	}
	
	public void setTextChangeListener(TextChangeListener mTextChangeListener) {
		this.textChangeListener = mTextChangeListener;
	}

	public interface TextChangeListener {
		void onTextChanged(Editable editable);
	}
}
