package info.isuru.sheriff.helper;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import info.isuru.sheriff.enums.SheriffPermission;
import info.isuru.sheriff.interfaces.PermissionListener;

import java.util.ArrayList;

/**
 * Stand-in for the Sheriff library's permission helper. requestPermissions() reports at once
 * through onPermissionsGranted when every asked permission is already granted; otherwise it asks
 * the system for the missing ones with ActivityCompat.requestPermissions, and the answer goes to
 * the activity's own onRequestPermissionsResult.
 */
public class Sheriff {

    private final Activity activity;
    private final int requestCode;
    private final PermissionListener listener;
    private final SheriffPermission[] permissions;

    private Sheriff(Builder builder) {
        this.activity = builder.activity;
        this.requestCode = builder.requestCode;
        this.listener = builder.listener;
        this.permissions = builder.permissions;
    }

    public static Builder Builder() {
        return new Builder();
    }

    public void requestPermissions() {
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> missing = new ArrayList<>();
        for (SheriffPermission permission : permissions) {
            for (String name : permission.getPermissions()) {
                if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(name);
                } else {
                    missing.add(name);
                }
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onPermissionsGranted(requestCode, granted);
            }
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    public static class Builder {
        private Activity activity;
        private int requestCode;
        private PermissionListener listener;
        private SheriffPermission[] permissions = new SheriffPermission[0];

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setPermissionResultCallback(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder askFor(SheriffPermission... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Sheriff build() {
            return new Sheriff(this);
        }
    }
}
