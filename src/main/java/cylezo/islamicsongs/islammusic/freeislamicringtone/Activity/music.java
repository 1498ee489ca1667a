/*
 * Plays one bundled raw audio track named in SplashScreen.ringtoneNames, steps through the other
 * tracks, and saves the selected track or registers it as a ringtone, notification or alarm sound.
 * onCreate reads the starting index from the intent, and initViews binds the views, runs the
 * entrance animations and wires every listener. playTrack pauses, resumes or reloads the shared
 * MediaPlayer, and progressRunnable polls it on the main-thread handler to drive the seek bar and
 * time labels. The four tone buttons store a code in pendingAction and call
 * checkStoragePermissions, which either asks for storage permission or runs the matching setAs
 * method. That method copies the resource to external storage, inserts it into MediaStore and sets
 * it as the system default.
 */
package cylezo.islamicsongs.islammusic.freeislamicringtone.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cylezo.islamicsongs.islammusic.freeislamicringtone.AdManager;
import cylezo.islamicsongs.islammusic.freeislamicringtone.PropertyAnimator;
import cylezo.islamicsongs.islammusic.freeislamicringtone.R;
import cylezo.islamicsongs.islammusic.freeislamicringtone.TimeUtils;
import cylezo.islamicsongs.islammusic.freeislamicringtone.ViewProperty;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements SeekBar.OnSeekBarChangeListener so that initViews can register this activity as the
 * progress bar's listener. The three callbacks at the end of the class turn drags into seeks on
 * mediaPlayer.
 */
