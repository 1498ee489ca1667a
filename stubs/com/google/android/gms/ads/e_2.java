// Stand-in for the ad SDK's banner view (not served here): an empty view group that never loads
// an ad, so it takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class e_2 extends FrameLayout {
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
