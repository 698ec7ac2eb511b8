/*
 * Shows a form for redeeming a gift voucher with credits and posts the request to the server.
 * onCreate loads a shared font and calls init. init reads the voucher id and cost from the
 * launching intent, starts a banner ad, binds and styles the views, prefills the names from
 * preferences and wires the buttons. The redeem button validates the fields in order and, if the
 * device is online, shows a blocking dialog and calls Webservice. Webservice's callbacks dismiss
 * that dialog and, on success, store the returned balances and close the screen.
 */
package com.ixmezo.newpocketmoneyearnmoney;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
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

public class Gift_voucher extends Activity {

    private TextView tv_title, tv_header_text, tv_hinttext_fname, tv_hinttext_lname, tv_hinttext_mobile,
            btn_reeddem, footer_note;
    private EditText ed_fname, ed_lname, ed_mobile;
    private Typeface fontTypeface;
    private SpotsDialog spotsDialog;
    private ImageView btn_back;
    /**
     * Voucher id and credit cost taken from the intent extras; both stay null when the activity
     * starts without extras.
     */
    private String paymt_id, paymt_points;
    /**
     * Three pieces of the header sentence, joined as HTML in init; Second is replaced there with
     * the real cost before it is shown.
     */
    private String first = "It will cost ";
    private String Second = "<font color='#22a7f0'>4500 credits </font>";
    private String Third = "to redeem this Gift Voucher.";
    private LinearLayout ll_adview;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_voucher);
        // Created once per activity and applied to every label and input in init.
        fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/GOTHIC.TTF");
        init();
    }

    private void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            paymt_id = bundle.getString("ptm_id");
            paymt_points = bundle.getString("ptm_points");
        }

        //AdMob
        ll_adview = (LinearLayout) findViewById(R.id.ll_adview);
        adView = new AdView(getApplicationContext());
        adView.setAdSize(AdSize.BANNER);
        // The banner unit id is read from preferences under banner4, with an empty string as the
        // default when it is not stored.
        adView.setAdUnitId(PreferenceUtil.getData(getApplicationContext()).getString("banner4", ""));
        // Requests made from the emulator are marked as test ad traffic.
        AdRequest build_request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        ll_adview.addView(adView);
        adView.loadAd(build_request);

        spotsDialog = new SpotsDialog(this, "Loading...", R.style.Custom);
        // Not cancelable, so it stays up until a response or error callback in Webservice
        // dismisses it.
        spotsDialog.setCancelable(false);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_header_text = (TextView) findViewById(R.id.tv_header_text);
        tv_hinttext_fname = (TextView) findViewById(R.id.tv_hinttext_fname);
        tv_hinttext_lname = (TextView) findViewById(R.id.tv_hinttext_lname);
        tv_hinttext_mobile = (TextView) findViewById(R.id.tv_hinttext_mobile);
        btn_reeddem = (TextView) findViewById(R.id.btn_reeddem);
        footer_note = (TextView) findViewById(R.id.footer_note);
        ed_fname = (EditText) findViewById(R.id.ed_fname);
        ed_lname = (EditText) findViewById(R.id.ed_lname);
        ed_mobile = (EditText) findViewById(R.id.ed_mobile);
        btn_back = (ImageView) findViewById(R.id.btn_back);

        tv_title.setTypeface(fontTypeface);
        tv_header_text.setTypeface(fontTypeface);
        tv_hinttext_fname.setTypeface(fontTypeface);
        tv_hinttext_lname.setTypeface(fontTypeface);
        tv_hinttext_mobile.setTypeface(fontTypeface);
        btn_reeddem.setTypeface(fontTypeface);
        footer_note.setTypeface(fontTypeface);
        ed_fname.setTypeface(fontTypeface);
        ed_lname.setTypeface(fontTypeface);
        ed_mobile.setTypeface(fontTypeface);

        // First and last name are prefilled from stored profile values; the mobile number is not
        // set here.
        ed_fname.setText(PreferenceUtil.getData(getApplicationContext()).getString("UserName", ""));
        ed_lname.setText(PreferenceUtil.getData(getApplicationContext()).getString("UserLastName", ""));

        //Click listner
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Html.fromHtml turns the font tag into a coloured span; with a cost of 500 the header
        // reads "It will cost 500 credits to redeem this Gift Voucher."
        Second = "<font color='#3a4e63'>" + paymt_points + " credits </font>";
        tv_header_text.setText(Html.fromHtml(first + Second + Third));

        btn_reeddem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure, so each tap shows at most one
                // toast; values are trimmed, so whitespace-only input counts as empty.
                if (ed_fname.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Gift_voucher.this, "Enter First Name..", Toast.LENGTH_SHORT).show();
                } else if (ed_lname.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Gift_voucher.this, "Enter Last Name..", Toast.LENGTH_SHORT).show();
                } else if (ed_mobile.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Gift_voucher.this, "Enter Mobile Number..", Toast.LENGTH_SHORT).show();
                } else if (ed_mobile.getText().toString().trim().length() != 10) {
                    Toast.makeText(Gift_voucher.this, "Mobile Number Length Must Be 10 Digits..", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog goes up before the request so the form cannot be resubmitted
                    // while it is pending; each callback path in Webservice dismisses it.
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

    /**
     * Only action 1 sends a request; any other value does nothing.
     */
    private void Webservice(int action) {
        // Builds a POST to Base_url plus paytmReedemRequest on a new queue; Volley delivers the
        // callbacks on the main thread, so they can touch views and finish the activity directly.
        if (action == 1) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    getString(R.string.Base_url) + "paytmReedemRequest", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("Responn", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Success is the text "1", compared case-insensitively; any other status
                        // shows the server's message field.
                        if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                            // The balances are stored as returned strings for other screens to
                            // read; a missing key throws JSONException, which skips finish and
                            // only dismisses the dialog.
                            PreferenceUtil.putData(getApplicationContext()).putString("UserTotalBalance", jsonObject.getString("UserTotalBalance")).apply();
                            PreferenceUtil.putData(getApplicationContext()).putString("UserReedemBalance", jsonObject.getString("UserReedemBalance")).apply();
                            PreferenceUtil.putData(getApplicationContext()).putString("UserNetBalance", jsonObject.getString("UserNetBalance")).apply();
                            spotsDialog.dismiss();
                            Toast.makeText(Gift_voucher.this, "Your Request Sent Successfully..", Toast.LENGTH_SHORT).show();
                            // The form closes only on success; on failure the user keeps their
                            // typed input.
                            finish();
                        } else {
                            spotsDialog.dismiss();
                            Toast.makeText(Gift_voucher.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // Malformed JSON ends with the dialog closed and no toast.
                        e.printStackTrace();
                        spotsDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    spotsDialog.dismiss();
                    // Shows the raw VolleyError text, such as a timeout after the 20-second limit.
                    Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    Log.e("Error", error.toString());
                }

            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("api_key", PreferenceUtil.Apikey);
                    map.put("user_id", PreferenceUtil.getData(getApplicationContext()).getString("user_id", ""));
                    map.put("pt_mobile", ed_mobile.getText().toString().trim());
                    map.put("fisrtName", ed_fname.getText().toString().trim());
                    map.put("lastName", ed_lname.getText().toString().trim());
                    map.put("ptm_id", paymt_id);
                    return map;
                }
            };
            // Each attempt waits 20000 ms; retry rethrows the error at once, so the first failure
            // reaches the error listener and no further attempt is made.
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
            // A new queue is created for each call.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        }

    }

    //Add Mob
    @Override
    public void onPause() {
        super.onPause();
        // Pauses and resumes the banner together with the activity.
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
