// Stand-in for the unserved toro video library, under the class and member names its callers
// use: a view holder that can play media in place inside a Container.
package im.ene.toro;

import android.view.View;

import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

public interface ToroPlayer {
    /** The view that shows the playback; its visible share decides whether the player may play. */
    View a();

    /** The current playback state, saved by the Container when the player is paused or let go. */
    PlaybackInfo b();

    /** Sets the player up, resuming from initialInfo. Called before the first play. */
    void initialize(Container container, PlaybackInfo initialInfo);

    /** Starts or resumes playback. */
    void c();

    /** Pauses playback. */
    void d();

    /** Whether it is playing now. */
    boolean e();

    /** Releases the player; a later play needs initialize again. */
    void f();

    /** Whether it wants to play at its current place on screen. */
    boolean g();

    /** Its order in the Container (its adapter position), -1 when it has none. */
    int h();

    /** Told each time the Container settles (scroll idle or a finished layout). */
    void onSettled(Container container);
}
