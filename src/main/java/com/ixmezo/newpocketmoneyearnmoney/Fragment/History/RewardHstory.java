/*
 * Shows the signed-in user's redeem history in a list and, when a row is tapped, a dialog
 * describing that request's status. onCreateView inflates the layout and loads the font. Then init
 * wires the views and, when a connection is available, shows a blocking spinner and calls
 * Webservice. The Volley response fills the shared arrayList with one map per history entry and
 * binds it to an Adp_reward_history adapter. Status_popup later reads the tapped entry from that
 * same list by position. Each tap also advances a click counter kept in preferences, which shows
 * an interstitial ad once it reaches a limit.
 */
package com.ixmezo.newpocketmoneyearnmoney.Fragment.History;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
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
import com.ixmezo.newpocketmoneyearnmoney.MainActivity;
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

public class RewardHstory extends Fragment {

    private View view;

    private TextView whoops_text1,whoops_text2;

    private ListView lv_reward_history;
    /**
     * Empty-state panel that replaces the list when the server's status field is anything other
     * than "1".
     */
    private LinearLayout ll_whoops;
    private Typeface fontTypeface;

    /**
     * History rows, one map of string fields per entry. It is cleared and refilled on each
     * successful response, and Status_popup indexes it by the clicked list position.
     */
    private ArrayList<HashMap<String,String>> arrayList = new ArrayList<HashMap<String, String>>();
    /**
     * Non-cancelable loading spinner, shown just before the request. Every response and error path
     * dismisses it so the screen is not left blocked.
     */
    private SpotsDialog spotsDialog;

