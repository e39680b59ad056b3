/*
 * Pairs one phone number with its type code, as read back from the database.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.hidephonenumber;

public class NumberType {
    public String number;
    public String type;


    public NumberType(String sNumber, String sType) {
        this.number = sNumber;
        this.type = sType;
    }
}
