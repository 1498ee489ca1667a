/*
 * Checks the home song list and the favourite heart on each row, kept in FavouriteDatabase as a Y
 * or N flag per song index. tint builds the colour filter a heart is expected to carry: white when
 * unflagged, the accent colour when flagged. heart finds a row's heart view. Favourites is reached
 * through the drawer, and downloads through a left swipe and the row's menu.
 */
package cylezo.islamicsongs.islammusic.freeislamicringtone;

import static cylezo.islamicsongs.islammusic.freeislamicringtone.Screens.*;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cylezo.islamicsongs.islammusic.freeislamicringtone.Activity.HomeActivity;
import cylezo.islamicsongs.islammusic.freeislamicringtone.database.FavouriteDatabase;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The song list, the favourite toggle, the Favourites list and downloads. */
@RunWith(RobolectricTestRunner.class)
public class SongListTest {
    private static PorterDuffColorFilter tint(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    private static ImageView heart(ListView list, int position) {
        return row(list, position).findViewById(R.id.favourite);
    }

    @Test
    public void listShowsOneTitledRowPerName() {
        ListView list = list(startHome());
        assertEquals(54, list.getAdapter().getCount());
        assertEquals("Islamic Ringtone 1", title(list, 0));
        assertEquals("Islamic Ringtone 12", title(list, 11));
        // An unflagged heart is tinted white.
        assertEquals(tint(Color.WHITE), heart(list, 0).getColorFilter());
    }

    @Test
    public void heartTogglesTheFlagAndItsTint() {
        HomeActivity home = startHome();
        ListView list = list(home);
        int accent = home.getResources().getColor(R.color.colorAccent);
        heart(list, 3).performClick();
        idle();
        // The flag is keyed by the row's index, so tapping row 3 flags song 3, and row 2 keeps its
        // white tint.
        assertEquals("Y", new FavouriteDatabase(home).getFavourite(3));
        assertEquals(tint(accent), heart(list, 3).getColorFilter());
        assertEquals(tint(Color.WHITE), heart(list, 2).getColorFilter());

        heart(list, 3).performClick();
        idle();
        assertEquals("N", new FavouriteDatabase(home).getFavourite(3));
        assertEquals(tint(Color.WHITE), heart(list, 3).getColorFilter());

        // An id with no row is left alone.
        FavouriteDatabase database = new FavouriteDatabase(home);
        // 54 is one past the last index, 53; setting it changes nothing and reading it gives an
        // empty string.
        database.setFavourite(54);
        assertEquals("", database.getFavourite(54));
    }

    @Test
    public void favouritesShowOnlyFlaggedSongsAndTheHeartRemovesThem() {
        HomeActivity home = startHome();
        heart(list(home), 5).performClick();
        heart(list(home), 2).performClick();
        idle();
        showFavourites(home);
        assertEquals("Favourites", home.getSupportActionBar().getTitle());
        ListView list = list(home);
        assertEquals(2, list.getAdapter().getCount());
        // Rows follow the full list's order, so song index 2 comes before index 5 although it was
        // hearted second.
        assertEquals("Islamic Ringtone 3", title(list, 0));
        assertEquals("Islamic Ringtone 6", title(list, 1));

        // A heart tap inside Favourites clears the flag and the list is rebuilt without that row,
        // so the list is read again.
        heart(list, 0).performClick();
        idle();
        list = list(home);
        assertEquals("N", new FavouriteDatabase(home).getFavourite(2));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Islamic Ringtone 6", title(list, 0));

        heart(list, 0).performClick();
        idle();
        assertEquals(0, list(home).getAdapter().getCount());
        // Once nothing is flagged, the view with id my is shown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.my).getVisibility());
    }

    @Test
    public void swipeDownloadCopiesTheTrackFromEitherListOrTellsNothingWhenItFails() throws Exception {
        HomeActivity home = startHome();
        // Row 6 holds the seventh song, which is saved from its raw ringtone7 track.
        swipeAndClickFirstMenuItem(list(home), 6);
        assertDownloaded("ringtone7");
        // The listener answers false, so the menu closes.
        assertEquals(1, ((android.view.ViewGroup) row(list(home), 6).getParent()).getChildCount());
        blockDownload("ringtone7");
        swipeAndClickFirstMenuItem(list(home), 6);
        assertNotSaved();

        heart(list(home), 9).performClick();
        idle();
        showFavourites(home);
        // Favourites holds only song index 9, so its row 0 saves ringtone10.
        swipeAndClickFirstMenuItem(list(home), 0);
        assertDownloaded("ringtone10");
        blockDownload("ringtone10");
        swipeAndClickFirstMenuItem(list(home), 0);
        assertNotSaved();
    }
}
