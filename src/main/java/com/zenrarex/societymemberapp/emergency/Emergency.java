/*
 * Plain data holder for one emergency contact. Gson fills its fields by name from the server's
 * EmergencyList entries, so the field names must match the JSON keys exactly, and all five are
 * kept as strings.
 */
package com.zenrarex.societymemberapp.emergency;

public class Emergency {
    String EmergencyId,Name,Desc,PhoneNo,MobileNo;

    public String getEmergencyId() {
        return EmergencyId;
    }

    public void setEmergencyId(String emergencyId) {
        EmergencyId = emergencyId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }
}
