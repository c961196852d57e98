// Stand-in for com.google.android.gms.ads (Google Mobile Ads, which no registry here serves): a request for an ad.
package com.google.android.gms.ads;

public class AdRequest {
  public static class Builder {
    public AdRequest build() { return new AdRequest(); }
  }
}
