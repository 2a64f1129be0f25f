// Stand-in for the unserved toro video library, under the names its callers use.
package im.ene.toro;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

public final class ToroUtil {

    private ToroUtil() {
    }

    /**
     * The share, from 0 to 1, of the player's view that is on screen, clipped also to the
     * container's visible area when the container is a view. 0 when the view is missing, not laid
     * out, hidden or not attached.
     */
    public static float visibleAreaOffset(ToroPlayer player, ViewParent container) {
        if (player == null) {
            return 0f;
        }
        View playerView = player.a();
        if (playerView == null || playerView.getWindowToken() == null || !playerView.isShown()) {
            return 0f;
        }
        float area = (float) playerView.getWidth() * playerView.getHeight();
        if (area <= 0f) {
            return 0f;
        }
        Rect visible = new Rect();
        if (!playerView.getGlobalVisibleRect(visible)) {
            return 0f;
        }
        if (container instanceof View) {
            Rect containerRect = new Rect();
            if (!((View) container).getGlobalVisibleRect(containerRect) || !visible.intersect(containerRect)) {
                return 0f;
            }
        }
        float shown = (float) visible.width() * visible.height();
        return Math.max(0f, Math.min(1f, shown / area));
    }
}
