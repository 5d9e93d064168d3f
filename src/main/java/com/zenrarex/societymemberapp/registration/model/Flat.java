/*
 * Holds a flat's id and name. toString yields the name for display, and it returns null if
 * setFlatName was never called.
 */
package com.zenrarex.societymemberapp.registration.model;

public class Flat {

    String FlatId;
    String FlatName;

    public String getFlatId() {
        return FlatId;
    }

    public void setFlatId(String flatId) {
        this.FlatId = flatId;
    }

    public void setFlatName(String flatName) {
        this.FlatName = flatName;
    }

    @Override
    public String toString() {
        return FlatName;
    }
}
