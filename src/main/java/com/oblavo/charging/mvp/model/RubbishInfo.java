/*
 * Holds one junk entry: its names, file or folder path, size, a checked flag and an icon. It is a
 * Parcelable so it can be passed between screens. writeToParcel and the Parcel constructor must
 * keep the same field order, because a parcel is read back by position and not by name. Getters
 * and setters give plain access to each field except processName, which only has a setter.
 */
package com.oblavo.charging.mvp.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One junk entry (an APK file or an app's cache folder). The icon is loaded on the screen that
 * shows it, so it is not parcelled.
 */
public class RubbishInfo implements Parcelable {
    private String appName;
    private String packageName;
    private String processName;
    private String path;
    /**
     * In MB.
     */
    private double cacheSize;
    /**
     * The checked flag travels through the parcel, so it survives the hand-over.
     */
    private boolean checked;
    private Drawable appIcon;

    public RubbishInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, and appIcon stays null.
     * Swapping two reads of the same type would quietly mix up their values.
     */
    protected RubbishInfo(Parcel in) {
        appName = in.readString();
        packageName = in.readString();
        processName = in.readString();
        path = in.readString();
        cacheSize = in.readDouble();
        // The flag was written as byte 1 or 0, so any non-zero byte reads back as true.
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeString(packageName);
        dest.writeString(processName);
        dest.writeString(path);
        dest.writeDouble(cacheSize);
        // Parcel has no boolean write here, so true becomes 1 and false becomes 0.
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Android uses this to rebuild entries and arrays from a parcel. It must stay public static
     * and named CREATOR.
     */
    public static final Creator<RubbishInfo> CREATOR = new Creator<RubbishInfo>() {
        @Override
        public RubbishInfo createFromParcel(Parcel in) {
            return new RubbishInfo(in);
        }

        @Override
        public RubbishInfo[] newArray(int size) {
            return new RubbishInfo[size];
        }
    };

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public double getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(double cacheSize) {
        this.cacheSize = cacheSize;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }
}
