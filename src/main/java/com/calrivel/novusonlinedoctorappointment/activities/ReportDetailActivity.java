/*
 * Loads one lab test order and fills the screen from the presenter's response. The request uses
 * the report number and patient type from the launching intent plus the user id saved in shared
 * preferences. The success callback shows the package card and service list only when present, and
 * sorts report files by extension into a single PDF link and a list of PNG images. It then fills
 * in the order details. The PDF can be opened in another app or downloaded, but downloading starts
 * only once write-storage permission is held. The fields pdfUrl and pdfFileName link the success
 * callback to both PDF click handlers.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.adapters.PathlabTestReportAdapter;
import com.calrivel.novusonlinedoctorappointment.adapters.ServiceDetailsAdapter;
import com.calrivel.novusonlinedoctorappointment.comman.Constants;
import com.calrivel.novusonlinedoctorappointment.comman.DownloadingFileTask;
import com.calrivel.novusonlinedoctorappointment.comman.PermissionUtil;
import com.calrivel.novusonlinedoctorappointment.contracts.ReportDetailActivityContract;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_test_report_detail.Report;
import com.calrivel.novusonlinedoctorappointment.pojo.pathlab_test_report_detail.TestReportDetailResponce;
import com.calrivel.novusonlinedoctorappointment.presenters.ReportDetailActivityPresenter;
import com.calrivel.novusonlinedoctorappointment.views.ReportDetailActivityView;

import java.util.ArrayList;
import java.util.List;

public class ReportDetailActivity extends AppCompatActivity implements ReportDetailActivityView {

  @BindView(R.id.tv_order_date_report_detail)
  TextView tvOrderDate;
  @BindView(R.id.tv_time_report_detail)
  TextView tvOrderTime;
  @BindView(R.id.tv_pathlab_name_report_detail)
  TextView tvPathlabName;
  @BindView(R.id.tv_pathlab_address_report_detail)
  TextView tvPathlabAddress;
  @BindView(R.id.tv_pathlab_phone_report_detail)
  TextView tvPathlabPhone;
  @BindView(R.id.tv_amount_report_Detail)
  TextView tvAmount;
  @BindView(R.id.tv_order_status_report_detail)
  TextView tvOrderStatus;
  @BindView(R.id.lv_pathlab_report_detail)
  ListView lvTestReort;
  @BindView(R.id.cv_package)
  CardView cvPackage;
  @BindView(R.id.tv_package_name)
  TextView tvPackageName;
  @BindView(R.id.tv_package_description)
  TextView tvPackageDescription;
  @BindView(R.id.tv_package_cost)
  TextView tvPackageCost;
  @BindView(R.id.rv_service_detail)
  RecyclerView rvServiceDetail;
  @BindView(R.id.tv_selected_package_label)
  TextView tvPackageLabel;
  @BindView(R.id.tv_selected_services_label)
  TextView tvServiceLable;
  @BindView(R.id.tv_report_label)
  TextView tvReportLabel;
  @BindView(R.id.img_pdf)
  ImageView imgPdf;
  @BindView(R.id.tv_view_pdf_report)
  TextView tvViewPdfReport;
  @BindView(R.id.ll_pdf_report)
  LinearLayout llPdfReport;
  @BindView(R.id.img_download_pdf_report)
  ImageView imgDownloadPdfReport;

  ReportDetailActivityPresenter presenter;
  PathlabTestReportAdapter reportAdapter;

  /**
   * Set only in the success callback, when a report ends in ".pdf"; both PDF click handlers read
   * them, and until then they are null.
   */
  private String pdfUrl, pdfFileName;
  private PermissionUtil permissionUtil;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_report_detail);
    ButterKnife.bind(this);
    // Created before any click can happen, because the download handler needs it for every
    // permission check and request.
    permissionUtil = new PermissionUtil(this);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    Intent intent = getIntent();
    // A missing extra gives 0 for the report number and null for the patient type, and both go to
    // the presenter unchanged.
    long reportNumber = intent.getLongExtra("reportNumber", 0);
    String patientType = intent.getStringExtra("patientType");
    presenter = new ReportDetailActivityContract(this, this);
    // The request starts at once. Its result comes back through getTestRportDetailSuccess or
    // getTestRportDetailFail.
    presenter.getTestReportDetail(reportNumber, getCurrentUserId(), patientType);
    tvViewPdfReport.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        // The stored PDF address becomes the data of a view intent, so another app opens it rather
        // than this screen.
        browserIntent.setData(Uri.parse(pdfUrl));
        startActivity(browserIntent);
      }
    });
    imgDownloadPdfReport.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clicking runs the permission flow, which starts the download only when the permission is
        // already granted.
        writeExternalStoragePermission();
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        this.finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void internetConnectionError() {

  }

  @Override
  public void getTestRportDetailSuccess(TestReportDetailResponce response) {
    // A package id of 0 means the order has no package, so both the card and its label are hidden.
    if (response.getData().getPackages().getPackageId() == 0) {
      cvPackage.setVisibility(View.GONE);
      tvPackageLabel.setVisibility(View.GONE);
    } else {
      cvPackage.setVisibility(View.VISIBLE);
      tvPackageLabel.setVisibility(View.VISIBLE);
      tvPackageName.setText(response.getData().getPackages().getPackageName());
      tvPackageDescription.setText(response.getData().getPackages().getDescription());
      tvPackageCost.setText("Rs." + response.getData().getPackages().getPackageAmount());
    }
    if (response.getData().getServices().isEmpty()) {
      rvServiceDetail.setVisibility(View.GONE);
      tvServiceLable.setVisibility(View.GONE);
    } else {
      rvServiceDetail.setVisibility(View.VISIBLE);
      tvServiceLable.setVisibility(View.VISIBLE);
      // A new adapter and layout manager are attached on each successful response, replacing any
      // earlier list.
      ServiceDetailsAdapter adapter = new ServiceDetailsAdapter(this, response.getData().getServices(), this);
      LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
      rvServiceDetail.setLayoutManager(mLayoutManager);
      rvServiceDetail.setItemAnimator(new DefaultItemAnimator());
      rvServiceDetail.setAdapter(adapter);
    }

    // With no report files, the report label and the PDF row are hidden.
    if (response.getData().getReports().isEmpty()) {

      tvReportLabel.setVisibility(View.GONE);
      llPdfReport.setVisibility(View.GONE);
    } else {
      tvReportLabel.setVisibility(View.VISIBLE);
      lvTestReort.setVisibility(View.VISIBLE);
      List<Report> imageReports = new ArrayList<>();
      for (Report report : response.getData().getReports()) {

        String reportUrl = report.getTestReport();
        // The extension is everything from the last dot onward, e.g. "lab/r/blood.pdf" gives
        // ".pdf". The comparisons below are case-sensitive, so ".PDF" or ".jpg" files match
        // neither branch and are not shown.
        String fileExtension = reportUrl.substring(reportUrl.lastIndexOf("."));
        Log.d("Extension:", fileExtension);

        if (TextUtils.equals(fileExtension, ".pdf")) {
          // Text after the last slash becomes the download file name, e.g. "lab/r/blood.pdf" gives
          // "blood.pdf".
          // With several PDF reports, the last one in the list overwrites the earlier ones.
          pdfFileName = reportUrl.substring(reportUrl.lastIndexOf('/') + 1);
          pdfUrl = report.getTestReport();
          llPdfReport.setVisibility(View.VISIBLE);
          // The loop skips the PNG check for a PDF, so a PDF report never enters the image list.
          continue;

        } else if (TextUtils.equals(fileExtension, ".png")) {
          // Only PNG reports go to the list adapter.
          imageReports.add(report);
        }
      }
      // The adapter is created even when no PNG reports were found, giving an empty list.
      reportAdapter = new PathlabTestReportAdapter(this, imageReports, this);
      lvTestReort.setAdapter(reportAdapter);
    }
    tvOrderDate.setText(response.getData().getDetails().getOrderDate());
    tvOrderTime.setText(response.getData().getDetails().getTime());
    tvPathlabName.setText(response.getData().getDetails().getPathlabName());
    tvPathlabAddress.setText(response.getData().getDetails().getAddress());
    tvPathlabPhone.setText(response.getData().getDetails().getMobileNo());
    // The amount is joined to the "Rs." prefix using its string form, e.g. 450 shows as "Rs.450".
    tvAmount.setText("Rs." + response.getData().getDetails().getAmount());
    tvOrderStatus.setText(response.getData().getDetails().getOrderStatus());
  }

  @Override
  public void getTestRportDetailFail(String msg) {
    // Shows the presenter's failure text as is; the screen keeps whatever views were already
    // filled.
    Toast.makeText(ReportDetailActivity.this, msg, Toast.LENGTH_LONG).show();
  }

  private int getCurrentUserId() {
    // Returns 0 when no user id was saved, and that 0 is sent to the presenter as the user id.
    SharedPreferences prefs = getSharedPreferences(Constants.PREFRENCES_NAME, Context.MODE_PRIVATE);
    return prefs.getInt(Constants.KEY_USER_ID_NAME, 0);
  }

  public void writeExternalStoragePermission() {
    // 2 is the write external storage permission code
    if (permissionUtil.checkPermission(2) != PackageManager.PERMISSION_GRANTED) {
      // Should we show an explanation?
      if (ActivityCompat.shouldShowRequestPermissionRationale(this,
          Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        // The system asks for a rationale after an earlier denial, so an explanation is shown
        // instead of a direct request.
        permissionUtil.showPermissionExplanation(2, this);
      } else {
        // The "storage" preference records that a request has already been made. The first time,
        // the permission is requested and the flag is set. On later attempts without a rationale,
        // the user is sent to the app's settings to grant the permission by hand.
        if (!permissionUtil.checkPermissionPreference("storage")) {
          permissionUtil.requestPermission(2, this);
          permissionUtil.updatePermissionPreference("storage");
        } else {
          Toast.makeText(this, "Please allow write storage permission in your app settings", Toast.LENGTH_LONG).show();
          Intent intent = new Intent();
          intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
          // A "package" Uri with this app's package name opens the details settings page for this
          // app.
          Uri uri = Uri.fromParts("package", getPackageName(), null);
          intent.setData(uri);
          startActivity(intent);
        }
      }
    } else {
      // The task receives the PDF address, the file name and the download icon view; it runs only
      // when the permission is held.
      new DownloadingFileTask(this, pdfUrl, pdfFileName, this,imgDownloadPdfReport).execute();
    }

  }
}
