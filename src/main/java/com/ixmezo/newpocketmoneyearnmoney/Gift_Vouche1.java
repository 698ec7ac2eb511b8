/*
 * Activity that redeems a payout option through PayPal. It reads the option's id and credit cost
 * from the launching intent's ptm_id and ptm_points extras. It shows a banner ad and a header
 * stating the cost, and prefills the first and last name from preferences. The redeem button
 * checks the fields in order and, only when all pass and a connection is available, posts them
 * with the option id to paypalReedemRequest. A status of "1" stores the three balances the server
 * returns and closes the screen; any other status shows the server's message and keeps the form
 * open.
 */
package com.ixmezo.newpocketmoneyearnmoney;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ixmezo.newpocketmoneyearnmoney.Utils.InternetConnection;
import com.ixmezo.newpocketmoneyearnmoney.Utils.PreferenceUtil;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PayPal twin of Gift_voucher: sends a PayPal redeem request for the option passed in the
 * launching intent, then closes on success.
 */
public class Gift_Vouche1 extends Activity {

    private TextView tv_title, tv_header_text, tv_hinttext_fname, tv_hinttext_lname, tv_hinttext_email,
            btn_reeddem, footer_note;
    private EditText ed_fname, ed_lname, ed_email;
    private Typeface fontTypeface;
    private SpotsDialog spotsDialog;
    private ImageView btn_back;
    /**
     * Filled from the intent extras, and they stay null when the activity starts without extras.
     * paymt_id goes to the server as ptm_id, while paymt_points is used only in the header.
     */
    private String paymt_id, paymt_points;
    /**
     * first, Second and Third are joined into the header. Second carries the color markup and the
     * space that separates it from Third.
     */
    private String first = "It will cost ";
    private String Second;
    private String Third = "to redeem this Gift Voucher.";
    private LinearLayout ll_adview;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_vouche1);
        fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/GOTHIC.TTF");
        init();
    }

    private void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Extras are read as strings, so the caller must put them with putString.
            paymt_id = bundle.getString("ptm_id");
            paymt_points = bundle.getString("ptm_points");
        }

        //AdMob
        ll_adview = (LinearLayout) findViewById(R.id.ll_adview);
        // The ad view is created in code and added to ll_adview. Its unit id is the "banner4"
        // preference, which is empty when not stored.
        adView = new AdView(getApplicationContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(PreferenceUtil.getData(getApplicationContext()).getString("banner4", ""));
        // Marks the emulator as a test device, so an emulator receives test ads.
        AdRequest build_request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        ll_adview.addView(adView);
        adView.loadAd(build_request);

        spotsDialog = new SpotsDialog(this, "Loading...", R.style.Custom);
        spotsDialog.setCancelable(false);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_header_text = (TextView) findViewById(R.id.tv_header_text);
        tv_hinttext_fname = (TextView) findViewById(R.id.tv_hinttext_fname);
        tv_hinttext_lname = (TextView) findViewById(R.id.tv_hinttext_lname);
        tv_hinttext_email = (TextView) findViewById(R.id.tv_hinttext_email);
        btn_reeddem = (TextView) findViewById(R.id.btn_reeddem);
        footer_note = (TextView) findViewById(R.id.footer_note);
        ed_fname = (EditText) findViewById(R.id.ed_fname);
        ed_lname = (EditText) findViewById(R.id.ed_lname);
        ed_email = (EditText) findViewById(R.id.ed_email);
        btn_back = (ImageView) findViewById(R.id.btn_back);

        tv_title.setTypeface(fontTypeface);
        tv_header_text.setTypeface(fontTypeface);
        tv_hinttext_fname.setTypeface(fontTypeface);
        tv_hinttext_lname.setTypeface(fontTypeface);
        tv_hinttext_email.setTypeface(fontTypeface);
        btn_reeddem.setTypeface(fontTypeface);
        footer_note.setTypeface(fontTypeface);
        ed_fname.setTypeface(fontTypeface);
        ed_lname.setTypeface(fontTypeface);
        ed_email.setTypeface(fontTypeface);

        // Prefilled from the stored profile, but the user can edit them, and the edited values are
        // what gets sent.
        ed_fname.setText(PreferenceUtil.getData(getApplicationContext()).getString("UserName", ""));
        ed_lname.setText(PreferenceUtil.getData(getApplicationContext()).getString("UserLastName", ""));

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // With paymt_points "500", the header reads "It will cost 500 credits to redeem this Gift
        // Voucher.", with "500 credits " in the given color.
        Second = "<font color='#3a4e63'>" + paymt_points + " credits </font>";
        tv_header_text.setText(Html.fromHtml(first + Second + Third));

        btn_reeddem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks stop at the first failure, each with its own toast, in this order: first
                // name, last name, empty email, then email format. Whitespace-only input counts as
                // empty.
                if (ed_fname.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Gift_Vouche1.this, "Enter First Name..", Toast.LENGTH_SHORT).show();
                } else if (ed_lname.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Gift_Vouche1.this, "Enter Last Name..", Toast.LENGTH_SHORT).show();
                } else if (ed_email.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Gift_Vouche1.this, "Enter PayPal Email..", Toast.LENGTH_SHORT).show();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(ed_email.getText().toString().trim()).matches()) {
                    Toast.makeText(Gift_Vouche1.this, "Enter Valid PayPal Email..", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is shown only here, so the validation and offline branches leave
                    // nothing to dismiss.
                    if (InternetConnection.checkConnection(getApplicationContext())) {
                        spotsDialog.show();
                        Webservice(1);
                    } else {
                        Toast.makeText(getApplicationContext(), "Intenet Connection Not Available..", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void Webservice(int action) {
        if (action == 1) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    getString(R.string.Base_url) + "paypalReedemRequest", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Logs the raw response at error level.
                    Log.e("Responn", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // On success, all three cached balances are replaced with the server's
                        // values before the screen closes. Screens that read them later, such as
                        // MainHome's total credits, then show the new net balance.
                        if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                            PreferenceUtil.putData(getApplicationContext()).putString("UserTotalBalance", jsonObject.getString("UserTotalBalance")).apply();
                            PreferenceUtil.putData(getApplicationContext()).putString("UserReedemBalance", jsonObject.getString("UserReedemBalance")).apply();
                            PreferenceUtil.putData(getApplicationContext()).putString("UserNetBalance", jsonObject.getString("UserNetBalance")).apply();
                            spotsDialog.dismiss();
                            Toast.makeText(Gift_Vouche1.this, "Your Request Sent Successfully..", Toast.LENGTH_SHORT).show();
                            // finish runs only after the dialog is dismissed.
                            finish();
                        } else {
                            spotsDialog.dismiss();
                            Toast.makeText(Gift_Vouche1.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        spotsDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    spotsDialog.dismiss();
                    Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    Log.e("Error", error.toString());
                }

            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("api_key", PreferenceUtil.Apikey);
                    map.put("user_id", PreferenceUtil.getData(getApplicationContext()).getString("user_id", ""));
                    map.put("pp_email", ed_email.getText().toString().trim());
                    map.put("fisrtName", ed_fname.getText().toString().trim());
                    map.put("lastName", ed_lname.getText().toString().trim());
                    map.put("ptm_id", paymt_id);
                    return map;
                }
            };
            // Each attempt gets 20000 ms. retry rethrows, so the first failure reaches the error
            // listener without a second attempt.
            RetryPolicy policy = new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 20000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 20000;
                }

                @Override
                public void retry(VolleyError volleyError) throws VolleyError {
                    throw volleyError;
                }
            };

            stringRequest.setRetryPolicy(policy);
            // A new queue is built for each redeem tap that passes validation and the connection
            // check.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        }
    }

    //Add Mob
    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner with the activity, and onResume resumes it, so ad activity follows the
        // screen's visibility.
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
