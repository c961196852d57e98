/*
 * Fills four view fields of the video call alert activity from its layout and clears them on
 * unbind. The one-argument constructor searches the activity's window decor view and hands it to
 * the two-argument one, which does each lookup. unbind nulls the stored target first, so a second
 * call finds it null and throws.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrivel.novusonlinedoctorappointment.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class VideoCallAlertActivity_ViewBinding implements Unbinder {
  private VideoCallAlertActivity target;

  @UiThread
  public VideoCallAlertActivity_ViewBinding(VideoCallAlertActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoCallAlertActivity_ViewBinding(VideoCallAlertActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or its view is not the given class; the
    // quoted text names the field in that error.
    target.imgBtnVideoCallRecieve = Utils.findRequiredViewAsType(source, R.id.imgBtn_video_call_receive, "field 'imgBtnVideoCallRecieve'", ImageButton.class);
    target.imgBtnVideoCallReject = Utils.findRequiredViewAsType(source, R.id.imgBtn_video_call_reject, "field 'imgBtnVideoCallReject'", ImageButton.class);
    target.imgCallerImage = Utils.findRequiredViewAsType(source, R.id.img_caller_image, "field 'imgCallerImage'", CircleImageView.class);
    target.tvCallerName = Utils.findRequiredViewAsType(source, R.id.tv_img_caller_name, "field 'tvCallerName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCallAlertActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBtnVideoCallRecieve = null;
    target.imgBtnVideoCallReject = null;
    target.imgCallerImage = null;
    target.tvCallerName = null;
  }
}
