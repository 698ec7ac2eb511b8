/*
 * Runs a one-time surprise-credit screen. It shows a banner ad and keeps an interstitial ad
 * loaded. The button appears only while the stored flag "login_surpriseOffer" is "0", and tapping
 * it shows the interstitial. When the interstitial closes after the user has left the app through
 * it, the screen posts to the addSurpriseCreditForUser endpoint. A successful reply stores the new
 * balances and flag, then switches the screen to its already-used state. Every time an
 * interstitial closes, a new one is created and loaded, and the same listener is attached to it
 * again.
 */
package com.ixmezo.newpocketmoneyearnmoney.Fragment.Home;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ixmezo.newpocketmoneyearnmoney.R;
import com.ixmezo.newpocketmoneyearnmoney.Utils.InternetConnection;
import com.ixmezo.newpocketmoneyearnmoney.Utils.PreferenceUtil;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SurpriseOffer extends AppCompatActivity {
    private ImageView btn_back;
    private InterstitialAd mInterstitialAd;
    private TextView tv_title,tv_surprise_text,btn_clickme,footer_note;
    private Typeface fontTypeface;
    private SpotsDialog spotsDialog;
    /**
     * Set by onAdLeftApplication and read by onAdClosed. Once true, it stays true for the rest of
     * this activity's life.
     */
    private boolean flagforWebservicecall=false;
    private LinearLayout ll_adview;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surprise_offer);
        init();

    }

    private void init() {
        ll_adview=(LinearLayout)findViewById(R.id.ll_adview);
        // The banner is built in code and added to ll_adview. Its unit id comes from the
        // preference key "banner2", which is an empty string if not stored.
        adView = new AdView(getApplicationContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(PreferenceUtil.getData(getApplicationContext()).getString("banner2",""));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        ll_adview.addView(adView);
        adView.loadAd(adRequest);
        // Must run before the setAdListener call below and before any button tap, because both
        // dereference mInterstitialAd.
        initAd1();
        // Not cancelable, so the user waits while the credit request runs. Each response path in
        // Webservice dismisses it.
        spotsDialog=new SpotsDialog(SurpriseOffer.this,"Loading...",R.style.Custom);
        spotsDialog.setCancelable(false);
        fontTypeface=Typeface.createFromAsset(getAssets(),"fonts/GOTHIC.TTF");
        btn_back=(ImageView)findViewById(R.id.btn_back);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_surprise_text=(TextView)findViewById(R.id.tv_surprise_text);
        btn_clickme=(TextView) findViewById(R.id.btn_clickme);
        footer_note=(TextView)findViewById(R.id.footer_note);
        tv_title.setTypeface(fontTypeface);
        tv_surprise_text.setTypeface(fontTypeface);
        btn_clickme.setTypeface(fontTypeface);
        footer_note.setTypeface(fontTypeface);
        // "0" means the offer is still open and "1" means it has been used. Any other value,
        // including a missing key, leaves the layout's default text and visibility unchanged.
        if(PreferenceUtil.getData(SurpriseOffer.this).getString("login_surpriseOffer","").equalsIgnoreCase("0")){
            btn_clickme.setVisibility(View.VISIBLE);
            footer_note.setVisibility(View.VISIBLE);
        }
        else if(PreferenceUtil.getData(SurpriseOffer.this).getString("login_surpriseOffer","").equalsIgnoreCase("1")){
            tv_surprise_text.setText("You already used this offer so wait for next Surprise offer. Thank You!");
            btn_clickme.setVisibility(View.GONE);
            footer_note.setVisibility(View.INVISIBLE);
        }
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_clickme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(InternetConnection.checkConnection(SurpriseOffer.this)){
                    // isLoaded is false while the ad is still loading or after a failed load.
                    // Tapping here only shows a toast and does not start a new load.
                    if(mInterstitialAd.isLoaded()){
                        mInterstitialAd.show();
                    }
                    else {
                        Toast.makeText(SurpriseOffer.this, "Wait Some Time Ad is Loading..", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(SurpriseOffer.this, "Intenet Connection Not Available..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The credit is requested only if the user left the app through the ad. Closing
                // the ad without that just reloads the next interstitial.
                if(flagforWebservicecall){
                    // The flag is checked again because a successful reply may already have stored
                    // "1". This stops a second request on a later close.
                    if(PreferenceUtil.getData(SurpriseOffer.this).getString("login_surpriseOffer","").equalsIgnoreCase("0")){
                        if(InternetConnection.checkConnection(SurpriseOffer.this)) {
                            spotsDialog.show();
                            Webservice(1);
                        }
                    }
                }
                // An interstitial instance is shown once, so a fresh one is created here. initAd1
                // replaces the field, so this same listener has to be attached to the new instance
                // or later closes would go unnoticed.
                initAd1();
                mInterstitialAd.setAdListener(this);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                flagforWebservicecall=true;
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }
    /**
     * Creates and starts loading a new interstitial on each call. The unit id is read from the
     * preference key "interratial1", and loading finishes asynchronously.
     */
    private void initAd1(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(PreferenceUtil.getData(SurpriseOffer.this).getString("interratial1",""));
        AdRequest adRequest_interatial = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        mInterstitialAd.loadAd(adRequest_interatial);
    }

    /**
     * The resume, pause and destroy overrides pass the activity lifecycle on to the banner. The
     * null checks cover a lifecycle call that arrives before init has created it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }
    /**
     * Only action code 1 does anything; any other value returns without a request.
     */
    private void Webservice(int action){
        if(action==1){
            // The URL is the Base_url string resource followed by the endpoint name, sent as a
            // form POST.
            StringRequest stringRequest=new StringRequest(Request.Method.POST, getString(R.string.Base_url)+"addSurpriseCreditForUser", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("Surprice",response);
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        // On status "1", the three balances and the surpriseOffer flag are copied
                        // from the reply into preferences. If the server returns "1" for the flag,
                        // the next opening of this screen shows the used state.
                        if(jsonObject.getString("status").equalsIgnoreCase("1")){
                            PreferenceUtil.putData(SurpriseOffer.this).putString("UserTotalBalance", jsonObject.getString("UserTotalBalance")).apply();
                            PreferenceUtil.putData(SurpriseOffer.this).putString("UserNetBalance", jsonObject.getString("UserNetBalance")).apply();
                            PreferenceUtil.putData(SurpriseOffer.this).putString("UserReedemBalance", jsonObject.getString("UserReedemBalance")).apply();
                            PreferenceUtil.putData(SurpriseOffer.this).putString("login_surpriseOffer", jsonObject.getString("surpriseOffer")).apply();
                            Toast.makeText(SurpriseOffer.this,"Congrates you got "+jsonObject.getString("CreditedPoints")+" Credits.", Toast.LENGTH_SHORT).show();
                            tv_surprise_text.setText("You already used this offer so wait for next Surprise offer. Thank You!");
                            btn_clickme.setVisibility(View.GONE);
                            footer_note.setVisibility(View.INVISIBLE);
                        }
                        else {
                            Toast.makeText(SurpriseOffer.this,jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        // The dialog is dismissed for both status branches. A missing key throws
                        // JSONException, which skips any toast and only dismisses in the catch.
                        spotsDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        spotsDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error, the dialog closes and the error is only
                    // logged, with no message to the user.
                    spotsDialog.dismiss();
                    Log.e("Error",error.toString());
                }
            }){
                @Override
                protected Map<String, String> getParams() {
                    // Sends api_key and user_id as form fields; user_id is an empty string if none
                    // is stored.
                    Map<String ,String> params=new HashMap<>();
                    params.put("api_key", PreferenceUtil.Apikey);
                    params.put("user_id", PreferenceUtil.getData(getApplicationContext()).getString("user_id",""));
                    return params;
                }
            };
            // Each attempt may take up to 30000 ms. retry rethrows the error, so a timed-out or
            // failed attempt goes straight to the error listener without being repeated.
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 30000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 30000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
            // A new request queue is created for each call.
            RequestQueue requestQueue=Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        }

    }
}
