/*
 * Assigns the articles fragment's StaggeredGridView and empty-state LinearLayout from the given
 * view by id. Unbind nulls both fields again.
 */
package com.calrivel.novusonlinedoctorappointment.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.etsy.android.grid.StaggeredGridView;
import com.calrivel.novusonlinedoctorappointment.R;

public class ArticlesFragment_ViewBinding implements Unbinder {
  private ArticlesFragment target;

  @UiThread
  public ArticlesFragment_ViewBinding(ArticlesFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout mismatch
    // fails at bind time.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gv_articles, "field 'gridView'", StaggeredGridView.class);
    target.llEmptyState = Utils.findRequiredViewAsType(source, R.id.ll_emty_state_article, "field 'llEmptyState'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticlesFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.llEmptyState = null;
  }
}
