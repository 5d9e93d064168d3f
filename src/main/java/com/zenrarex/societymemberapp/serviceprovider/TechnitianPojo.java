/*
 * One technician entry as sent by the server. Gson fills it by matching each JSON key to the field
 * of the same name, so renaming a field stops that key from being read. Every field is a String,
 * including ids and flags. The list adapter displays name, mobile, profession, address and
 * pincode, and compares MemberId with the current member's id to decide who may edit the entry.
 * The other fields are carried along with the entry, which the adapter's Edit item hands to
 * AddTechnitianActivity.
 */
package com.zenrarex.societymemberapp.serviceprovider;

public class TechnitianPojo {
    String TId;
    String TechnicianName;
    String Mobile;
    /**
     * Searched together with TechnicianName by the adapter's filter.
     */
    String Profession;
    String Address;
    String Pincode;
    String SocietyId;
    /**
     * Compared as text with the member id that the list screen reads as an int, so FMId 12 becomes
     * "12" and a value such as "012" would not match.
     */
    String MemberId;
    String IsApproved;
    String IsOwner;
    String CreatedOn;
    String MemberName;
    String Email;
    String MemberMobile;
    String BuildingName;
    String FlatName;

    public String getTId() {
        return TId;
    }

    public void setTId(String TId) {
        this.TId = TId;
    }

    public String getTechnicianName() {
        return TechnicianName;
    }

    public void setTechnicianName(String technicianName) {
        TechnicianName = technicianName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getProfession() {
        return Profession;
    }

    public void setProfession(String profession) {
        Profession = profession;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getPincode() {
        return Pincode;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
    }

    public String getSocietyId() {
        return SocietyId;
    }

    public void setSocietyId(String societyId) {
        SocietyId = societyId;
    }

    public String getMemberId() {
        return MemberId;
    }

    public void setMemberId(String memberId) {
        MemberId = memberId;
    }

    public String getIsApproved() {
        return IsApproved;
    }

    public void setIsApproved(String isApproved) {
        IsApproved = isApproved;
    }

    public String getIsOwner() {
        return IsOwner;
    }

    public void setIsOwner(String isOwner) {
        IsOwner = isOwner;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getMemberMobile() {
        return MemberMobile;
    }

    public void setMemberMobile(String memberMobile) {
        MemberMobile = memberMobile;
    }

    public String getBuildingName() {
        return BuildingName;
    }

    public void setBuildingName(String buildingName) {
        BuildingName = buildingName;
    }

    public String getFlatName() {
        return FlatName;
    }

    public void setFlatName(String flatName) {
        FlatName = flatName;
    }
}
