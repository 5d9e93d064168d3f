/*
 * The paths of SocietyApiServer, the stand-in for the society's API server (not the real server).
 * Each method takes the request's wrapper object, reads and changes the in-memory store, and
 * returns the answer {"ResposeStatus": {...}}; a refusal throws SocietyApiServer.Refused, which is
 * answered with Status "False" and its message. Called only under the server's lock.
 * Field names and types follow what the app's activities and *Pojo classes read.
 */
package societyapi;

import static societyapi.SocietyApiServer.THUMB;
import static societyapi.SocietyApiServer.check;
import static societyapi.SocietyApiServer.list;
import static societyapi.SocietyApiServer.need;
import static societyapi.SocietyApiServer.now;
import static societyapi.SocietyApiServer.ok;
import static societyapi.SocietyApiServer.pick;
import static societyapi.SocietyApiServer.s;
import static societyapi.SocietyApiServer.sorted;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.Locale;

final class Api {
    private final SocietyApiServer db;

    Api(SocietyApiServer db) { this.db = db; }

    // ---------------------------------------------------------------- lookups that refuse unknown ids

    private JsonObject society(JsonObject r) {
        JsonObject soc = db.find("societies", "SocietyId", need(r, "SocietyId", "SocietyId"));
        check(soc != null, "Society not found");
        return soc;
    }

    /** The member with FMId id in the given society. */
    private JsonObject member(String id, JsonObject society) {
        JsonObject m = db.find("members", "FMId", id);
        check(m != null && s(m, "SocietyId").equals(s(society, "SocietyId")), "Member not found");
        return m;
    }

    /** The row of table with idKey = id whose parentKey is parentId. */
    private JsonObject child(String table, String idKey, String id, String parentKey, String parentId, String what) {
        JsonObject row = db.find(table, idKey, id);
        check(row != null && s(row, parentKey).equals(parentId), what + " not found");
        return row;
    }

    /** Adds BuildingName, WingName, FloorName and the flat's name (under flatKey) of a row holding those ids. */
    private JsonObject place(JsonObject o, JsonObject ids, String flatKey) {
        o.addProperty("BuildingName", s(db.find("buildings", "BuildingId", s(ids, "BuildingId")), "BuildingName"));
        o.addProperty("WingName", s(db.find("wings", "WingId", s(ids, "WingId")), "WingName"));
        o.addProperty("FloorName", s(db.find("floors", "FloorId", s(ids, "FloorId")), "FloorName"));
        o.addProperty(flatKey, s(db.find("flats", "FlatId", s(ids, "FlatId")), "FlatName"));
        return o;
    }

    private static String vehicleKey(String number) { return number.replaceAll("[^A-Za-z0-9]", "").toUpperCase(Locale.ROOT); }

    // ---------------------------------------------------------------- login and members

    JsonObject login(JsonObject r) {
        String mobile = need(r, "Mobile", "Mobile number"), password = need(r, "Password", "Password");
        JsonObject m = db.find("members", "Mobile", mobile);
        check(m != null && s(m, "Password").equals(password), "Invalid mobile number or password");
        check("Active".equalsIgnoreCase(s(m, "Status")), "Your membership is not active");
        String token = s(r, "FirebaseRegId");
        if (!token.isEmpty()) m.addProperty("FirebaseRegId", token);
        JsonObject d = new JsonObject();
        for (String k : new String[] {"FMId", "BuildingId", "WingId", "FloorId", "FlatId"}) d.addProperty(k, Integer.parseInt(s(m, k)));
        place(d, m, "FlatNumber");
        for (String k : new String[] {"MemberName", "EmailId", "Mobile", "Status", "SocietyId", "IsOwner"}) d.addProperty(k, s(m, k));
        return ok("Login successful", "FlatMemberDetails", d);
    }

    JsonObject forgotPassword(JsonObject r) {
        JsonObject m = db.find("members", "Mobile", need(r, "Mobile", "Mobile number"));
        check(m != null, "This mobile number is not registered");
        m.addProperty("PasswordResetRequestedOn", now());
        return ok("Your password has been sent to your registered mobile number");
    }

