/*
 * One subscription package offer parsed from JSON. It carries ids, yearly and monthly fees with
 * their discounted forms, trial length, tax figures, display strings, a currency symbol and a
 * payload list. Amounts are BigDecimal, so parsed values keep their exact decimal digits, while
 * display prices and the tax percentage stay as strings. Implementing Serializable lets an
 * instance be written with Java serialization. That also writes the payload list and each Payload
 * in it, so Payload must be serializable too, or writing fails with NotSerializableException.
 */
package com.prirozo.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class PlanData implements Serializable{

    @SerializedName("PlanId")
    private int planId;
    @SerializedName("PackageName")
    private String packageName;
    /**
     * BigDecimal keeps an amount such as 199.99 exact, where a double would store a nearby binary
     * value that can drift after arithmetic.
     */
    @SerializedName("PackageFees")
    private BigDecimal yearlyFee;
    @SerializedName("PackageDiscountFees")
    private BigDecimal yearlyFeeAfterDiscount;

    @SerializedName("PlancatId")
    private int planCatId;
    @SerializedName("PackageMonthlyFees")
    private BigDecimal monthlyFee;
    /**
     * This value comes from PackageMonthlyDiscountFees, the monthly counterpart of
     * yearlyFeeAfterDiscount, though its getter is named getMonthlyDiscount.
     */
    @SerializedName("PackageMonthlyDiscountFees")
    private BigDecimal monthlyDiscount;
    @SerializedName("TrialPeriod")
    private int trialPeriodInDays;

    @SerializedName("CountryId")
    private int countryId;
    /**
     * The tax percentage is a string while the tax amount beside it is a BigDecimal, so any
     * arithmetic on the percentage needs a parse first.
     */
    @SerializedName("taxpercentage")
    private String taxPercentage;
    @SerializedName("GST")
    private BigDecimal taxAmount;

    /**
     * Three display strings come from packagestr_1 to packagestr_3 and map to priceInfo and two
     * promotional lines.
     */
    @SerializedName("packagestr_1")
    private String priceInfo;
    @SerializedName("packagestr_2")
    private String promotionalLine1;
    @SerializedName("packagestr_3")
    private String promotionalLine2;

    @SerializedName("SubscriberId")
    private int subscriberId;

    @SerializedName("symbols")
    private String currencySymbol;

    /**
     * Also a BigDecimal, filled from its own amount key with no link to the fee fields.
     */
    @SerializedName("amount")
    private BigDecimal amount;

    /**
     * Gson leaves this null when the payload key is absent, so callers iterating getList must
     * check for null first.
     */
    @SerializedName("payload")
    private List<Payload> list;
    @SerializedName("monthlyPrice")
    private String monthlyPrice;
    /**
     * These four snake_case fields are reached through getP1 to getP4. P1 reads
     * annual_final_price, P2 payable_price, P3 increase_date and P4 static_time, each as an
     * unparsed string.
     */
    @SerializedName("increase_date")
    private String increase_date;
    @SerializedName("static_time")
    private String static_time;
    @SerializedName("payable_price")
    private String payable_price;
    @SerializedName("annual_final_price")
    private String annual_final_price;

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public BigDecimal getYearlyFee() {
        return yearlyFee;
    }

    public void setYearlyFee(BigDecimal yearlyFee) {
        this.yearlyFee = yearlyFee;
    }

    public int getPlanCatId() {
        return planCatId;
    }

    public void setPlanCatId(int planCatId) {
        this.planCatId = planCatId;
    }

    public BigDecimal getYearlyFeeAfterDiscount() {
        return yearlyFeeAfterDiscount;
    }

    public void setYearlyFeeAfterDiscount(BigDecimal yearlyFeeAfterDiscount) {
        this.yearlyFeeAfterDiscount = yearlyFeeAfterDiscount;
    }

    public BigDecimal getMonthlyFee() {
        return monthlyFee;
    }

    public void setMonthlyFee(BigDecimal monthlyFee) {
        this.monthlyFee = monthlyFee;
    }

    public BigDecimal getMonthlyDiscount() {
        return monthlyDiscount;
    }

    public void setMonthlyDiscount(BigDecimal monthlyDiscount) {
        this.monthlyDiscount = monthlyDiscount;
    }

    public int getTrialPeriodInDays() {
        return trialPeriodInDays;
    }

    public void setTrialPeriodInDays(int trialPeriodInDays) {
        this.trialPeriodInDays = trialPeriodInDays;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getTaxPercentage() {
        return taxPercentage;
    }

    public void setTaxPercentage(String taxPercentage) {
        this.taxPercentage = taxPercentage;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(String priceInfo) {
        this.priceInfo = priceInfo;
    }

    public String getPromotionalLine1() {
        return promotionalLine1;
    }

    public void setPromotionalLine1(String promotionalLine1) {
        this.promotionalLine1 = promotionalLine1;
    }

    public String getPromotionalLine2() {
        return promotionalLine2;
    }

    public void setPromotionalLine2(String promotionalLine2) {
        this.promotionalLine2 = promotionalLine2;
    }

    public int getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(int subscriberId) {
        this.subscriberId = subscriberId;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    /**
     * Returns annual_final_price, so P1 maps to the last of the four fields declared, not the
     * first.
     */
    public String getP1() {
        return annual_final_price;
    }

    public void setP1(String annualFinalPrice) {
        this.annual_final_price = annualFinalPrice;
    }

    public String getP2() {
        return payable_price;
    }

    public void setP2(String payablePrice) {
        this.payable_price = payablePrice;
    }

    public String getP3() {
        return increase_date;
    }

    public void setP3(String increaseDate) {
        this.increase_date = increaseDate;
    }

    public String getP4() {
        return static_time;
    }

    public void setP4(String staticTime) {
        this.static_time = staticTime;
    }

    public String getMonthlyPrice() {
        return monthlyPrice;
    }

    public void setMonthlyPrice(String monthlyPrice) {
        this.monthlyPrice = monthlyPrice;
    }

    public List<Payload> getList() {
        return list;
    }

    public void setList(List<Payload> list) {
        this.list = list;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
