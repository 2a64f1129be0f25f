/*
 * Holds one project as an id, a title, a subtitle and two flags, and turns it into a Parcel and
 * back. writeToParcel writes the five fields in a fixed order. The Parcel constructor, reached
 * through CREATOR, reads them back in that same order. Adding, removing or reordering a field on
 * one side without the other shifts every later read.
 */
package com.prirozo.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A project of the user. Parcelable because it is passed between screens as an argument or extra.
 */
public class ProjectDetails implements Parcelable {

    private int projectId;
    private String projectTitle;
    private String subTitle;
    private boolean pinned;
    private boolean checked;

    public ProjectDetails() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ProjectDetails(Parcel in) {
        projectId = in.readInt();
        projectTitle = in.readString();
        subTitle = in.readString();
        // Any nonzero byte reads as true. writeToParcel only writes 1 or 0, so pinned true goes
        // out as 1 and comes back as true.
        pinned = in.readByte() != 0;
        checked = in.readByte() != 0;
    }

    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel.
     * newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<ProjectDetails> CREATOR = new Creator<ProjectDetails>() {
        @Override
        public ProjectDetails createFromParcel(Parcel in) {
            return new ProjectDetails(in);
        }

        @Override
        public ProjectDetails[] newArray(int size) {
            return new ProjectDetails[size];
        }
    };

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getProjectTitle() {
        return projectTitle;
    }

    public void setProjectTitle(String projectTitle) {
        this.projectTitle = projectTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(projectId);
        dest.writeString(projectTitle);
        dest.writeString(subTitle);
        // Each flag goes out as one byte, 1 for true and 0 for false, and the constructor reads it
        // back with != 0.
        dest.writeByte((byte) (pinned ? 1 : 0));
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
