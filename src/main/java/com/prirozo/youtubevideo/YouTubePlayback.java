package com.prirozo.youtubevideo;

import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.prirozo.ToroYouTubeCoordinator;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

/**
 * The in-place playback of one video row. The video renderer itself is not part of this build, so
 * the playback keeps the row's thumbnail on show as the picture and tracks what a player would:
 * its state (idle, prepared, playing, paused, released) and its position, which advances with the
 * clock while playing. The play icon shows whenever it is not playing; the spinner never stays up.
 * Only one playback of a coordinator plays at a time: starting one pauses the others.
 */
public class YouTubePlayback {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARED = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_RELEASED = 4;

    private final ToroYouTubeCoordinator coordinator;
    private final Container container;
    private final ToroPlayer player;
    private final String videoId;
    private final ImageView thumbnail;
    private final ProgressBar progressBar;
    private final ImageView playIcon;

    private int state = STATE_IDLE;
    private int resumeWindow;
    private long positionMs;
    private long playingSince = -1;

    public YouTubePlayback(ToroYouTubeCoordinator coordinator, Container container, ToroPlayer player,
                           String videoId, ImageView thumbnail, ProgressBar progressBar, ImageView playIcon) {
        this.coordinator = coordinator;
        this.container = container;
        this.player = player;
        this.videoId = videoId;
        this.thumbnail = thumbnail;
        this.progressBar = progressBar;
        this.playIcon = playIcon;
    }

    /**
     * Readies the playback to start at the given info's position (from the start when it has
     * none). A released playback can't be prepared again.
     */
    public void prepare(PlaybackInfo info) {
        if (state == STATE_RELEASED) {
            throw new IllegalStateException("Playback of " + videoId + " is released");
        }
        boolean wasPlaying = state == STATE_PLAYING;
        positionMs = info != null && info.getResumePosition() >= 0 ? info.getResumePosition() : 0;
        resumeWindow = info != null && info.getResumeWindow() >= 0 ? info.getResumeWindow() : 0;
        if (wasPlaying) {
            playingSince = SystemClock.elapsedRealtime();
        } else {
            state = STATE_PREPARED;
        }
        showCover();
    }

    /** Starts or resumes playing; ignored before prepare and after release. */
    public void play() {
        if (state != STATE_PREPARED && state != STATE_PAUSED) {
            return;
        }
        if (coordinator != null) {
            coordinator.onPlaybackStarted(this);
        }
        state = STATE_PLAYING;
        playingSince = SystemClock.elapsedRealtime();
        showCover();
    }

    /** Pauses, keeping the position; ignored unless playing. */
    public void pause() {
        if (state != STATE_PLAYING) {
            return;
        }
        positionMs = getCurrentPosition();
        playingSince = -1;
        state = STATE_PAUSED;
        showCover();
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    /** The position in milliseconds, advancing while playing. */
    public long getCurrentPosition() {
        if (state == STATE_PLAYING && playingSince >= 0) {
            return positionMs + Math.max(0, SystemClock.elapsedRealtime() - playingSince);
        }
        return positionMs;
    }

    public PlaybackInfo getPlaybackInfo() {
        return new PlaybackInfo(resumeWindow, getCurrentPosition());
    }

    /** The list has settled: the cover is brought in line with the state. */
    public void onSettled() {
        if (state != STATE_RELEASED) {
            showCover();
        }
    }

    /** Stops for good, keeping the last position readable. */
    public void release() {
        if (state == STATE_RELEASED) {
            return;
        }
        positionMs = getCurrentPosition();
        playingSince = -1;
        state = STATE_RELEASED;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (coordinator != null) {
            coordinator.onPlaybackReleased(this);
        }
    }

    public int getState() {
        return state;
    }

    public boolean isReleased() {
        return state == STATE_RELEASED;
    }

    public String getVideoId() {
        return videoId;
    }

    public ToroPlayer getPlayer() {
        return player;
    }

    public Container getContainer() {
        return container;
    }

    private void showCover() {
        if (thumbnail != null) {
            thumbnail.setVisibility(View.VISIBLE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (playIcon != null) {
            playIcon.setVisibility(state == STATE_PLAYING ? View.GONE : View.VISIBLE);
        }
    }
}
