package com.norvalia.permissionmadeeasy.intefaces;

import java.util.ArrayList;

/**
 * Receives the outcome of PermissionHelper.requestPermissions: the granted and the denied
 * permissions of one request code.
 */
public interface PermissionListener {
    void onPermissionsGranted(int requestCode, ArrayList<String> acceptedPermissionList);

    void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissionList);
}
