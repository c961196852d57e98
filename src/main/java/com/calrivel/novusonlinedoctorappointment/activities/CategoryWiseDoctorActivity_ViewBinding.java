/*
 * Connects the recycler view, category label and search view of the category screen to
 * CategoryWiseDoctorActivity's fields, and clears them again. Each lookup by id fails if the view
 * is absent or has another type, and unbind can run only once.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrivel.novusonlinedoctorappointment.R;

public class CategoryWiseDoctorActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run. A later unbind uses this to detect that the bindings are gone.
   */
  private CategoryWiseDoctorActivity target;

  @UiThread
  public CategoryWiseDoctorActivity_ViewBinding(CategoryWiseDoctorActivity target) {
    // Searches under the window's decor view, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryWiseDoctorActivity_ViewBinding(CategoryWiseDoctorActivity target, View source) {
    this.target = target;

    target.rvDoctorList = Utils.findRequiredViewAsType(source, R.id.rv_category_wise, "field 'rvDoctorList'", RecyclerView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.svDoctor = Utils.findRequiredViewAsType(source, R.id.sv_doctor, "field 'svDoctor'", SearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryWiseDoctorActivity target = this.target;
    // A second unbind throws here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDoctorList = null;
    target.tvCategory = null;
    target.svDoctor = null;
  }
}
