// Stand-in for Google Play services (not the real SDK): the stand-in sign-in screen,
// built in code: display name and email fields and a "Sign in" button, which finishes
// with RESULT_OK and extras "displayName" and "email". Back gives RESULT_CANCELED.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_EMAIL = "email";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText name = field(layout, "Display name", EXTRA_DISPLAY_NAME);
        EditText email = field(layout, "Email", EXTRA_EMAIL);
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_DISPLAY_NAME, name.getText().toString().trim())
                    .putExtra(EXTRA_EMAIL, email.getText().toString().trim()));
            finish();
        });
        layout.addView(signIn);
        setContentView(layout);
    }

    private EditText field(LinearLayout layout, String hint, String tag) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        edit.setTag(tag);
        layout.addView(edit);
        return edit;
    }
}
