/*
 * Tells a blocked user why access is refused, using the message saved under "UserStatusMsg". Both
 * the back icon and the system back key start the Login screen and finish this activity. Either
 * way the user lands on Login and this screen does not stay behind it.
 */
package com.ixmezo.newpocketmoneyearnmoney;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmezo.newpocketmoneyearnmoney.Utils.PreferenceUtil;

public class BlockUser extends AppCompatActivity {
    private ImageView btn_back;
    private TextView tv_title,whoops_text2,whoops_text1;
    private Typeface fontTypeface;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_user);

        fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/GOTHIC.TTF");
        init();
    }

    private void init() {
        tv_title=(TextView)findViewById(R.id.tv_title);
        btn_back=(ImageView)findViewById(R.id.btn_back);
        whoops_text1=(TextView)findViewById(R.id.whoops_text1);
        whoops_text2=(TextView)findViewById(R.id.whoops_text2);

        tv_title.setTypeface(fontTypeface);
        whoops_text1.setTypeface(fontTypeface);
        whoops_text2.setTypeface(fontTypeface);


        // The message is read from preferences after the fonts are set, each time the screen is
        // created.
        whoops_text2.setText(PreferenceUtil.getData(getApplicationContext()).getString("UserStatusMsg",""));

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getApplicationContext(),Login.class));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then Login is started, so pressing back opens
        // Login instead of the previous screen.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(),Login.class));
        finish();
    }
}
