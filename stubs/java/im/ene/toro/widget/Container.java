// Stand-in for the unserved toro video library, under the names its callers use: a RecyclerView
// that plays the first of its ToroPlayer view holders that wants to play, and pauses or releases
// the others, each time the list settles.
package im.ene.toro.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import im.ene.toro.CacheManager;
import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list settles when its scroll goes idle and after each layout (posted, so that no player is
 * started inside a layout pass). On settling, every attached ToroPlayer holder that wants to play
 * (ToroPlayer.g(), judged by ToroUtil's visible share) is initialized once with its saved playback
 * state; the first of them in adapter order plays and every other playing one is paused. A holder
 * that leaves the window, or every holder when the list leaves its window, has its state saved
 * (keyed through the CacheManager when there is one, else by adapter position), is paused and is
 * released. When the window is hidden all players are paused.
 */
public class Container extends RecyclerView {

    private CacheManager cacheManager;
    private final Map<Object, PlaybackInfo> savedInfos = new HashMap<Object, PlaybackInfo>();
    private final List<ToroPlayer> attachedPlayers = new ArrayList<ToroPlayer>();
    private final List<ToroPlayer> initializedPlayers = new ArrayList<ToroPlayer>();
    private boolean settlePending;

    private final Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            settlePending = false;
            settle();
        }
    };

    private static final Comparator<ToroPlayer> BY_ORDER = new Comparator<ToroPlayer>() {
        @Override
        public int compare(ToroPlayer a, ToroPlayer b) {
            return a.h() < b.h() ? -1 : (a.h() == b.h() ? 0 : 1);
        }
    };

    public Container(Context context) {
        super(context);
    }

    public Container(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Container(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCacheManager(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    public CacheManager getCacheManager() {
        return cacheManager;
    }

    /** The playback state saved for the item at this adapter position, or null. */
    public PlaybackInfo getPlaybackInfo(int order) {
        Object key = keyFor(order);
        PlaybackInfo info = key == null ? null : savedInfos.get(key);
        return info == null ? null : new PlaybackInfo(info);
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof ToroPlayer && !attachedPlayers.contains(holder)) {
            attachedPlayers.add((ToroPlayer) holder);
        }
        scheduleSettle();
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof ToroPlayer) {
            ToroPlayer player = (ToroPlayer) holder;
            attachedPlayers.remove(player);
            release(player);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            settle();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // A player scrolled out of its playing place stops at once, not only when the list settles.
        for (ToroPlayer player : new ArrayList<ToroPlayer>(initializedPlayers)) {
            if (player.e() && !player.g()) {
                pause(player);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scheduleSettle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleSettle();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(settleRunnable);
        settlePending = false;
        for (ToroPlayer player : new ArrayList<ToroPlayer>(initializedPlayers)) {
            release(player);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            scheduleSettle();
        } else {
            for (ToroPlayer player : new ArrayList<ToroPlayer>(initializedPlayers)) {
                if (player.e()) {
                    pause(player);
                }
            }
        }
    }

    private void scheduleSettle() {
        if (!settlePending) {
            settlePending = true;
            post(settleRunnable);
        }
    }

    /** Chooses the player to play and pauses the rest; see the class comment. */
    private void settle() {
        if (getScrollState() != SCROLL_STATE_IDLE || getWindowToken() == null) {
            return;
        }
        List<ToroPlayer> players = new ArrayList<ToroPlayer>(attachedPlayers);
        Collections.sort(players, BY_ORDER);
        ToroPlayer chosen = null;
        for (ToroPlayer player : players) {
            if (player.h() < 0 || !player.g()) {
                continue;
            }
            if (!initializedPlayers.contains(player)) {
                player.initialize(this, savedOrNew(player.h()));
                initializedPlayers.add(player);
            }
            if (chosen == null) {
                chosen = player;
            }
        }
        for (ToroPlayer player : new ArrayList<ToroPlayer>(initializedPlayers)) {
            if (player != chosen && player.e()) {
                pause(player);
            }
        }
        if (chosen != null && !chosen.e()) {
            chosen.c();
        }
        for (ToroPlayer player : new ArrayList<ToroPlayer>(initializedPlayers)) {
            player.onSettled(this);
        }
    }

    private void pause(ToroPlayer player) {
        save(player);
        player.d();
    }

    private void release(ToroPlayer player) {
        if (initializedPlayers.remove(player)) {
            save(player);
            if (player.e()) {
                player.d();
            }
            player.f();
        }
    }

    private void save(ToroPlayer player) {
        Object key = keyFor(player.h());
        PlaybackInfo info = player.b();
        if (key != null && info != null) {
            savedInfos.put(key, new PlaybackInfo(info));
        }
    }

    private PlaybackInfo savedOrNew(int order) {
        PlaybackInfo saved = getPlaybackInfo(order);
        return saved != null ? saved : new PlaybackInfo();
    }

    private Object keyFor(int order) {
        if (order < 0) {
            return null;
        }
        return cacheManager != null ? cacheManager.getKeyForOrder(order) : Integer.valueOf(order);
    }
}
