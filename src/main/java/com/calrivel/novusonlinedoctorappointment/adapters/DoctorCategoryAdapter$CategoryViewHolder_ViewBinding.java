/*
 * Binds CategoryViewHolder's category TextView to the view with that id in the row, and clears the
 * field again on unbind.
 */
package com.calrivel.novusonlinedoctorappointment.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrivel.novusonlinedoctorappointment.R;

public class DoctorCategoryAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  private DoctorCategoryAdapter.CategoryViewHolder target;

  @UiThread
  public DoctorCategoryAdapter$CategoryViewHolder_ViewBinding(
      DoctorCategoryAdapter.CategoryViewHolder target, View source) {
    this.target = target;

    // Throws if the row has no such view, or the view is not a TextView. The quoted field name is
    // used in that error message.
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category_list_item, "field 'tvCategory'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorCategoryAdapter.CategoryViewHolder target = this.target;
    // A second unbind fails, because the target reference is cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCategory = null;
  }
}
