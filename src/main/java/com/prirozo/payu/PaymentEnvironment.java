/*
 * Supplies the payment merchant settings for either a test or a live setup, chosen by one boolean
 * when the object is created; there are no setters, so its values stay fixed once getInstance
 * returns.
 */
package com.prirozo.payu;

import com.prirozo.request.ApiUrls;

public class PaymentEnvironment {

    private String merchantKey, merchantId, furl, surl;
    private String salt;

    private boolean debug;

    /**
     * Private so that instances only come from getInstance, which fills every field.
     */
    private PaymentEnvironment() {

    }

    /**
     * Builds a new object on each call instead of sharing one; debug picks the test or live key,
     * id and salt, while both branches build identical success and failure URLs from
     * ApiUrls.baseUrl as read at call time.
     */
    public static PaymentEnvironment getInstance(boolean debug) {

        PaymentEnvironment paymentEnvironment = new PaymentEnvironment();
        paymentEnvironment.debug = debug;
        if (debug) {
            paymentEnvironment.merchantKey = "YOUR_TEST_MERCHANT_KEY";
            paymentEnvironment.merchantId = "YOUR_TEST_MERCHANT_ID";
            paymentEnvironment.surl = ApiUrls.baseUrl + "accounts/fee/payusuccessrequest";
            paymentEnvironment.furl = ApiUrls.baseUrl + "accounts/fee/payufailrequest";
            paymentEnvironment.salt = "YOUR_TEST_SALT";
        } else {
            paymentEnvironment.merchantKey = "YOUR_MERCHANT_KEY";
            paymentEnvironment.merchantId = "YOUR_MERCHANT_ID";
            paymentEnvironment.surl = ApiUrls.baseUrl + "accounts/fee/payusuccessrequest";
            paymentEnvironment.furl = ApiUrls.baseUrl + "accounts/fee/payufailrequest";
            paymentEnvironment.salt = "YOUR_SALT";
        }
        return paymentEnvironment;
    }

    public String getMerchantKey() {
        return merchantKey;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getSurl() {
        return surl;
    }

    public String getFurl() {
        return furl;
    }

    public String getSalt() {
        return salt;
    }

    public boolean isDebug() {
        return debug;
    }
}
