/*
 * Binds the dialog's RecyclerView field and routes clicks on the know view to onKnow, then undoes
 * both on unbind. The click goes through ButterKnife's debouncing listener, which ignores rapid
 * repeat clicks, so a double tap calls onKnow once.
 */
package com.valsaro.xdian.product.publish.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valsaro.xdian.product.R;

public class PublishConfirmDialogUnbinder<T extends PublishConfirmDialog> implements Unbinder {
  protected T target;

  private View knowView;

  public PublishConfirmDialogUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // knowView is kept so that unbind can detach its listener; the lookup throws if the layout
    // lacks that id.
    knowView = finder.findRequiredView(source, R.id.know, "method 'onKnow'");
    knowView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onKnow(view);
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    // Clearing the listener drops its reference to target along with the field.
    knowView.setOnClickListener(null);
    knowView = null;

    this.target = null;
  }
}
