/*
 * Binds a PathologyFragment's recyclerView field to the rv_pathology view under the given root and
 * clears it again on unbind. One instance serves one bind and unbind cycle.
 */
package com.calrivel.novusonlinedoctorappointment.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrivel.novusonlinedoctorappointment.R;

public class PathologyFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind. Null afterwards marks the binding as cleared.
   */
  private PathologyFragment target;

  @UiThread
  public PathologyFragment_ViewBinding(PathologyFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_pathology, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PathologyFragment target = this.target;
    // A second unbind throws, so each binding is released exactly once and a double release shows
    // up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
