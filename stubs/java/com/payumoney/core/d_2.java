// Stand-in for the unserved payment SDK (PayUmoney): holder of the payment parameters (d_2.a_2)
// and their builder (d_2.a_2.a_3), under the names the callers use.
package com.payumoney.core;

import java.util.HashMap;

public class d_2 {

    private d_2() {
    }

    /** The parameters of one payment. */
    public static class a_2 {

        private final HashMap<String, String> params;

        a_2(HashMap<String, String> params) {
            this.params = params;
        }

        /** The parameters by name (key, merchantId, txnid, amount, productInfo, firstName, email,
         *  phone, surl, furl, udf1..udf10, debug, and hash once set). */
        public HashMap<String, String> a() {
            return params;
        }

        /** Sets the hash the merchant's server made for these parameters. */
        public void a(String hash) {
            params.put("hash", hash);
        }

        /** The builder of the parameters. */
        public static class a_3 {

            private final HashMap<String, String> params = new HashMap<String, String>();
            private boolean amountSet;

            public a_3() {
            }

            /** Amount. */
            public a_3 a(double amount) {
                params.put("amount", String.valueOf(amount));
                amountSet = true;
                return this;
            }

            /** Transaction id. */
            public a_3 c(String txnId) {
                return put("txnid", txnId);
            }

            /** Phone. */
            public a_3 i(String phone) {
                return put("phone", phone);
            }

            /** Product info. */
            public a_3 f(String productInfo) {
                return put("productInfo", productInfo);
            }

            /** First name. */
            public a_3 g(String firstName) {
                return put("firstName", firstName);
            }

            /** E-mail. */
            public a_3 h(String email) {
                return put("email", email);
            }

            /** Success url. */
            public a_3 d(String surl) {
                return put("surl", surl);
            }

            /** Failure url. */
            public a_3 e(String furl) {
                return put("furl", furl);
            }

            public a_3 j(String udf1) {
                return put("udf1", udf1);
            }

            public a_3 k(String udf2) {
                return put("udf2", udf2);
            }

            public a_3 l(String udf3) {
                return put("udf3", udf3);
            }

            public a_3 m(String udf4) {
                return put("udf4", udf4);
            }

            public a_3 n(String udf5) {
                return put("udf5", udf5);
            }

            public a_3 o(String udf6) {
                return put("udf6", udf6);
            }

            public a_3 p(String udf7) {
                return put("udf7", udf7);
            }

            public a_3 q(String udf8) {
                return put("udf8", udf8);
            }

            public a_3 r(String udf9) {
                return put("udf9", udf9);
            }

            public a_3 s(String udf10) {
                return put("udf10", udf10);
            }

            /** Test (debug) environment or not. */
            public a_3 a(boolean debug) {
                params.put("debug", String.valueOf(debug));
                return this;
            }

            /** Merchant key. */
            public a_3 a(String merchantKey) {
                return put("key", merchantKey);
            }

            /** Merchant id. */
            public a_3 b(String merchantId) {
                return put("merchantId", merchantId);
            }

            /** Builds the parameters; amount, transaction id and merchant key are required. */
            public a_2 a() throws Exception {
                if (!amountSet) {
                    throw new IllegalArgumentException("Amount is missing");
                }
                if (isEmpty(params.get("txnid"))) {
                    throw new IllegalArgumentException("Transaction id is missing");
                }
                if (isEmpty(params.get("key"))) {
                    throw new IllegalArgumentException("Merchant key is missing");
                }
                return new a_2(new HashMap<String, String>(params));
            }

            private a_3 put(String name, String value) {
                params.put(name, value == null ? "" : value);
                return this;
            }

            private static boolean isEmpty(String value) {
                return value == null || value.isEmpty();
            }
        }
    }
}
