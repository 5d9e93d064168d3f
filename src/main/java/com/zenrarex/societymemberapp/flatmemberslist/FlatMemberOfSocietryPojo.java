/*
 * Holds one flat member record as strings. It covers the member's name, email and mobile, the
 * building, wing, floor and flat by both name and id, the society id, and status, sync and
 * approval values, each with a plain getter and setter. FlatMemberOfSocietyListActivity fills a
 * list of these with Gson from the server's JSON array. Gson matches JSON keys to these field
 * names exactly as written, so a renamed field would stay null after parsing. Ids and flags stay
 * strings here; no value is parsed or validated.
 */
package com.zenrarex.societymemberapp.flatmemberslist;

public class FlatMemberOfSocietryPojo {

    /**
     * The names, including their capitals, are the JSON keys Gson fills. The adapter displays
     * name, mobile, email, building, wing, floor, flat and status, and its filter searches only
     * flat name and member name, which therefore must be non-null.
     */
    String FMId,BuildingName,WingName,FloorName,FlatName,SocietyId,BuildingId,WingId,FloorId,FlatId,MemberName,EmailId,Mobile,Status,IsSync,IsApproved;

    public String getFMId() {
        return FMId;
    }

    public void setFMId(String FMId) {
        this.FMId = FMId;
    }

    public String getBuildingName() {
        return BuildingName;
    }

    public void setBuildingName(String buildingName) {
        BuildingName = buildingName;
    }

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

    public String getSocietyId() {
        return SocietyId;
    }

    public void setSocietyId(String societyId) {
        SocietyId = societyId;
    }

    public String getBuildingId() {
        return BuildingId;
    }

    public void setBuildingId(String buildingId) {
        BuildingId = buildingId;
    }

    public String getWingId() {
        return WingId;
    }

    public void setWingId(String wingId) {
        WingId = wingId;
    }

    public String getFloorId() {
        return FloorId;
    }

    public void setFloorId(String floorId) {
        FloorId = floorId;
    }

    public String getFlatId() {
        return FlatId;
    }

    public void setFlatId(String flatId) {
        FlatId = flatId;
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

    public String getIsSync() {
        return IsSync;
    }

    public void setIsSync(String isSync) {
        IsSync = isSync;
    }

    public String getIsApproved() {
        return IsApproved;
    }

    public void setIsApproved(String isApproved) {
        IsApproved = isApproved;
    }
}
