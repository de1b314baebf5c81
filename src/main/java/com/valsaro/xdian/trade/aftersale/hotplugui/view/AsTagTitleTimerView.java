/*
 * Shows a title bar with a countdown of days, hours and minutes until the cell's end time. This
 * class wraps an inflated layout and does not extend a View. The constructor builds three
 * Runnables over the layout's children. bindTask copies the title, colours and images, then runs
 * tickTask, which recomputes the remaining time and starts a CountDownTimer that re-runs it every
 * 30 seconds. cleanupTask cancels that timer. setItemCell stores the cell, registers with EventBus
 * and runs bindTask. A matching String event later stops the timer and unregisters.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagTitleTimerCell;
import com.valsaro.xdian.trade.common.TradeUtils;

import de.greenrobot.event.EventBus;

public class AsTagTitleTimerView implements CellView {
  /**
   * The cell stays null until the first setItemCell. tickTask returns early while it is null, but
   * bindTask reads it directly, so bindTask must run only after this is assigned.
   */
  AsTagTitleTimerCell cell;
  Runnable tickTask;
  /**
   * Stays null until a CountDownTimer is started. Once set, it is the only handle that can cancel
   * that timer from outside tickTask.
   */
  Runnable cleanupTask;
  private Runnable bindTask;

  private final View rootView;

  public AsTagTitleTimerView(final Context context) {
    // The layout is inflated with no parent and is not attached, so the root stays free for the
    // list code to add wherever it needs.
    rootView = LayoutInflater.from(context).inflate(R.layout.as_tagtitle_timer_view, null, false);
    final TextView title = DisplayUtils.findView(rootView, R.id.title);
    final View container = DisplayUtils.findView(rootView, R.id.container);

    final TextView day = DisplayUtils.findView(rootView, R.id.counter_day);
    final TextView hour = DisplayUtils.findView(rootView, R.id.counter_hour);
    final TextView minutes = DisplayUtils.findView(rootView, R.id.counter_minutes);
    final ImageView imgLeft = DisplayUtils.findView(rootView, R.id.img_left);
    final ImageView imgRight = DisplayUtils.findView(rootView, R.id.img_right);

    tickTask = new Runnable() {

      CountDownTimer countDownTimer;

      @Override
      public void run() {
        // Guards against a tick arriving before any cell has been bound.
        if (cell == null) return;

        long endTimeMillis = cell.getTime();
        long start = System.currentTimeMillis();
        // getTime() is treated as an absolute end time in epoch milliseconds. Subtracting the
        // current clock gives the time still left.
        long remainingMillis = endTimeMillis - start;

        // When the end time has passed, or is exactly now, all three counters show 0 and the timer
        // reference is dropped.
        if (remainingMillis <= 0) {
          day.setText("0");
          hour.setText("0");
          minutes.setText("0");
          countDownTimer = null;
        } else {
          // An existing timer is reused, so a rebind only recomputes the digits from the new
          // cell's time. The running timer keeps the duration it started with.
          if (countDownTimer == null) {
            // The timer runs for the remaining time and ticks every 30 seconds. Each tick
            // re-enters tickTask, which recomputes from the clock rather than from
            // millisUntilFinished.
            countDownTimer = new CountDownTimer(remainingMillis, 30000) {

              @Override
              public void onTick(long millisUntilFinished) {
                // 通知tasktick 进行更新
                tickTask.run();
              }

              @Override
              public void onFinish() {
                // Clearing the reference lets a later tickTask call start a fresh timer if time
                // still remains.
                countDownTimer = null;
              }
            };
            countDownTimer.start();

            // The new cleanupTask closes over this Runnable's countDownTimer, so running it
            // cancels whichever timer tickTask currently holds.
            cleanupTask = new Runnable() {

              @Override
              public void run() {
                if (countDownTimer != null) {
                  countDownTimer.cancel();
                  countDownTimer = null;
                }
              }

            };
          }

          // Example: 90,061,000 ms left gives 1 day (86,400,000 ms), leaving 3,661,000. That gives
          // 1 hour (3,600,000 ms), leaving 61,000, which gives 1 minute. Leftover seconds are
          // dropped.
          long days = remainingMillis / (24 * 60 * 60 * 1000);
          long leftDayMillis = remainingMillis - days * (24 * 60 * 60 * 1000);
          long hours = leftDayMillis / (60 * 60 * 1000);
          long leftHourMillis = leftDayMillis - hours * (60 * 60 * 1000);
          long min = leftHourMillis / (60 * 1000);

          // Each count is shown as a bare number with no zero padding, so 5 minutes shows as "5".
          day.setText(days + "");
          hour.setText(hours + "");
          minutes.setText(min + "");
        }
      }
    };

    bindTask = new Runnable() {

      @Override
      public void run() {
        // This reads cell with no null check, which is safe only because setItemCell assigns cell
        // just before running bindTask.
        title.setText(cell.getTitle());
        title.setTextColor(TradeUtils.parseColorOr(cell.getTextColor()));
        GradientDrawable titleBgDrawable = new GradientDrawable();
        titleBgDrawable.setColor(TradeUtils.parseColorOr(cell.getBackColor()));
        float conar = DisplayUtils.dip2px(container.getContext(), 8f);
        // The radii come in corner pairs, top-left, top-right, bottom-right and bottom-left. Only
        // the top two corners get the 8dp rounding, and the bottom stays square.
        float[] radi = { conar, conar, conar, conar, 0, 0, 0, 0 };
        titleBgDrawable.setCornerRadii(radi);
        container.setBackgroundDrawable(titleBgDrawable);

        ImageLoader.with(container.getContext()).load(cell.getLeftImg()).applyDefaultOptions().into(imgLeft);
        ImageLoader.with(container.getContext()).load(cell.getRightImg()).applyDefaultOptions().into(imgRight);

        // Running tickTask at the end of the bind shows the countdown at once instead of waiting
        // for the first timer tick.
        tickTask.run();
      }
    };
  }

  @Override
  public void setItemCell(ItemCell cell) {
    if (cell instanceof AsTagTitleTimerCell) {
      // The isRegistered check keeps a view that is bound again from registering a second time
      // with the EventBus.
      if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this);
      }
      // The cell is assigned before bindTask runs, because both bindTask and tickTask read this
      // field.
      this.cell = (AsTagTitleTimerCell) cell;
      bindTask.run();
    }
  }

  /**
   * EventBus calls this on the main thread for every posted String. Only the exact literal below
   * stops the timer.
   */
  public void onEventMainThread(String e) {
    if (TextUtils.equals(e, "AfterSaleDetailActivity_onDestroy")) {
      if (cleanupTask != null) {
        cleanupTask.run();
        cleanupTask = null;
      }
      // After unregistering, a later setItemCell registers this view again, because the
      // isRegistered check will then fail.
      EventBus.getDefault().unregister(this);
    }
  }

  @Override
  public View getView() {
    return rootView;
  }

  public static class AsTagTitleTimerViewFactory implements ViewHolderFactory {

    @Override
    public View create(Context context, ViewGroup parent) {
      CellView realView = new AsTagTitleTimerView(context);

      View view = realView.getView();
      // The tag goes on rootView, the View the framework receives, and points back to this wrapper
      // so it can be bound later.
      view.setTag(R.id.tag_refund_view, realView);

      return view;
    }

  }
}
