/*
 * Immutable holder for five strings: email, full address, device id, latitude and longitude. They
 * are set once in the constructor and only read through getters, and the coordinates are kept as
 * strings with no parsing.
 */
package com.jalnerel.objects;

/**
 * What the server knows of this device, as SessionManager saves it.
 */
public class ServerData {
    private String email, fullAddress, deviceID, latitude, longitude;

    public ServerData(String email, String fullAddress, String deviceID, String latitude, String longitude) {
        this.email = email;
        this.fullAddress = fullAddress;
        this.deviceID = deviceID;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getEmail() {
        return email;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
