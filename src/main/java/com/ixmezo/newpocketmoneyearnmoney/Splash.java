/*
 * Decides where the app opens on launch, using a login flag kept in preferences and a server
 * reply. Users who are not logged in go to Login after a short pause, and users who are offline
 * are shown a toast before the activity closes. Logged-in users get a POST request to the server.
 * A good reply is copied key by key into preferences, and the code then opens MainActivity,
 * BlockUser or AppMaintain. Every delayed step is posted on one Handler, so that onDestroy can
 * cancel them all together. printKeyHash runs on every launch path and only writes the
 * signing-certificate hash to the log.
 */
package com.ixmezo.newpocketmoneyearnmoney;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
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

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends Activity {

    private ProgressBar progressBar;
    /**
     * Shared by every delayed step in this class, including those posted from the network
     * callback, so that onDestroy can clear them with a single call. It is created during field
     * initialisation with no Looper argument, so it binds to the thread building the activity and
     * its runnables run on that thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // A missing flag reads as "" through the default, so a first launch and an explicit "0"
        // (written when a user is blocked) both take the Login path. Any other value, for example
        // "1", is treated as logged in. The comparison ignores case.
        if (PreferenceUtil.getData(getApplicationContext()).getString("is_Login", "").equalsIgnoreCase("") || PreferenceUtil.getData(getApplicationContext()).getString("is_Login", "").equalsIgnoreCase("0")) {
            // Login opens after a 2000 ms pause. finish() removes the splash from the back stack,
            // so pressing back from Login does not return here.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(getApplicationContext(), Login.class));
                    finish();
                }
            }, 2000);
            // No network work happens on this path, so the progress bar is hidden right away. The
            // Login redirect still waits for the posted runnable.
            progressBar.setVisibility(View.GONE);
        }
        else {
            progressBar.setVisibility(View.VISIBLE);
            // When online, all further routing happens inside the Volley listener that
            // Webservice(1) sets up, so onCreate returns while the request is still running.
            if (InternetConnection.checkConnection(Splash.this))
            {
                Webservice(1);
            }
            else
            {
                // When offline, the toast appears after 500 ms and the activity finishes without
                // opening any other screen.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Splash.this, "Internet Connection Not Available..", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }, 500);
            }
        }

        // Called on every branch and its return value is discarded here, so the only effect is the
        // log output.
        printKeyHash();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable and message. If the user leaves during a
        // 2000 ms or 300 ms wait, no activity is started from a destroyed splash.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns the Base64 digest of the last signature listed, or null if the package lookup or
     * hashing fails. With Base64.DEFAULT the string ends in a newline.
     */
    public String printKeyHash() {
        // Logs the SHA hash of each signing certificate
        String keyHash = null;
        try {
            String packageName = getApplicationContext().getPackageName();
            // GET_SIGNATURES fills info.signatures, and the loop below reads it. An unknown
            // package name lands in the NameNotFoundException catch, and keyHash stays null.
            PackageInfo info = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Log.e("Package Name=", getApplicationContext().getPackageName());

            // keyHash is overwritten on each pass, so with several signatures every one is logged
            // but only the last is returned.
            for (Signature signature : info.signatures) {
                // "SHA" is the standard Java alias for SHA-1, which gives a 20-byte digest. Base64
                // turns it into 28 characters: 20 bytes fill 7 groups of 3, and each group becomes
                // 4 characters.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                keyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.e("Key Hash=", keyHash);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("No such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        return keyHash;
    }

    /**
     * Only action 1 is handled. Any other value builds no request and returns without side
     * effects.
     */
    private void Webservice(final int action)
    {
        if (action == 1)
        {
            // The endpoint name is appended directly to the Base_url string resource, with no
            // separator added here.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.Base_url)+"getSpecificUserCommonDetails",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try
                            {
                                // A body that is not a JSON object, or that has no "status" key,
                                // throws JSONException and goes to the catch below, which opens
                                // Login.
                                JSONObject jsonObject = new JSONObject(response);
                                // Any status other than "1" stores nothing and opens Login.
                                if (jsonObject.getString("status").equalsIgnoreCase("1"))
                                {
                                    // Only the first element of user_details is read. If the array
                                    // is missing or empty, a JSONException sends the user to
                                    // Login.
                                    JSONObject jsonObject1 = jsonObject.getJSONArray("user_details").getJSONObject(0);
                                    // Each key gets its own editor and apply(), and every apply()
                                    // writes to disk in the background. If a later getString
                                    // throws because a field is absent, the keys already written
                                    // stay saved while the user is sent to Login.
                                    PreferenceUtil.putData(getApplicationContext()).putString("user_id", jsonObject1.getString("user_id")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("device_id", jsonObject1.getString("device_id")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserInvitationCode", jsonObject1.getString("UserInvitationCode")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserParentCode", jsonObject1.getString("UserParentCode")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserStatus", jsonObject1.getString("UserStatus")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserStatusMsg", jsonObject1.getString("UserStatusMsg")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserMode", jsonObject1.getString("UserMode")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserName", jsonObject1.getString("UserName")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserLastName", jsonObject1.getString("UserLastName")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserEmail", jsonObject1.getString("UserEmail")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserCountry", jsonObject1.getString("UserCountry")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserTotalBalance", jsonObject1.getString("UserTotalBalance")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserReedemBalance", jsonObject1.getString("UserReedemBalance")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserNetBalance", jsonObject1.getString("UserNetBalance")).apply();
                                    // These task-state fields are saved under a "login_" prefix
                                    // that the JSON names lack, for example DailyCheckIn becomes
                                    // login_DailyCheckIn. Code that reads them must use the
                                    // prefixed key.
                                    PreferenceUtil.putData(getApplicationContext()).putString("login_DailyCheckIn", jsonObject1.getString("DailyCheckIn")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("login_VideoAd1Count", jsonObject1.getString("VideoAd1Count")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("login_VideoAd2Count", jsonObject1.getString("VideoAd2Count")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("login_VideoAd3Count", jsonObject1.getString("VideoAd3Count")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("login_VideoAd4Count", jsonObject1.getString("VideoAd4Count")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("login_VideoAd5Count", jsonObject1.getString("VideoAd5Count")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("login_ProfileUpdate", jsonObject1.getString("ProfileUpdate")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("login_FbShare", jsonObject1.getString("FbShare")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("login_TwtShare", jsonObject1.getString("TwtShare")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("login_MailShare", jsonObject1.getString("MailShare")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("login_WhatsAppShare", jsonObject1.getString("WhatsAppShare")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("login_RatingDone", jsonObject1.getString("RatingDone")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("token", jsonObject1.getString("token")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("last_update", jsonObject1.getString("last_update")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("login_surpriseOffer", jsonObject1.getString("surpriseOffer")).apply();

                                    // Only the first element of common_details is read. It holds
                                    // app-wide settings: the maintenance flag and message, the
                                    // current version, per-ad limits and the identifiers for ads
                                    // and offer walls.
                                    JSONObject jsonObject2 = jsonObject.getJSONArray("common_details").getJSONObject(0);
                                    // The routing runnable below reads AppMaintenance back from
                                    // preferences, not from this JSON, so the apply() here must
                                    // come first.
                                    PreferenceUtil.putData(getApplicationContext()).putString("AppMaintenance", jsonObject2.getString("AppMaintenance")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("MaintenanceMsg", jsonObject2.getString("MaintenanceMsg")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("AppCurrentVersion", jsonObject2.getString("AppCurrentVersion")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("VideoAd1Limit", jsonObject2.getString("VideoAd1Limit")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("VideoAd2Limit", jsonObject2.getString("VideoAd2Limit")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("VideoAd3Limit", jsonObject2.getString("VideoAd3Limit")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("VideoAd4Limit", jsonObject2.getString("VideoAd4Limit")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("VideoAd5Limit", jsonObject2.getString("VideoAd5Limit")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("AdColonyAppId", jsonObject2.getString("AdColonyAppId")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("AdColonyZoneId", jsonObject2.getString("AdColonyZoneId")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("AppnextId", jsonObject2.getString("AppnextId")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UnityDeveloperId", jsonObject2.getString("UnityDeveloperId")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("VoungleAppId", jsonObject2.getString("VoungleAppId")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("fbLink", jsonObject2.getString("fbLink")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("twtLink", jsonObject2.getString("twtLink")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("googleLink", jsonObject2.getString("googleLink")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("SuperSonicOfferWall", jsonObject2.getString("SuperSonicOfferWall")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("SuperRewardOfferWall", jsonObject2.getString("SuperRewardOfferWall")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("AdscendMediaPublisherId", jsonObject2.getString("AdscendMediaPublisherId")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("AdscendMediaOfferWallId", jsonObject2.getString("AdscendMediaOfferWallId")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("WhitemobiOfferWall", jsonObject2.getString("WhitemobiOfferWall")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("AdxmiAppIdOfferWall", jsonObject2.getString("AdxmiAppIdOfferWall")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("AdxmiAppSecretOfferWall", jsonObject2.getString("AdxmiAppSecretOfferWall")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("NativeXAppIdOfferWall", jsonObject2.getString("NativeXAppIdOfferWall")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("PersonaLYOfferWallId", jsonObject2.getString("PersonaLYOfferWallId")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("CPALeadOfferWallUrl", jsonObject2.getString("CPALeadOfferWallUrl")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("TrialPayOfferWallAppKey", jsonObject2.getString("TrialPayOfferWallAppKey")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("TrialPayOfferWallButtonClickText", jsonObject2.getString("TrialPayOfferWallButtonClickText")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("interratial1", jsonObject2.getString("interratial1")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("interratial2", jsonObject2.getString("interratial2")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("interratial3", jsonObject2.getString("interratial3")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("interratial4", jsonObject2.getString("interratial4")).apply();
                                    // Support reads "banner3" as the unit id for its banner.
                                    PreferenceUtil.putData(getApplicationContext()).putString("banner1", jsonObject2.getString("banner1")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("banner2", jsonObject2.getString("banner2")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("banner3", jsonObject2.getString("banner3")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("banner4", jsonObject2.getString("banner4")).apply();

                                    // Every entry in tag_details becomes its own preference. An
                                    // empty array stores nothing.
                                    JSONArray jsonArray1 = jsonObject.getJSONArray("tag_details");
                                    for (int i = 0; i < jsonArray1.length(); i++)
                                    {
                                        JSONObject jsonObject3 = jsonArray1.getJSONObject(i);
                                        // The key is taken from the server's tp_tag value, not
                                        // fixed in code. For example
                                        // {"tp_tag":"x","tp_points":"5"} stores "5" under "x". A
                                        // repeated tag keeps the value of its last entry.
                                        PreferenceUtil.putData(getApplicationContext()).putString(jsonObject3.getString("tp_tag"), jsonObject3.getString("tp_points")).apply();
                                    }

                                    // The chained delays place routing about 2300 ms after the
                                    // response: 2000 ms until the bar is hidden, then 300 ms more.
                                    // Both runnables go through the shared handler, so onDestroy
                                    // cancels them.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // INVISIBLE hides the bar but keeps its layout space,
                                            // so the splash layout does not shift during the last
                                            // 300 ms.
                                            progressBar.setVisibility(View.INVISIBLE);
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Only AppMaintenance "1" checks the user: status
                                                    // "0" goes to MainActivity, and any other status
                                                    // goes to BlockUser. Any other maintenance value
                                                    // opens AppMaintain regardless of status.
                                                    if (PreferenceUtil.getData(getApplicationContext()).getString("AppMaintenance", "").equalsIgnoreCase("1"))
                                                    {
                                                        // Only UserStatus "0" reaches MainActivity. Any
                                                        // other value, including a missing one read as "",
                                                        // goes to BlockUser.
                                                        if (PreferenceUtil.getData(getApplicationContext()).getString("UserStatus", "").equalsIgnoreCase("0")){
                                                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                                            finish();
                                                        }else{
                                                            // Resetting is_Login to "0" makes the next launch
                                                            // take the Login branch in onCreate, without a
                                                            // network call.
                                                            PreferenceUtil.putData(getApplicationContext()).putString("is_Login", "0").apply();
                                                            startActivity(new Intent(getApplicationContext(), BlockUser.class));
                                                            finish();
                                                        }
                                                    }
                                                    else {
                                                        startActivity(new Intent(getApplicationContext(), AppMaintain.class));
                                                        finish();
                                                    }
                                                }
                                            }, 300);

                                        }
                                    }, 2000);
                                }
                                else {
                                    // Reached for any status other than "1". Nothing is written to
                                    // preferences on this path.
                                    startActivity(new Intent(getApplicationContext(), Login.class));
                                    finish();
                                }
                            }
                            catch (JSONException e)
                            {
                                // A malformed reply is logged and opens Login.
                                e.printStackTrace();
                                startActivity(new Intent(getApplicationContext(), Login.class));
                                finish();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Shows the VolleyError text and logs it. This path starts no activity and
                    // does not call finish().
                    Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    Log.e("Error", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls this when it builds the form-encoded POST body, so user_id is
                    // read from preferences at send time, not when the request is created.
                    Map<String,String> params = new HashMap<>();
                    params.put("api_key", PreferenceUtil.Apikey);
                    // user_id defaults to "" if it was never stored.
                    params.put("user_id", PreferenceUtil.getData(getApplicationContext()).getString("user_id",""));
                    return params;
                }
            };
            // An inline policy replaces Volley's default for this request only.
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    // Each attempt may take up to 20000 ms before Volley reports a timeout.
                    return 20000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 20000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    // Rethrowing the error tells Volley to stop, so the first timeout or failure
                    // goes straight to onErrorResponse with no retry. The retry count above is
                    // only reported and never drives a loop.
                    throw error;
                }
            });

            // Each call builds a new RequestQueue for this single request.
            RequestQueue requestQueue = Volley.newRequestQueue(Splash.this);
            requestQueue.add(stringRequest);
        }
    }
}
