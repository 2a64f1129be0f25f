/*
 * Holds a premium plan flag and the list of Costestimate entries for a project.
 */
package com.prirozo.models.costEstimateByProject;

import java.util.ArrayList;

public class Data {

    private boolean premiumplan;
    /**
     * Null until set, so callers must check for null before iterating; the getter returns the
     * stored list itself.
     */
    private ArrayList<Costestimate> costestimate = null;

    public boolean getPremiumplan() {
        return premiumplan;
    }

    public void setPremiumplan(boolean premiumplan) {
        this.premiumplan = premiumplan;
    }

    public ArrayList<Costestimate> getCostestimate() {
        return costestimate;
    }

    public void setCostestimate(ArrayList<Costestimate> costestimate) {
        this.costestimate = costestimate;
    }

}
