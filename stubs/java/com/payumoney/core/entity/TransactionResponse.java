// Stand-in for the unserved payment SDK (PayUmoney): the outcome of one payment, handed back to the
// paying activity in the result Intent.
package com.payumoney.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds the outcome of one payment and travels as a Parcel: the status name first, then the
 * gateway answer, then the details, read back in that order; a null status is written and read
 * back as null.
 */
public class TransactionResponse implements Parcelable {

    /** Transaction status. */
    public enum a_2 {
        SUCCESSFUL, FAILED, CANCELLED
    }

    private final a_2 transactionStatus;
    private final String payuResponse;
    private final String transactionDetails;

    public TransactionResponse(a_2 transactionStatus, String payuResponse, String transactionDetails) {
        this.transactionStatus = transactionStatus;
        this.payuResponse = payuResponse;
        this.transactionDetails = transactionDetails;
    }

    protected TransactionResponse(Parcel in) {
        String status = in.readString();
        this.transactionStatus = status == null ? null : a_2.valueOf(status);
        this.payuResponse = in.readString();
        this.transactionDetails = in.readString();
    }

    public a_2 getTransactionStatus() {
        return transactionStatus;
    }

    /** The gateway's answer (JSON text). */
    public String getPayuResponse() {
        return payuResponse;
    }

    /** The merchant-side details (JSON text). */
    public String getTransactionDetails() {
        return transactionDetails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transactionStatus == null ? null : transactionStatus.name());
        dest.writeString(payuResponse);
        dest.writeString(transactionDetails);
    }

    public static final Creator<TransactionResponse> CREATOR = new Creator<TransactionResponse>() {
        @Override
        public TransactionResponse createFromParcel(Parcel in) {
            return new TransactionResponse(in);
        }

        @Override
        public TransactionResponse[] newArray(int size) {
            return new TransactionResponse[size];
        }
    };

    @Override
    public String toString() {
        return "{TransactionResponse " + transactionStatus + " " + payuResponse + "}";
    }
}
