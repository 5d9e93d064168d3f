/*
 * Holds one vehicle record as plain strings: its id, society, parking slot and location, number,
 * type and status. VehicleListAdapter reads location, number, type and status for display and
 * searches location and number.
 */
package com.zenrarex.societymemberapp.vehicle;

public class VehiclePojo {

    /**
     * All seven fields are package-private Strings with no defaults, so unset fields read as null;
     * ids are stored as text, not numbers.
     */
    String Vid;
    String SocietyId;
    String ParkingId;
    String ParkingLocation;
    String VechicleNo;
    String VehicleType;
    String Status;

    public String getVid() {
        return Vid;
    }

    public void setVid(String vid) {
        Vid = vid;
    }

    public String getSocietyId() {
        return SocietyId;
    }

    public void setSocietyId(String societyId) {
        SocietyId = societyId;
    }

    public String getParkingId() {
        return ParkingId;
    }

    public void setParkingId(String parkingId) {
        ParkingId = parkingId;
    }

    public String getParkingLocation() {
        return ParkingLocation;
    }

    public void setParkingLocation(String parkingLocation) {
        ParkingLocation = parkingLocation;
    }

    public String getVechicleNo() {
        return VechicleNo;
    }

    public void setVechicleNo(String vechicleNo) {
        VechicleNo = vechicleNo;
    }

    public String getVehicleType() {
        return VehicleType;
    }

    public void setVehicleType(String vehicleType) {
        VehicleType = vehicleType;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
