/*
 * Checks the home screen's navigation drawer items and the back-key exit flow. pick opens the
 * drawer without animation, fires a menu item as a tap would, and runs the closing slide with
 * settle, which calls computeScroll by hand once per 16 ms frame. rated reads the rated flag kept
 * in AppPreferences. The tests follow the intents each item starts, the web store fallback when
 * the store URI cannot be opened, and how back behaves before and after the user has rated.
 */
package cylezo.islamicsongs.islammusic.freeislamicringtone;

import static cylezo.islamicsongs.islammusic.freeislamicringtone.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.TextView;

import cylezo.islamicsongs.islammusic.freeislamicringtone.Activity.HomeActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The drawer's items and the exit flow. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * The market: URI expected from the rate item and the exit dialog's rate button whenever it
     * can be started.
     */
    private final String store = "market://details?id=" + RuntimeEnvironment.getApplication().getPackageName();

    /** Opens the drawer, picks the item and lets the drawer's closing slide run to its end. */
    private static void pick(HomeActivity home, int item) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    private static void settle(DrawerLayout drawer) {
        // At most 100 frames of 16 ms, about 1.6 s, so a drawer that never closes ends the loop
        // and fails the assertion after it instead of hanging.
        for (int frame = 0; frame < 100 && drawer.isDrawerOpen(Gravity.START); frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            // Moves the drawer's slide on by one step, as a drawn frame would.
            drawer.computeScroll();
        }
    }

    private static boolean rated(HomeActivity home) {
        return new AppPreferences(home).isRated();
    }

    @Test
    public void drawerItemsShowListsOpenTheStoreAndShare() {
        HomeActivity home = startHome();
        pick(home, R.id.favourites);
        pick(home, R.id.home);
        assertEquals("Islamic Ringtone", home.getSupportActionBar().getTitle());
        assertEquals(54, list(home).getAdapter().getCount());

        pick(home, R.id.moreapp);
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", more.getDataString());
        // Opening the developer page also sets the rated flag.
        assertTrue(rated(home));

        pick(home, R.id.rateus);
        assertEquals(Uri.parse(store), shadowOf(home).getNextStartedActivity().getData());

        pick(home, R.id.share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Islamic Ringtone", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateFallsBackToTheWebStoreWithoutAStoreApp() {
        HomeActivity home = startHome();
        // With activity checking on, an intent that no activity resolves fails to start, so the
        // market: URI cannot be opened here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + home.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the http store URL resolves, to a fake browser, so rating has to fall back to it.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);
        pick(home, R.id.rateus);
        assertEquals(web.getData(), shadowOf(home).getNextStartedActivity().getData());
        assertTrue(rated(home));

        // The exit dialog's rate button too.
        new AppPreferences(home).setRated(false);
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(web.getData(), shadowOf(home).getNextStartedActivity().getData());
        assertTrue(rated(home));
    }

    @Test
    public void backClosesTheDrawerThenAsksToRateOrExits() {
        HomeActivity home = startHome();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        // The first back only closes the open drawer and shows no dialog.
        home.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertNull(ShadowDialog.getLatestDialog());

        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Really Want to Exit?", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());
        // The positive button rates: it sets the flag, opens the store and leaves home running.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(rated(home));
        assertEquals(Uri.parse(store), shadowOf(home).getNextStartedActivity().getData());
        assertFalse(home.isFinishing());

        HomeActivity declined = startHome();
        // The first screen's rating set the flag and this new screen reads the same flag, so it is
        // cleared here to reach the exit dialog.
        new AppPreferences(declined).setRated(false);
        declined.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(declined.isFinishing());
        assertFalse(rated(declined));
    }

    @Test
    public void onceRatedASecondBackWithinTwoSecondsExits() {
        HomeActivity home = startHome();
        new AppPreferences(home).setRated(true);
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // 2001 ms is just past the two-second window, so this back counts as a first press again
        // and only repeats the toast.
        ShadowLooper.idleMainLooper(2001, TimeUnit.MILLISECONDS);
        // Cleared so the toast read next is the one this press shows.
        ShadowToast.reset();
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // 1500 ms is inside the window, so this second press finishes home.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
