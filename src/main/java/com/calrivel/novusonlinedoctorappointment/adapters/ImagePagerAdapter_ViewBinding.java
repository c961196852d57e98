/*
 * Binds ImagePagerAdapter's imgSlider field to the page's iv_slider view, and clears it again on
 * unbind.
 */
package com.calrivel.novusonlinedoctorappointment.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrivel.novusonlinedoctorappointment.R;

public class ImagePagerAdapter_ViewBinding implements Unbinder {
  private ImagePagerAdapter target;

  @UiThread
  public ImagePagerAdapter_ViewBinding(ImagePagerAdapter target, View source) {
    this.target = target;

    // Throws if the page lacks that view or the view is not an ImageView. Each bind replaces the
    // field with the new page's view.
    target.imgSlider = Utils.findRequiredViewAsType(source, R.id.iv_slider, "field 'imgSlider'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagePagerAdapter target = this.target;
    // Unbinding twice fails, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgSlider = null;
  }
}
