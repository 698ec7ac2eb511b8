/*
 * Signs a user in with a Facebook or Google account, registers that user with a backend through a
 * Volley POST, and then opens the next screen based on the server's answer. Device identifiers are
 * read at startup on API 22 and below, or in the permission callback for request code 127 on newer
 * versions, and are stored in preferences; the registration request later reads them back from
 * there. Both sign-in paths fill the shared name and email fields, call Webservice(1), and then
 * sign the provider account out. A successful response is copied key by key into preferences and
 * sets is_Login before MainActivity, BlockUser or AppMaintain is started.
 */
package com.ixmezo.newpocketmoneyearnmoney;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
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
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.ixmezo.newpocketmoneyearnmoney.Utils.InternetConnection;
import com.ixmezo.newpocketmoneyearnmoney.Utils.PreferenceUtil;
import com.ixmezo.newpocketmoneyearnmoney.Utils.Utility;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the two button layouts and OnConnectionFailedListener, which
 * enableAutoManage in gmail_init requires as its failure listener.
 */
public class Login extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    private LinearLayout btn_Fb_Login,btn_Gmail_login;
    private Typeface fontTypeface;
    private TextView tv_welcom,tv_welcom_sub,tv_fbtext,tv_gmailtext;
    private FacebookCallback<LoginResult> callback;
    /**
     * Created in code and never added to the layout; it only serves to register the Facebook
     * callbacks in fb_init, while the login itself is started through LoginManager in onClick.
     */
    private LoginButton loginButton;
    /**
     * Created in fb_init and used unconditionally in onActivityResult, so fb_init must run before
     * any activity result can arrive.
     */
    private CallbackManager callbackManager;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code that lets onActivityResult tell the Google sign-in result apart from other
     * results.
     */
    private static final int RC_SIGN_IN = 7;
    /**
     * The email and the name fields below are shared by both sign-in paths; getParams reads them
     * when Volley builds the request body, so they must still hold the current user's values after
     * Webservice(1) returns.
     */
    private String user_email ;
    private String user_name;
    private String firstName;
    private String lastName;
    /**
     * Placeholder values that stay in these fields until the identifiers are actually read; the
     * registration request ignores these fields and reads the preference copies instead,
     * defaulting to an empty string.
     */
    private String deviceid="0000000000",AndroidId="0000000",manu="Not Get from Mobile",model= "Not Get from Mobile", verstion= "Not Get from Mobile", sdk= "Not Get from Mobile";
    /**
     * Created lazily by showProgressDialog and reused for every later show.
     */
    private ProgressDialog mProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The font is loaded before init because init applies it to the four text views.
        fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/GOTHIC.TTF");
        init();
    }

    private void init() {
        // Above API 22 the identifiers need a runtime permission, so the work goes to
        // Utility.checkPermission; the identifiers are then read in onRequestPermissionsResult
        // under request code 127.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            Utility.checkPermission(this, 1);
        } else {
            TelephonyManager tMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            deviceid = tMgr.getDeviceId();
            AndroidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            manu = Build.MANUFACTURER;
            model = Build.MODEL;
            verstion = Build.VERSION.RELEASE;
            // Takes the field of Build.VERSION_CODES at index SDK_INT and stores that field's
            // name, so the result depends on the order in which getFields returns the constants.
            sdk = android.os.Build.VERSION_CODES.class.getFields()[android.os.Build.VERSION.SDK_INT].getName();
            // Each value is saved under a money_ key, and getParams reads exactly these keys; if
            // neither this branch nor request code 127 has stored them, the request sends empty
            // strings.
            PreferenceUtil.putData(getApplicationContext()).putString("money_deviceid", deviceid).apply();
            PreferenceUtil.putData(getApplicationContext()).putString("money_androidid", AndroidId).apply();
            PreferenceUtil.putData(getApplicationContext()).putString("money_Manufactur", manu).apply();
            PreferenceUtil.putData(getApplicationContext()).putString("money_model", model).apply();
            PreferenceUtil.putData(getApplicationContext()).putString("money_release", verstion).apply();
            PreferenceUtil.putData(getApplicationContext()).putString("money_verstioncode", sdk).apply();
        }

        btn_Fb_Login=(LinearLayout)findViewById(R.id.btn_Fb_Login);
        btn_Gmail_login=(LinearLayout)findViewById(R.id.btn_Gmail_login);
        tv_welcom=(TextView)findViewById(R.id.tv_welcom);
        tv_welcom_sub=(TextView)findViewById(R.id.tv_welcom_sub);
        tv_fbtext=(TextView)findViewById(R.id.tv_fbtext);
        tv_gmailtext=(TextView)findViewById(R.id.tv_gmailtext);
        tv_welcom.setTypeface(fontTypeface);
        tv_welcom_sub.setTypeface(fontTypeface);
        tv_gmailtext.setTypeface(fontTypeface);
        tv_fbtext.setTypeface(fontTypeface);
        loginButton = new LoginButton(this);
        btn_Fb_Login.setOnClickListener(this);
        btn_Gmail_login.setOnClickListener(this);
        ImageView imageView=(ImageView)findViewById(R.id.image1);
        // fb_init runs before gmail_init, and both run in onCreate, so callbackManager and
        // mGoogleApiClient exist before onStart and onActivityResult use them.
        fb_init();
        gmail_init();
    }

    @Override
    public void onClick(View v) {
        // The clicked view is compared by identity with the two layouts, so any other view that
        // uses this listener does nothing.
        if (v == btn_Fb_Login) {
            // Neither sign-in starts without a connection; the user only sees a toast.
            if (InternetConnection.checkConnection(getApplicationContext())) {
                // The email permission is requested because the Graph callback in fb_init
                // registers the user only when the returned profile contains an email.
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
            }
            else{
                Toast.makeText(this, "Internet Connection Not Available..", Toast.LENGTH_SHORT).show();
            }

        }
        if (v == btn_Gmail_login) {
            if (InternetConnection.checkConnection(getApplicationContext())) {
                signIn();
            }
            else{
                Toast.makeText(this, "Internet Connection Not Available..", Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void gmail_init() {
        // DEFAULT_SIGN_IN plus requestEmail makes the returned account carry the display name and
        // email that handleSignInResult reads.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().build();

        // enableAutoManage ties the client's connection to this activity's lifecycle and reports
        // connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

    }

    private void signIn() {
        // The account picker is launched for a result, which comes back to onActivityResult under
        // RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void signOut() {
        // Called after registration is queued, so the Google account is not kept signed in; the
        // result callback ignores the status.
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                    }
                });



    }


    /**
     * One dialog instance is created on first use and shown again on later calls.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Wait Please..");
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.show();
    }

    /**
     * Dismisses only a dialog that exists and is showing, so calling this before
     * showProgressDialog is harmless.
     */
    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a dialog that is still showing so it does not outlive the activity's window.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==RC_SIGN_IN){
            GoogleSignInResult result=Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called from onActivityResult and from both branches of onStart. An unsuccessful result is
     * only logged. A successful one splits the display name on whitespace: "first middle last"
     * gives 3 parts, so the first name is "first" and the last name is "last", with the middle
     * part dropped. "first last" gives the two parts directly. A single word is used as both first
     * and last name.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d("Gmail", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            user_name=acct.getDisplayName();
            user_email=acct.getEmail();
            String[] parts = user_name.split("\\s+");
            Log.d("Length-->",""+parts.length);
            if (parts.length==2) {
                firstName = parts[0];
                lastName = parts[1];
                Log.e("First-->",""+firstName);
                Log.e("Last-->",""+lastName);
            }
            else if(parts.length==1){
                firstName=acct.getDisplayName();
                lastName=acct.getDisplayName();
            }
            else if(parts.length>=3){
                firstName = parts[0];
                String middleName = parts[1];
                lastName = parts[parts.length-1];
                Log.d("First-->",""+firstName);
                Log.d("Last-->",""+lastName);
            }

            // Registration is queued before signOut runs; getParams reads the name fields later,
            // when the request body is built.
            Webservice(1);
            signOut();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A cached Google account is handled at once, so registration can run on screen start
        // without any tap. Otherwise the progress dialog stays up until the asynchronous result
        // arrives, and that result goes through the same handler.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.isDone()) {
            Log.d("Gmail Login", "Got cached sign-in");
            GoogleSignInResult result = opr.get();
            handleSignInResult(result);
        } else {
            showProgressDialog();
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult) {
                    // The dialog is hidden before the result is handled; a failed silent sign-in
                    // leaves the user on this screen to choose a provider.
                    hideProgressDialog();
                    handleSignInResult(googleSignInResult);
                }
            });
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d("Gmail", "onConnectionFailed:" + connectionResult);
    }

    ///////////////////////Facebook Codes
    private void fb_init(){
        callbackManager = CallbackManager.Factory.create();
        // Registers the success, cancel and error handlers; only onSuccess continues the flow, by
        // asking the Graph API for the profile.
        loginButton.registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        System.out.println("onSuccess");
                        // Fetches the logged-in user's own profile with the token from the login
                        // result; the fields it returns are set at 297.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        Log.i("LoginActivity",response.toString());
                                        // Get facebook data from login
                                        try {
                                            // Each getString throws JSONException when its key is
                                            // absent, so a missing first_name, last_name or name
                                            // jumps to the catch block, which skips both
                                            // registration and logout.
                                            firstName = object.getString("first_name");
                                            lastName = object.getString("last_name");
                                            user_name=object.getString("name");

                                            // Email is optional in the profile; without it the
                                            // user is not registered, is told to use another
                                            // account, and is logged out of Facebook.
                                            if (object.has("email")){
                                                user_email=object.getString("email");
                                                Webservice(1);
                                                fb_signout();
                                            }
                                           else {
                                                Toast.makeText(Login.this, "Facebook is not Povide your Email Id.", Toast.LENGTH_SHORT).show();
                                                Toast.makeText(Login.this, "So Login With Another Email.", Toast.LENGTH_SHORT).show();
                                                fb_signout();

                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,email,first_name,last_name");
                        request.setParameters(parameters);
                        // Runs the request in the background; onCompleted above receives the
                        // result later.
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        System.out.println("onCancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        System.out.println(exception.getMessage());
                        Log.e("FacebookLog", exception.getMessage());
                    }
                });

    }

    /**
     * Ends the Facebook session so the next tap on the Facebook button asks for login again.
     */
    public void fb_signout(){
        LoginManager.getInstance().logOut();
    }
    ///////////////////////////FacebookCodes
    @Override
    protected void onResume() {
        super.onResume();
        // Activation in onResume paired with deactivation in onPause lets the Facebook SDK track
        // when the app is in the foreground.
        AppEventsLogger.activateApp(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }
    ////////////////////////////Check Permission Result
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes 125 and 123 call Utility.checkPermission again with steps 3 and 2, whether
        // or not the permission was granted. Only code 127 acts on the grant, reading and storing
        // the identifiers; if 127 is denied, the preferences keep whatever they held before.
        switch (requestCode) {
            case 125:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //permission is granted.
                    Utility.checkPermission(this, 3);
                } else {
                    Utility.checkPermission(this, 3);
                }
                break;
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //permission is granted.
                    Utility.checkPermission(this, 2);
                } else {
                    Utility.checkPermission(this, 2);
                }
                break;
            case 127:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //permission is granted.
                    TelephonyManager tMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    deviceid = tMgr.getDeviceId();
                    AndroidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    manu = Build.MANUFACTURER;
                    model = Build.MODEL;
                    verstion = Build.VERSION.RELEASE;
                    sdk = android.os.Build.VERSION_CODES.class.getFields()[android.os.Build.VERSION.SDK_INT].getName();
                    PreferenceUtil.putData(getApplicationContext()).putString("money_deviceid", deviceid).apply();
                    PreferenceUtil.putData(getApplicationContext()).putString("money_androidid", AndroidId).apply();
                    PreferenceUtil.putData(getApplicationContext()).putString("money_Manufactur", manu).apply();
                    PreferenceUtil.putData(getApplicationContext()).putString("money_model", model).apply();
                    PreferenceUtil.putData(getApplicationContext()).putString("money_release", verstion).apply();
                    PreferenceUtil.putData(getApplicationContext()).putString("money_verstioncode", sdk).apply();
                }
                break;

        }
    }
    ///////////////////////////Webservice
    private void Webservice(final int action) {

        if (action == 1) {
            // The endpoint is the Base_url string resource with "register" appended.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.Base_url) + "register",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {


                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // The status is compared as the string "1", ignoring case; any
                                // other status only shows Login Failed.
                                if (jsonObject.getString("status").equalsIgnoreCase("1")) {

                                    // Only the first element of user_details is read. Each
                                    // getString throws if its key is missing, which stops the
                                    // remaining writes at the catch block, while keys already
                                    // written stay saved.
                                    JSONArray jsonArray = jsonObject.getJSONArray("user_details");
                                    JSONObject object = jsonArray.getJSONObject(0);
                                    PreferenceUtil.putData(getApplicationContext()).putString("user_id", object.getString("user_id")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("device_id", object.getString("device_id")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserInvitationCode", object.getString("UserInvitationCode")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserParentCode", object.getString("UserParentCode")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserStatus", object.getString("UserStatus")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserStatusMsg", object.getString("UserStatusMsg")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserMode", object.getString("UserMode")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserName", object.getString("UserName")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserLastName", object.getString("UserLastName")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserEmail", object.getString("UserEmail")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserCountry", object.getString("UserCountry")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserTotalBalance", object.getString("UserTotalBalance")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserReedemBalance", object.getString("UserReedemBalance")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserNetBalance", object.getString("UserNetBalance")).apply();
                                    // Per-user counters are saved under a login_ prefix, while the
                                    // remaining user fields keep the server's key names.
                                    PreferenceUtil.putData(getApplicationContext()).putString("login_DailyCheckIn", object.getString("DailyCheckIn")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("login_VideoAd1Count", object.getString("VideoAd1Count")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("login_VideoAd2Count", object.getString("VideoAd2Count")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("login_VideoAd3Count", object.getString("VideoAd3Count")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("login_VideoAd4Count", object.getString("VideoAd4Count")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("login_VideoAd5Count", object.getString("VideoAd5Count")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("login_ProfileUpdate", object.getString("ProfileUpdate")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("login_FbShare", object.getString("FbShare")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("login_TwtShare", object.getString("TwtShare")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("login_MailShare", object.getString("MailShare")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("login_WhatsAppShare", object.getString("WhatsAppShare")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("login_RatingDone", object.getString("RatingDone")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("token", object.getString("token")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("last_update", object.getString("last_update")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("login_surpriseOffer", object.getString("surpriseOffer")).apply();

                                    // App-wide settings come from the first element of
                                    // common_details and are saved under the server's own key
                                    // names.
                                    JSONArray jsonArray2 = jsonObject.getJSONArray("common_details");
                                    JSONObject object2 = jsonArray2.getJSONObject(0);
                                    PreferenceUtil.putData(getApplicationContext()).putString("AppMaintenance", object2.getString("AppMaintenance")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("MaintenanceMsg", object2.getString("MaintenanceMsg")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("AppCurrentVersion", object2.getString("AppCurrentVersion")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("VideoAd1Limit", object2.getString("VideoAd1Limit")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("VideoAd2Limit", object2.getString("VideoAd2Limit")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("VideoAd3Limit", object2.getString("VideoAd3Limit")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("VideoAd4Limit", object2.getString("VideoAd4Limit")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("VideoAd5Limit", object2.getString("VideoAd5Limit")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("AdColonyAppId", object2.getString("AdColonyAppId")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("AdColonyZoneId", object2.getString("AdColonyZoneId")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("AppnextId", object2.getString("AppnextId")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UnityDeveloperId", object2.getString("UnityDeveloperId")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("VoungleAppId", object2.getString("VoungleAppId")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("fbLink", object2.getString("fbLink")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("twtLink", object2.getString("twtLink")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("googleLink", object2.getString("googleLink")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("SuperSonicOfferWall", object2.getString("SuperSonicOfferWall")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("SuperRewardOfferWall", object2.getString("SuperRewardOfferWall")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("AdscendMediaPublisherId", object2.getString("AdscendMediaPublisherId")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("AdscendMediaOfferWallId", object2.getString("AdscendMediaOfferWallId")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("WhitemobiOfferWall", object2.getString("WhitemobiOfferWall")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("AdxmiAppIdOfferWall", object2.getString("AdxmiAppIdOfferWall")).apply();

                                    PreferenceUtil.putData(getApplicationContext()).putString("AdxmiAppSecretOfferWall", object2.getString("AdxmiAppSecretOfferWall")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("NativeXAppIdOfferWall", object2.getString("NativeXAppIdOfferWall")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("PersonaLYOfferWallId", object2.getString("PersonaLYOfferWallId")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("CPALeadOfferWallUrl", object2.getString("CPALeadOfferWallUrl")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("TrialPayOfferWallAppKey", object2.getString("TrialPayOfferWallAppKey")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("TrialPayOfferWallButtonClickText", object2.getString("TrialPayOfferWallButtonClickText")).apply();

                                    PreferenceUtil.putData(getApplicationContext()).putString("interratial1", object2.getString("interratial1")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("interratial2", object2.getString("interratial2")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("interratial3", object2.getString("interratial3")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("interratial4", object2.getString("interratial4")).apply();

                                    PreferenceUtil.putData(getApplicationContext()).putString("banner1", object2.getString("banner1")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("banner2", object2.getString("banner2")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("banner3", object2.getString("banner3")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("banner4", object2.getString("banner4")).apply();

                                    // Each tag_details entry becomes one preference whose key is
                                    // the entry's tp_tag value and whose value is its tp_points;
                                    // for example {"tp_tag":"x","tp_points":"5"} stores "5" under
                                    // "x". An empty array stores nothing.
                                    JSONArray jsonArray3 = jsonObject.getJSONArray("tag_details");
                                    for (int i = 0; i < jsonArray3.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray3.getJSONObject(i);
                                        PreferenceUtil.putData(getApplicationContext()).putString(jsonObject1.getString("tp_tag"), jsonObject1.getString("tp_points")).apply();

                                    }

                                    // is_Login is set before routing and is reset to "0" only on
                                    // the BlockUser branch.
                                    PreferenceUtil.putData(getApplicationContext()).putString("is_Login", "1").apply();
                                    // The routing reads back the values just saved. When
                                    // AppMaintenance is "1", a UserStatus of "0" opens
                                    // MainActivity and any other status opens BlockUser. Any other
                                    // AppMaintenance value opens AppMaintain. Every branch
                                    // finishes this activity.
                                    if (PreferenceUtil.getData(getApplicationContext()).getString("AppMaintenance", "").equalsIgnoreCase("1")) {
                                        if (PreferenceUtil.getData(getApplicationContext()).getString("UserStatus", "").equalsIgnoreCase("0")) {
                                            Toast.makeText(Login.this, "Signin Successfully..", Toast.LENGTH_SHORT).show();
                                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                            finish();
                                        } else {
                                            PreferenceUtil.putData(getApplicationContext()).putString("is_Login", "0").apply();
                                            startActivity(new Intent(getApplicationContext(), BlockUser.class));
                                            finish();
                                        }

                                    } else {

                                        Toast.makeText(Login.this, "Signin Successfully..", Toast.LENGTH_SHORT).show();
                                        startActivity(new Intent(getApplicationContext(), AppMaintain.class));
                                        finish();
                                    }

                                } else {
                                    Toast.makeText(Login.this, "Login Failed", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(Login.this, "Login Failed", Toast.LENGTH_SHORT).show();
                            }

                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                            Log.e("Error", error.toString());
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", PreferenceUtil.Apikey);
                    params.put("name", firstName);
                    params.put("last_name", lastName);
                    params.put("email", user_email);
                    params.put("device_id", PreferenceUtil.getData(getApplicationContext()).getString("money_deviceid", ""));
                    params.put("android_id", PreferenceUtil.getData(getApplicationContext()).getString("money_androidid", ""));
                    params.put("manufacturer", PreferenceUtil.getData(getApplicationContext()).getString("money_Manufactur", ""));
                    params.put("model_name", PreferenceUtil.getData(getApplicationContext()).getString("money_model", ""));
                    params.put("android_version", PreferenceUtil.getData(getApplicationContext()).getString("money_release", ""));
                    params.put("release_info", PreferenceUtil.getData(getApplicationContext()).getString("money_verstioncode", ""));

                    return params;
                }
            };

            // The timeout is 20000 ms, and retry rethrows the error immediately, so the first
            // timeout or failure goes straight to the error listener with no second attempt.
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
            // A new request queue is created for every call to this method.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            requestQueue.add(stringRequest);
            Log.e("StringRequest", stringRequest.toString());
        }
    }



}
