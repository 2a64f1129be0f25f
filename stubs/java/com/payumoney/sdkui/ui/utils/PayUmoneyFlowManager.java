// Stand-in for the unserved payment SDK (PayUmoney): the payment flow. It reaches no payment
// service and shows no screen: on the main looper it hands the paying activity its result through
// onActivityResult(REQUEST_CODE_PAYMENT, ...). By default the payment is not made: the result is
// RESULT_CANCELED with a CANCELLED TransactionResponse and a ResultModel error. Only a test's own
// call of setNextPaymentPaidForTest(true) makes the next flow (one only) answer paid: RESULT_OK
// with a SUCCESSFUL TransactionResponse under INTENT_EXTRA_TRANSACTION_RESPONSE.
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.payumoney.core.d_2;
import com.payumoney.core.entity.TransactionResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.prirozo.standin.StandIns;

public final class PayUmoneyFlowManager {

    public static final int REQUEST_CODE_PAYMENT = 10000;
    public static final String INTENT_EXTRA_TRANSACTION_RESPONSE = "INTENT_EXTRA_TRANSACTION_RESPONSE";
    public static final String INTENT_EXTRA_RESULT = "result";


    private static boolean nextPaymentPaid;
    private static final List<d_2.a_2> startedPayments = new ArrayList<d_2.a_2>();
    private static Object scopeApplication;

    private PayUmoneyFlowManager() {
    }

    /** Test hook: true makes the next payment flow (one only) answer paid. */
    public static synchronized void setNextPaymentPaidForTest(boolean paid) {
        checkScope();
        nextPaymentPaid = paid;
    }

    /** The parameters of every flow started since the last reset, oldest first. */
    public static synchronized List<d_2.a_2> getStartedPaymentsForTest() {
        checkScope();
        return Collections.unmodifiableList(new ArrayList<d_2.a_2>(startedPayments));
    }

    public static synchronized void resetForTest() {
        nextPaymentPaid = false;
        startedPayments.clear();
    }

    /** Starts the payment flow for params; the result comes to activity.onActivityResult. */
    public static void startPayUMoneyFlow(d_2.a_2 params, final Activity activity, int themeResId,
                                          boolean overrideResultScreen) {
        final boolean paid;
        synchronized (PayUmoneyFlowManager.class) {
            checkScope();
            paid = nextPaymentPaid;
            nextPaymentPaid = false;
            startedPayments.add(params);
        }
        final Map<String, String> values = params == null
                ? new HashMap<String, String>() : new HashMap<String, String>(params.a());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent();
                int resultCode;
                if (paid) {
                    TransactionResponse response = new TransactionResponse(
                            TransactionResponse.a_2.SUCCESSFUL, gatewayAnswer(values, "success"),
                            details(values));
                    data.putExtra(INTENT_EXTRA_TRANSACTION_RESPONSE, response);
                    data.putExtra(INTENT_EXTRA_RESULT, new ResultModel(null, response));
                    resultCode = Activity.RESULT_OK;
                } else {
                    TransactionResponse response = new TransactionResponse(
                            TransactionResponse.a_2.CANCELLED, gatewayAnswer(values, "cancelled"),
                            details(values));
                    data.putExtra(INTENT_EXTRA_TRANSACTION_RESPONSE, response);
                    data.putExtra(INTENT_EXTRA_RESULT, new ResultModel(
                            new ResultModel.ErrorInfo("Payment cancelled"), response));
                    resultCode = Activity.RESULT_CANCELED;
                }
                StandIns.deliverResult(activity, REQUEST_CODE_PAYMENT, resultCode, data);
            }
        });
    }

    private static String gatewayAnswer(Map<String, String> values, String status) {
        try {
            JSONObject result = new JSONObject();
            result.put("status", status);
            result.put("txnid", values.get("txnid"));
            result.put("amount", values.get("amount"));
            result.put("productinfo", values.get("productInfo"));
            result.put("firstname", values.get("firstName"));
            result.put("email", values.get("email"));
            result.put("udf1", values.get("udf1"));
            return new JSONObject().put("result", result).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    private static String details(Map<String, String> values) {
        return new JSONObject(values).toString();
    }


    /**
     * Test state belongs to one run of the app (one install): when the running Application is not
     * the one the state was set under (e.g. the next Robolectric test), it starts clean again.
     */
    private static void checkScope() {
        Object app = StandIns.currentApplication();
        if (app != scopeApplication) {
            scopeApplication = app;
            resetForTest();
        }
    }
}
