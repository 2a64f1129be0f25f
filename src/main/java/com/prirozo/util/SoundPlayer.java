/*
 * Plays short raw sound resources only while AppPreferences.isAppSound is true, and that setting
 * defaults to true. Each call creates a fresh MediaPlayer that releases itself when playback
 * completes.
 */
package com.prirozo.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.prirozo.R;

public class SoundPlayer {

    private Context context;
    private MediaPlayer mediaPlayer;

    public SoundPlayer(Context context) {
        this.context = context;
    }

    public void playClick() {
        playButtonClick();
    }

    // Button Click sound
    public void playButtonClick() {
        if (AppPreferences.isAppSound(context)) {
            // The field keeps only the newest player. Earlier players still release themselves
            // through their own completion listeners, so overlapping clicks can play at the same
            // time.
            mediaPlayer = MediaPlayer.create(this.context, R.raw.button_click);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }
    }

    // Spin Jump sound
    public void playSpinJump() {
        if (AppPreferences.isAppSound(context)) {
            mediaPlayer = MediaPlayer.create(context, R.raw.spin_jump);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }
    }
}
