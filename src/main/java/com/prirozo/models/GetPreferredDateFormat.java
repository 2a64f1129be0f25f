/*
 * Carries four preference strings, LanguageId, UOM, Currency and DateFormat, each stored and
 * returned exactly as given. Nothing checks or converts them, so a null or empty value passes
 * straight through to callers.
 */
package com.prirozo.models;

public class GetPreferredDateFormat {

    private String LanguageId;
    private String UOM;
    private String Currency;
    private String DateFormat;

    public String getLanguageId() {
        return LanguageId;
    }

    public void setLanguageId(String languageId) {
        LanguageId = languageId;
    }

    public String getUOM() {
        return UOM;
    }

    public void setUOM(String UOM) {
        this.UOM = UOM;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public String getDateFormat() {
        return DateFormat;
    }

    public void setDateFormat(String dateFormat) {
        DateFormat = dateFormat;
    }
}
