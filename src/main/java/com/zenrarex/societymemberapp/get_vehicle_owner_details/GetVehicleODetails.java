/*
 * Holds one vehicle-owner record as plain string fields with getters and setters. The activity
 * fills a list of these by letting Gson map each element of the server's JSON array onto the
 * fields by name. The adapter then reads them through the getters to display and filter cards.
 */
package com.zenrarex.societymemberapp.get_vehicle_owner_details;

public class GetVehicleODetails {

    /**
     * Gson binds JSON keys to these exact field names, so a key such as "SocietyId" must match in
     * spelling and case. A key that does not match leaves its field null.
     */
    String SocietyId;

    public String getSocietyId() {
        return SocietyId;
    }

    public void setSocietyId(String societyId) {
        SocietyId = societyId;
    }

    String BuildingName;

    public String getBuildingName() {
        return BuildingName;
    }

    public void setBuildingName(String buildingName) {
        BuildingName = buildingName;
    }

    String WingName;

    public String getWingName() {
        return WingName;
    }

    public void setWingName(String wingName) {
        WingName = wingName;
    }

    public String getFloorName() {
        return FloorName;
    }

    public void setFloorName(String floorName) {
        FloorName = floorName;
    }

    public String getFlatName() {
        return FlatName;
    }

    public void setFlatName(String flatName) {
        FlatName = flatName;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getParkingLocation() {
        return ParkingLocation;
    }

    public void setParkingLocation(String parkingLocation) {
        ParkingLocation = parkingLocation;
    }

    public String getVehicleNo() {
        return VehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        VehicleNo = vehicleNo;
    }

    public String getVehicleType() {
        return VehicleType;
    }

    public void setVehicleType(String vehicleType) {
        VehicleType = vehicleType;
    }

    /**
     * These fields sit below the accessors but are parsed the same way. A null here reaches the
     * adapter, where "" + null shows the text "null" on the card.
     */
    String FloorName;
    String FlatName;
    String MemberName;
    String EmailId;
    String Mobile;
    String Status;
    String ParkingLocation;
    String VehicleNo;
    String VehicleType;
}
