package cylezo.islamicsongs.islammusic.freeislamicringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
        shadow.clearNextStartedActivities();

        // Answered as the system's dialog would.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        splash.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{0, 0, 0});
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        assertNull(shadow.getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = home.findViewById(R.id.listview);
        assertEquals(54, list.getAdapter().getCount());
        System.out.println("HomeActivity shows " + list.getAdapter().getCount() + " songs in \""
                + home.getSupportActionBar().getTitle() + "\"");
    }
}
