/*
 * Plain holder for one of the user's own entries: an id, its text and a date, all kept as strings
 * with no checks or formatting.
 */
package com.jalnerel.objects;

public class MyShayriObj {
    private String mySID,mySText,mySDate;

    public String getMySID() {
        return mySID;
    }

    public void setMySID(String mySID) {
        this.mySID = mySID;
    }

    public String getMySText() {
        return mySText;
    }

    public void setMySText(String mySText) {
        this.mySText = mySText;
    }

    public String getMySDate() {
        return mySDate;
    }

    public void setMySDate(String mySDate) {
        this.mySDate = mySDate;
    }
}
