// Stand-in for the unserved sticky-headers library: the "sticky header" marker, under the
// package, class and member names the callers use.
package com.brandongogetap.stickyheaders.a;

/**
 * Marks an item of an adapter's data list as a sticky header. The layout manager pins the view of
 * the last such item above the first visible position to the top of the list while it scrolls.
 */
public interface a_2 {
}
