/*
 * Holds a floor's id and name. toString returns just the name, so a spinner of Floor objects lists
 * names while the selection still carries getFloorId.
 */
package com.zenrarex.societymemberapp.registration.model;

public class Floor {

    String FloorId;
    String FloorName;

    public String getFloorId() {
        return FloorId;
    }

    public void setFloorId(String floorId) {
        this.FloorId = floorId;
    }

    public void setFloorName(String floorName) {
        this.FloorName = floorName;
    }

    @Override
    public String toString() {
        return FloorName;
    }
}
