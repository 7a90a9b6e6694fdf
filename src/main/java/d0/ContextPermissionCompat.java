package d0;

import androidx.core.content.ContextCompat;

/**
 * Permission checks, through androidx's ContextCompat.
 */
public class ContextPermissionCompat extends ContextCompat {
}
