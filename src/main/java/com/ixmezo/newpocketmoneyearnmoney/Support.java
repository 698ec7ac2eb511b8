/*
 * Lets a logged-in user send a support message (a subject and a comment) to the server, with a
 * banner ad shown on the screen. onCreate loads the font and then calls init, which sets up the
 * ad, the views and the click handlers. Pressing Submit checks the two fields and the network,
 * then shows a modal dialog and sends a Volley POST through Webservice. On success the screen
 * closes. On other outcomes the dialog is dismissed and the screen stays open. onPause and
 * onResume forward the activity lifecycle to the AdView.
 */
package com.ixmezo.newpocketmoneyearnmoney;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

public class Support extends AppCompatActivity{

    private ImageView btn_back;
    private TextView tv_subject_text, tv_comment_text, btn_Submit, footer_note;
    private EditText ed_subject, ed_comment;
    /**
     * A modal "Loading..." dialog shown while the request runs. Every response and error path
     * dismisses it.
     */
    private SpotsDialog spotsDialog;
    private Typeface fontTypeface;
    private LinearLayout ll_adview;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        // Loaded before init(), because init applies this typeface to six views.
        fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/GOTHIC.TTF");
        init();
    }
    private void init() {

        ll_adview=(LinearLayout) findViewById(R.id.ll_adview);
        // The AdView is built in code and added to ll_adview. Its unit id comes from the "banner3"
        // preference that Splash stores, and it falls back to "" if that was never saved.
        adView = new AdView(getApplicationContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(PreferenceUtil.getData(getApplicationContext()).getString("banner3", ""));
        // The emulator is registered as a test device, so ad requests made from an emulator are
        // marked as test requests.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        ll_adview.addView(adView);
        adView.loadAd(adRequest);

        spotsDialog = new SpotsDialog(this, "Loading...", R.style.Custom);
        // Not cancelable, so back cannot dismiss it. Only the request callbacks close it.
        spotsDialog.setCancelable(false);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        tv_subject_text = (TextView) findViewById(R.id.tv_subject_text);
        tv_comment_text = (TextView) findViewById(R.id.tv_comment_text);
        ed_subject = (EditText) findViewById(R.id.ed_subject);
        ed_comment = (EditText) findViewById(R.id.ed_comment);
        btn_Submit = (TextView) findViewById(R.id.btn_Submit);
        footer_note = (TextView) findViewById(R.id.footer_note);

        tv_comment_text.setTypeface(fontTypeface);
        tv_subject_text.setTypeface(fontTypeface);
        ed_subject.setTypeface(fontTypeface);
        ed_comment.setTypeface(fontTypeface);
        btn_Submit.setTypeface(fontTypeface);
        footer_note.setTypeface(fontTypeface);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The subject is trimmed before the check but the comment is not. A comment of "
                // " therefore passes validation and is sent as typed.
                if (ed_subject.getText().toString().trim().isEmpty()){
                    Toast.makeText(Support.this, "Enter Subject..", Toast.LENGTH_SHORT).show();
                }
                else if (ed_comment.getText().toString().isEmpty()){
                    Toast.makeText(Support.this, "Enter Comment..", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (InternetConnection.checkConnection(getApplicationContext()))
                    {
                        // The dialog is shown before the request is queued. The response and error
                        // listeners dismiss it when the request ends.
                        spotsDialog.show();
                        // Sends the trimmed subject and the comment as typed.
                        Webservice(1, ed_subject.getText().toString().trim(), ed_comment.getText().toString());
                    }
                    else
                    {
                        Toast.makeText(Support.this, "Intenet Connection Not Availble..", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    @Override
    public void onPause() {
        super.onPause();
        // Guards against the AdView not existing yet when pause is called, and passes the
        // lifecycle state on so ad work pauses while the screen is hidden.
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
    /**
     * Only action 1 builds a request. subj and comm are final so the getParams override can read
     * them.
     */
    private void Webservice(final int action, final String subj, final String comm)
    {
        if (action == 1)
        {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.Base_url)+"userReportForSupport",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try
                            {
                                JSONObject jsonObject = new JSONObject(response);
                                // Status "1" confirms and closes the screen. Any other status only
                                // dismisses the dialog, leaving the text in place so the user can
                                // submit again.
                                if (jsonObject.getString("status").equalsIgnoreCase("1"))
                                {
                                    spotsDialog.dismiss();
                                    Toast.makeText(Support.this, "Your comment successfully submited..", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                                else
                                {
                                    spotsDialog.dismiss();
                                }
                            }
                            catch (JSONException e)
                            {
                                // A reply that is not valid JSON is logged, and the dialog is
                                // closed without a message to the user.
                                e.printStackTrace();
                                spotsDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The dialog is dismissed first so the error toast is not hidden behind it.
                    spotsDialog.dismiss();
                    Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    Log.e("Error", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Form fields of the POST body. user_id is read from preferences at send time
                    // and defaults to "".
                    Map<String,String> params = new HashMap<>();
                    params.put("api_key", PreferenceUtil.Apikey);
                    params.put("user_id", PreferenceUtil.getData(getApplicationContext()).getString("user_id",""));
                    params.put("subject", subj);
                    params.put("message", comm);
                    return params;
                }
            };
            // As in Splash: a 20000 ms timeout, and the first failure goes straight to the error
            // listener because retry rethrows.
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 20000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 20000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });

            // A new RequestQueue is built for each submission.
            RequestQueue requestQueue = Volley.newRequestQueue(Support.this);
            requestQueue.add(stringRequest);
        }
    }
}
