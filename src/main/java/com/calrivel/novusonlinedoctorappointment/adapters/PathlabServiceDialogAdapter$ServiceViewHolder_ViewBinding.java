/*
 * Links the four views of a PathlabServiceDialogAdapter row holder to the row layout, in the shape
 * ButterKnife uses for a ViewBinding. The constructor looks up each view by id and stores it in
 * the holder's package-private fields, and unbind sets those fields back to null. The holder
 * fields must stay non-private so this class can assign them.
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

public class PathlabServiceDialogAdapter$ServiceViewHolder_ViewBinding implements Unbinder {
  private PathlabServiceDialogAdapter.ServiceViewHolder target;

  @UiThread
  public PathlabServiceDialogAdapter$ServiceViewHolder_ViewBinding(PathlabServiceDialogAdapter.ServiceViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if the id is missing from
    // the row layout or the view there has another type.
    target.tvServiceName = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'tvServiceName'", TextView.class);
    target.tvServiceTotalCost = Utils.findRequiredViewAsType(source, R.id.tv_service_total_cost, "field 'tvServiceTotalCost'", TextView.class);
    target.tvServicePayableCost = Utils.findRequiredViewAsType(source, R.id.tv_service_payable_cost, "field 'tvServicePayableCost'", TextView.class);
    target.cbSelectService = Utils.findRequiredViewAsType(source, R.id.cb_select_service, "field 'cbSelectService'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PathlabServiceDialogAdapter.ServiceViewHolder target = this.target;
    // A second unbind call throws instead of doing nothing, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvServiceName = null;
    target.tvServiceTotalCost = null;
    target.tvServicePayableCost = null;
    target.cbSelectService = null;
  }
}
