/*
 * A custom view that draws a countdown as hours, minutes and seconds, each pair on a rounded
 * background box with a colon between them, plus an optional single sub-second digit.
 * startCountdown turns a source time into an elapsedRealtime end time and posts tickRunnable. Each
 * tick recomputes the time left, has updateDisplay rebuild the text fields and invalidate, then
 * posts itself again until the time runs out. At that point it may hide the view, stops ticking
 * and notifies the listener. onDraw only reads the text fields, blinkOn and endTime. pause, resume
 * and release just remove or re-post the tick.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.TypefaceUtils;

public class CountingTimerView extends View {

	private Paint textPaint, separatorPaint, backgroundPaint;
	private String separator = ":";
	private String decimalSeparator = ".";
	/**
	 * Measured once in the constructor from textPaint; onDraw and onMeasure lay out every box and
	 * separator from these two widths.
	 */
	float separatorWidth, digitWidth;

	/**
	 * 用于外界界面监听中断
	 *
	 */
	public interface OnCountingTimerListener{
		/**
		 * 结束倒计时
		 */
		public void onFinished();
	}

	private int textColor, backgroundColor, separatorColor;
	private float textSize;
	private int backgroundPadding, backgroundRadius, separatorPadding;
	private boolean showHundredth;
	private boolean textBold;
	/**
	 * The constructor overwrites this from the doneBehave attribute, which defaults to 0, so the
	 * view hides on finish only when that attribute is 1.
	 */
	private int doneBehavior = 1;// 1: 结束后隐藏
	/**
	 * While false, onDraw draws nothing at all.
	 */
	private boolean blinkOn = true;

	/**
	 * elapsedRealtime in milliseconds at which the countdown reaches zero; 0 means no countdown
	 * has started, and onDraw then draws nothing.
	 */
	private long endTime = 0;
	private OnCountingTimerListener finishListener;
	/**
	 * Replaced in the constructor with 90 ms when the sub-second digit is shown and 480 ms
	 * otherwise.
	 */
	private long refreshInterval = 90;
	private String hourText, minuteText, secondText, hundredthText;

	Runnable tickRunnable = new Runnable() {

		@Override
		public void run() {
			long millisLeft;
			long now = SystemClock.elapsedRealtime();
			// Measured against the clock since boot, so changing the wall-clock time does not
			// shift the countdown.
			millisLeft = (endTime - now);
			updateDisplay(millisLeft, true);

			// On the final tick updateDisplay has already clamped a negative remainder to 0, so
			// the last frame shows all zeros.
			if (millisLeft <= 0) {
				// Out of time, done
				if (doneBehavior == 1) {
					setVisibility(View.GONE);
				}
				cancelTick();
				if (finishListener != null) {
					finishListener.onFinished();
				}
			} else {
				// Tick again soon!
				postDelayed(tickRunnable, refreshInterval);
			}
		}
	};

	/**
	 * 毫秒闪动
	 */
	Runnable blinkRunnable = new Runnable() {
		// Each run flips the flag and re-posts itself 500 ms later, so once posted it switches
		// drawing on and off every half second.
		private boolean blinkVisible = true;

		@Override
		public void run() {
			blinkVisible = !blinkVisible;
			setBlinkOn(blinkVisible);
			postDelayed(blinkRunnable, 500);
		};
	};

	public CountingTimerView(Context context) {
		this(context, null);
	}

	public CountingTimerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CountingTimerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Default sizes in dp converted to pixels; for example, 12 dp at density 2 gives 24 px.
		// Each is cast to int when used as a default.
		float defSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
		float defPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
		float defRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics);
		float separatorPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountingTimerView, defStyle, 0);
		textColor = a.getColor(R.styleable.CountingTimerView_viewTextColor, Color.BLACK);
		backgroundColor = a.getColor(R.styleable.CountingTimerView_backgroundColor, 0);
		separatorColor = a.getColor(R.styleable.CountingTimerView_separatorColor, 0);
		textSize = a.getDimensionPixelSize(R.styleable.CountingTimerView_viewTextSize, (int) defSize);
		backgroundPadding = a.getDimensionPixelSize(R.styleable.CountingTimerView_backgroundPadding, (int) defPadding);
		backgroundRadius = a.getDimensionPixelSize(R.styleable.CountingTimerView_backgroundRadius, (int) defRadius);
		this.separatorPadding = a.getDimensionPixelSize(R.styleable.CountingTimerView_separatorPadding, (int) separatorPadding);
		showHundredth = a.getBoolean(R.styleable.CountingTimerView_showHundredth, false);
		// The default 0 here replaces the field's initial value of 1.
		doneBehavior = a.getInt(R.styleable.CountingTimerView_doneBehave, 0);
		textBold = a.getBoolean(R.styleable.CountingTimerView_textBold, false);
		a.recycle();

		textPaint = new TextPaint();
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		textPaint.setAntiAlias(true);
		Typeface typeFace = TypefaceUtils.getDefaultTypeface(getResources());
		textPaint.setTypeface(typeFace);
		// Stroke style draws the digits as outlines rather than filled glyphs.
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setFakeBoldText(textBold);

		separatorPaint = new Paint();
		separatorPaint.setTextSize(textSize);
		separatorPaint.setColor(separatorColor);
		separatorPaint.setTypeface(TypefaceUtils.getDefaultTypeface(getResources()));
		separatorPaint.setAntiAlias(true);

		backgroundPaint = new Paint();
		backgroundPaint.setTextSize(textSize);
		backgroundPaint.setColor(backgroundColor);
		backgroundPaint.setAntiAlias(true);

		// Measured after the text size and typeface are set, because both affect the width; "00"
		// gives the width of one two-digit box.
		separatorWidth = textPaint.measureText(separator);
		digitWidth = textPaint.measureText("00");

		// 90 ms lets the sub-second digit change about every tenth of a second. 480 ms still
		// refreshes the seconds more than twice a second.
		if (showHundredth) {
			refreshInterval = 90;
		} else {
			refreshInterval = 480;
		}
	}

	/**
	 * 设置标签的Color
	 */
	public void setTimerTextColor(int timerTextColor) {
		this.textColor = timerTextColor;
		textPaint.setColor(textColor);
	}

	/**
	 * 释放tickRunnable和finishListener
	 */
	public void release() {
		cancelTick();
		finishListener = null;
		finishListener = null;
	}

	/**
	 * 开始倒计时
	 */
	public void startCountdown(long sourceSeconds) {
		// A source of 0 or a positive difference starts nothing. A non-positive difference is
		// taken as minus the seconds left: a difference of -90 puts endTime at now plus 90 000 ms.
		// A difference of exactly 0 ends on the first tick.
		if (sourceSeconds != 0 && TimeUtils.getTimeDiff(sourceSeconds) <= 0) {
			this.endTime = SystemClock.elapsedRealtime() - TimeUtils.getTimeDiff(sourceSeconds) * 1000;
			scheduleTick();
		}
	}

	/**
     * 设置倒计时结束监听
     */
    public void setOnCountingTimerListener(OnCountingTimerListener finishListener){
    	this.finishListener = finishListener;
    }

    /**
     * 暂停计时
     */
    public void pause() {
    	// Only display updates stop; endTime is unchanged, so the countdown keeps running while
    	// paused.
    	cancelTick();
    }
    /**
     * 恢复计时
     */
    public void resume() {
    	// The next tick recomputes from endTime, so the display catches up at once. Called before
    	// any start, endTime is 0, so the tick finishes immediately and fires the listener.
    	scheduleTick();
    }

	/**
     * 开始定时器
     */
    private void scheduleTick(){
    	// Runs the tick on the view's UI thread as soon as possible.
    	post(tickRunnable);
    }

    /**
     * 取消定时器
     */
    private void cancelTick(){
    	removeCallbacks(tickRunnable);
    }

	private void setBlinkOn(boolean on) {
		blinkOn = on;
		// Forces a redraw so onDraw sees the new blink state.
		invalidate();
	}

	/**
	 * 更新显示内容
	 */
	private void updateDisplay(long millis, boolean responseToSystemTime) {
		// A negative remainder is shown as zero.
		if (millis < 0) {
			millis = 0;
		}

		boolean hasChanged = false;

		// For example, 3 725 400 ms gives 3725 s and a sub-second digit of 4. That becomes 62 min
		// and 5 s, then 1 h and 2 min.
		long seconds = millis / 1000;
		long hundredths = (millis - seconds * 1000) / 100;

		long minutes = seconds / 60;
		seconds -= minutes * 60;

		long hours = minutes / 60;
		minutes -= hours * 60;

		if (hours > 99) {
			hours = 99;
		}

		// Without the sub-second digit, any partial second rounds up, so the display reaches 00
		// only at true zero. For example, 59.3 s gives 59 s, which rolls over to 0 s and adds a
		// minute, showing 00:01:00.
		if (!showHundredth) {
			if (hundredths != 0) {
				seconds++;
				if (seconds == 60) {
					seconds = 0;
					minutes++;
					if (minutes == 60) {
						minutes = 0;
						hours++;
					}
				}
			}
			if (hundredths < 10 || hundredths > 90) {
				hasChanged = true;
			}
		}

		// Pads each field to two digits; once hours pass 99 in the rounding above, they show as
		// three digits.
		if (hours >= 0 && hours < 10) {
			hourText = "0" + hours;
		} else {
			hourText = hours + "";
		}

		if (minutes >= 0 && minutes < 10) {
			minuteText = "0" + minutes;
		} else {
			minuteText = minutes + "";
		}

		if (seconds >= 0 && seconds < 10) {
			secondText = "0" + seconds;
		} else {
			secondText = seconds + "";
		}

		if (showHundredth) {
			hundredthText = hundredths + "";
		} else {
			hundredthText = null;
		}

		if (hasChanged || responseToSystemTime) {
			invalidate();
		}
	}

	@Override protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Boxes are drawn from the left padding edge, and the text is centred vertically on the
		// view's actual height.
		if (blinkOn && endTime != 0) {
			float top = getPaddingTop();
			float bottom = getPaddingTop() + textSize + backgroundPadding * 2;
			float left = getPaddingLeft();
			float right = getPaddingLeft() + backgroundPadding * 2 + digitWidth;
			// Half the height plus half the text size, raised by 14% of the text size. For height
			// 30 and size 24 this gives 15 + 12 - 3.36 = 23.64.
			float textBaseline = getHeight() / 2 + textSize / 2 - textSize * 0.14f;
			RectF rect = new RectF(left, top, right, bottom);
			canvas.drawRoundRect(rect, backgroundRadius, backgroundRadius, backgroundPaint);
			if (hourText != null)
				canvas.drawText(hourText, left + backgroundPadding, textBaseline, textPaint);

			canvas.drawText(separator, rect.right + separatorPadding, textBaseline, separatorPaint);

			// Moves the box past the separator and the padding on both its sides while keeping the
			// box's width.
			rect.offsetTo(rect.right + separatorWidth + separatorPadding * 2, top);
			canvas.drawRoundRect(rect, backgroundRadius, backgroundRadius, backgroundPaint);
			if (minuteText != null)
				canvas.drawText(minuteText, rect.left + backgroundPadding, textBaseline, textPaint);

			canvas.drawText(separator, rect.right + separatorPadding, textBaseline, separatorPaint);
			rect.offsetTo(rect.right + separatorWidth + separatorPadding * 2, top);
			if (showHundredth) {
				// Widens the seconds box to hold the decimal point and one extra digit, which is
				// half the width of "00".
				rect.right = rect.left + backgroundPadding * 2 + digitWidth + digitWidth / 2 + separatorWidth;
			}
			canvas.drawRoundRect(rect, backgroundRadius, backgroundRadius, backgroundPaint);
			if (secondText != null) {
				canvas.drawText(secondText, rect.left + backgroundPadding, textBaseline, textPaint);
			}

			if (hundredthText != null) {
				canvas.drawText(decimalSeparator, rect.left + backgroundPadding + digitWidth, textBaseline, textPaint);
				canvas.drawText(hundredthText, rect.left + backgroundPadding + digitWidth + separatorWidth, textBaseline, textPaint);
			}
		}
	}

	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = 0;
		// Width is three digit boxes, two separator groups and, with the sub-second digit, one
		// more separator group plus half a box. For example, padding 2, "00" width 28, separator 8
		// and separator padding 2 give 32 × 3 + 12 × 2 = 120 px, or 146 px with the digit.
		int eachGroupWidth = (int) (backgroundPadding * 2 + digitWidth);
		int separatorGroupWidth = (int) (separatorPadding * 2 + separatorWidth);
		int hundredthGroupWidth = separatorGroupWidth;
		if (showHundredth) {
			hundredthGroupWidth += digitWidth / 2;
		} else {
			hundredthGroupWidth = 0;
		}
		w = eachGroupWidth * 3 + separatorGroupWidth * 2 + hundredthGroupWidth;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// AT_MOST and UNSPECIFIED take the content width as computed; EXACTLY keeps the size the
		// parent gave.
		switch (widthMode) {
		case MeasureSpec.AT_MOST:
			widthSize = w;
			break;
		case MeasureSpec.UNSPECIFIED:
			widthSize = w;
			break;
		case MeasureSpec.EXACTLY:
			break;
		}

		switch (heightMode) {
		case MeasureSpec.AT_MOST:
			// Height is the text size plus the box padding on both sides and the view's vertical
			// padding.
			heightSize = (int) (textSize + getPaddingTop() + getPaddingBottom() + backgroundPadding * 2);
			break;
		case MeasureSpec.UNSPECIFIED:
			heightSize = (int) (textSize + getPaddingTop() + getPaddingBottom() + backgroundPadding * 2);
			break;
		case MeasureSpec.EXACTLY:
			break;
		}
		setMeasuredDimension(widthSize, heightSize);
	}
}