    JsonObject register(JsonObject r) {
        JsonObject soc = society(r);
        String socId = s(soc, "SocietyId");
        String b = s(child("buildings", "BuildingId", s(r, "BuildingId"), "SocietyId", socId, "Building"), "BuildingId");
        String w = s(child("wings", "WingId", s(r, "WingId"), "BuildingId", b, "Wing"), "WingId");
        String f = s(child("floors", "FloorId", s(r, "FloorId"), "WingId", w, "Floor"), "FloorId");
        child("flats", "FlatId", s(r, "FlatId"), "FloorId", f, "Flat");
        String name = need(r, "MemberName", "Member name"), mobile = need(r, "Mobile", "Mobile number");
        String password = need(r, "Password", "Password");
        check(db.find("members", "Mobile", mobile) == null, "This mobile number is already registered");
        String type = s(r, "MemberType").isEmpty() ? "FlatOwner" : s(r, "MemberType");
        JsonObject m = pick(r, "SocietyId", "BuildingId", "WingId", "FloorId", "FlatId", "EmailId", "CreatedBy");
        String id = db.nextId("members", "FMId");
        m.addProperty("FMId", id);
        m.addProperty("MemberName", name);
        m.addProperty("Mobile", mobile);
        m.addProperty("Password", password);
        m.addProperty("MemberType", type);
        m.addProperty("Status", s(r, "Status").isEmpty() ? "Active" : s(r, "Status"));
        m.addProperty("IsOwner", "FlatOwner".equalsIgnoreCase(type) ? "True" : "False");
        m.addProperty("IsApproved", "True");
        m.addProperty("IsSync", "True");
        m.addProperty("FirebaseRegId", "");
        m.addProperty("CreatedOn", now());
        db.rows("members").add(m);
        JsonObject d = new JsonObject();
        d.addProperty("FlatMemberId", id);
        return ok("Registration successful, you can now log in", "MemberRegistrationDetails", d);
    }

    JsonObject changePassword(JsonObject r) {
        JsonObject m = db.find("members", "FMId", need(r, "MemberId", "MemberId"));
        check(m != null, "Member not found");
        check(s(m, "Password").equals(s(r, "OldPassword")), "Old password is incorrect");
        m.addProperty("Password", need(r, "NewPassword", "New password"));
        return ok("Password changed successfully");
    }

    JsonObject flatMembers(JsonObject r) {
        JsonArray out = new JsonArray();
        for (JsonObject m : db.where("members", "SocietyId", s(society(r), "SocietyId"))) {
            out.add(place(pick(m, "FMId", "SocietyId", "BuildingId", "WingId", "FloorId", "FlatId", "MemberName", "EmailId",
                    "Mobile", "Status", "IsSync", "IsApproved"), m, "FlatName"));
        }
        return list("FlatMemberOfSocietyList", out);
    }

    // ---------------------------------------------------------------- society structure

    JsonObject societyDetails(JsonObject r) {
        String no = need(r, "SocietyNo", "Society number");
        JsonArray out = new JsonArray();
        for (JsonObject soc : db.rows("societies")) {
            if (s(soc, "SocietyNo").equalsIgnoreCase(no)) out.add(pick(soc, "SocietyId", "SocietyName", "SocietyNo", "Address"));
        }
        return out.size() == 0 ? ok("No society found with number " + no, "SocietyDetails", out) : list("SocietyDetails", out);
    }

    JsonObject buildings(JsonObject r) {
        JsonArray out = new JsonArray();
        for (JsonObject b : db.where("buildings", "SocietyId", s(society(r), "SocietyId"))) out.add(pick(b, "BuildingId", "BuildingName"));
        return list("SocietyBuildingDetails", out);
    }

    JsonObject wings(JsonObject r) {
        JsonObject b = child("buildings", "BuildingId", s(r, "BuildingId"), "SocietyId", s(society(r), "SocietyId"), "Building");
        JsonArray out = new JsonArray();
        for (JsonObject w : db.where("wings", "BuildingId", s(b, "BuildingId"))) out.add(pick(w, "WingId", "WingName"));
        return list("SocietyWingsDetails", out);
    }

