/*
 * Runs the main screen: a toolbar with a navigation drawer over a frame that holds either the
 * all-songs list or the favourites list. onCreate rebuilds the ringtone list kept in SplashScreen,
 * wires up the drawer toggle and loads the all-songs fragment. Drawer items swap the fragment,
 * open store pages or a share chooser, and record through AppPreferences that the user has rated
 * the app. A back press closes an open drawer first. Otherwise the exit flow asks unrated users to
 * rate, while rated users must press back twice within two seconds to leave.
 */
package cylezo.islamicsongs.islammusic.freeislamicringtone.Activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import cylezo.islamicsongs.islammusic.freeislamicringtone.AdManager;
import cylezo.islamicsongs.islammusic.freeislamicringtone.R;
import cylezo.islamicsongs.islammusic.freeislamicringtone.AppPreferences;
import cylezo.islamicsongs.islammusic.freeislamicringtone.fragment.AllSongsFragment;
import cylezo.islamicsongs.islammusic.freeislamicringtone.fragment.FavouriteFragment;

import java.util.ArrayList;

public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Static, so it outlives this activity; opening favourites resets it to 0.
     */
    public static int selectedPosition;
    static int requestCode = 100;
    public SharedPreferences permissionStatus;
    ActionBar actionBar;
    /**
     * Created in onCreate; the exit flow and the drawer handlers read and write the rated flag
     * through it, so they must not run before onCreate.
     */
    AppPreferences appPreferences;
    int counter = 0;
    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.ACCESS_NETWORK_STATE,
    };
    /**
     * True only during the two-second window after a first back press by a rated user; a second
     * press inside that window exits.
     */
    boolean backPressed = false;

    /**
     * Chooses the exit path by the stored rated flag. For rated users, the first press sets
     * backPressed, shows a toast and posts a reset for 2000 ms later. A press before that reset
     * leaves the screen. Unrated users instead get a dialog that shows msg as its message.
     */
    public void showExitDialog(final Context context, String msg) {
        if (appPreferences.isRated()) {
            if (backPressed) {
                // super calls the framework's back handling, not this class's override, so it
                // leaves the screen instead of re-entering this flow.
                super.onBackPressed();
                return;
            }
            this.backPressed = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // The reset runs on this thread's looper. A press at 0 ms followed by one at 1500 ms
            // exits; a second press at 2500 ms starts a new window instead.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    backPressed = false;
                }
            }, 2000);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(msg);
            builder.setTitle("Really Want to Exit?");
            builder.setCancelable(true);
            builder.setPositiveButton("RATE NOW", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The app is marked rated before the store opens, so later exits use the
                    // double press even if the user never rates.
                    appPreferences.setRated(true);
                    try {
                        // The market scheme needs an installed store app. When nothing handles it,
                        // ActivityNotFoundException falls back to the same listing on the web.
                        context.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }
            });
            builder.setNegativeButton("NOT NOW", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    // Declining closes the activity and leaves the rated flag false, so the dialog
                    // appears again next time.
                    finish();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Every branch, and any id not matched below, ends by closing the drawer and returning true,
     * so the tapped item shows as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.home) {
            actionBar.setTitle("Islamic Ringtone");
            NavigationView navigationView1 = (NavigationView) findViewById(R.id.nav_view);
            navigationView1.setNavigationItemSelectedListener(this);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = new AllSongsFragment();
            fragmentTransaction.replace(R.id.frame, fragment);
            fragmentTransaction.commit();
        } else if (id == R.id.favourites) {
            // Shows the interstitial that SplashScreen preloaded, if it is ready, and starts
            // loading the next one before the favourites list appears.
            AdManager.showInterstitial(getApplicationContext());
            // SplashScreen.onCreate sets splashEnabled back to true on the next launch.
            selectedPosition = 0;
            SplashScreen.splashEnabled = false;
            actionBar.setTitle("Favourites");
            NavigationView navigationView1 = (NavigationView) findViewById(R.id.nav_view);
            navigationView1.setNavigationItemSelectedListener(this);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = new FavouriteFragment();
            fragmentTransaction.replace(R.id.frame, fragment);
            fragmentTransaction.commit();
        } else if (id == R.id.rateus) {
            try {
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                // Opening the store page here, or the developer link below, counts as rated, which
                // switches the exit flow to the double back press.
                appPreferences.setRated(true);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // These flags open the store page as a separate task and keep it out of this app's
                // history, so leaving it returns here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            }
        } else if (id == R.id.moreapp) {
            try {
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio");
                appPreferences.setRated(true);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            }
        } else if (id == R.id.share) {
            // Shares this app's web listing as plain text through a chooser that offers the apps
            // able to handle ACTION_SEND.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Islamic Ringtone");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            Intent intent2 = Intent.createChooser(sharingIntent, "choose one");
            startActivity(intent2);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press; only a closed drawer leads to the exit flow.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            showExitDialog(this, "Islamic Ringtone");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);

        // A fresh list replaces the shared one, so afterwards it holds exactly the 54 names of
        // ringtoneNames in order, whatever SplashScreen added earlier.
        SplashScreen.ringtoneList = new ArrayList<>();
        for (int i = 0; i < SplashScreen.ringtoneNames.length; i++) {
            SplashScreen.ringtoneList.add(SplashScreen.ringtoneNames[i]);
        }

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Installs the toolbar as the action bar that getSupportActionBar returns below.
        setSupportActionBar(toolbar);

        appPreferences = new AppPreferences(getApplicationContext());
        actionBar = getSupportActionBar();
        actionBar.setTitle("Islamic Ringtone");
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle draws the drawer icon on the toolbar and opens the drawer when the icon is
        // tapped. syncState makes the icon match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new AllSongsFragment();
        fragmentTransaction.replace(R.id.frame, fragment);
        // The all-songs list is the first screen shown. The home drawer item reloads it the same
        // way, and replace keeps a single fragment in R.id.frame.
        fragmentTransaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

}
