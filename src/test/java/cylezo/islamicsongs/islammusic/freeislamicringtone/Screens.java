package cylezo.islamicsongs.islammusic.freeislamicringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cylezo.islamicsongs.islammusic.freeislamicringtone.Activity.HomeActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Drives the app's screens as a user would: start home, read and swipe list rows, check or block a download. */
public final class Screens {
    private Screens() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    /** Picks Favourites in the drawer, as a user would, and lets its list show. */
    public static void showFavourites(HomeActivity home) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.favourites, 0);
        idle();
    }

    public static ListView list(HomeActivity home) {
        return home.findViewById(R.id.listview);
    }

    /** The cell of the row at position; the list is laid out first. */
    public static View row(ListView list, int position) {
        // Tall enough for every row, at the screen's width.
        int width = list.getWidth();
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, 4000);
        return ((ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition())).getChildAt(0);
    }

    public static String title(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.textview)).getText().toString();
    }

    /** A left swipe across the row, then a click on the first item of the menu that it shows. */
    public static void swipeAndClickFirstMenuItem(ListView list, int position) {
        View cell = row(list, position);
        ViewGroup rowView = (ViewGroup) cell.getParent();
        float y = rowView.getTop() + rowView.getHeight() / 2f;
        float width = list.getWidth();
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, width * 0.6f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, width * 0.2f, y, 0));
        ViewGroup menu = (ViewGroup) ((ViewGroup) row(list, position).getParent()).getChildAt(1);
        menu.getChildAt(0).performClick();
    }

    /** The raw track was copied byte for byte, the scan broadcast sent and the toast shown. */
    public static void assertDownloaded(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Islamic Ringtone/Islamic " + name + ".mp3");
        Context context = RuntimeEnvironment.getApplication();
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        try (InputStream raw = context.getResources().openRawResource(id)) {
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());
        assertEquals("File Saved Successfully", ShadowToast.getTextOfLatestToast());
    }

    /** A folder stands where the named track's download goes, so copying it fails. */
    public static void blockDownload(String name) {
        File target = new File(Environment.getExternalStorageDirectory(), "Islamic Ringtone/Islamic " + name + ".mp3");
        target.delete();
        assertTrue(target.mkdirs());
        ShadowToast.reset();
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
    }

    /** A failed copy sends no scan and tells of no saved file. */
    public static void assertNotSaved() {
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertNull(ShadowToast.getLatestToast());
    }
}
