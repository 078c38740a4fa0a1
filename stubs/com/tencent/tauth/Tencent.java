/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: keeps whether the
 * user has agreed that the SDK may collect device data (the privacy consent).
 */
package com.tencent.tauth;

public class Tencent {

    private static boolean isPermissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        isPermissionGranted = granted;
    }
}
