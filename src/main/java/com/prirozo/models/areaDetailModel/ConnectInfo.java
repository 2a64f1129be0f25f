package com.prirozo.models.areaDetailModel;

import java.io.Serializable;

/**
 * Connection info of a pinned sticker. Serializable because projectDetailModel.Datum, which holds
 * one, is. No caller reads its content yet.
 */
public class ConnectInfo implements Serializable {
}
