// Stand-in for the ad SDK's ad listener (not served here); the stand-in views never load, so
// nothing calls these. Names are those that AdManager calls.
package com.google.android.gms.ads;

public abstract class a_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
