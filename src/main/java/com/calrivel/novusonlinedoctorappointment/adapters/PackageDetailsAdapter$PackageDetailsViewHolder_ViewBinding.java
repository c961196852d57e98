/*
 * Binds and releases the test name and test description views of a
 * PackageDetailsAdapter.PackageDetailsViewHolder. The constructor looks them up by id, and unbind
 * nulls them and the stored holder, throwing IllegalStateException if called a second time.
 */
package com.calrivel.novusonlinedoctorappointment.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrivel.novusonlinedoctorappointment.R;

public class PackageDetailsAdapter$PackageDetailsViewHolder_ViewBinding implements Unbinder {
  private PackageDetailsAdapter.PackageDetailsViewHolder target;

  @UiThread
  public PackageDetailsAdapter$PackageDetailsViewHolder_ViewBinding(
      PackageDetailsAdapter.PackageDetailsViewHolder target, View source) {
    this.target = target;

    target.tvTestName = Utils.findRequiredViewAsType(source, R.id.tv_test_name, "field 'tvTestName'", TextView.class);
    // Uses the id tv_test_discription, the same one as the @BindView on tvTestDescription;
    // findRequiredViewAsType throws if that view is missing or is not a TextView.
    target.tvTestDescription = Utils.findRequiredViewAsType(source, R.id.tv_test_discription, "field 'tvTestDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PackageDetailsAdapter.PackageDetailsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTestName = null;
    target.tvTestDescription = null;
  }
}
