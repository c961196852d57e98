// Stand-in for com.google.android.gms.ads (Google Mobile Ads, which no registry here serves): a full-screen ad; it never loads, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
  private String adUnitId;
  private AdListener adListener;

  public InterstitialAd(Context context) { }

  public String getAdUnitId() { return adUnitId; }
  public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
  public AdListener getAdListener() { return adListener; }
  public void setAdListener(AdListener adListener) { this.adListener = adListener; }

  public boolean isLoaded() { return false; }
  public boolean isLoading() { return false; }
  public void loadAd(AdRequest request) { }
  public void show() { }
}
