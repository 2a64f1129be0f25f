// Stand-in for the unserved sticky-headers library: the "sticky header listener", under the
// package and class names the callers use.
package com.brandongogetap.stickyheaders.a;

import android.view.View;

/**
 * Told when a sticky header view is pinned to the top of the list and when it is taken away.
 */
public interface c {
    /** The header view of the item at adapterPosition is now pinned. */
    void a(View headerView, int adapterPosition);

    /** The header view of the item at adapterPosition is no longer pinned. */
    void b(View headerView, int adapterPosition);
}
