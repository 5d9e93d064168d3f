/*
 * Plain holder for one visitor entry: string fields with a getter and a setter each, with no
 * validation or derived values. VisitorListAdapter reads the name, mobile, in and out times and
 * thumbnail path from it for display and filtering.
 */
package com.zenrarex.societymemberapp.visitorlist;

public class VisitorPojo {

    /**
     * Times are kept as the strings received, not parsed; VisitorListAdapter prints them as they
     * are.
     */
    String VisitorInOutId,VisitorDetailID,VisitorDetailRndId,VName,Vmobile,InTime,OutTime;

    /**
     * File path, name and thumbnail fields; of these, the list adapter reads only
     * VisitorFileThumbPath, as the Glide image source.
     */
    String VisitorFilePath,VisitorFileName,VisitorFileThumb,VisitorFileThumbPath;

    public String getVisitorInOutId() {
        return VisitorInOutId;
    }

    public void setVisitorInOutId(String visitorInOutId) {
        VisitorInOutId = visitorInOutId;
    }

    public String getVisitorDetailID() {
        return VisitorDetailID;
    }

    public void setVisitorDetailID(String visitorDetailID) {
        VisitorDetailID = visitorDetailID;
    }

    public String getVisitorDetailRndId() {
        return VisitorDetailRndId;
    }

    public void setVisitorDetailRndId(String visitorDetailRndId) {
        VisitorDetailRndId = visitorDetailRndId;
    }

    public String getVName() {
        return VName;
    }

    public void setVName(String VName) {
        this.VName = VName;
    }

    /**
     * The adapter's filter searches this value with toLowerCase, alongside the name.
     */
    public String getVmobile() {
        return Vmobile;
    }

    public void setVmobile(String vmobile) {
        Vmobile = vmobile;
    }

    public String getInTime() {
        return InTime;
    }

    public void setInTime(String inTime) {
        InTime = inTime;
    }

    public String getOutTime() {
        return OutTime;
    }

    public void setOutTime(String outTime) {
        OutTime = outTime;
    }

    public String getVisitorFilePath() {
        return VisitorFilePath;
    }

    public void setVisitorFilePath(String visitorFilePath) {
        VisitorFilePath = visitorFilePath;
    }

    public String getVisitorFileName() {
        return VisitorFileName;
    }

    public void setVisitorFileName(String visitorFileName) {
        VisitorFileName = visitorFileName;
    }

    public String getVisitorFileThumb() {
        return VisitorFileThumb;
    }

    public void setVisitorFileThumb(String visitorFileThumb) {
        VisitorFileThumb = visitorFileThumb;
    }

    /**
     * Passed straight to Glide; a null or failing path makes the list show the noimage drawable.
     */
    public String getVisitorFileThumbPath() {
        return VisitorFileThumbPath;
    }

    public void setVisitorFileThumbPath(String visitorFileThumbPath) {
        VisitorFileThumbPath = visitorFileThumbPath;
    }
}
