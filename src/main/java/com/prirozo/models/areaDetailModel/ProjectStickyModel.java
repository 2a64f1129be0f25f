package com.prirozo.models.areaDetailModel;

import com.brandongogetap.stickyheaders.a.a_2;

// Sticker marked as a sticky header item
public class ProjectStickyModel extends Sticker implements a_2 {
}
