// Stand-in for the unserved payment SDK (PayUmoney): the payment screen's look settings
// (singleton, a_2.b()); kept only so a test can read them.
package com.payumoney.core;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private String doneButtonText;
    private String payScreenTitle;

    private a_2() {
    }

    /** The settings. */
    public static a_2 b() {
        return INSTANCE;
    }

    /** Sets the text of the button that closes the result screen. */
    public void a(String doneButtonText) {
        this.doneButtonText = doneButtonText;
    }

    /** Sets the title of the payment screen. */
    public void e(String payScreenTitle) {
        this.payScreenTitle = payScreenTitle;
    }

    public String getDoneButtonText() {
        return doneButtonText;
    }

    public String getPayScreenTitle() {
        return payScreenTitle;
    }
}
