/*
 * Holds a country record: getId and setId read and write the code field, while getCode and setCode
 * read and write isd_code.
 */
package com.prirozo.models;

public class Country {

    private int code;
    private int isd_code;
    private String name;

    public int getId() {
        return code;
    }

    public void setId(int code) {
        this.code = code;
    }

    public int getCode() {
        return isd_code;
    }

    public void setCode(int isd_code) {
        this.isd_code = isd_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


}
