// Stand-in for the ad SDK's ad size (not served here); g is the size that AdManager asks for.
package com.google.android.gms.ads;

public class d_2 {
    public static final d_2 g = new d_2();
}
