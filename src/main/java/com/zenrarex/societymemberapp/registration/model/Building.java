/*
 * Pairs a building id with its name. toString returns only the name, so adapters that display
 * items via toString show the name while getBuildingId still supplies the id.
 */
package com.zenrarex.societymemberapp.registration.model;

public class Building {

    String BuildingId;
    String BuildingName;

    public String getBuildingId() {
        return BuildingId;
    }

    public void setBuildingId(String buildingId) {
        this.BuildingId = buildingId;
    }

    public void setBuildingName(String buildingName) {
        this.BuildingName = buildingName;
    }

    @Override
    public String toString() {
        return BuildingName;
    }
}
