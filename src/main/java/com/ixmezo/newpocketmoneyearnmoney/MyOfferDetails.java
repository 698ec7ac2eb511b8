/*
 * Fills a detail screen from one offer map that the starting intent carries under
 * "single_offer_details", then waits for taps. onCreate loads the layout and the Gothic font
 * first, so that init can find the views and style them. init then copies the icon, name, credit
 * and description out of the map. One listener serves both buttons: back finishes the activity,
 * and install hands the offer's tco_app_link to whatever app handles ACTION_VIEW.
 */
package com.ixmezo.newpocketmoneyearnmoney;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * Shows the offer that MyOffer hands over as "single_offer_details"; the button opens its app
 * link.
 */
public class MyOfferDetails extends AppCompatActivity implements View.OnClickListener {
    private ImageView btn_back, iv_offer_icon;
    private TextView tv_title, tv_offer_name, tv_offer_credit, tv_offer_desc, btn_install;
    private Typeface fontTypeface;
    /**
     * Offer fields keyed by column name (tco_name, tco_total_credit and so on). init sets it once,
     * and onClick reads it again when install is tapped.
     */
    private HashMap<String, String> offer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_offer_details);
        // Loaded before init, which applies it to every text view on the screen.
        fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/GOTHIC.TTF");
        init();
    }

    private void init() {
        // The caller must put a HashMap under this exact key. Every view filled below, and the
        // install link, is read from it.
        offer = (HashMap<String, String>) getIntent().getSerializableExtra("single_offer_details");
        btn_back = (ImageView) findViewById(R.id.btn_back);
        iv_offer_icon = (ImageView) findViewById(R.id.iv_offer_icon);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_offer_name = (TextView) findViewById(R.id.tv_offer_name);
        tv_offer_credit = (TextView) findViewById(R.id.tv_offer_credit);
        tv_offer_desc = (TextView) findViewById(R.id.tv_offer_desc);
        btn_install = (TextView) findViewById(R.id.btn_install);

        tv_title.setTypeface(fontTypeface);
        tv_offer_name.setTypeface(fontTypeface, Typeface.BOLD);
        tv_offer_credit.setTypeface(fontTypeface, Typeface.BOLD);
        tv_offer_desc.setTypeface(fontTypeface);
        btn_install.setTypeface(fontTypeface);

        // Picasso fetches the icon off the main thread and fits it inside a 150 by 150 box without
        // cropping.
        Picasso.with(this).load(offer.get("tco_app_icon")).resize(150, 150).centerInside().into(iv_offer_icon);
        tv_offer_name.setText(offer.get("tco_name"));
        // A credit value of 80 shows as "80 Credits".
        tv_offer_credit.setText(offer.get("tco_total_credit") + " Credits");
        tv_offer_desc.setText(offer.get("tco_app_description"));

        btn_back.setOnClickListener(this);
        btn_install.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == btn_back) {
            finish();
        } else if (view == btn_install) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(offer.get("tco_app_link"))));
        }
    }
}
