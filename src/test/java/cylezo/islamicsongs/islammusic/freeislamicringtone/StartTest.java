/*
 * Covers the splash screen's storage permission request at launch and what follows each answer.
 * Each splash built here asks for permissions with code 100 as it is set up. A grant or a plain
 * denial starts HomeActivity two seconds later and finishes the splash. The permissionStatus
 * preferences persist between the screens of one test, so later splashes see the earlier request.
 * They then show the settings dialog or, when a rationale is offered, the explaining dialog.
 */
package cylezo.islamicsongs.islammusic.freeislamicringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import android.os.Looper;
import android.widget.ListView;

import cylezo.islamicsongs.islammusic.freeislamicringtone.Activity.HomeActivity;
import cylezo.islamicsongs.islammusic.freeislamicringtone.Activity.SplashScreen;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The start: SplashScreen asks for storage, and a grant opens HomeActivity and its list. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void grantOpensHomeWithTheSongList() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        // Cleared so that only activities started after the answer are seen below.
        shadow.clearNextStartedActivities();

        // Answered as the system's dialog would.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Each 0 is PackageManager.PERMISSION_GRANTED.
        splash.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{0, 0, 0});
        // Nothing starts at 1999 ms; the extra millisecond reaches 2000 ms and starts
        // HomeActivity.
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        assertNull(shadow.getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the splash's own intent, as the system would build it; the list then shows
        // all 54 songs.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = home.findViewById(R.id.listview);
        assertEquals(54, list.getAdapter().getCount());
        System.out.println("HomeActivity shows " + list.getAdapter().getCount() + " songs in \""
                + home.getSupportActionBar().getTitle() + "\"");
    }

    /**
     * Clears earlier starts, runs two seconds of the main looper and expects HomeActivity to start
     * and the splash to finish.
     */
    private static void assertHomeOpensAfterTwoSeconds(SplashScreen splash) {
        ShadowActivity shadow = shadowOf(splash);
        shadow.clearNextStartedActivities();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(HomeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private static AlertDialog dialogTitled(String title) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());
        return dialog;
    }

    @Test
    public void laterStartsExplainOrSendToSettingsAndHomeOpensAnyway() {
        SplashScreen first = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The first request records in permissionStatus that read access was asked for.
        assertTrue(first.getSharedPreferences("permissionStatus", 0).getBoolean(Manifest.permission.READ_EXTERNAL_STORAGE, false));
        // Each -1 is PackageManager.PERMISSION_DENIED; a denial with no rationale offered still
        // leads on to home.
        first.onRequestPermissionsResult(100, shadowOf(first).getLastRequestedPermission().requestedPermissions, new int[]{-1, -1, -1});
        assertHomeOpensAfterTwoSeconds(first);

        // Asked before: the app settings (101), and home on the way back.
        SplashScreen second = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Asked before and no rationale: the positive button opens the app's details settings for
        // result 101.
        dialogTitled("Need Permissions").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        ShadowActivity.IntentForResult settings = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(101, settings.requestCode);
        assertEquals(Uri.fromParts("package", second.getPackageName(), null), settings.intent.getData());
        // Coming back from settings with result code 0, Activity.RESULT_CANCELED, still opens home
        // after two seconds.
        shadowOf(second).receiveResult(settings.intent, 0, null);
        assertHomeOpensAfterTwoSeconds(second);

        // A rationale explains and asks again, and so does a denial while one is offered.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        SplashScreen third = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // With a rationale offered, the positive button asks again with code 100.
        dialogTitled("Required Permissions").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(100, shadowOf(third).getLastRequestedPermission().requestCode);
        third.onRequestPermissionsResult(100, shadowOf(third).getLastRequestedPermission().requestedPermissions, new int[]{-1, -1, -1});
        // Denied while a rationale is offered, the splash shows the Need Permissions dialog
        // instead of going on.
        dialogTitled("Need Permissions");
        shadowOf(third).clearNextStartedActivities();
        // A full two seconds pass with no HomeActivity started, unlike the plain denial above.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(third).getNextStartedActivity());
    }
}
