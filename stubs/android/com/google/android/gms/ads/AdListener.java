// Stand-in for com.google.android.gms.ads (Google Mobile Ads, which no registry here serves): ad events; ads never load here, so none is raised.
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdLoaded() { }
  public void onAdClosed() { }
}
