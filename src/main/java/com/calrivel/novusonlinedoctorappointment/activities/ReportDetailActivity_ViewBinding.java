/*
 * Assigns each view field of ReportDetailActivity from the layout by id and clears those fields
 * again on unbind. The one-argument constructor takes the window's decor view as the root, so the
 * activity's content view must already be set when it runs. Every lookup is required: a missing id
 * or a view of another type throws, naming the field. unbind may run once; a second call throws.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrivel.novusonlinedoctorappointment.R;

/**
 * Implements Unbinder so the activity can hold this object and release its views through unbind.
 */
public class ReportDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind; null marks the bindings as cleared.
   */
  private ReportDetailActivity target;

  @UiThread
  public ReportDetailActivity_ViewBinding(ReportDetailActivity target) {
    // The decor view contains the content view, so every id below is searched for in the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportDetailActivity_ViewBinding(ReportDetailActivity target, View source) {
    this.target = target;

    // The quoted text appears only in the exception message, naming the field whose view is
    // missing or of the wrong type.
    target.tvOrderDate = Utils.findRequiredViewAsType(source, R.id.tv_order_date_report_detail, "field 'tvOrderDate'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_time_report_detail, "field 'tvOrderTime'", TextView.class);
    target.tvPathlabName = Utils.findRequiredViewAsType(source, R.id.tv_pathlab_name_report_detail, "field 'tvPathlabName'", TextView.class);
    target.tvPathlabAddress = Utils.findRequiredViewAsType(source, R.id.tv_pathlab_address_report_detail, "field 'tvPathlabAddress'", TextView.class);
    target.tvPathlabPhone = Utils.findRequiredViewAsType(source, R.id.tv_pathlab_phone_report_detail, "field 'tvPathlabPhone'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount_report_Detail, "field 'tvAmount'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status_report_detail, "field 'tvOrderStatus'", TextView.class);
    // The declared class is checked too, so a layout that changes this id to another widget type
    // fails here rather than later at a cast.
    target.lvTestReort = Utils.findRequiredViewAsType(source, R.id.lv_pathlab_report_detail, "field 'lvTestReort'", ListView.class);
    // Package views are looked up like the rest; the activity decides later what to show or hide.
    target.cvPackage = Utils.findRequiredViewAsType(source, R.id.cv_package, "field 'cvPackage'", CardView.class);
    target.tvPackageName = Utils.findRequiredViewAsType(source, R.id.tv_package_name, "field 'tvPackageName'", TextView.class);
    target.tvPackageDescription = Utils.findRequiredViewAsType(source, R.id.tv_package_description, "field 'tvPackageDescription'", TextView.class);
    target.tvPackageCost = Utils.findRequiredViewAsType(source, R.id.tv_package_cost, "field 'tvPackageCost'", TextView.class);
    target.rvServiceDetail = Utils.findRequiredViewAsType(source, R.id.rv_service_detail, "field 'rvServiceDetail'", RecyclerView.class);
    target.tvPackageLabel = Utils.findRequiredViewAsType(source, R.id.tv_selected_package_label, "field 'tvPackageLabel'", TextView.class);
    target.tvServiceLable = Utils.findRequiredViewAsType(source, R.id.tv_selected_services_label, "field 'tvServiceLable'", TextView.class);
    target.tvReportLabel = Utils.findRequiredViewAsType(source, R.id.tv_report_label, "field 'tvReportLabel'", TextView.class);
    target.imgPdf = Utils.findRequiredViewAsType(source, R.id.img_pdf, "field 'imgPdf'", ImageView.class);
    target.tvViewPdfReport = Utils.findRequiredViewAsType(source, R.id.tv_view_pdf_report, "field 'tvViewPdfReport'", TextView.class);
    target.llPdfReport = Utils.findRequiredViewAsType(source, R.id.ll_pdf_report, "field 'llPdfReport'", LinearLayout.class);
    target.imgDownloadPdfReport = Utils.findRequiredViewAsType(source, R.id.img_download_pdf_report, "field 'imgDownloadPdfReport'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportDetailActivity target = this.target;
    // Throws on a second call instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard above sees a finished unbind even if a later step fails.
    this.target = null;

    // After this the activity holds no views, so code touching these fields afterwards gets null.
    target.tvOrderDate = null;
    target.tvOrderTime = null;
    target.tvPathlabName = null;
    target.tvPathlabAddress = null;
    target.tvPathlabPhone = null;
    target.tvAmount = null;
    target.tvOrderStatus = null;
    target.lvTestReort = null;
    target.cvPackage = null;
    target.tvPackageName = null;
    target.tvPackageDescription = null;
    target.tvPackageCost = null;
    target.rvServiceDetail = null;
    target.tvPackageLabel = null;
    target.tvServiceLable = null;
    target.tvReportLabel = null;
    target.imgPdf = null;
    target.tvViewPdfReport = null;
    target.llPdfReport = null;
    target.imgDownloadPdfReport = null;
  }
}
