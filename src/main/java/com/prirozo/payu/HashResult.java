/*
 * Holds a status code and a nested HashData carrying the payment hash string. data starts null, so
 * getData().getPaymentHash() throws a NullPointerException when no data was set.
 */
package com.prirozo.payu;

/**
 * Answer of the payment hash request.
 */
public class HashResult {

    /**
     * 0 on success.
     */
    private int code;
    private HashData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public HashData getData() {
        return data;
    }

    public void setData(HashData data) {
        this.data = data;
    }

    /**
     * The "data" object of the answer.
     */
    public static class HashData {

        private String paymentHash;

        public String getPaymentHash() {
            return paymentHash;
        }

        public void setPaymentHash(String paymentHash) {
            this.paymentHash = paymentHash;
        }
    }
}
