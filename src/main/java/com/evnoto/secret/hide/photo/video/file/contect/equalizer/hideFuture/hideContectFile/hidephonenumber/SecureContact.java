/*
 * Holds one hidden contact in memory: an id, a name, a picture path and a list of number-type
 * pairs that getAllContacts fills through addNumber. The fields start as empty strings and an
 * empty list. The secured flag starts false and changes only through its setter.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.hidephonenumber;

import java.util.ArrayList;

public class SecureContact {
    public String id;
    public String name;
    public String picPath;
    public ArrayList<NumberType> numbers;
    private boolean secured;

    public SecureContact() {
        this.id = "";
        this.name = "";
        this.picPath = "";
        this.secured = false;
        this.numbers = new ArrayList<NumberType>();
    }

    public String getName() {
        return this.name;
    }

    public void setName(String contactName) {
        this.name = contactName;
    }

    /**
     * Appends in call order, so numbers keep the order they had in the stored string.
     */
    public void addNumber(String number, String category) {
        this.numbers.add(new NumberType(number, category));
    }

    public void setSecured(boolean secured) {
        this.secured = secured;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicPath() {
        return this.picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public boolean isSecured() {
        return this.secured;
    }
}
