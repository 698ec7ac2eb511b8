// Stand-in for the dmax SpotsDialog library (not the real library): a plain
// indeterminate ProgressDialog showing the message; no animated spots.
package dmax.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class SpotsDialog extends ProgressDialog {
    public SpotsDialog(Context context, String message, int theme) {
        super(context, theme);
        setMessage(message);
        setIndeterminate(true);
    }
}
