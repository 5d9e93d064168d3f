/*
 * Holds a visitor file record: its id plus the path, name and size of the file and of its
 * thumbnail, all as strings. Every field is package-private and can be set or read through plain
 * accessors that do no checking or conversion.
 */
package com.zenrarex.societymemberapp.visitorlist;

public class PhotoPojo {

    String VFId;
    String VisitorFilePath;
    String VisitorFileName;
    String VisitorFileSize;
    String VisitorFileThumb;
    String VisitorFileThumbPath;
    String VisitorFileThumbSize;

    public String getVFId() {
        return VFId;
    }

    /**
     * The parameter shares the field's exact name, so the assignment needs this; the other setters
     * take lower-case-first names and assign directly.
     */
    public void setVFId(String VFId) {
        this.VFId = VFId;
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

    public String getVisitorFileSize() {
        return VisitorFileSize;
    }

    public void setVisitorFileSize(String visitorFileSize) {
        VisitorFileSize = visitorFileSize;
    }

    public String getVisitorFileThumb() {
        return VisitorFileThumb;
    }

    public void setVisitorFileThumb(String visitorFileThumb) {
        VisitorFileThumb = visitorFileThumb;
    }

    public String getVisitorFileThumbPath() {
        return VisitorFileThumbPath;
    }

    public void setVisitorFileThumbPath(String visitorFileThumbPath) {
        VisitorFileThumbPath = visitorFileThumbPath;
    }

    public String getVisitorFileThumbSize() {
        return VisitorFileThumbSize;
    }

    public void setVisitorFileThumbSize(String visitorFileThumbSize) {
        VisitorFileThumbSize = visitorFileThumbSize;
    }
}
