/*
 * Read-only holder of one parking entry: its id, its location, and its building's id and name. It
 * has no setters and its fields are package-private, so only code in this package or reflection
 * can fill it.
 */
package com.zenrarex.societymemberapp.parking;

public class ParkingPojo {

    String PId;
    String ParkingLocation;
    String BuildingId;
    String BuildingName;

    public String getPId() {
        return PId;
    }

    public String getParkingLocation() {
        return ParkingLocation;
    }

    public String getBuildingId() {
        return BuildingId;
    }

    public String getBuildingName() {
        return BuildingName;
    }
}
