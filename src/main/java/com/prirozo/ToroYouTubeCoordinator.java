package com.prirozo;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.prirozo.youtubevideo.YouTubePlayback;

import im.ene.toro.ToroPlayer;
import im.ene.toro.widget.Container;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creates and releases the in-place video playbacks of one screen's list, one per ToroPlayer
 * row, and keeps at most one of them playing: when a playback starts, every other playing row is
 * paused through its ToroPlayer, so the row's own play state follows.
 */
public class ToroYouTubeCoordinator {

    private final Context context;
    private final FragmentManager fragmentManager;
    private final Map<ToroPlayer, YouTubePlayback> playbacks = new LinkedHashMap<ToroPlayer, YouTubePlayback>();

    public ToroYouTubeCoordinator(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    /**
     * A new playback of videoId for the row; a playback the row already had is released first.
     */
    public YouTubePlayback createPlayback(Container container, ToroPlayer player, String videoId,
                                          ImageView thumbnail, ProgressBar progressBar, ImageView playIcon) {
        if (player == null) {
            throw new IllegalArgumentException("player == null");
        }
        if (videoId == null || videoId.length() == 0) {
            throw new IllegalArgumentException("videoId is empty");
        }
        YouTubePlayback previous = playbacks.remove(player);
        if (previous != null) {
            previous.release();
        }
        YouTubePlayback playback = new YouTubePlayback(this, container, player, videoId, thumbnail, progressBar, playIcon);
        playbacks.put(player, playback);
        return playback;
    }

    /** Releases the row's playback, if it has one. */
    public void release(ToroPlayer player) {
        YouTubePlayback playback = playbacks.remove(player);
        if (playback != null) {
            playback.release();
        }
    }

    /** Releases every playback. */
    public void releaseAll() {
        for (YouTubePlayback playback : new ArrayList<YouTubePlayback>(playbacks.values())) {
            playback.release();
        }
        playbacks.clear();
    }

    public YouTubePlayback getPlayback(ToroPlayer player) {
        return playbacks.get(player);
    }

    /** The playback now playing, or null. */
    public YouTubePlayback getPlayingPlayback() {
        for (YouTubePlayback playback : playbacks.values()) {
            if (playback.isPlaying()) {
                return playback;
            }
        }
        return null;
    }

    public Context getContext() {
        return context;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /** Called by a playback that is about to play: the others that play are paused. */
    public void onPlaybackStarted(YouTubePlayback started) {
        for (Map.Entry<ToroPlayer, YouTubePlayback> entry : new ArrayList<Map.Entry<ToroPlayer, YouTubePlayback>>(playbacks.entrySet())) {
            YouTubePlayback other = entry.getValue();
            if (other != started && other.isPlaying()) {
                // Through the row, so that the row's own "playing" flag is cleared too.
                entry.getKey().d();
                if (other.isPlaying()) {
                    other.pause();
                }
            }
        }
    }

    /** Called by a playback once released. */
    public void onPlaybackReleased(YouTubePlayback released) {
        ToroPlayer owner = released.getPlayer();
        if (owner != null && playbacks.get(owner) == released) {
            playbacks.remove(owner);
        }
    }
}