    JsonObject floors(JsonObject r) {
        JsonObject b = child("buildings", "BuildingId", s(r, "BuildingId"), "SocietyId", s(society(r), "SocietyId"), "Building");
        JsonObject w = child("wings", "WingId", s(r, "WingId"), "BuildingId", s(b, "BuildingId"), "Wing");
        JsonArray out = new JsonArray();
        for (JsonObject f : db.where("floors", "WingId", s(w, "WingId"))) out.add(pick(f, "FloorId", "FloorName"));
        return list("SocietyFloorDetails", out);
    }

    JsonObject flats(JsonObject r) {
        JsonObject b = child("buildings", "BuildingId", s(r, "BuildingId"), "SocietyId", s(society(r), "SocietyId"), "Building");
        JsonObject w = child("wings", "WingId", s(r, "WingId"), "BuildingId", s(b, "BuildingId"), "Wing");
        JsonObject f = child("floors", "FloorId", s(r, "FloorId"), "WingId", s(w, "WingId"), "Floor");
        JsonArray out = new JsonArray();
        for (JsonObject flat : db.where("flats", "FloorId", s(f, "FloorId"))) out.add(pick(flat, "FlatId", "FlatName"));
        return list("SocietyFlatsDetails", out);
    }

    // ---------------------------------------------------------------- parking and vehicles

    JsonObject parkingList(JsonObject r) {
        JsonObject m = db.find("members", "FMId", need(r, "MemberHeadId", "MemberHeadId"));
        check(m != null, "Member not found");
        JsonArray out = new JsonArray();
        for (JsonObject p : db.where("parking", "MemberId", s(m, "FMId"))) {
            JsonObject o = pick(p, "PId", "ParkingLocation", "BuildingId", "SocietyId", "MemberId");
            o.addProperty("BuildingName", s(db.find("buildings", "BuildingId", s(p, "BuildingId")), "BuildingName"));
            out.add(o);
        }
        return list("parkingList", out);
    }

    JsonObject saveParking(JsonObject r, boolean update) {
        JsonObject soc = society(r);
        JsonObject m = member(need(r, "MemberId", "MemberId"), soc);
        JsonObject p = null;
        if (update) {
            p = db.find("parking", "PId", need(r, "ParkingId", "ParkingId"));
            check(p != null && s(p, "SocietyId").equals(s(soc, "SocietyId")), "Parking not found");
            check(s(p, "MemberId").equals(s(m, "FMId")), "This parking belongs to another member");
        }
        String building = s(child("buildings", "BuildingId", s(r, "BuildingId"), "SocietyId", s(soc, "SocietyId"), "Building"), "BuildingId");
        String location = need(r, "ParkingLocation", "Parking location");
        for (JsonObject other : db.where("parking", "BuildingId", building)) {
            check(other == p || !s(other, "ParkingLocation").equalsIgnoreCase(location), "Parking " + location + " already exists in this building");
        }
        if (p == null) {
            p = new JsonObject();
            p.addProperty("PId", db.nextId("parking", "PId"));
            p.addProperty("SocietyId", s(soc, "SocietyId"));
            p.addProperty("MemberId", s(m, "FMId"));
            db.rows("parking").add(p);
        }
        p.addProperty("BuildingId", building);
        p.addProperty("ParkingLocation", location);
        return ok(update ? "Parking updated successfully" : "Parking added successfully");
    }

    JsonObject vehicleList(JsonObject r) {
        JsonObject soc = society(r);
        JsonObject m = member(need(r, "MemberHeadId", "MemberHeadId"), soc);
        JsonArray out = new JsonArray();
        for (JsonObject v : db.where("vehicles", "FamilyHeadId", s(m, "FMId"))) {
            JsonObject o = pick(v, "Vid", "SocietyId", "ParkingId", "VechicleNo", "VehicleType", "Status");
            o.addProperty("ParkingLocation", s(db.find("parking", "PId", s(v, "ParkingId")), "ParkingLocation"));
            out.add(o);
        }
        return list("vehicleList", out);
    }

