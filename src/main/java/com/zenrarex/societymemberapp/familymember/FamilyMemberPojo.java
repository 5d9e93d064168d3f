/*
 * Holds one family member's data as plain strings: an id, name, mobile, email, relation, status
 * and society id. Each field has a getter and setter that store and return the value unchanged.
 * Nothing is checked or converted, so any field may be null. FamilyMemberListAdapter reads name,
 * mobile and relation for display, and name and mobile for search.
 */
package com.zenrarex.societymemberapp.familymember;

public class FamilyMemberPojo {
    String  FId,MemberName,Mobile,Email,Relation,Status,SocietyId;

    public String getFId() {
        return FId;
    }

    public void setFId(String FId) {
        this.FId = FId;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getRelation() {
        return Relation;
    }

    public void setRelation(String relation) {
        Relation = relation;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getSocietyId() {
        return SocietyId;
    }

    public void setSocietyId(String societyId) {
        SocietyId = societyId;
    }
}
