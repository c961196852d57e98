// Stand-in for com.google.android.gms.ads (Google Mobile Ads, which no registry here serves): a banner view; its ad never loads, so it stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
  private AdSize adSize;
  private String adUnitId;
  private AdListener adListener;

  public AdView(Context context) { super(context); }

  public AdSize getAdSize() { return adSize; }
  public void setAdSize(AdSize adSize) { this.adSize = adSize; }
  public String getAdUnitId() { return adUnitId; }
  public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
  public AdListener getAdListener() { return adListener; }
  public void setAdListener(AdListener adListener) { this.adListener = adListener; }

  public void loadAd(AdRequest request) { }
  public void pause() { }
  public void destroy() { }
}
