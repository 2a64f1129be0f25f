package com.prirozo.models.userTerritory;

import com.prirozo.models.continents.Data;

import java.util.ArrayList;

/**
 * A sales territory of the user: a country of a continent, with its cities.
 */
public class UserSalesTerritory {

    private int id;
    private int territoryId;
    private String country;
    private String continent;
    private ArrayList<Data> cities = null;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTerritoryId() {
        return territoryId;
    }

    public void setTerritoryId(int territoryId) {
        this.territoryId = territoryId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getContinent() {
        return continent;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public ArrayList<Data> getCities() {
        return cities;
    }

    public void setCities(ArrayList<Data> cities) {
        this.cities = cities;
    }

    /**
     * Returns the continent name, so a list of territories prints the continents already chosen.
     */
    @Override
    public String toString() {
        return continent;
    }
}
