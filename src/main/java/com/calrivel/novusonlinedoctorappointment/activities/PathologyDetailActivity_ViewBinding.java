/*
 * Assigns ten annotated fields of PathologyDetailActivity from views under a root: six TextViews,
 * one Button, two RecyclerViews and one LinearLayout. unbind clears its own target reference first
 * and then sets the same ten fields to null, so a second call throws instead of running again.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrivel.novusonlinedoctorappointment.R;

public class PathologyDetailActivity_ViewBinding implements Unbinder {
  private PathologyDetailActivity target;

  @UiThread
  public PathologyDetailActivity_ViewBinding(PathologyDetailActivity target) {
    // With no root given, the window's decor view is searched, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PathologyDetailActivity_ViewBinding(PathologyDetailActivity target, View source) {
    this.target = target;

    // Each call throws if its id is absent from the layout or the view found is not the requested
    // class, and it names the field in the message.
    target.tvPathlabName = Utils.findRequiredViewAsType(source, R.id.tv_pathology_name_detail, "field 'tvPathlabName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_pathology_phone_detail, "field 'tvPhone'", TextView.class);
    target.tvAbout = Utils.findRequiredViewAsType(source, R.id.tv_pathology_about_detail, "field 'tvAbout'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_pathology_address_detail, "field 'tvAddress'", TextView.class);
    target.btnSendRequest = Utils.findRequiredViewAsType(source, R.id.btn_send_request_to_pathlab, "field 'btnSendRequest'", Button.class);
    target.rvServices = Utils.findRequiredViewAsType(source, R.id.rv_pathology_services, "field 'rvServices'", RecyclerView.class);
    target.llview = Utils.findRequiredViewAsType(source, R.id.ll_pathlab_detail, "field 'llview'", LinearLayout.class);
    target.rvPackage = Utils.findRequiredViewAsType(source, R.id.rv_package, "field 'rvPackage'", RecyclerView.class);
    target.tvServiceList = Utils.findRequiredViewAsType(source, R.id.tv_service_list, "field 'tvServiceList'", TextView.class);
    target.tvTotalServiceCost = Utils.findRequiredViewAsType(source, R.id.tv_total_service_cost, "field 'tvTotalServiceCost'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PathologyDetailActivity target = this.target;
    // This guards against a second unbind, because the first call sets target to null below before
    // clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to its views once the binding is
    // released.
    target.tvPathlabName = null;
    target.tvPhone = null;
    target.tvAbout = null;
    target.tvAddress = null;
    target.btnSendRequest = null;
    target.rvServices = null;
    target.llview = null;
    target.rvPackage = null;
    target.tvServiceList = null;
    target.tvTotalServiceCost = null;
  }
}
