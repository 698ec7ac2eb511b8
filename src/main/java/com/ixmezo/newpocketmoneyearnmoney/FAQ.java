/*
 * Activity that fetches the FAQ entries from the server once, when it is created, and shows them
 * in a list. onCreate loads the font and then calls init. init wires the back button and, only
 * when a connection is available, shows a blocking loading dialog and posts the request. The
 * response listener copies each entry's question and answer into faq_list and hands the whole list
 * to an Adp_faq adapter. Every outcome (success, refused status, bad JSON or network error)
 * dismisses the dialog, while offline only a toast appears and the list stays empty.
 */
package com.ixmezo.newpocketmoneyearnmoney;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixmezo.newpocketmoneyearnmoney.Utils.InternetConnection;
import com.ixmezo.newpocketmoneyearnmoney.Utils.PreferenceUtil;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the questions of getFaq; a question expands to its answer.
 */
public class FAQ extends AppCompatActivity {
    private ImageView btn_back;
    private TextView tv_title;
    private ListView lv_faq;
    private SpotsDialog spotsDialog;
    private Typeface fontTypeface;
    /**
     * Rows built from the response, one map per entry keyed "faq_question" and "faq_answer". Only
     * the response listener fills it, and the whole list goes to the adapter.
     */
    private ArrayList<HashMap<String, String>> faq_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        // The font must be loaded before init runs, because init applies it to the title.
        fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/GOTHIC.TTF");
        init();
    }

    private void init() {
        // The dialog is not cancelable, so the user cannot close it while the request runs, and
        // every response path must dismiss it.
        spotsDialog = new SpotsDialog(this, "Loading...", R.style.Custom);
        spotsDialog.setCancelable(false);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_faq = (ListView) findViewById(R.id.lv_faq);
        tv_title.setTypeface(fontTypeface);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The dialog is shown only on this branch, so the offline branch has nothing to dismiss.
        if (InternetConnection.checkConnection(getApplicationContext())) {
            spotsDialog.show();
            Webservice(1);
        } else {
            Toast.makeText(getApplicationContext(), "Intenet Connection Not Available..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only action 1 does anything, and any other value builds no request. It posts api_key to
     * Base_url + "getFaq".
     */
    private void Webservice(final int action) {
        if (action == 1) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.Base_url) + "getFaq", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Any status other than "1" sets no adapter and just closes the dialog.
                        if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("faqList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("faq_question", jsonObject1.getString("faq_question"));
                                hashMap.put("faq_answer", jsonObject1.getString("faq_answer"));
                                faq_list.add(hashMap);
                            }
                            // The adapter is set once, after the loop, so all rows appear
                            // together; an empty faqList gives an empty adapter.
                            lv_faq.setAdapter(new Adp_faq(FAQ.this, faq_list));
                        }
                        spotsDialog.dismiss();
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
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", PreferenceUtil.Apikey);
                    return params;
                }
            };
            // Each attempt waits up to 20000 ms. retry rethrows the error, so Volley gives up
            // after the first failure and calls the error listener.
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
            // A new queue is built just for this one request.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        }
    }
}
