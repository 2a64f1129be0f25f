/*
 * Pairs the GenerateUser for a hot lead with that lead's list of Leadsticker items.
 */
package com.prirozo.models.hotLeadsDetails;

import java.util.ArrayList;

public class Data {

    private GenerateUser generateUser;
    /**
     * Stays null until set, so an absent list and an empty list are different cases for callers.
     */
    private ArrayList<Leadsticker> leadstickers = null;

    public GenerateUser getGenerateUser() {
        return generateUser;
    }

    public void setGenerateUser(GenerateUser generateUser) {
        this.generateUser = generateUser;
    }

    public ArrayList<Leadsticker> getLeadstickers() {
        return leadstickers;
    }

    public void setLeadstickers(ArrayList<Leadsticker> leadstickers) {
        this.leadstickers = leadstickers;
    }

}
