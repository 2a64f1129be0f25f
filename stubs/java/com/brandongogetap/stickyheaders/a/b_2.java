// Stand-in for the unserved sticky-headers library: the "sticky header handler", under the
// package, class and member names the callers use.
package com.brandongogetap.stickyheaders.a;

import java.util.List;

/**
 * Implemented by an adapter whose items may be sticky headers. The list returned must be the
 * adapter's data in adapter order: every element that is an {@link a_2} is a header, and its index
 * is its adapter position.
 */
public interface b_2 {
    /** The adapter's data list, or null when it has none. */
    List<?> a();
}
