package c0;

import androidx.core.app.ActivityCompat;

/**
 * Permission requests, through androidx's ActivityCompat.
 */
public class ActivityPermissionCompat extends ActivityCompat {
}
