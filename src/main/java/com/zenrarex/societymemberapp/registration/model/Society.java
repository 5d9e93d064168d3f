/*
 * Pairs a society id with its display name. toString returns the name so list adapters show it; an
 * unset name gives null.
 */
package com.zenrarex.societymemberapp.registration.model;

public class Society {

    String SocietyId;
    String SocietyName;

    public String getSocietyId() {
        return SocietyId;
    }

    public void setSocietyId(String societyId) {
        this.SocietyId = societyId;
    }

    public void setSocietyName(String societyName) {
        this.SocietyName = societyName;
    }

    @Override
    public String toString() {
        return SocietyName;
    }
}
