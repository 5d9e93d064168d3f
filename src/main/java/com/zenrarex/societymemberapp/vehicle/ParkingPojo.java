/*
 * One parking entry filled by Gson from the server reply; toString returns the location, so
 * spinners show it as the label.
 */
package com.zenrarex.societymemberapp.vehicle;

public class ParkingPojo
{
    String PId;
    String ParkingLocation;

    public String getPId() {
        return PId;
    }

    public void setPId(String PId) {
        this.PId = PId;
    }

    public String getParkingLocation()
    {
        return ParkingLocation;
    }

    public void setParkingLocation(String parkingLocation)
    {
        ParkingLocation = parkingLocation;
    }

    @Override
    public String toString()
    {
        return ParkingLocation;
    }
}
