// Stand-in for the unserved payment SDK (PayUmoney): the flow's result (error or transaction),
// handed back under the extra "result".
package com.payumoney.sdkui.ui.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.payumoney.core.entity.TransactionResponse;

public class ResultModel implements Parcelable {

    /** Why a payment did not complete. */
    public static class ErrorInfo implements Parcelable {
        private final String message;

        public ErrorInfo(String message) {
            this.message = message;
        }

        protected ErrorInfo(Parcel in) {
            this.message = in.readString();
        }

        /** The error message. */
        public String a() {
            return message;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(message);
        }

        public static final Creator<ErrorInfo> CREATOR = new Creator<ErrorInfo>() {
            @Override
            public ErrorInfo createFromParcel(Parcel in) {
                return new ErrorInfo(in);
            }

            @Override
            public ErrorInfo[] newArray(int size) {
                return new ErrorInfo[size];
            }
        };

        @Override
        public String toString() {
            return message;
        }
    }

    private final ErrorInfo error;
    private final TransactionResponse transactionResponse;

    public ResultModel(ErrorInfo error, TransactionResponse transactionResponse) {
        this.error = error;
        this.transactionResponse = transactionResponse;
    }

    protected ResultModel(Parcel in) {
        this.error = in.readParcelable(ErrorInfo.class.getClassLoader());
        this.transactionResponse = in.readParcelable(TransactionResponse.class.getClassLoader());
    }

    /** The error, or null. */
    public ErrorInfo getError() {
        return error;
    }

    public TransactionResponse getTransactionResponse() {
        return transactionResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(error, flags);
        dest.writeParcelable(transactionResponse, flags);
    }

    public static final Creator<ResultModel> CREATOR = new Creator<ResultModel>() {
        @Override
        public ResultModel createFromParcel(Parcel in) {
            return new ResultModel(in);
        }

        @Override
        public ResultModel[] newArray(int size) {
            return new ResultModel[size];
        }
    };
}