    public RewardHstory() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.frag_reward_history, container, false);
        // The font must be loaded before init runs, because init applies it to the whoops texts
        // straight away.
        fontTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/GOTHIC.TTF");


        init();
        return view;
    }

    private void init() {

        spotsDialog = new SpotsDialog(getActivity(), "Loading...", R.style.Custom);
        spotsDialog.setCancelable(false);

        lv_reward_history = (ListView) view.findViewById(R.id.lv_reward_history);
        ll_whoops = (LinearLayout) view.findViewById(R.id.ll_whoops);
        whoops_text1 = (TextView) view.findViewById(R.id.whoops_text1);
        whoops_text2 = (TextView) view.findViewById(R.id.whoops_text2);

        whoops_text1.setTypeface(fontTypeface);
        whoops_text2.setTypeface(fontTypeface);

        lv_reward_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Status_popup(position);

                // The click counter is stored as a string, so it is parsed and written back as
                // text on every tap.
                String ad_count = PreferenceUtil.getData(getActivity()).getString("interratialAd_count_click","");
                // The counter goes up until it reaches the limit, then resets and shows the ad.
                // With a limit of 3 and a stored "0", taps store "1", "2", "3", and the fourth tap
                // writes "0" and calls showInterstial4.
                if (Integer.parseInt(ad_count) < PreferenceUtil.interratialAd_click_count){
                    PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click",String.valueOf((Integer.parseInt(ad_count) + 1))).apply();
                }
                else {
                    PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click","0").apply();
                    MainActivity.showInterstial4();
                }
            }
        });

        // Without a connection no request is sent and the spinner never appears, so the list stays
        // empty and the whoops panel stays hidden.
        if (InternetConnection.checkConnection(getActivity())){
            spotsDialog.show();
            Webservice(1);
        }
        else {
            Toast.makeText(getActivity(),"Intenet Connection Not Available..",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a one-off dialog for the history entry at position in arrayList. The title reads
     * "Status" and the body is either the server's message or a default text chosen by the status
     * code.
     */
    private void Status_popup(int position) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_check_update);

        final TextView tv_text1 = (TextView) dialog.findViewById(R.id.tv_text1);
        final TextView tv_text2 = (TextView) dialog.findViewById(R.id.tv_text2);
        final TextView tv_text3 = (TextView) dialog.findViewById(R.id.tv_text3);
        final TextView tv_text4 = (TextView) dialog.findViewById(R.id.tv_text4);
        // Only tv_text1, tv_text2 and tv_text4 are used here, so the third line of the shared
        // layout is hidden.
        tv_text3.setVisibility(View.GONE);

        // Codes "2", "1", "0" and "3" map to completed, pending, in progress and failed. A
        // non-empty reedem_status_message replaces the default text. Any other code leaves both
        // texts as the layout defines them.
        if (arrayList.get(position).get("reedem_status").equalsIgnoreCase("2")){
            tv_text1.setText("Status");
            if (arrayList.get(position).get("reedem_status_message").equalsIgnoreCase("")){
                tv_text2.setText("Your request complated successfully.");
            }
            else {
                tv_text2.setText(arrayList.get(position).get("reedem_status_message"));
            }
        }
        else if (arrayList.get(position).get("reedem_status").equalsIgnoreCase("1")){
            tv_text1.setText("Status");
            if (arrayList.get(position).get("reedem_status_message").equalsIgnoreCase("")){
                tv_text2.setText("Your request is pending now.");
            }
            else {
                tv_text2.setText(arrayList.get(position).get("reedem_status_message"));
            }
        }
        else if (arrayList.get(position).get("reedem_status").equalsIgnoreCase("0")){
            tv_text1.setText("Status");
            if (arrayList.get(position).get("reedem_status_message").equalsIgnoreCase("")){
                tv_text2.setText("Your request in progress.");
            }
            else {
                tv_text2.setText(arrayList.get(position).get("reedem_status_message"));
            }
        }
        else if(arrayList.get(position).get("reedem_status").equalsIgnoreCase("3")){
            tv_text1.setText("Status");
            if (arrayList.get(position).get("reedem_status_message").equalsIgnoreCase("")){
                tv_text2.setText("Your request failed.");
            }
            else {
                tv_text2.setText(arrayList.get(position).get("reedem_status_message"));
            }
        }
        tv_text1.setTypeface(fontTypeface);
        tv_text2.setTypeface(fontTypeface);
        tv_text3.setTypeface(fontTypeface);
        tv_text4.setTypeface(fontTypeface);

        // tv_text4 acts as the close button. The dialog is also cancelable by back or an outside
        // touch.
        tv_text4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Only action 1 does anything. It POSTs api_key and user_id to Base_url + "getReedemHistory".
     */
    private void Webservice(final int action) {
        if (action==1) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.Base_url)+"getReedemHistory", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("responce_history", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only status "1" counts as success. Any other value hides the list and
                        // shows the empty-state panel instead.
                        if (jsonObject.getString("status").equalsIgnoreCase("1")){
                            JSONArray jsonArray = jsonObject.getJSONArray("reedemHistory");
                            // The list is cleared before refilling so that a repeated load does
                            // not append duplicate rows.
                            arrayList.clear();
                            // With an empty array, no adapter is attached and the whoops panel
                            // stays hidden, so the screen simply shows an empty list.
                            if (jsonArray.length()>0){
                                for (int j=0;j<jsonArray.length();j++){
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                                    HashMap<String,String> hashMap = new HashMap<String, String>();
                                    hashMap.put("reedem_id",jsonObject1.getString("reedem_id"));
                                    hashMap.put("reedem_points",jsonObject1.getString("reedem_points"));
                                    hashMap.put("reedem_status",jsonObject1.getString("reedem_status"));
                                    hashMap.put("reedem_type",jsonObject1.getString("reedem_type"));
                                    hashMap.put("reedem_status_message",jsonObject1.getString("reedem_status_message"));
                                    hashMap.put("user_pp_email",jsonObject1.getString("user_pp_email"));
                                    hashMap.put("user_pt_mobile",jsonObject1.getString("user_pt_mobile"));
                                    String TimeStmp = jsonObject1.getString("reedem_time");
                                    // Reorders the leading yyyy-MM-dd part of reedem_time into
                                    // dd/MM/yyyy by fixed character offsets. The value must
                                    // therefore be at least ten characters in that layout.
                                    String new_TimeStmp = TimeStmp.substring(8,10)+"/"+TimeStmp.substring(5,7)+"/"+TimeStmp.substring(0,4);
                                    hashMap.put("reedem_time",new_TimeStmp);
                                    arrayList.add(hashMap);
                                }
                                Adp_reward_history adp_reward_history = new Adp_reward_history(getActivity(), arrayList);
                                lv_reward_history.setAdapter(adp_reward_history);
                            }
                            spotsDialog.dismiss();
                        }
                        else {
                            spotsDialog.dismiss();
                            lv_reward_history.setVisibility(View.GONE);
                            ll_whoops.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        spotsDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error text is shown as a toast and logged. The list and the empty-state
                    // panel are left unchanged.
                    spotsDialog.dismiss();
                    Toast.makeText(view.getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    Log.e("Error", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", PreferenceUtil.Apikey);
                    params.put("user_id",PreferenceUtil.getData(getActivity()).getString("user_id",""));
                    return params;
                }
            };
            // Each attempt waits up to 20 seconds. Because retry rethrows the error, the first
            // timeout or failure goes straight to onErrorResponse, and the reported retry count of
            // 20000 never leads to a second attempt.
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
            // A new request queue is created for each call instead of a shared one.
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            requestQueue.add(stringRequest);
        }
    }
}
