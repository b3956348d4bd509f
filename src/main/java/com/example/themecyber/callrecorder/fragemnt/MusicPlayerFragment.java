/*
 * Plays one audio file whose path, title and bitmap come from the fragment arguments "songpath",
 * "name" and "image_name". The screen has a position bar, elapsed and total time labels,
 * five-second skip buttons, a play/pause toggle and a music-stream volume bar. playSong resets and
 * prepares the shared MediaPlayer without starting it, then queues a Handler task that refreshes
 * the labels and position bar every 100 ms until onDestroy removes it. Dragging the position bar
 * suspends that task and seeks on release, and reaching the end of the file prepares the same file
 * again.
 */
package com.example.themecyber.callrecorder.fragemnt;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.themecyber.callrecorder.R;
import com.example.themecyber.callrecorder.helper.Utilities;
import com.example.themecyber.callrecorder.interfaces.Global;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

public class MusicPlayerFragment extends Fragment implements Global, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    ImageView imgPlay, imgBack, imgForward;
    CircleImageView imgProfile;
    SeekBar seekBarMusic, seekBarsound;
    TextView txtName, txtCurrent, txtEnd;
    /**
     * Single player reused for every replay; it is reset in playSong and released only in
     * onDestroy.
     */
    private MediaPlayer mp;
    /**
     * Bound to the looper of the thread that constructs the fragment; mUpdateTimeTask runs there
     * and updates views from it.
     */
    private Handler mHandler = new Handler();
    private Utilities utils;
    private int seekForwardTime = 5000; // 5000 milliseconds
    private int seekBackwardTime = 5000; // 5000 milliseconds
    private int currentSongIndex = 0;
    private boolean isShuffle = false;
    private boolean isRepeat = false;
    private AudioManager audioManager = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.music_player_fragment, null, false);
        imgBack = view.findViewById(R.id.imgBacward);
        imgForward = view.findViewById(R.id.imgforward);
        imgPlay = view.findViewById(R.id.imgPlayPause);
        seekBarMusic = view.findViewById(R.id.seekBar1);
        seekBarsound = view.findViewById(R.id.seekBar2);
        txtName = view.findViewById(R.id.textName);
        txtCurrent = view.findViewById(R.id.textSTart);
        txtEnd = view.findViewById(R.id.textEnd);
        imgProfile = view.findViewById(R.id.profilePic);
        Bitmap bitmap = getArguments().getParcelable("image_name");
        imgProfile.setImageBitmap(bitmap);
        txtName.setText(getArguments().getString("name"));

        mp = new MediaPlayer();
        utils = new Utilities();
        // The fragment itself listens to the position bar, which is how onStartTrackingTouch and
        // onStopTrackingTouch receive drags.
        seekBarMusic.setOnSeekBarChangeListener(this); // Important
        mp.setOnCompletionListener(this); // Important

        // Prepares the file and starts the refresh loop but does not begin playback; the first
        // press of play/pause starts it.
        playSong();
        imgPlay.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgForward.setOnClickListener(this);
        initVolumeControl();

        return view;
    }

    /**
     * Function to play a song
     */
    public void playSong() {
        try {
            // reset returns the player to its idle state, so setDataSource is allowed again when
            // onCompletion calls this on a player that has already been used.
            mp.reset();
            mp.setDataSource(getArguments().getString("songpath"));
            mp.prepare();
            seekBarMusic.setProgress(0);
            // The bar works in percent (0 to 100), the scale mUpdateTimeTask writes and
            // onStopTrackingTouch converts back to milliseconds.
            seekBarMusic.setMax(100);

            // Updating progress bar
            updateProgressBar();
        } catch (IllegalArgumentException e) {
            // A failure to set or prepare the file is only printed, and updateProgressBar is
            // skipped, so the labels and bar are not refreshed.
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Update timer on seekbar
     */
    public void updateProgressBar() {
        // Queues only the first run, after 100 ms; from then on the task reposts itself.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Periodically updates the timer labels and progress bar
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            // Runs on the handler's thread every 100 ms, reading both positions from the player
            // and writing text and progress; it stops only when its callbacks are removed.
            long totalDuration = mp.getDuration();
            long currentDuration = mp.getCurrentPosition();
            txtEnd.setText("" + utils.milliSecondsToTimer(totalDuration));
            txtCurrent.setText("" + utils.milliSecondsToTimer(currentDuration));

            // Updating progress bar
            int progress = utils.getProgressPercentage(currentDuration, totalDuration);
            seekBarMusic.setProgress(progress);

            // Running this thread after 100 milliseconds
            mHandler.postDelayed(this, 100);
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the refresh loop while the user drags, so the task does not move the thumb away
        // from the finger.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mp.getDuration();
        // Maps the 0 to 100 thumb position back to milliseconds through Utilities using the
        // track's duration, and the stopped loop is restarted after the seek.
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        mp.seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // After the end, the button shows the same image as a pause, and playSong leaves the file
        // prepared but not playing.
        imgPlay.setImageResource(R.drawable.pause);

        // every branch replays the current song
        if (isRepeat) {
            playSong();
        } else if (isShuffle) {
            playSong();
        } else {
            playSong();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mp.release();
        // Removing every pending message ends the 100 ms refresh loop, so it cannot read the
        // released player later.
        mHandler.removeCallbacksAndMessages(null);
    }

    /* To Control the sound level*/
    public void initVolumeControl() {
        try {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            // The bar spans 0 to the music stream's maximum index and starts at its current index,
            // so each step of progress is one volume step.
            seekBarsound.setMax(audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            seekBarsound.setProgress(audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC));
            seekBarsound
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress,
                                                      boolean fromUser) {
                            // Every change, by the user or in code, sets the music stream volume
                            // directly; flags 0 shows no system volume panel and plays no sound.
                            audioManager.setStreamVolume(
                                    AudioManager.STREAM_MUSIC, progress, 0);
                        }
                    });
        } catch (Exception e) {
            // Any failure while getting the service or setting up the bar is only printed, leaving
            // the volume bar as far as it got.
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // For example, at 58000 ms in a 60000 ms track, 58000 + 5000 exceeds the duration, so
            // the player seeks to 60000.
            case R.id.imgforward:
                // get current song position
                int currentPosition = mp.getCurrentPosition();
                // check if seekForward time is lesser than song duration
                if (currentPosition + seekForwardTime <= mp.getDuration()) {
                    // forward song
                    mp.seekTo(currentPosition + seekForwardTime);
                } else {
                    // forward to end position
                    mp.seekTo(mp.getDuration());
                }

                break;
            // At 3000 ms, 3000 - 5000 is negative, so the seek goes to 0 instead.
            case R.id.imgBacward:
                // get current song position
                int currentPositionn = mp.getCurrentPosition();
                // check if seekBackward time is greater than 0 sec
                if (currentPositionn - seekBackwardTime >= 0) {
                    // backward song
                    mp.seekTo(currentPositionn - seekBackwardTime);
                } else {
                    // backward to starting position
                    mp.seekTo(0);
                }
                break;
            // Branches on the player's live state; because playSong only prepares, the first press
            // after it always takes the start branch.
            case R.id.imgPlayPause:
                // check for already playing
                if (mp.isPlaying()) {
                    if (mp != null) {
                        mp.pause();
                        imgPlay.setImageResource(R.drawable.pause);

                    }
                } else {
                    // Resume song
                    if (mp != null) {
                        mp.start();
                        imgPlay.setImageResource(R.drawable.play_media);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Takes focus so the view receives key events, then replaces R.id.container with a new
     * CallerDetailFragment when the back key arrives and reports it handled; other keys are passed
     * on.
     */
    public void onBackPressed(View view) {

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean response = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Fragment fragment = new CallerDetailFragment();
              FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
                   fragmentManager.beginTransaction().replace(R.id.container,fragment).commit();
                    response = true;

                } else {
                    response = false;
                }
                return response;
            }
        });
    }
}
