// Stand-in for com.google.android.gms.ads (Google Mobile Ads, which no registry here serves): an ad's size.
package com.google.android.gms.ads;

public class AdSize {
  public static final AdSize SMART_BANNER = new AdSize();
}
