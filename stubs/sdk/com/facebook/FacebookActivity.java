// Stand-in for Facebook (not the real SDK): the stand-in login screen, built in code:
// first name, last name and email fields and a "Continue" button, which finishes with
// RESULT_OK and String extras "first_name", "last_name", "name" (first + " " + last)
// and "email" (left out when blank). Back gives RESULT_CANCELED.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class FacebookActivity extends Activity {
    public static final String EXTRA_FIRST_NAME = "first_name";
    public static final String EXTRA_LAST_NAME = "last_name";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText first = field(layout, "First name", EXTRA_FIRST_NAME);
        EditText last = field(layout, "Last name", EXTRA_LAST_NAME);
        EditText email = field(layout, "Email", EXTRA_EMAIL);
        Button go = new Button(this);
        go.setText("Continue");
        go.setOnClickListener(v -> {
            String f = first.getText().toString().trim();
            String l = last.getText().toString().trim();
            String e = email.getText().toString().trim();
            Intent data = new Intent().putExtra(EXTRA_FIRST_NAME, f).putExtra(EXTRA_LAST_NAME, l)
                    .putExtra(EXTRA_NAME, f + " " + l);
            if (!e.isEmpty()) data.putExtra(EXTRA_EMAIL, e);
            setResult(RESULT_OK, data);
            finish();
        });
        layout.addView(go);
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
