/*
 * Connects the article detail screen's image, photo, text and scroll views to the fields of
 * ArticleDetailsActivity, and later clears them. The constructor looks up each view by resource id
 * under a root view and casts it to the type its field expects. unbind nulls each of those fields
 * and forgets the activity, so the binding can be cleared only once.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrivel.novusonlinedoctorappointment.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ArticleDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. It becomes null after unbind, and that is how a repeated
   * unbind is detected.
   */
  private ArticleDetailsActivity target;

  @UiThread
  public ArticleDetailsActivity_ViewBinding(ArticleDetailsActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the lookups below find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleDetailsActivity_ViewBinding(ArticleDetailsActivity target, View source) {
    this.target = target;

    // The quoted field name is the text used in the error when the view is missing or has the
    // wrong type.
    target.imgArticleImage = Utils.findRequiredViewAsType(source, R.id.img_article_detail, "field 'imgArticleImage'", ImageView.class);
    target.imgDoctorProfilePhoto = Utils.findRequiredViewAsType(source, R.id.img_doctor_photo_detail_article, "field 'imgDoctorProfilePhoto'", CircleImageView.class);
    target.tvDoctrName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name_detail_article, "field 'tvDoctrName'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_detail_article, "field 'tvTitle'", TextView.class);
    target.tvDoctorQualification = Utils.findRequiredViewAsType(source, R.id.tv_qualification_detail_article, "field 'tvDoctorQualification'", TextView.class);
    target.tvDAteArticle = Utils.findRequiredViewAsType(source, R.id.tv_date_detail_article, "field 'tvDAteArticle'", TextView.class);
    target.tvDiscription = Utils.findRequiredViewAsType(source, R.id.tv_discription_detail_article, "field 'tvDiscription'", TextView.class);
    target.svArticle = Utils.findRequiredViewAsType(source, R.id.sv_article_detail, "field 'svArticle'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so a second call hits the check above
    // instead of clearing again.
    this.target = null;

    target.imgArticleImage = null;
    target.imgDoctorProfilePhoto = null;
    target.tvDoctrName = null;
    target.tvTitle = null;
    target.tvDoctorQualification = null;
    target.tvDAteArticle = null;
    target.tvDiscription = null;
    target.svArticle = null;
  }
}
