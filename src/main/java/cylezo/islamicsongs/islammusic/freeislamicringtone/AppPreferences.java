/*
 * Stores whether the user has rated the app, as a boolean under the "rate" key in the default
 * shared preferences. The flag reads false until setRated is called. setRated uses commit, which
 * writes synchronously, so HomeActivity's exit flow sees the change at once.
 */
package cylezo.islamicsongs.islammusic.freeislamicringtone;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {
    private String dateKey = "date";
    private String firstTimeKey = "firsttime";
    private SharedPreferences preferences;
    private String rateKey = "rate";
    private String downloadKey = "download";

    public AppPreferences(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setRated(boolean isRated) {
        this.preferences.edit().putBoolean(this.rateKey, isRated).commit();
    }

    public boolean isRated() {
        return this.preferences.getBoolean(this.rateKey, false);
    }


}
