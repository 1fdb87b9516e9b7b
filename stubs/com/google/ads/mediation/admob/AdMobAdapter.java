// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the class a request's extras are keyed on.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
