/*
 * Holds one approval history entry as three strings: a name, a date and a status. Each is kept
 * exactly as set; the date is not parsed and the status is not checked against any set of values.
 */
package com.prirozo.models.approveHistory;

/**
 * One approval history entry.
 */
public class Datum {

    private String name;
    private String date;
    private String status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
