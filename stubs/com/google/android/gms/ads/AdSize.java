// Stand-in for the ad SDK's ad size (not served here), with the one size that AdManager asks for.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