public class music extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    Context activityContext;
    View imageView, gradientView, titleView, pendingViewOne, pendingViewTwo;
    ImageView playButton, backButton, downloadButton;
    TextView trackNameText, currentTimeText, durationText;
    SeekBar progressBar;
    LinearLayout callerLayout, messageLayout, alarmLayout, notificationLayout, contentLayout;
    RelativeLayout rootLayout;
    /**
     * currentIndex indexes SplashScreen.ringtoneNames and is shared by playback, download and the
     * setAs methods. pendingAction holds 1 to 4 for the tone button last tapped, and 0 means none
     * has been tapped yet.
     */
    int currentIndex, trackResId, pendingAction = 0;
    TimeUtils timeFormatter;
    String currentTrackName;
    /**
     * Set to 1 by forward and rewind and to 0 by play. playTrack reads it only when the bar shows
     * progress, to choose between reloading the track at currentIndex and resuming the current
     * one.
     */
    int trackChanged = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread. progressRunnable therefore runs there and can update views
     * directly.
     */
    private Handler handler = new Handler();
    private int pendingIndex = -1;
    View rewindButton, forwardButton;
    /**
     * Records whether storage permission has been requested before. onCreate loads it before any
     * tone button can reach checkStoragePermissions, which dereferences it.
     */
    private SharedPreferences permissionPrefs;

    /**
     * Replaces each run of letters with its first letter in upper case, the rest in lower case and
     * one trailing space, and copies other characters unchanged. For example, "my tone" becomes
     * "My " then " " then "Tone ", giving "My  Tone ". The replacement holds only letters and a
     * space, so appendReplacement finds no '$' or '\' to interpret.
     */
    private String capitalizeWords(String str) {
        Pattern p = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(str);
        StringBuffer buf = new StringBuffer();

        while (m.find()) {
            m.appendReplacement(buf, m.group(1).toUpperCase() + m.group(2).toLowerCase() + " ");
        }
        m.appendTail(buf);
        return buf.toString();
    }

    /**
     * Shows a long Snackbar on the given activity's content root and returns without showing
     * anything when msg is empty.
     */
    public static void showSnackbar(Activity activity, String msg) {
        if (msg == "")
            return;
        if (msg.equalsIgnoreCase(""))
            return;
        Snackbar snack = Snackbar.make(activity.findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG);
        Snackbar.Callback callback = new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                super.onDismissed(transientBottomBar, event);
            }

        };
        snack.addCallback(callback);
        snack.show();
    }


    /**
     * The current player. playTrack swaps in a new instance each time it loads a track, and stop,
     * release and every listener act on whichever instance the field holds at that moment.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean shouldAutoPlay = true;
    /**
     * The playback position in milliseconds, saved when playTrack pauses and sought back to when
     * it resumes.
     */
    int pausePosition = 0;
    private List<View> controlViews = new ArrayList<>();

    /**
     * Builds a SCALEXY PropertyAnimator with the values 0f and 1f and starts it after startDelay.
     * initViews uses it for the staggered entrance, and each click handler calls it again with 200
     * to replay it on the view that was tapped.
     */
    private void scaleView(View v, int startDelay) {
        PropertyAnimator animX = new PropertyAnimator(ViewProperty.SCALEXY, 15, 4, 0f, 1f);
        animX.setDelay(startDelay);
        animX.animate(v);

    }

    /**
     * Chooses an animation by view id and returns without animating for any id other than the five
     * listed. The offsets come from the screen height or from the play button's width. On a screen
     * 1920 px tall, the title starts 240 px away (integer division by 8) and the gradient starts
     * 1920 px away.
     */
    private void animateViewEntrance(View v, int i) {
        PropertyAnimator animAlpha;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        switch (v.getId()) {
            case R.id.title:
                animAlpha = new PropertyAnimator(ViewProperty.TRANSLATEY, 15, 5, screenHeight / 8, 0f);
                break;
            case R.id.image:
                animAlpha = new PropertyAnimator(ViewProperty.ALPHA, 10, 5, 0f, 1f);
                break;
            case R.id.gradient:
                animAlpha = new PropertyAnimator(ViewProperty.TRANSLATEY, 40, 10, screenHeight, 0f);
                break;
            case R.id.forward:
                // Reads playButton, so playButton must be bound before this runs, as initViews
                // does. The width is a pixel count only when the layout fixes it, because
                // MATCH_PARENT and WRAP_CONTENT are stored as -1 and -2. The forward button starts
                // at the negative width and the rewind button at the positive width, so they come
                // in from opposite sides.
                int buttonSizeX = playButton.getLayoutParams().width;
                animAlpha = new PropertyAnimator(ViewProperty.TRANSLATEX, 8, 3, -buttonSizeX, 0f);
                break;
            case R.id.rewind:
                int buttonSizeY = playButton.getLayoutParams().width;
                animAlpha = new PropertyAnimator(ViewProperty.TRANSLATEX, 8, 3, buttonSizeY, 0f);
                break;
            default:
                return;
        }
        animAlpha.setDelay(i);
        animAlpha.animate(v);
    }

    /**
     * Toggles playback of track index, which must be a valid index into SplashScreen.ringtoneNames. A
     * playing track is paused and its position saved. Otherwise the track is either loaded fresh
     * or resumed from pausePosition. Any exception from loading is printed and swallowed, and the
     * progress loop and completion listener are still attached.
     */
    private void playTrack(int index) {

        try {
            // A tap while the track plays pauses it and saves the position in milliseconds for the
            // resume branch below.
            if (mediaPlayer.isPlaying()) {
                pausePosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
                playButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            } else {

                // The bar is at 0 before the first play and after the completion listener or
                // progressRunnable resets it, so in those cases the track is loaded again from the
                // start instead of resumed.
                if (progressBar.getProgress() == 0) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    } else {
                        if (mediaPlayer != null) {
                            // Releasing the old instance before replacing it frees its native
                            // playback resources.
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        mediaPlayer = new MediaPlayer();
                        // Addresses the raw resource through an android.resource URI built from
                        // the package name and the entry in ringtoneNames.
                        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + SplashScreen.ringtoneNames[index]);
                        // The title reads "Islamic " plus the capitalized name, for example
                        // "Islamic My  Tone " for "my tone".
                        trackNameText.setText("Islamic " + capitalizeWords(SplashScreen.ringtoneNames[index]));
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.setDataSource(getApplicationContext(), uri);
                        // prepare is synchronous and returns once the local resource is ready,
                        // which lets start follow straight away.
                        mediaPlayer.prepare();
                        progressBar.setProgress(0);
                        // A maximum of 100 matches the percentage that progressPercent produces in
                        // progressRunnable.
                        progressBar.setMax(100);
                        mediaPlayer.start();
                        playButton.setImageResource(R.drawable.icon_pause);
                    }
                }

                else
                {

                    // Reached only when the bar shows progress. Forward and rewind set the flag to
                    // 1 and stop the player first, so the new index is loaded. The play button
                    // sets it to 0, which leads to the resume branch.
                    if (trackChanged == 1) {

                        mediaPlayer.release();
                        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + SplashScreen.ringtoneNames[index]);
                        trackNameText.setText("Islamic " + capitalizeWords(SplashScreen.ringtoneNames[index]));
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.setDataSource(getApplicationContext(), uri);
                        mediaPlayer.prepare();
                        progressBar.setProgress(0);
                        progressBar.setMax(100);
                        mediaPlayer.start();
                        playButton.setImageResource(R.drawable.icon_pause);
                    } else {
                        if (mediaPlayer != null) {
                            // Resumes from the saved position. The method returns early after
                            // posting the progress loop itself, and the completion listener
                            // attached when this instance was loaded stays in place.
                            mediaPlayer.seekTo(pausePosition);
                            mediaPlayer.start();
                            playButton.setImageResource(R.drawable.icon_pause);
                            handler.postDelayed(progressRunnable, 100);
                            return;
                        } else {
                            mediaPlayer = new MediaPlayer();
                            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + SplashScreen.ringtoneNames[index]);
                            trackNameText.setText("Islamic " + capitalizeWords(SplashScreen.ringtoneNames[index]));
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setDataSource(getApplicationContext(), uri);
                            mediaPlayer.prepare();
                            progressBar.setProgress(0);
                            progressBar.setMax(100);
                            mediaPlayer.start();
                            playButton.setImageResource(R.drawable.icon_pause);
                        }
                    }

                    playButton.setImageResource(R.drawable.icon_pause);
                }
            }
        } catch (Exception e1) {
            // Any failure in setDataSource, prepare or a missing resource is printed here. The
            // steps after the try block then run on whatever instance mediaPlayer holds.
            e1.printStackTrace();
        }
        // Starts polling 100 ms later. progressRunnable posts itself again only while the player
        // is playing, so pausing ends the loop.
        handler.postDelayed(progressRunnable, 100);
        // On completion the bar returns to 0, the icon to play and the time to 0:00. The next play
        // tap then finds progress 0 and reloads the track from the start instead of resuming.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {
                progressBar.setProgress(0);
                playButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                currentTimeText.setText("0:00");
            }
        });
    }

    private void initViews() {

        // Every lookup here needs the layout that onCreate sets with setContentView beforehand.
        imageView = findViewById(R.id.image);
        gradientView = findViewById(R.id.gradient);
        titleView = findViewById(R.id.title);
        playButton = (ImageView) findViewById(R.id.play);
        forwardButton = (ImageView) findViewById(R.id.forward);
        rewindButton = (ImageView) findViewById(R.id.rewind);
        backButton = (ImageView) findViewById(R.id.image1);
        currentTimeText = (TextView) findViewById(R.id.repeat);
        durationText = (TextView) findViewById(R.id.random);
        progressBar = (SeekBar) findViewById(R.id.music_bar);
        callerLayout = (LinearLayout) findViewById(R.id.caller);
        messageLayout = (LinearLayout) findViewById(R.id.message);
        alarmLayout = (LinearLayout) findViewById(R.id.alaram);
        notificationLayout = (LinearLayout) findViewById(R.id.notification);
        rootLayout = (RelativeLayout) findViewById(R.id.relative);
        contentLayout = (LinearLayout) findViewById(R.id.fds);
        downloadButton = (ImageView) findViewById(R.id.download);


        controlViews.add(pendingViewOne);
        controlViews.add(pendingViewTwo);
        controlViews.add(playButton);
        // The delays increase so the views appear in sequence: image 200, gradient 300, title 700,
        // side buttons 1100, play button and bar 1200, and the tone rows from 900 up to 1500.
        scaleView(contentLayout, 900);
        scaleView(rootLayout, 1000);
        scaleView(callerLayout, 1100);
        scaleView(messageLayout, 1200);
        scaleView(alarmLayout, 1400);
        scaleView(notificationLayout, 1500);
        animateViewEntrance(imageView, 200);
        animateViewEntrance(gradientView, 300);
        animateViewEntrance(titleView, 700);
        animateViewEntrance(forwardButton, 1100);
        animateViewEntrance(rewindButton, 1100);
        scaleView(playButton, 1200);
        scaleView(backButton, 1400);
        scaleView(progressBar, 1200);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops playback before finishing so the track does not keep sounding while the
                // activity closes.
                mediaPlayer.stop();

                finish();
            }
        });
        callerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                scaleView(callerLayout, 200);
                // The code is stored before the permission check because, when storage permission
                // is already granted, checkStoragePermissions applies the chosen tone immediately.
                pendingAction = 1;
                // Reloads the same preferences file that onCreate opened.
                permissionPrefs = getSharedPreferences("permissionStatus", MODE_PRIVATE);
                checkStoragePermissions();
            }
        });


        // Routes drag events to onStartTrackingTouch, onProgressChanged and onStopTrackingTouch
        // below.
        progressBar.setOnSeekBarChangeListener(this);
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 2 makes checkStoragePermissions call setAsMessageTone.
                pendingAction = 2;
                scaleView(messageLayout, 200);
                checkStoragePermissions();
            }
        });
        alarmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                scaleView(alarmLayout, 200);
                // Code 3 makes checkStoragePermissions call setAsAlarmTone.
                pendingAction = 3;
                checkStoragePermissions();
            }
        });
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                scaleView(notificationLayout, 200);
                // Code 4 makes checkStoragePermissions call setAsNotificationTone.
                pendingAction = 4;
                checkStoragePermissions();
            }
        });
        // Advances to the next track. With five names, index 3 becomes 4, the last index, so the
        // player stops, forward is disabled and track 4 still plays. An index that moves past 4
        // disables forward and returns without playing.
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackChanged = 1;
                rewindButton.setEnabled(true);
                if (currentIndex == -1) {
                    currentIndex = currentIndex + 1;

                }
                currentIndex = currentIndex + 1;

                if (currentIndex == SplashScreen.ringtoneNames.length - 1) {
                    mediaPlayer.stop();
                    animateViewEntrance(forwardButton, 20);
                    forwardButton.setEnabled(false);

                } else {
                    if (currentIndex > SplashScreen.ringtoneNames.length - 1) {

                        animateViewEntrance(forwardButton, 20);
                        forwardButton.setEnabled(false);

                        return;
                    }
                    if (currentIndex >= 0) {
                        rewindButton.setEnabled(true);
                        rewindButton.setClickable(true);
                    } else if (currentIndex < 0) {
                        rewindButton.setEnabled(false);
                        rewindButton.setClickable(false);
                    }

                    // Stopping first makes isPlaying false, so playTrack takes a load branch
                    // instead of the pause branch.
                    mediaPlayer.stop();
                    forwardButton.setEnabled(true);
                    animateViewEntrance(forwardButton, 20);
                }

                // With trackChanged at 1, this loads the new index whether or not the bar shows
                // progress.
                playTrack(currentIndex);
            }
        });

        // Copies the raw resource at currentIndex to "Islamic <name>.mp3" in the "Islamic
        // Ringtone" folder on external storage. It then asks the media scanner to index the file
        // and shows a toast. Any exception is printed and the handler returns before the
        // broadcast, so the first value of path is never broadcast.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scaleView(downloadButton, 200);
                // getIdentifier returns 0 for an unknown name, and openRawResource then throws an
                // exception that the catch block below handles.
                int resID = getResources().getIdentifier(SplashScreen.ringtoneNames[currentIndex], "raw", getPackageName());
                String path = "1.0";
                try {
                    File myDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + "Islamic Ringtone");

                    if (!myDir.exists()) {
                        myDir.mkdirs();
                    }

                    File file = new File(myDir, "Islamic " + SplashScreen.ringtoneNames[currentIndex] + ".mp3");
                    path = file.getPath();
                    InputStream in = getResources().openRawResource(resID);
                    BufferedInputStream bufferedIS = new BufferedInputStream(in);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();

                    int len = 0;
                    // Reads one byte at a time through the buffered stream into memory and writes
                    // the whole array in one call afterwards.
                    while ((len = bufferedIS.read()) != -1) {
                        baos.write(len);
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(baos.toByteArray());
                    fos.flush();

                    fos.close();

                    in.close();


                }
                catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // The scan broadcast lets the media store index the new file so that other apps
                // can list it.
                Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                i.setData(Uri.fromFile(new File(path)));
                sendBroadcast(i);
                Toast.makeText(getApplicationContext(), "File Saved Successfully", Toast.LENGTH_SHORT).show();


            }
        });
        // Sets trackChanged so playTrack loads the new index. Going below 0 keeps the index at 0,
        // where the first track still plays, disables rewind and returns without playing.
        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackChanged = 1;
                currentIndex = currentIndex - 1;

                // For example, index 1 becomes 0, takes the final else branch and plays track 0.
                // Index 0 becomes -1 and is clamped as described above.
                if (currentIndex <= -1) {
                    currentIndex = 0;
                    rewindButton.setEnabled(false);
                    rewindButton.setClickable(false);
                    return;
                } else if (currentIndex > 0) {
                    // Stopped before playTrack so the load branch runs instead of the pause
                    // branch.
                    mediaPlayer.stop();
                    rewindButton.setEnabled(true);
                    animateViewEntrance(rewindButton, 20);
                    rewindButton.setEnabled(true);
                } else {
                    mediaPlayer.stop();
                    rewindButton.setEnabled(true);
                    animateViewEntrance(rewindButton, 20);
                }

                playTrack(currentIndex);
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the flag makes playTrack pause or resume the current player instead of
                // reloading it whenever the bar shows progress.
                trackChanged = 0;
                Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                playButton.startAnimation(myAnim);
                playTrack(currentIndex);

            }
        });
    }

    /**
     * Restarts the polling loop, for example after onStopTrackingTouch has removed pending ticks.
     */
    private void startProgressUpdates() {

        handler.postDelayed(progressRunnable, 100);
    }

    /**
     * While playing, each tick reads the duration and position in milliseconds, formats both
     * labels, sets the bar to the percent from progressPercent and posts itself again 100 ms
     * later. When a tick finds the player stopped it does not post again, so polling ends until
     * playTrack or onStopTrackingTouch posts it.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer.isPlaying()) {
                long totalDuration = mediaPlayer.getDuration();
                long currentDuration = mediaPlayer.getCurrentPosition();

                durationText.setText("" + timeFormatter.formatTime(totalDuration));
                currentTimeText.setText("" + timeFormatter.formatTime(currentDuration));

                int progress = timeFormatter.progressPercent(currentDuration, totalDuration);
                progressBar.setProgress(progress);

                handler.postDelayed(this, 100);

                // When the two labels show the same text and the bar shows progress, the bar and
                // time are reset. The next play tap therefore sees progress 0 and reloads from the
                // start.
                if (currentTimeText.getText().toString().equals(durationText.getText().toString())
                        && progressBar.getProgress() > 0) {
                    progressBar.setProgress(0);
                    currentTimeText.setText("0:00");
                }
            }
        }
    };

    /**
     * checkStoragePermissions and onActivityResult check only entries 0 and 1 one by one, while
     * requestPermissions receives the whole array, including WRITE_SETTINGS.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_SETTINGS};

    /**
     * On API 23 and above it returns Settings.System.canWrite and shows the allow dialog when that
     * is false. Below 23 it returns true. The four setAs methods call it without reading the
     * result and carry on either way.
     */
    private boolean checkWriteSettings() {
        boolean canWrite = false;
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            canWrite = Settings.System.canWrite(this);
            Log.d("TAGSETTNG", "Can Write Settings: " + canWrite);
            if (canWrite) {
                return canWrite;
            } else
                showWriteSettingsDialog();
            return canWrite;
        } else {
            return true;
        }

    }

    private void onPermissionsGranted() {
    }

    @Override
    public boolean onSupportNavigateUp() {
        mediaPlayer.stop();
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * ALLOW opens the system screen where this package can be granted permission to modify system
     * settings, and CANCEL dismisses the dialog. The dialog field is assigned before show, so it
     * is set by the time CANCEL can be tapped.
     */
    public void showWriteSettingsDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.allow_modify_dialog, null);
        builder.setView(dialogLayout);
        builder.setTitle("Allow Write Setting");
        builder.setMessage("Please Allow to Write Settings");
        builder.setPositiveButton("ALLOW", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
                startActivity(intent);
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                music.this.dialog.dismiss();
            }
        });

        dialog = builder.create();
        int width = 0, height = 0;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT > 8) {
            width = wm.getDefaultDisplay().getWidth();
            height = wm.getDefaultDisplay().getHeight();
        } else {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
            height = size.y;
        }

        dialog.show();

    }

    /**
     * Holds the last dialog built by showWriteSettingsDialog so that its CANCEL listener can
     * dismiss it through this field.
     */
    AlertDialog dialog;

    /**
     * When read or write storage permission is missing, it takes one of three paths: a rationale
     * dialog that requests again with code 100, a dialog leading to the app settings with code 101
     * once the preferences show an earlier request, or a first request with code 100. When both
     * are granted, it applies the tone chosen in pendingAction, and a pendingAction of 0 applies
     * nothing.
     */
    public void checkStoragePermissions() {
        if (ContextCompat.checkSelfPermission(activityContext, permissions[0]) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activityContext, permissions[1]) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1])) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                builder.setCancelable(false);
                builder.setTitle("Required Permissions");
                builder.setMessage("This app needs permissions for \n better working app.");
                DialogInterface.OnClickListener dialogOnclickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {

                        dialog.cancel();
                        ActivityCompat.requestPermissions(music.this, permissions, 100);
                    }
                };
                builder.setPositiveButton("Grant", dialogOnclickListener);
                builder.show();
            } else {
                if (permissionPrefs.getBoolean(permissions[0], false) || permissionPrefs.getBoolean(permissions[1], false)) {
                    // asked before: send the user to the app settings

                    AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                    builder.setCancelable(false);
                    builder.setTitle("Need Permissions");
                    builder.setMessage("This app needs permissions for \n better working app.");
                    DialogInterface.OnClickListener dialogOnclickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.cancel();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, 101);
                            showSnackbar(music.this, "Go to App Settings to Grant Permission");
                        }
                    };
                    builder.setPositiveButton("Grant", dialogOnclickListener);
                    builder.show();
                }
                //first time
                else {
                    ActivityCompat.requestPermissions(this, permissions, 100);

                }
            }
            // Runs on every denied path and marks both permissions as requested. From the next
            // denied check on, when the system shows no rationale, the app-settings dialog is used
            // instead of a fresh request.
            showSnackbar(music.this, "Permissions Required");
            SharedPreferences.Editor editor = permissionPrefs.edit();
            editor.putBoolean(permissions[0], true);
            editor.putBoolean(permissions[1], true);
            // commit writes synchronously, so the flag is stored before any later check reads it.
            editor.commit();


        } else
        {
            onPermissionsGranted();

            // 1 ringtone, 2 message tone, 3 alarm tone, 4 notification tone
            if (pendingAction == 1) {
                setAsRingtone();

            } else if (pendingAction == 2) {
                setAsMessageTone();

            } else if (pendingAction == 3) {
                setAsAlarmTone();

            } else if (pendingAction == 4) {
                setAsNotificationTone();
            }
        }
    }


    /**
     * Copies the resource at currentIndex to <name>.mp3 at the root of external storage, through
     * an asset stream with a 1024-byte buffer. It then registers the file in MediaStore and sets
     * it as the default phone ringtone. All four setAs methods write the same file name, so each
     * overwrites the previous copy.
     */
    public void setAsRingtone()
    {

        checkWriteSettings();
        int resourceId = getResources().getIdentifier(SplashScreen.ringtoneNames[currentIndex], "raw", getPackageName());
        File myDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + "Islamic Ringtone");

        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        File k = new File(sdCard + "/" + SplashScreen.ringtoneNames[currentIndex] + ".mp3");
        // Built from the numeric id returned by getIdentifier instead of from the resource name.
        Uri path = Uri.parse("android.resource://" + getPackageName() + "/raw/" + resourceId);
        ContentResolver resolver = getContentResolver();
        AssetFileDescriptor asset = null;
        try {
            asset = resolver.openAssetFileDescriptor(path, "r");
        } catch (FileNotFoundException e) {

        }
        try {

            byte[] buffer = new byte[1024];
            InputStream in = asset.createInputStream();

            FileOutputStream fileOutputStream = new FileOutputStream(k);

            int read = 0;
            while ((read = in.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.close();
            in.close();
        } catch (IOException e) {

        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, "Islamic Ringtone");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        // Read after the copy, so the size reflects the bytes just written.
        values.put(MediaStore.MediaColumns.SIZE, k.length());
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);


        Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
        // Deleting any row with the same DATA path before the insert keeps repeated taps from
        // adding duplicate MediaStore entries for one file.
        getApplicationContext().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
        final Uri newUri = getApplicationContext().getContentResolver().insert(uri, values);

        try {
            // Writing these settings needs the permission that checkWriteSettings asks for on API
            // 23 and above. Any Throwable is caught here, and then no toast appears.
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
            Settings.System.putString(resolver, Settings.System.RINGTONE, newUri.toString());
            Toast.makeText(getApplicationContext(), "Ringtone is set",
                    Toast.LENGTH_SHORT).show();
        } catch (final Throwable th) {

        }
    }
    /**
     * Performs the same copy and MediaStore steps as setAsRingtone. The last step writes
     * TYPE_NOTIFICATION and NOTIFICATION_SOUND, the same pair setAsNotificationTone writes, and
     * only the toast text differs.
     */
    public void setAsMessageTone()
    {

        checkWriteSettings();
        int resourceId = getResources().getIdentifier(SplashScreen.ringtoneNames[currentIndex], "raw", getPackageName());
        File myDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + "Islamic Ringtone");

        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        File k = new File(sdCard + "/" + SplashScreen.ringtoneNames[currentIndex] + ".mp3");
        Uri path = Uri.parse("android.resource://" + getPackageName() + "/raw/" + resourceId);
        ContentResolver resolver = getContentResolver();
        AssetFileDescriptor asset = null;
        try {
            asset = resolver.openAssetFileDescriptor(path, "r");
        } catch (FileNotFoundException e) {

        }
        try {

            byte[] buffer = new byte[1024];
            InputStream in = asset.createInputStream();

            FileOutputStream fileOutputStream = new FileOutputStream(k);

            int read = 0;
            while ((read = in.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.close();
            in.close();
        } catch (IOException e) {

        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, "Islamic Ringtone");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.MediaColumns.SIZE, k.length());
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);


        Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
        getApplicationContext().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
        final Uri newUri = getApplicationContext().getContentResolver().insert(uri, values);

        try {
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);
            Settings.System.putString(resolver, Settings.System.NOTIFICATION_SOUND, newUri.toString());
            Toast.makeText(getApplicationContext(), "Message Tone is set",
                    Toast.LENGTH_SHORT).show();
        } catch (final Throwable th) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (ActivityCompat.checkSelfPermission(activityContext, permissions[0]) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(activityContext, permissions[1]) == PackageManager.PERMISSION_GRANTED) {
                onPermissionsGranted();

            }
        }
    }

    @Override
    public void onBackPressed() {
        mediaPlayer.stop();
        finish();
        super.onBackPressed();
    }

    /**
     * Interstitial pacing. The first open after launch shows one. After that, selectedPosition counts
     * opens, and an ad shows when it reaches 2 before resetting. Starting from 0, the opens go
     * 0→1, 1→2, then show and reset, so every third open shows an ad.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        activityContext = music.this;
        if (SplashScreen.splashEnabled) {
            AdManager.showInterstitial(activityContext);
            SplashScreen.splashEnabled = false;
        } else if (HomeActivity.selectedPosition == 2) {
            AdManager.showInterstitial(activityContext);
            HomeActivity.selectedPosition = 0;
        } else {
            HomeActivity.selectedPosition++;
        }
        // Fills the banner container with an ad through AdManager.
        AdManager.loadBanner((LinearLayout) findViewById(R.id.bannerad), getApplicationContext());
        // Loaded here so that checkStoragePermissions has preferences to read even if the first
        // tap is on a tone row other than the caller row.
        permissionPrefs = getSharedPreferences("permissionStatus", MODE_PRIVATE);

        // The starting intent must carry extras. "position" is an index into
        // SplashScreen.ringtoneNames, and a "flag" of 1 disables the forward and rewind buttons.
        Bundle bundle = getIntent().getExtras();
        int flag = bundle.getInt("flag");
        currentIndex = bundle.getInt("position");
        currentTrackName = SplashScreen.ringtoneNames[currentIndex];
        // Must run before the flag check, because forwardButton and rewindButton are bound inside
        // initViews.
        initViews();
        if (flag == 1) {
            forwardButton.setEnabled(false);
            rewindButton.setEnabled(false);
        }


        // Created before playTrack posts progressRunnable, which calls the formatter on every
        // tick.
        timeFormatter = new TimeUtils();

        // Bound before playTrack, which sets its text when it loads the track.
        trackNameText = (TextView) findViewById(R.id.title);
        trackResId = getResources().getIdentifier(SplashScreen.ringtoneNames[currentIndex], "raw", getApplicationContext().getPackageName());

        // Starts playback at once. The bar is still 0, so playTrack takes the fresh-load branch.
        playTrack(currentIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending ticks first keeps progressRunnable from reading the player after it has
        // been released.
        handler.removeCallbacks(progressRunnable);
        mediaPlayer.stop();
        mediaPlayer.release();
        finish();
    }

    /**
     * Only user drags seek here, to the progress percent of the duration converted through
     * timeFormatter, as onStopTrackingTouch does.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            mediaPlayer.seekTo(timeFormatter.percentOf(progress, mediaPlayer.getDuration()));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            boolean allGranted = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allGranted = true;
                } else {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                onPermissionsGranted();

            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, this.permissions[0])
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, this.permissions[1])) {

                showSnackbar(music.this, "Permissions Required");

                AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                builder.setCancelable(false);
                builder.setTitle("Need Permissions");
                builder.setMessage("This app needs permissions for \n better working app.");
                DialogInterface.OnClickListener dialogOnclickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {

                        dialog.cancel();
                        ActivityCompat.requestPermissions(music.this, music.this.permissions, 100);
                    }
                };
                builder.setPositiveButton("Grant", dialogOnclickListener);
                builder.show();


            } else {
                // With no rationale, checkStoragePermissions runs again. The preference flags are
                // already true by then, so it shows the dialog that leads to the app settings.
                showSnackbar(music.this, "Unable to get Permission");
                checkStoragePermissions();
            }
        }


    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        handler.removeCallbacks(progressRunnable);
    }

    @Override
    protected void onStop() {
        // Stops playback and closes the activity whenever it stops being visible, so playback is
        // not left running in the background.
        super.onStop();
        mediaPlayer.stop();
        finish();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Removing pending ticks before startProgressUpdates leaves a single polling loop. The
        // bar's percent is converted to milliseconds through timeFormatter before the seek.
        handler.removeCallbacks(progressRunnable);
        int totalDuration = mediaPlayer.getDuration();
        int seekPosition = timeFormatter.percentOf(seekBar.getProgress(), totalDuration);
        mediaPlayer.seekTo(seekPosition);
        startProgressUpdates();
    }

    /**
     * Performs the same copy and MediaStore steps as setAsRingtone and then sets the file as the
     * default alarm sound through TYPE_ALARM and ALARM_ALERT.
     */
    public void setAsAlarmTone()
    {

        checkWriteSettings();
        int resourceId = getResources().getIdentifier(SplashScreen.ringtoneNames[currentIndex], "raw", getPackageName());
        File myDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + "Islamic Ringtone");

        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        File k = new File(sdCard + "/" + SplashScreen.ringtoneNames[currentIndex] + ".mp3");
        Uri path = Uri.parse("android.resource://" + getPackageName() + "/raw/" + resourceId);
        ContentResolver resolver = getContentResolver();
        AssetFileDescriptor asset = null;
        try {
            asset = resolver.openAssetFileDescriptor(path, "r");
        } catch (FileNotFoundException e) {

        }
        try {

            byte[] buffer = new byte[1024];
            InputStream in = asset.createInputStream();

            FileOutputStream fileOutputStream = new FileOutputStream(k);

            int read = 0;
            while ((read = in.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.close();
            in.close();
        } catch (IOException e) {

        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, "Islamic Ringtone");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.MediaColumns.SIZE, k.length());
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);


        Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
        getApplicationContext().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
        final Uri newUri = getApplicationContext().getContentResolver().insert(uri, values);

        try {
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM, newUri);
            Settings.System.putString(resolver, Settings.System.ALARM_ALERT, newUri.toString());
            Toast.makeText(getApplicationContext(), "alaram Tone is set",
                    Toast.LENGTH_SHORT).show();
        } catch (final Throwable th) {
        }
    }

    /**
     * Performs the same copy and MediaStore steps as setAsRingtone and then sets the file as the
     * default notification sound through TYPE_NOTIFICATION and NOTIFICATION_SOUND.
     */
    public void setAsNotificationTone()
    {

        checkWriteSettings();
        int resourceId = getResources().getIdentifier(SplashScreen.ringtoneNames[currentIndex], "raw", getPackageName());
        File myDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + "Islamic Ringtone");

        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        File k = new File(sdCard + "/" + SplashScreen.ringtoneNames[currentIndex] + ".mp3");
        Uri path = Uri.parse("android.resource://" + getPackageName() + "/raw/" + resourceId);
        ContentResolver resolver = getContentResolver();
        AssetFileDescriptor asset = null;
        try {
            asset = resolver.openAssetFileDescriptor(path, "r");
        } catch (FileNotFoundException e) {

        }
        try {

            byte[] buffer = new byte[1024];
            InputStream in = asset.createInputStream();

            FileOutputStream fileOutputStream = new FileOutputStream(k);

            int read = 0;
            while ((read = in.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.close();
            in.close();
        } catch (IOException e) {

        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, "Islamic Ringtone");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.MediaColumns.SIZE, k.length());
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);


        Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
        getApplicationContext().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
        final Uri newUri = getApplicationContext().getContentResolver().insert(uri, values);

        try {
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);
            Settings.System.putString(resolver, Settings.System.NOTIFICATION_SOUND, newUri.toString());
            Toast.makeText(getApplicationContext(), "Notification Tone set ",
                    Toast.LENGTH_SHORT).show();
        } catch (final Throwable th) {
        }
    }
}
