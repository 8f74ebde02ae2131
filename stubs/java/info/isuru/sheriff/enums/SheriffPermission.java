package info.isuru.sheriff.enums;

import android.Manifest;

/**
 * Stand-in for the Sheriff library's permission groups: each names the Android permissions it
 * stands for.
 */
public enum SheriffPermission {
    CAMERA(Manifest.permission.CAMERA),
    LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
    STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE);

    private final String[] permissions;

    SheriffPermission(String... permissions) {
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        return permissions;
    }
}
