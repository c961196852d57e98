/*
 * Links ServiceDetailsAdapter's row holder to its layout for ButterKnife. The constructor fills
 * the service name and cost TextViews from the row view, and unbind sets them to null; unbind can
 * run only once.
 */
package com.calrivel.novusonlinedoctorappointment.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrivel.novusonlinedoctorappointment.R;

public class ServiceDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServiceDetailsAdapter.ViewHolder target;

  @UiThread
  public ServiceDetailsAdapter$ViewHolder_ViewBinding(ServiceDetailsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming the field in its message, if the id is absent from the row layout or the view
    // is not a TextView.
    target.tvServiceName = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'tvServiceName'", TextView.class);
    target.tvServiceCost = Utils.findRequiredViewAsType(source, R.id.tv_service_cost, "field 'tvServiceCost'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceDetailsAdapter.ViewHolder target = this.target;
    // A second unbind call throws, so a binding cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvServiceName = null;
    target.tvServiceCost = null;
  }
}
