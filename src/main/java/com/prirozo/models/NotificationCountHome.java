/*
 * Holds three notification counters read from the JSON keys likecount, hotleadcount and allcount.
 * Each is an int that stays 0 when its key is missing, and nothing checks that the total covers
 * the other two.
 */
package com.prirozo.models;

import com.google.gson.annotations.SerializedName;

public class NotificationCountHome {

    @SerializedName("likecount")
    private int likeCount;
    @SerializedName("hotleadcount")
    private int hotLeadCount;
    @SerializedName("allcount")
    private int allNotificationsCount;

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getHotLeadCount() {
        return hotLeadCount;
    }

    public void setHotLeadCount(int hotLeadCount) {
        this.hotLeadCount = hotLeadCount;
    }

    public int getAllNotificationsCount() {
        return allNotificationsCount;
    }

    public void setAllNotificationsCount(int allNotificationsCount) {
        this.allNotificationsCount = allNotificationsCount;
    }
}
