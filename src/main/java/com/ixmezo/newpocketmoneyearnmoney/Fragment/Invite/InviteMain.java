/*
 * Fragment that marks itself as screen "2", advances the shared interstitial counter, puts an
 * Input_invitation_code child fragment in invite_frame and lists the friends the server returns.
 * init does the setup in that order. Only when a connection is available does it show a blocking
 * dialog and post api_key and the stored user_id to getInvitedFriends. The response listener
 * copies each friend's first and last name into arrayList and binds the list to an
 * Adp_invited_friends adapter, and every outcome closes the dialog.
 */
package com.ixmezo.newpocketmoneyearnmoney.Fragment.Invite;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Invite screen hosted by MainActivity: the invitation code entry and the friends who used my
 * code.
 */
public class InviteMain extends Fragment {
    private View view;
    private Typeface fontTypeface;
    private TextView tv_invited_friends;
    private ListView lv_invited_friends;
    private SpotsDialog spotsDialog;
    /**
     * One map per invited friend, keyed "UserName" and "UserLastName". The response listener fills
     * it and hands the whole list to the adapter.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_invite_main, container, false);
        fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GOTHIC.TTF");
        // MainActivity's static title must already exist when this runs.
        MainActivity.tv_title.setText("INVITE");
        init();
        return view;
    }

    private void init() {
        // Records this screen as "2", while History_home records "3" under the same key.
        PreferenceUtil.putData(getActivity()).putString("current_screen", "2").apply();
        String ad_count = PreferenceUtil.getData(getActivity()).getString("interratialAd_count", "");
        // Counts up by one until PreferenceUtil.interratialAd_count, then resets to "0". With a
        // limit of 5, "4" becomes "5" and "5" becomes "0".
        if (Integer.parseInt(ad_count) < PreferenceUtil.interratialAd_count) {
            PreferenceUtil.putData(getActivity()).putString("interratialAd_count", String.valueOf(Integer.parseInt(ad_count) + 1)).apply();
        } else {
            PreferenceUtil.putData(getActivity()).putString("interratialAd_count", "0").apply();
        }
        // The code entry lives in its own child fragment, so this fragment only handles the
        // friends list.
        getChildFragmentManager().beginTransaction().replace(R.id.invite_frame, new Input_invitation_code()).commit();

        spotsDialog = new SpotsDialog(getActivity(), "Loading...", R.style.Custom);
        spotsDialog.setCancelable(false);
        tv_invited_friends = (TextView) view.findViewById(R.id.tv_invited_friends);
        lv_invited_friends = (ListView) view.findViewById(R.id.lv_invited_friends);
        tv_invited_friends.setTypeface(fontTypeface, Typeface.BOLD);

        // The dialog is shown only when the request is actually sent, so the offline branch has
        // nothing to dismiss.
        if (InternetConnection.checkConnection(getActivity())) {
            spotsDialog.show();
            Webservice(1);
        } else {
            Toast.makeText(getActivity(), "Intenet Connection Not Available..", Toast.LENGTH_SHORT).show();
        }
    }

    private void Webservice(int action) {
        if (action == 1) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.Base_url) + "getInvitedFriends", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Any other status sets no adapter, and the dialog still closes below.
                        if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("friendsList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("UserName", jsonObject1.getString("UserName"));
                                hashMap.put("UserLastName", jsonObject1.getString("UserLastName"));
                                arrayList.add(hashMap);
                            }
                            // The adapter is bound once, after the loop. A JSON error partway
                            // through stops before this line, so no rows are shown.
                            lv_invited_friends.setAdapter(new Adp_invited_friends(getActivity(), arrayList));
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
                    // Shows Volley's error text as it is, using the root view's context.
                    Toast.makeText(view.getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    Log.e("Error", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("api_key", PreferenceUtil.Apikey);
                    params.put("user_id", PreferenceUtil.getData(getActivity()).getString("user_id", ""));
                    return params;
                }
            };
            // Each attempt gets 20000 ms. retry rethrows, so only one attempt is made.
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
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            requestQueue.add(stringRequest);
        }
    }
}
