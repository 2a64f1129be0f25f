package com.prirozo.models.costEstimateByArea;

import com.brandongogetap.stickyheaders.a.a_2;

// Sticker marked as a sticky header item
public class AreaStickyModel extends Sticker implements a_2 {
}
