/*
 * Binds and releases the five views of a PackageAdapter.PackageViewHolder. The constructor looks
 * up each view in the row by id and assigns it to the holder's field, and unbind clears those
 * fields and the stored holder. ButterKnife.bind in the holder's constructor finds this class from
 * the holder's class name with "_ViewBinding" appended.
 */
package com.calrivel.novusonlinedoctorappointment.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrivel.novusonlinedoctorappointment.R;

public class PackageAdapter$PackageViewHolder_ViewBinding implements Unbinder {
  private PackageAdapter.PackageViewHolder target;

  @UiThread
  public PackageAdapter$PackageViewHolder_ViewBinding(PackageAdapter.PackageViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another type; the quoted
    // field name is used in that error message.
    target.cbSelectPackage = Utils.findRequiredViewAsType(source, R.id.cb_select_package, "field 'cbSelectPackage'", CheckBox.class);
    target.tvPackageName = Utils.findRequiredViewAsType(source, R.id.tv_package_name, "field 'tvPackageName'", TextView.class);
    target.tvPackageCost = Utils.findRequiredViewAsType(source, R.id.tv_package_cost, "field 'tvPackageCost'", TextView.class);
    target.tvPackageDescription = Utils.findRequiredViewAsType(source, R.id.tv_package_description, "field 'tvPackageDescription'", TextView.class);
    target.tvViewDetails = Utils.findRequiredViewAsType(source, R.id.tv_view_package_details, "field 'tvViewDetails'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PackageAdapter.PackageViewHolder target = this.target;
    // Because target is cleared first, a second unbind fails here instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbSelectPackage = null;
    target.tvPackageName = null;
    target.tvPackageCost = null;
    target.tvPackageDescription = null;
    target.tvViewDetails = null;
  }
}
