// Stand-in for com.google.android.gms.ads (Google Mobile Ads, which no registry here serves): the ads SDK's set-up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
  public static void initialize(Context context, String applicationCode) { }
}
