/*
 * Drives the player's four tone rows against a fake media store and checks the storage and
 * write-settings permission flow in front of them. MediaStoreProvider answers for the media store
 * authority and keeps the last inserted values and row URI in static fields. A test can then
 * compare the system setting the app wrote with the row it just inserted. Each test opens the
 * player through PlayerTest.open, sets grants, app ops or rationale flags, taps a row and reads
 * the resulting permission request, dialog, setting or toast.
 */
package cylezo.islamicsongs.islammusic.freeislamicringtone.Activity;

import static cylezo.islamicsongs.islammusic.freeislamicringtone.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import cylezo.islamicsongs.islammusic.freeislamicringtone.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Set as ringtone, message tone, alarm tone and notification tone from the player. */
@RunWith(RobolectricTestRunner.class)
public class SetAsToneTest {
    /** The device's media store, as far as the app uses it: rows in, audio type out. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so a test can read them after the app's own resolver call; each insert overwrites
         * both.
         */
        static ContentValues lastInsert;
        static Uri lastRow;
        private int rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            lastInsert = values;
            // rows counts inserts, giving ids 1, 2, 3 and so on, so each tone gets a row URI that
            // differs from the one before.
            lastRow = ContentUris.withAppendedId(uri, ++rows);
            return lastRow;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // Registered under MediaStore.AUTHORITY so the app's inserts into media store URIs reach
        // this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The setting names the media store row that was just inserted. */
    private void assertSetting(String name) {
        // The setting holds the row URI as a string, so it is compared with lastRow's toString.
        assertEquals(MediaStoreProvider.lastRow.toString(), Settings.System.getString(app.getContentResolver(), name));
    }

    @Test
    public void eachLayoutSetsItsToneOnceStorageIsGranted() throws Exception {
        music player = PlayerTest.open(2, false);
        // A first tap without storage asks for permissions with code 100, records in the
        // permissionStatus preferences that write access was asked for, and sets no tone.
        player.callerLayout.performClick();
        assertEquals(100, shadowOf(player).getLastRequestedPermission().requestCode);
        assertTrue(player.getSharedPreferences("permissionStatus", 0)
                .getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false));
        assertNull(ShadowToast.getLatestToast());

        grantStorage();
        // With storage and write-settings granted, the same tap copies the raw track of index 2,
        // ringtone3, to the external storage root and inserts that path as the row's DATA column.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        player.callerLayout.performClick();
        File copy = new File(Environment.getExternalStorageDirectory(), "ringtone3.mp3");
        try (InputStream raw = app.getResources().openRawResource(R.raw.ringtone3)) {
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        assertEquals(copy.getAbsolutePath(), MediaStoreProvider.lastInsert.getAsString(MediaStore.MediaColumns.DATA));
        String ringtone = Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE);
        assertSetting(Settings.System.RINGTONE);
        assertEquals("Ringtone is set", ShadowToast.getTextOfLatestToast());

        // The other tones leave the phone's ringtone as it was.
        player.messageLayout.performClick();
        // The message tone is written to the notification sound setting, the same one the
        // notification row writes below.
        assertSetting(Settings.System.NOTIFICATION_SOUND);
        assertEquals("Message Tone is set", ShadowToast.getTextOfLatestToast());
        assertEquals(ringtone, Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
        player.alarmLayout.performClick();
        assertSetting(Settings.System.ALARM_ALERT);
        assertEquals("alaram Tone is set", ShadowToast.getTextOfLatestToast());
        assertEquals(ringtone, Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
        player.notificationLayout.performClick();
        assertSetting(Settings.System.NOTIFICATION_SOUND);
        assertEquals("Notification Tone set ", ShadowToast.getTextOfLatestToast());
        assertEquals(ringtone, Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
    }

    private static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void withoutStorageLaterTapsExplainOrSendToTheAppSettings() {
        music player = PlayerTest.open(0, false);
        // This tap asks for storage and stores the asked flag that the later taps check.
        player.messageLayout.performClick();
        // A grant answered by the system leaves the pending tone to the next tap.
        grantStorage();
        // Each 0 in the results is PackageManager.PERMISSION_GRANTED.
        player.onRequestPermissionsResult(100, player.permissions, new int[]{0, 0, 0});
        assertNull(ShadowToast.getLatestToast());
        // Taking read access back makes the following taps find storage missing while the asked
        // flag stays set.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // Asked before and no rationale offered: only the app settings can grant it.
        player.alarmLayout.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Need Permissions", title(dialog));
        // Emptied so the next read sees only the activity that this dialog's button starts.
        shadowOf(player).clearNextStartedActivities();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult settings = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.intent.getData());
        // 101 is the request code the settings screen answers on, apart from the 100 used for the
        // permission request.
        assertEquals(101, settings.requestCode);

        // With a rationale offered, it explains and asks again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.READ_EXTERNAL_STORAGE, true);
        player.notificationLayout.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Required Permissions", title(dialog));
        shadowOf(player).clearNextStartedActivities();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button asks again with code 100 and still sets no tone.
        assertEquals(100, shadowOf(player).getLastRequestedPermission().requestCode);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void withoutWriteSettingsTheAllowDialogShowsFirst() {
        music player = PlayerTest.open(0, false);
        grantStorage();
        // Storage is granted but the write-settings app op is set to MODE_ERRORED, and with that
        // the tap's first response is the allow dialog.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        player.callerLayout.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Allow Write Setting", title(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent allow = shadowOf(player).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, allow.getAction());
        // The intent names this package as a package: URI, which the system's write-settings
        // screen uses to pick the app.
        assertEquals(Uri.parse("package:" + app.getPackageName()), allow.getData());
    }
}
