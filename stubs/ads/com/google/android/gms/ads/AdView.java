package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's AdView, which no registry here serves. The app only declares a field
 * of this type and never shows an ad, so the class is empty.
 */
public class AdView {
}
