/*
 * Binds each view field of MainActivity to its view in the layout by id, and clears the fields
 * again, as ButterKnife's Unbinder. The one-argument constructor searches the window's decor view,
 * and the two-argument one searches a given root. Each lookup checks that the view exists and has
 * the expected type, and otherwise throws an error that names the field. unbind nulls the same
 * eighteen fields and may run only once.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrivel.novusonlinedoctorappointment.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Kept for unbind. Setting it to null there is how a second unbind call is detected.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view covers the whole window, so ids in both the content and the drawer header are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Ids and field names must match the @BindView annotations in MainActivity. The quoted text is
    // used only in the error message.
    target.llHome = Utils.findRequiredViewAsType(source, R.id.ll_home, "field 'llHome'", LinearLayout.class);
    target.llArticles = Utils.findRequiredViewAsType(source, R.id.ll_doctors_artcles, "field 'llArticles'", LinearLayout.class);
    target.llPaymentHistory = Utils.findRequiredViewAsType(source, R.id.ll_payment_history, "field 'llPaymentHistory'", LinearLayout.class);
    target.llMedicineReminder = Utils.findRequiredViewAsType(source, R.id.ll_medicine_reminder, "field 'llMedicineReminder'", LinearLayout.class);
    target.llAboutUs = Utils.findRequiredViewAsType(source, R.id.ll_about_us, "field 'llAboutUs'", LinearLayout.class);
    target.llFeedback = Utils.findRequiredViewAsType(source, R.id.ll_feedback, "field 'llFeedback'", LinearLayout.class);
    target.llFAQ = Utils.findRequiredViewAsType(source, R.id.ll_faq, "field 'llFAQ'", LinearLayout.class);
    target.llBotomBar = Utils.findRequiredViewAsType(source, R.id.ll_botom_bar, "field 'llBotomBar'", LinearLayout.class);
    target.llPathology = Utils.findRequiredViewAsType(source, R.id.ll_pathology, "field 'llPathology'", LinearLayout.class);
    target.llYourReport = Utils.findRequiredViewAsType(source, R.id.ll_your_report, "field 'llYourReport'", LinearLayout.class);
    target.imgBtnAmbulance = Utils.findRequiredViewAsType(source, R.id.img_ambulance, "field 'imgBtnAmbulance'", ImageView.class);
    target.imgBtnMyDoctors = Utils.findRequiredViewAsType(source, R.id.img_my_doctors, "field 'imgBtnMyDoctors'", ImageView.class);
    target.imgBtnEmmergencyCall = Utils.findRequiredViewAsType(source, R.id.img_emmergency_call, "field 'imgBtnEmmergencyCall'", ImageView.class);
    target.imgBtnMyCard = Utils.findRequiredViewAsType(source, R.id.img_my_card, "field 'imgBtnMyCard'", ImageView.class);
    target.llNavHeader = Utils.findRequiredViewAsType(source, R.id.ll_nav_header, "field 'llNavHeader'", LinearLayout.class);
    target.imgUserPhoto = Utils.findRequiredViewAsType(source, R.id.img_user_image, "field 'imgUserPhoto'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvContactNumber = Utils.findRequiredViewAsType(source, R.id.tv_user_Contact_number, "field 'tvContactNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views. Any later use of these
    // fields in MainActivity would hit null.
    target.llHome = null;
    target.llArticles = null;
    target.llPaymentHistory = null;
    target.llMedicineReminder = null;
    target.llAboutUs = null;
    target.llFeedback = null;
    target.llFAQ = null;
    target.llBotomBar = null;
    target.llPathology = null;
    target.llYourReport = null;
    target.imgBtnAmbulance = null;
    target.imgBtnMyDoctors = null;
    target.imgBtnEmmergencyCall = null;
    target.imgBtnMyCard = null;
    target.llNavHeader = null;
    target.imgUserPhoto = null;
    target.tvUserName = null;
    target.tvContactNumber = null;
  }
}
