package com.norvalia.permissionmadeeasy.enums;

import android.Manifest;

/**
 * A group of runtime permissions asked for together.
 */
public enum Permission {
    LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
    CAMERA(Manifest.permission.CAMERA);

    private final String[] manifestPermissions;

    Permission(String... manifestPermissions) {
        this.manifestPermissions = manifestPermissions;
    }

    public String[] getManifestPermissions() {
        return manifestPermissions;
    }
}
