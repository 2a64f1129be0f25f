/*
 * Premium package details parsed from JSON, with every field held as a string, including fees, ids
 * and trial period. The class is passed between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel handle the same eleven fields in the same order, and CREATOR joins
 * them when a parcel is unpacked. Only getters are exposed, so after creation the values change
 * only through reflection such as Gson's.
 */
package com.prirozo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PremiumPlanDetails implements Parcelable {

    /**
     * Numbers kept as strings are not parsed here, so a caller doing arithmetic must parse them
     * and handle null or malformed text.
     */
    @SerializedName("ID")
    private String id;
    @SerializedName("PlanId")
    private String planId;
    @SerializedName("PackageName")
    private String packageName;
    @SerializedName("PackageFees")
    private String packagFees;
    @SerializedName("PlancatId")
    private String planCatId;
    @SerializedName("PackageDiscountFees")
    private String packageDiscountFees;
    @SerializedName("PackageMonthlyFees")
    private String monthlyFee;
    @SerializedName("PackageMonthlyDiscountFees")
    private String monthyDiscountFees;
    @SerializedName("TrialPeriod")
    private String trialPeriod;
    @SerializedName("CountryId")
    private String countryId;
    @SerializedName("GST")
    private String gstFee;

    /**
     * Reads in exactly the order writeToParcel writes. A new field must be added at the same
     * position in both places, or every later field shifts.
     */
    protected PremiumPlanDetails(Parcel in) {
        id = in.readString();
        planId = in.readString();
        packageName = in.readString();
        packagFees = in.readString();
        planCatId = in.readString();
        packageDiscountFees = in.readString();
        monthlyFee = in.readString();
        monthyDiscountFees = in.readString();
        trialPeriod = in.readString();
        countryId = in.readString();
        gstFee = in.readString();
    }

    /**
     * createFromParcel hands the parcel to the protected constructor; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<PremiumPlanDetails> CREATOR = new Creator<PremiumPlanDetails>() {
        @Override
        public PremiumPlanDetails createFromParcel(Parcel in) {
            return new PremiumPlanDetails(in);
        }

        @Override
        public PremiumPlanDetails[] newArray(int size) {
            return new PremiumPlanDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes strings only, so a null field is written as a null string and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(planId);
        dest.writeString(packageName);
        dest.writeString(packagFees);
        dest.writeString(planCatId);
        dest.writeString(packageDiscountFees);
        dest.writeString(monthlyFee);
        dest.writeString(monthyDiscountFees);
        dest.writeString(trialPeriod);
        dest.writeString(countryId);
        dest.writeString(gstFee);
    }

    public String getId() {
        return id;
    }

    public String getPlanId() {
        return planId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackagFees() {
        return packagFees;
    }

    public String getPlanCatId() {
        return planCatId;
    }

    public String getPackageDiscountFees() {
        return packageDiscountFees;
    }

    public String getMonthlyFee() {
        return monthlyFee;
    }

    public String getMonthyDiscountFees() {
        return monthyDiscountFees;
    }

    public String getTrialPeriod() {
        return trialPeriod;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getGstFee() {
        return gstFee;
    }
}
