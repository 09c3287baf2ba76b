// Stand-in for the DeviceInfo library's Device model (com.an.deviceinfo): values from android.os.Build.
package com.an.deviceinfo.device.model;

import android.content.Context;
import android.os.Build;

public class Device {
    public Device(Context context) {
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getFingerprint() {
        return Build.FINGERPRINT;
    }

    public String getDevice() {
        return Build.DEVICE;
    }
}
