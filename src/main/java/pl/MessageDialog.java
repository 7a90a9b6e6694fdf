package pl;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * A message dialog; the type is SweetAlertDialog's (1 error, 3 warning).
 */
public class MessageDialog extends SweetAlertDialog {

    public MessageDialog(Context context, int type) {
        super(context, type);
    }
}
