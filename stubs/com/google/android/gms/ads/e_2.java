// Stand-in for the ad SDK's banner view (not served here): an empty view that never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class e_2 extends View {
    private String adUnitId = "";

    public e_2(Context context) {
        super(context);
    }

    public void setAdSize(d_2 size) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void a(c_2 request) {
    }

    public void setAdListener(a_2 listener) {
    }
}
