/*
 * Mutable record of three permission flags (camera, gallery and storage), each read through an
 * is-getter and written through its setter; a new instance has all three false, the Java default
 * for boolean fields.
 */
package com.brarolia.gzhyw.bean;

public class PermissionInfo {
    private boolean openCamera;
    private boolean openGallery;
    private boolean openStorage;

    public boolean isOpenCamera() {
        return openCamera;
    }

    public void setOpenCamera(boolean openCamera) {
        this.openCamera = openCamera;
    }

    public boolean isOpenGallery() {
        return openGallery;
    }

    public void setOpenGallery(boolean openGallery) {
        this.openGallery = openGallery;
    }

    public boolean isOpenStorage() {
        return openStorage;
    }

    public void setOpenStorage(boolean openStorage) {
        this.openStorage = openStorage;
    }
}
