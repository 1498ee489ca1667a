package cylezo.islamicsongs.islammusic.freeislamicringtone;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cylezo.islamicsongs.islammusic.freeislamicringtone.Activity.HomeActivity;

import org.robolectric.Robolectric;

/** Drives the app's screens as a user would: start home, read and swipe list rows. */
final class Screens {
    private Screens() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    static ListView list(HomeActivity home) {
        return home.findViewById(R.id.listview);
    }

    /** The cell of the visible row at position; the list is laid out first. */
    static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return ((ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition())).getChildAt(0);
    }

    static String title(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.textview)).getText().toString();
    }

    /** A left swipe across the row, then a click on the first item of the menu that it shows. */
    static void swipeAndClickFirstMenuItem(ListView list, int position) {
        View cell = row(list, position);
        ViewGroup rowView = (ViewGroup) cell.getParent();
        float y = rowView.getTop() + rowView.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 250, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, y, 0));
        ViewGroup menu = (ViewGroup) ((ViewGroup) row(list, position).getParent()).getChildAt(1);
        menu.getChildAt(0).performClick();
    }
}