    JsonObject saveVehicle(JsonObject r, boolean update) {
        JsonObject soc = society(r);
        JsonObject m = member(need(r, "FamilyHeadId", "FamilyHeadId"), soc);
        JsonObject v = null;
        if (update) {
            v = db.find("vehicles", "Vid", need(r, "VId", "VId"));
            check(v != null && s(v, "SocietyId").equals(s(soc, "SocietyId")), "Vehicle not found");
            check(s(v, "FamilyHeadId").equals(s(m, "FMId")), "This vehicle belongs to another member");
        }
        JsonObject p = db.find("parking", "PId", need(r, "ParkingId", "Parking"));
        check(p != null && s(p, "MemberId").equals(s(m, "FMId")), "Select one of your parking places");
        String number = need(r, "VechicleNo", "Vehicle number"), type = need(r, "VehicleType", "Vehicle type");
        for (JsonObject other : db.where("vehicles", "SocietyId", s(soc, "SocietyId"))) {
            check(other == v || !vehicleKey(s(other, "VechicleNo")).equals(vehicleKey(number)), "Vehicle " + number + " is already registered");
        }
        if (v == null) {
            v = new JsonObject();
            v.addProperty("Vid", db.nextId("vehicles", "Vid"));
            v.addProperty("SocietyId", s(soc, "SocietyId"));
            v.addProperty("FamilyHeadId", s(m, "FMId"));
            v.addProperty("Status", "Active");
            db.rows("vehicles").add(v);
        }
        v.addProperty("ParkingId", s(p, "PId"));
        v.addProperty("VechicleNo", number);
        v.addProperty("VehicleType", type);
        return ok(update ? "Vehicle updated successfully" : "Vehicle added successfully");
    }

    JsonObject vehicleOwner(JsonObject r) {
        JsonObject soc = society(r);
        String key = vehicleKey(need(r, "VehicleNo", "Vehicle number"));
        check(!key.isEmpty(), "Vehicle number is required");
        JsonArray out = new JsonArray();
        for (JsonObject v : db.where("vehicles", "SocietyId", s(soc, "SocietyId"))) {
            if (!vehicleKey(s(v, "VechicleNo")).contains(key)) continue;
            JsonObject owner = db.find("members", "FMId", s(v, "FamilyHeadId"));
            JsonObject o = pick(owner, "MemberName", "EmailId", "Mobile");
            o.addProperty("SocietyId", s(v, "SocietyId"));
            place(o, owner, "FlatName");
            o.addProperty("Status", s(v, "Status"));
            o.addProperty("ParkingLocation", s(db.find("parking", "PId", s(v, "ParkingId")), "ParkingLocation"));
            o.addProperty("VehicleNo", s(v, "VechicleNo"));
            o.addProperty("VehicleType", s(v, "VehicleType"));
            out.add(o);
        }
        return list("FamilyMemberParkingDetails", out);
    }

    // ---------------------------------------------------------------- emergency contacts and service providers

    JsonObject emergencyList(JsonObject r) {
        JsonArray out = new JsonArray();
        for (JsonObject e : db.where("emergency", "SocietyId", s(society(r), "SocietyId"))) {
            out.add(pick(e, "EmergencyId", "Name", "Desc", "PhoneNo", "MobileNo"));
        }
        return list("EmergencyList", out);
    }

    JsonObject addEmergency(JsonObject r) {
        JsonObject soc = society(r);
        JsonObject e = pick(r, "Desc", "PhoneNo", "CreatedBy");
        e.addProperty("EmergencyId", db.nextId("emergency", "EmergencyId"));
        e.addProperty("SocietyId", s(soc, "SocietyId"));
        e.addProperty("Name", need(r, "Name", "Name"));
        e.addProperty("MobileNo", need(r, "MobileNo", "Mobile number"));
        e.addProperty("CreatedOn", now());
        db.rows("emergency").add(e);
        return ok("Emergency contact added successfully");
    }

