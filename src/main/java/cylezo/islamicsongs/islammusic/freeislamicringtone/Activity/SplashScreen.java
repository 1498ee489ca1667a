/*
 * Runs at launch: it preloads an interstitial ad, checks the storage permissions and then opens
 * HomeActivity after a 2000 ms delay. The permission check picks one of four paths, using the
 * "permissionStatus" preferences. Granted goes straight on, a due rationale asks again through a
 * dialog, an earlier request sends the user to app settings, and a first run requests directly.
 * Answers come back through onRequestPermissionsResult (code 100) or onActivityResult (code 101),
 * and both go on to HomeActivity unless they ask again. The static fields hold the ringtone names
 * and the splashEnabled flag that HomeActivity also uses.
 */
package cylezo.islamicsongs.islammusic.freeislamicringtone.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import cylezo.islamicsongs.islammusic.freeislamicringtone.AdManager;
import cylezo.islamicsongs.islammusic.freeislamicringtone.R;

import java.util.ArrayList;

public class SplashScreen extends AppCompatActivity {
    /**
     * Set true on each launch here; HomeActivity clears it when favourites are opened.
     */
    public static boolean splashEnabled = true;
    /**
     * A shared, mutable list. onCreate here appends the names to it, and HomeActivity replaces it
     * with a fresh copy.
     */
    public static ArrayList<String> ringtoneList = new ArrayList<>();
    /**
     * 54 names; both this class's list and HomeActivity's copy are filled from this array by
     * index.
     */
    public static String[] ringtoneNames = {
            "ringtone1",
            "ringtone2",
            "ringtone3",
            "ringtone4",
            "ringtone5",
            "ringtone6",
            "ringtone7",
            "ringtone8",
            "ringtone9",
            "ringtone10",
            "ringtone11",
            "ringtone12",
            "ringtone13",
            "ringtone14",
            "ringtone15",
            "ringtone16",
            "ringtone17",
            "ringtone18",
            "ringtone19",
            "ringtone20",
            "ringtone21",
            "ringtone22",
            "ringtone23",
            "ringtone24",
            "ringtone25",
            "ringtone26",
            "ringtone27",
            "ringtone28",
            "ringtone29",
            "ringtone30",
            "ringtone31",
            "ringtone32",
            "ringtone33",
            "ringtone34",
            "ringtone35",
            "ringtone36",
            "ringtone37",
            "ringtone38",
            "ringtone39",
            "ringtone40",
            "ringtone41",
            "ringtone42",
            "ringtone43",
            "ringtone44",
            "ringtone45",
            "ringtone46",
            "ringtone47",
            "ringtone48",
            "ringtone49",
            "ringtone50",
            "ringtone51",
            "ringtone52",
            "ringtone53",
            "ringtone54"
    };
    Context context;
    /**
     * Keys are permission names. A true value means that permission has been requested once, which
     * sends checkPermissions down the settings path.
     */
    private SharedPreferences prefs;
    private Boolean permissionsRequested = false;
    /**
     * Only entries 0 and 1 are checked for grant and rationale, but requests pass the whole array.
     */
    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_SETTINGS
    };

    /**
     * Does nothing for an empty string. Otherwise it shows a long snackbar on the content view, so
     * the activity's layout must already be set.
     */
    public static void showSnackbar(Activity activity, String str) {
        if (!(str.equalsIgnoreCase("") || str == "")) {
            Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), str, Snackbar.LENGTH_LONG);
            snackbar.addCallback(new Snackbar.Callback() {

                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                }
            });
            snackbar.show();
        }
    }

    /**
     * Waits 2000 ms on the UI thread, then starts HomeActivity and finishes this screen so back
     * does not return to it.
     */
    private void openHome() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(SplashScreen.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        }, 2000);
    }

    private void continueToHome() {
        openHome();
    }

    /**
     * If both of the first two permissions are granted, the app goes straight home. Otherwise one
     * of three prompts is shown, and then, whichever branch ran, both permissions are marked as
     * requested. A later call with no rationale due therefore takes the settings path.
     */
    public void checkPermissions() {
        if (ContextCompat.checkSelfPermission(this.context, this.permissions[0]) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.context, this.permissions[1]) == PackageManager.PERMISSION_GRANTED) {
            continueToHome();
            return;
        }
        AlertDialog.Builder builder;
        // Three cases: a rationale is due for either permission, so explain and ask again; asked
        // before, so send to app settings; otherwise request directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, this.permissions[0]) || ActivityCompat.shouldShowRequestPermissionRationale(this, this.permissions[1])) {
            builder = new AlertDialog.Builder(this.context);
            builder.setCancelable(false);
            builder.setTitle("Required Permissions");
            builder.setMessage("This app needs permissions for \n better working app.");
            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // Request code 100 routes the answer to onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(SplashScreen.this, SplashScreen.this.permissions, 100);
                }
            });
            builder.show();
        } else if (this.prefs.getBoolean(this.permissions[0], false) || this.prefs.getBoolean(this.permissions[1], false)) {
            builder = new AlertDialog.Builder(this.context);
            builder.setCancelable(false);
            builder.setTitle("Need Permissions");
            builder.setMessage("This app needs permissions for \n better working app.");
            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // Opens this app's system details page; code 101 routes the return to
                    // onActivityResult.
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", SplashScreen.this.getPackageName(), null));
                    SplashScreen.this.startActivityForResult(intent, 101);
                    SplashScreen.showSnackbar(SplashScreen.this, "Go to App Settings to Grant Permission");
                }
            });
            builder.show();
        } else {
            ActivityCompat.requestPermissions(this, this.permissions, 100);
        }
        showSnackbar(this, "Permissions Required");
        // commit writes synchronously, so the flags are stored before the user answers any prompt.
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(this.permissions[0], true);
        editor.putBoolean(this.permissions[1], true);
        editor.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from app settings, the user reaches HomeActivity whether or not the
        // permissions were granted there.
        if (requestCode == 101) {
            if (ActivityCompat.checkSelfPermission(this.context, this.permissions[0]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this.context, this.permissions[1]) == PackageManager.PERMISSION_GRANTED) {
                continueToHome();
                return;
            }
            openHome();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // context and prefs must be set before checkPermissions, which reads both.
        context = this;
        splashEnabled = true;
        // Preloads the interstitial that HomeActivity shows when favourites are opened.
        AdManager.loadInterstitial(getApplicationContext());
        prefs = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        checkPermissions();
        // Appends to the static list; HomeActivity replaces it with a fresh copy when it starts.
        for (int i = 0; i < ringtoneNames.length; i++) {
            ringtoneList.add(ringtoneNames[i]);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // An empty result counts as not granted
            boolean allowed = grantResults.length > 0;
            for (int res : grantResults) {
                allowed = allowed && (res == PackageManager.PERMISSION_GRANTED);
            }
            // Allowed only when every result is PERMISSION_GRANTED.
            if (allowed) {
                continueToHome();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, this.permissions[0]) || ActivityCompat.shouldShowRequestPermissionRationale(this, this.permissions[1])) {
                showSnackbar(this, "Permissions Required");
                AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                builder.setCancelable(false);
                builder.setTitle("Need Permissions");
                builder.setMessage("This app needs permissions for \n better working app.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(SplashScreen.this, SplashScreen.this.permissions, 100);
                    }
                });
                builder.show();
            } else {
                openHome();
            }
        }
    }
}
