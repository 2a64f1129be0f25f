/*
 * A plain holder for a security token and four integer preference IDs: UOMId, currency, language
 * and date format. It has no serialization annotations or checks, so callers fill it through the
 * setters and read it back unchanged.
 */
package com.prirozo.models;

public class SetPreferredDateFormat {
    private String securityToken;
    /**
     * The four IDs are primitive ints, so any ID never set reads as 0 and can't be told apart from
     * an explicit 0.
     */
    private int UOMId;
    private int CurrencyId;
    private int LanguageId;
    private int DateFormatId;

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public int getUOMId() {
        return UOMId;
    }

    public void setUOMId(int UOMId) {
        this.UOMId = UOMId;
    }

    public int getCurrencyId() {
        return CurrencyId;
    }

    public void setCurrencyId(int currencyId) {
        CurrencyId = currencyId;
    }

    public int getLanguageId() {
        return LanguageId;
    }

    public void setLanguageId(int languageId) {
        LanguageId = languageId;
    }

    public int getDateFormatId() {
        return DateFormatId;
    }

    public void setDateFormatId(int dateFormatId) {
        DateFormatId = dateFormatId;
    }
}