    JsonObject technicians(JsonObject r) {
        JsonArray out = new JsonArray();
        for (JsonObject t : sorted(db.where("technicians", "SocietyId", s(society(r), "SocietyId")), "CreatedOn", true)) {
            JsonObject o = pick(t, "TId", "TechnicianName", "Mobile", "Profession", "Address", "Pincode", "SocietyId", "MemberId",
                    "IsApproved", "IsOwner", "CreatedOn");
            JsonObject m = db.find("members", "FMId", s(t, "MemberId"));
            o.addProperty("MemberName", s(m, "MemberName"));
            o.addProperty("Email", s(m, "EmailId"));
            o.addProperty("MemberMobile", s(m, "Mobile"));
            o.addProperty("BuildingName", s(db.find("buildings", "BuildingId", s(m, "BuildingId")), "BuildingName"));
            o.addProperty("FlatName", s(db.find("flats", "FlatId", s(m, "FlatId")), "FlatName"));
            out.add(o);
        }
        return list("list", out);
    }

    /** Add carries SocietyId and IsOwner; update carries TId and no SocietyId (the entry's own is used). */
    JsonObject saveTechnician(JsonObject r, boolean update) {
        JsonObject t = null;
        JsonObject soc;
        if (update) {
            t = db.find("technicians", "TId", need(r, "TId", "TId"));
            check(t != null, "Service provider not found");
            soc = db.find("societies", "SocietyId", s(t, "SocietyId"));
        } else {
            soc = society(r);
        }
        JsonObject m = member(need(r, "MemberId", "MemberId"), soc);
        check(t == null || s(t, "MemberId").equals(s(m, "FMId")), "You can edit only the service providers you added");
        String name = need(r, "TechnicianName", "Name"), profession = need(r, "Profession", "Profession");
        String mobile = need(r, "Mobile", "Mobile number");
        if (t == null) {
            t = new JsonObject();
            t.addProperty("TId", db.nextId("technicians", "TId"));
            t.addProperty("SocietyId", s(soc, "SocietyId"));
            t.addProperty("MemberId", s(m, "FMId"));
            t.addProperty("IsOwner", s(r, "IsOwner"));
            t.addProperty("IsApproved", "True");
            t.addProperty("CreatedOn", now());
            db.rows("technicians").add(t);
        }
        t.addProperty("TechnicianName", name);
        t.addProperty("Profession", profession);
        t.addProperty("Mobile", mobile);
        t.addProperty("Address", s(r, "Address"));
        t.addProperty("Pincode", s(r, "Pincode"));
        t.addProperty("Status", s(r, "Status").isEmpty() ? "Active" : s(r, "Status"));
        return ok(update ? "Service provider updated successfully" : "Service provider added successfully");
    }

    // ---------------------------------------------------------------- visitors

