/*
 * Holds a wing's id and name. toString returns the name for adapters, while getWingId gives the id
 * of the chosen entry.
 */
package com.zenrarex.societymemberapp.registration.model;

public class Wing {

    String WingId;
    String WingName;

    public String getWingId() {
        return WingId;
    }

    public void setWingId(String wingId) {
        this.WingId = wingId;
    }

    public void setWingName(String wingName) {
        this.WingName = wingName;
    }

    @Override
    public String toString() {
        return WingName;
    }
}
