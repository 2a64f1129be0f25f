/*
 * Groups Leadsticker items under one date, with a timestamp and a view type the list uses.
 * getNumOfLeads treats a null list as zero, but toString reads the list directly.
 */
package com.prirozo.models.hotLeadsDetails;

import java.util.ArrayList;

public class StickersWithHeader {

    /**
     * Public, so callers can set it without setDate; equals calls date.equals, so it must be
     * non-null when equals runs.
     */
    public String date;
    private long datetimestamp;
    private int viewType;

    private ArrayList<Leadsticker> leadstickers = null;

    public int getNumOfLeads() {
        // Returns 0 when no list was set, the same as for an empty list.
        return (leadstickers != null) ? leadstickers.size() : 0;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getDatetimestamp() {
        return datetimestamp;
    }

    public void setDatetimestamp(long datetimestamp) {
        this.datetimestamp = datetimestamp;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public ArrayList<Leadsticker> getLeadstickers() {
        return leadstickers;
    }

    public void setLeadstickers(ArrayList<Leadsticker> leadstickers) {
        this.leadstickers = leadstickers;
    }

    // Equal only to a header item (view type 1) with the same date
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            // Only the argument's view type is checked. With dates "X" on both, a view-type-2 item
            // equals a view-type-1 item, but the reverse call returns false.
            return (obj instanceof StickersWithHeader) && date.equals(((StickersWithHeader) obj).getDate()) && (((StickersWithHeader) obj).getViewType() == 1);
        }
    }

    @Override
    public String toString() {
        // Prints the Leadsticker IDs, for example "[42, 57]", and throws NullPointerException if
        // no list was set.
        return leadstickers.toString();
    }
}
