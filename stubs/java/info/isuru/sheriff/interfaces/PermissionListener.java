package info.isuru.sheriff.interfaces;

import java.util.ArrayList;

/**
 * Stand-in for the Sheriff library's callback: receives the request code and the permissions
 * that were granted or denied.
 */
public interface PermissionListener {

    void onPermissionsGranted(int requestCode, ArrayList<String> acceptedPermissionList);

    void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissionList);
}
