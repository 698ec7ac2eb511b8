/*
 * Loads a credit history from the server for the user id stored in preferences. It shows the
 * history in a list, or shows a whoops panel when the server does not report success. onCreateView
 * inflates the layout and loads the font. init then binds the views, shows a non-cancellable
 * loading dialog and, when a connection is available, calls Webservice(1). The Volley response
 * callback parses creditHistory into string maps, reformats each date, refills arrayList and
 * attaches a new Adp_Ofer_history over it. The success, failure, parse-error and network-error
 * paths each dismiss the dialog; with no connection only a toast appears.
 */
package com.ixmezo.newpocketmoneyearnmoney.Fragment.History;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.ixmezo.newpocketmoneyearnmoney.R;
import com.ixmezo.newpocketmoneyearnmoney.Utils.InternetConnection;
import com.ixmezo.newpocketmoneyearnmoney.Utils.PreferenceUtil;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferHsitory extends Fragment {
    private LinearLayout ll_whoops;
    private ListView lv_offer_history;
    /**
     * Cleared before each successful response's rows are added.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    private SpotsDialog spotsDialog;
    /**
     * Kept as a field because init and the error callback use it after onCreateView has returned.
     */
    private View view;
    private TextView whoops_text1, whoops_text2;
    private Typeface fontTypeface;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.frag_offer_history, container, false);
        fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/GOTHIC.TTF");
        // init must run after the view and font are set, since it searches view for children and
        // applies fontTypeface.
        init();
        return view;
    }


    private void init() {
        spotsDialog = new SpotsDialog(getActivity(), "Loading...", R.style.Custom);
        // Not cancellable, so the dialog stays up until one of the response paths dismisses it.
        spotsDialog.setCancelable(false);

        lv_offer_history = (ListView) view.findViewById(R.id.lv_offer_history);
        ll_whoops = (LinearLayout) view.findViewById(R.id.ll_whoops);
        whoops_text1 = (TextView) view.findViewById(R.id.whoops_text1);
        whoops_text2 = (TextView) view.findViewById(R.id.whoops_text2);

        whoops_text1.setTypeface(fontTypeface);
        whoops_text2.setTypeface(fontTypeface);

        if (InternetConnection.checkConnection(getActivity())) {
            spotsDialog.show();
            // Webservice handles only action 1; any other value sends nothing.
            Webservice(1);
        } else {
            Toast.makeText(getActivity(), "Intenet Connection Not Available..", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Builds a form-encoded POST to Base_url + "getCreditHistory" and queues it. Volley delivers
     * both callbacks on the main thread, so they can touch views directly.
     */
    private void Webservice(final int action) {
        if (action == 1) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.Base_url) + "getCreditHistory",
                    new Response.Listener<String>() {

                        public void onResponse(String response) {
                            JSONObject jsonObject = null;
                            Log.e("redeem_history", response);

                            try {
                                jsonObject = new JSONObject(response);


                                // The status field must equal "1", compared case-insensitively,
                                // for the history to be read; any other value hides the list and
                                // shows the whoops panel.
                                if (jsonObject.getString("status").equalsIgnoreCase("1")) {


                                    JSONArray jsonArray = jsonObject.getJSONArray("creditHistory");
                                    // A new adapter over this same list is attached below, so
                                    // without clearing, rows from an earlier response would appear
                                    // again.
                                    arrayList.clear();
                                    // With an empty array no adapter is attached, and the whoops
                                    // panel is not made visible.
                                    if (jsonArray.length() > 0) {

                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                            HashMap<String, String> hashMap = new HashMap<>();
                                            hashMap.put("credit_tag", jsonObject1.getString("credit_tag"));
                                            hashMap.put("credit_points", jsonObject1.getString("credit_points"));
                                            // credit_time needs at least ten characters, since the
                                            // substrings below read indexes 0 through 9.
                                            String TimeStmp = jsonObject1.getString("credit_time");
                                            // Reorders a yyyy-MM-dd timestamp into dd/MM/yyyy
                                            String new_TimeStmp = TimeStmp.substring(8, 10) + "/" + TimeStmp.substring(5, 7) + "/" + TimeStmp.substring(0, 4);
                                            hashMap.put("credit_time", new_TimeStmp);

                                            arrayList.add(hashMap);
                                        }
                                        // The adapter receives this fragment's own list, not a
                                        // copy.
                                        Adp_Ofer_history adp_ofer_history = new Adp_Ofer_history(getActivity(), arrayList);
                                        lv_offer_history.setAdapter(adp_ofer_history);
                                    }
                                    spotsDialog.dismiss();

                                } else {
                                    spotsDialog.dismiss();
                                    // Failure swaps the list for the whoops panel, which stays
                                    // until the fragment's view is rebuilt.
                                    lv_offer_history.setVisibility(View.GONE);
                                    ll_whoops.setVisibility(View.VISIBLE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                spotsDialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {


                        public void onErrorResponse(VolleyError error) {
                            // The dialog is dismissed first, then the error text is toasted using
                            // view's context and logged.
                            spotsDialog.dismiss();
                            Toast.makeText(view.getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                            Log.e("Error", error.toString());
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    // api_key comes from a static value in PreferenceUtil. user_id comes from
                    // stored preferences and is an empty string if none is stored.
                    params.put("api_key", PreferenceUtil.Apikey);
                    params.put("user_id", PreferenceUtil.getData(getActivity()).getString("user_id", ""));


                    return params;
                }

            };

            // Each attempt waits up to 20000 ms. retry rethrows the error, so Volley makes no
            // second attempt and the first timeout or failure goes straight to onErrorResponse.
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

            // A new RequestQueue is created on every call, from the hosting activity.
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            requestQueue.add(stringRequest);
        }
    }

}
