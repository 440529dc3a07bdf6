/*
 * Carries the values from an ISO-DEP card read and its recharge exchange, all stored as strings,
 * and lets them pass between Android components as a Parcelable. writeToParcel writes the fourteen
 * fields in a fixed order. The Parcel constructor, reached through CREATOR, reads them back in
 * that same order through the setters. The no-argument constructor leaves every field null until
 * setters fill it, and toString joins the fields into a single line of text.
 */
package com.dratatix.heb.zhidabustravel.nfc.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * IsoDepCard读取信息
 *
 */
public class IsoDepCard implements Parcelable {
    private String card_no; // 卡号
    private String balance; // 金额
    private String amount; // 充值金额
    private String TAC;
    private String SAM; // sam 卡号
    private String valid_date; // 有效期
    private String start_date; // 开始日期
    private String MAC1;
    private String MAC2;
    private String name;
    private String hisList; // 消费记录
    private String cardType;
    private String cardStarFlag;
    private String failInfo;


    @Override
    public int describeContents() {
        // Returns 0 because the object holds only strings and no file descriptors, so no special
        // contents flag applies.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(card_no);
        dest.writeString(balance);
        dest.writeString(amount);
        dest.writeString(TAC);
        dest.writeString(SAM);
        dest.writeString(valid_date);
        dest.writeString(start_date);
        dest.writeString(MAC1);
        dest.writeString(MAC2);
        dest.writeString(name);
        dest.writeString(hisList);
        dest.writeString(cardType);
        dest.writeString(cardStarFlag);
        dest.writeString(failInfo);

    }

    @Override
    public String toString() {
        return "IsoDepCard [card_no=" + card_no + ", balance=" + balance
                + ", amount=" + amount + ""+ TAC + ""+SAM + ", valid_date="
                + valid_date + ", start_date=" + start_date + ", MAC1=" + MAC1
                + ", MAC2=" + MAC2 + ", name=" + name + ", hisList=" + hisList
                + ", cardType=" + cardType + ", cardStarFlag=" + cardStarFlag
                + ", failInfo=" + failInfo + "]";
    }

    /**
     * Every field starts null; callers set what they have before parceling or printing.
     */
    public IsoDepCard(){

    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them. A new field must be added
     * at the same position in both methods, or every later field shifts by one.
     */
    public IsoDepCard(Parcel parcel){
        this.setCard_no(parcel.readString());
        this.setBalance(parcel.readString());
        this.setAmount(parcel.readString());
        this.setTAC(parcel.readString());
        this.setSAM(parcel.readString());
        this.setValid_date(parcel.readString());
        this.setStart_date(parcel.readString());
        this.setMAC1(parcel.readString());
        this.setMAC2(parcel.readString());
        this.setName(parcel.readString());
        this.setHisList(parcel.readString());
        this.setCardType(parcel.readString());
        this.setCardStarFlag(parcel.readString());
        this.setFailInfo(parcel.readString());


    }

    /**
     * The Parcelable contract requires this public static CREATOR. The framework calls
     * createFromParcel to rebuild an instance from a received Parcel, and newArray to allocate a
     * typed array of the given size, with its slots left null.
     */
    public static final Creator<IsoDepCard> CREATOR = new Creator<IsoDepCard>() {
        @Override
        public IsoDepCard createFromParcel(Parcel parcel) {
            return new IsoDepCard(parcel);
        }

        @Override
        public IsoDepCard[] newArray(int size) {
            return new IsoDepCard[size];
        }

    };


    // @@@@@@@@@@@４getter(和)setter@@@@@@@@@@@@@@@@@@@

    public String getCard_no() {
        return card_no;
    }

    /**
     * Setters store the value exactly as given, with no validation or trimming, so any string or
     * null is accepted; the Parcel constructor relies on this to restore null fields unchanged.
     */
    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTAC() {
        return TAC;
    }

    public void setTAC(String tAC) {
        this.TAC = tAC;
    }

    public String getSAM() {
        return SAM;
    }

    public void setSAM(String sAM) {
        this.SAM = sAM;
    }

    public String getValid_date() {
        return valid_date;
    }

    public void setValid_date(String valid_date) {
        this.valid_date = valid_date;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getMAC1() {
        return MAC1;
    }

    public void setMAC1(String mAC1) {
        this.MAC1 = mAC1;
    }

    public String getMAC2() {
        return MAC2;
    }

    public void setMAC2(String mAC2) {
        this.MAC2 = mAC2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHisList() {
        return hisList;
    }

    public void setHisList(String hisList) {
        this.hisList = hisList;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardStarFlag() {
        return cardStarFlag;
    }

    public void setCardStarFlag(String cardStarFlag) {
        this.cardStarFlag = cardStarFlag;
    }

    public String getFailInfo() {
        return failInfo;
    }

    public void setFailInfo(String failInfo) {
        this.failInfo = failInfo;
    }

}