    /** yyyy-M-d (zero padding optional, '-', '/' or '.' between, time part ignored) or d-M-yyyy; null if neither. */
    static LocalDate date(String text) {
        String[] p = text.trim().split("[ T]")[0].split("[-/.]");
        if (p.length != 3) return null;
        try {
            int a = Integer.parseInt(p[0]), b = Integer.parseInt(p[1]), c = Integer.parseInt(p[2]);
            return p[0].length() == 4 ? LocalDate.of(a, b, c) : p[2].length() == 4 ? LocalDate.of(c, b, a) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    JsonObject visitorList(JsonObject r) {
        JsonObject soc = society(r);
        JsonObject m = member(need(r, "MemberId", "MemberId"), soc);
        LocalDate from = date(need(r, "FromDate", "FromDate")), to = date(need(r, "ToDate", "ToDate"));
        check(from != null, "FromDate is not a valid date (yyyy-MM-dd)");
        check(to != null, "ToDate is not a valid date (yyyy-MM-dd)");
        JsonArray out = new JsonArray();
        for (JsonObject v : sorted(db.where("visits", "FlatId", s(m, "FlatId")), "InTime", true)) {
            LocalDate in = date(s(v, "InTime"));
            if (!s(v, "SocietyId").equals(s(soc, "SocietyId")) || in == null || in.isBefore(from) || in.isAfter(to)) continue;
            JsonObject o = pick(v, "VisitorInOutId", "VisitorDetailID", "VisitorDetailRndId", "VName", "Vmobile", "InTime", "OutTime");
            JsonArray photos = v.getAsJsonArray("Photos");
            String first = photos.size() == 0 ? "" : s(photos.get(0).getAsJsonObject(), "VisitorFileName");
            o.addProperty("VisitorFileName", first);
            o.addProperty("VisitorFilePath", first.isEmpty() ? "" : db.photoUrl(first));
            o.addProperty("VisitorFileThumb", first.isEmpty() ? "" : THUMB + first);
            o.addProperty("VisitorFileThumbPath", first.isEmpty() ? "" : db.photoUrl(THUMB + first));
            out.add(o);
        }
        return list("MemberVisitorDetails", out);
    }

    JsonObject visitorDetails(JsonObject r) {
        JsonObject soc = society(r);
        JsonObject v = db.find("visits", "VisitorInOutId", need(r, "VisitorInOutId", "VisitorInOutId"));
        check(v != null && s(v, "SocietyId").equals(s(soc, "SocietyId")), "Visitor not found");
        JsonObject o = pick(v, "VisitorInOutId", "VisitorInOutRndId", "VisitorDetailID", "VisitorDetailRndId", "VName", "Vmobile",
                "SocietyId", "FrequentVisitor", "Type", "OtherType", "Entry", "NoOfPerson", "VehNumber", "Status", "InTime", "OutTime",
                "MeetToWhom", "FlatId", "ActionValue");
        JsonObject flat = db.find("flats", "FlatId", s(v, "FlatId"));
        o.addProperty("Wing", s(db.find("wings", "WingId", s(flat, "WingId")), "WingName"));
        o.addProperty("FlatNumber", s(flat, "FlatName"));
        JsonArray photos = new JsonArray();
        for (JsonElement e : v.getAsJsonArray("Photos")) {
            String name = s(e.getAsJsonObject(), "VisitorFileName");
            JsonObject p = pick(e.getAsJsonObject(), "VFId", "VisitorFileName");
            p.addProperty("VisitorFilePath", db.photoUrl(name));
            p.addProperty("VisitorFileSize", db.photoSizeKb());
            p.addProperty("VisitorFileThumb", THUMB + name);
            p.addProperty("VisitorFileThumbPath", db.photoUrl(THUMB + name));
            p.addProperty("VisitorFileThumbSize", db.photoSizeKb());
            photos.add(p);
        }
        o.add("PhotoList", photos);
        return ok("Visitor details found", "VisitorDetails", o);
    }

    /** No wrapper. The visit is the one whose rnd ids equal every rnd id sent (the latest if several). */
    JsonObject updateVisit(JsonObject r) {
        String inOut = s(r, "VisitorInOutRndId"), detail = s(r, "VisitorDetailRndId"), action = s(r, "ActionValue");
        check(!inOut.isEmpty() || !detail.isEmpty(), "VisitorInOutRndId is required");
        check(action.equals("1") || action.equals("2"), "ActionValue must be 1 (approve) or 2 (deny)");
        JsonObject visit = null;
        for (JsonObject v : sorted(db.rows("visits"), "InTime", true)) {
            if ((inOut.isEmpty() || s(v, "VisitorInOutRndId").equals(inOut)) && (detail.isEmpty() || s(v, "VisitorDetailRndId").equals(detail))
                    && (s(r, "SocietyId").isEmpty() || s(v, "SocietyId").equals(s(r, "SocietyId")))) {
                visit = v;
                break;
            }
        }
        check(visit != null, "Visit not found");
        visit.addProperty("ActionValue", action);
        visit.addProperty("ActionStatus", action.equals("1") ? "Approved" : "Denied");
        visit.addProperty("ActionBy", s(r, "MemberId"));
        visit.addProperty("ActionGuardId", s(r, r.has("GaurdId") ? "GaurdId" : "GuardId"));
        visit.addProperty("ActionOn", now());
        return ok(action.equals("1") ? "Visitor approved" : "Visitor denied");
    }
}
