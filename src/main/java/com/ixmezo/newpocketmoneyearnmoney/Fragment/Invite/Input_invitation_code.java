/*
 * Lets the user enter a friend's (parent) invitation code to earn credits, or share their own
 * code. The stored "UserParentCode" picks the panel: if empty, the entry form shows; otherwise the
 * after-code panel shows. Submitting checks that the code is non-empty, differs from the user's
 * own code, and that the device is online. It then posts to parentCodeVerification. A successful
 * reply stores the parent code and balances and swaps the panels. Share sends a plain-text message
 * holding the user's own invitation code.
 */
package com.ixmezo.newpocketmoneyearnmoney.Fragment.Invite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Input_invitation_code extends Fragment implements View.OnClickListener {
    private View view;
    private EditText ed_invite_code;
    private TextView btn_invite_code, btn_Share_code,tv_invite_text,tv_invitedddd_text;
    private RelativeLayout rl_input_invitationmain;
    private Typeface fontTypeface;
    private InputMethodManager input_keybord;
    private LinearLayout ll_after_code;
    private RelativeLayout rl_invite_layout;
    private SpotsDialog spotsDialog;

        /**
         * The three pieces are joined and rendered as HTML in tv_invite_text. init replaces
         * invite_second with the amount stored in preferences.
         */
        String invite_first="Enter your friends invitation code,You and your friend will get ";
        String invite_second="<font color='#22a7f0'>200 credits</font>";
        String invite_third=".You can use only once your friend ID,but you can invite unlimited friends to Earn!";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.frag_input_invitation_code, container, false);
        // Created before init because init applies it to every text view.
        fontTypeface=Typeface.createFromAsset(getActivity().getAssets(),"fonts/GOTHIC.TTF");
        init();
        return view;
    }

    private void init() {
        spotsDialog=new SpotsDialog(getActivity(),"Loading...",R.style.Custom);
        spotsDialog.setCancelable(false);
        tv_invite_text=(TextView)view.findViewById(R.id.tv_invite_text);

        ed_invite_code = (EditText) view.findViewById(R.id.ed_invite_code);
        tv_invitedddd_text=(TextView) view.findViewById(R.id.tv_invitedddd_text);
        btn_Share_code = (TextView) view.findViewById(R.id.btn_Share_code);
        ll_after_code=(LinearLayout)view.findViewById(R.id.ll_after_code);
        rl_invite_layout=(RelativeLayout)view.findViewById(R.id.rl_invite_layout);
        btn_invite_code = (TextView) view.findViewById(R.id.btn_invite_code);
        btn_invite_code.setOnClickListener(this);
        btn_Share_code.setOnClickListener(this);
        rl_input_invitationmain=(RelativeLayout)view.findViewById(R.id.rl_input_invitationmain);
        tv_invite_text.setTypeface(fontTypeface);
        ed_invite_code.setTypeface(fontTypeface);
        tv_invitedddd_text.setTypeface(fontTypeface);
        btn_invite_code.setTypeface(fontTypeface, Typeface.BOLD);
        btn_Share_code.setTypeface(fontTypeface, Typeface.BOLD);
        // The credit amount comes from the preference key "Parent Code Verification". If that key
        // is missing, the text reads just " credits".
        invite_second="<font color='#3a4e63'>"+ PreferenceUtil.getData(getActivity()).getString("Parent Code Verification","")+" credits</font>";
        // Html.fromHtml turns the font tag into a coloured span around the amount.
        tv_invite_text.setText(Html.fromHtml(invite_first+invite_second+invite_third));
        input_keybord=(InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Tapping the background hides the keyboard, but only when an editor is connected to the
        // input method.
        rl_input_invitationmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(input_keybord.isAcceptingText()){
                    input_keybord.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        // An empty stored parent code means none has been verified yet, so the entry form is
        // shown.
        if(PreferenceUtil.getData(getActivity()).getString("UserParentCode","").equalsIgnoreCase("")){
            ll_after_code.setVisibility(View.GONE);
            rl_invite_layout.setVisibility(View.VISIBLE);
        }
        else {
            rl_invite_layout.setVisibility(View.GONE);
            ll_after_code.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        // One listener serves both buttons, and they are told apart by reference.
        if (view == btn_invite_code) {
            if(ed_invite_code.getText().toString().trim().isEmpty()){
                Toast.makeText(getActivity(), "Enter Invitation Code..",Toast.LENGTH_SHORT).show();
            }
            else if (ed_invite_code.getText().toString().trim().equalsIgnoreCase(PreferenceUtil.getData(getActivity()).getString("UserInvitationCode",""))){
                // The two toasts are queued and shown one after the other.
                Toast.makeText(getActivity(),"This is Your Invitation Code..",Toast.LENGTH_SHORT).show();
                Toast.makeText(getActivity(),"Enter Different One..",Toast.LENGTH_SHORT).show();
            }
            else {
                if (InternetConnection.checkConnection(getActivity())){
                        if (input_keybord.isAcceptingText()) {
                            // Here view is the tapped button, and its window token is the one used
                            // to hide the keyboard.
                            input_keybord.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    // Shown before the request; each listener path in Webservice dismisses it.
                    spotsDialog.show();
                    Webservice(1);
                }
                else {
                    Toast.makeText(getActivity(),"Intenet Connection Not Available..",Toast.LENGTH_SHORT).show();
                }
            }
        }
        else if (view == btn_Share_code) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Pocket Money Earn Money");
            // The message puts the user's own invitation code in single quotes and ends with a
            // store link built from the package name.
            sharingIntent.putExtra(Intent.EXTRA_TEXT,
                    "Pocket Money Earn Money\n" +
                            "Easiest & Fastest way to Earn Pocket Money.\n" +
                            "Keep and Share this amazing application to others and earn Money.\n" +
                            "'"+PreferenceUtil.getData(getActivity()).getString("UserInvitationCode", "") +"'"+
                            " Please prefer this Invite Id while using app and earn more credit."
                            + " https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
            // Lets the user pick which app sends the text.
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        }
    }


        /**
         * Only action code 1 sends a request; other values do nothing.
         */
        private void Webservice(int action){
           if(action==1){
               StringRequest stringRequest=new StringRequest(Request.Method.POST, getString(R.string.Base_url)+"parentCodeVerification", new Response.Listener<String>() {
                   @Override
                   public void onResponse(String response) {
                       Log.e("Resp_pcode veification",response);
                       try {
                           JSONObject jsonObject=new JSONObject(response);
                           // On status "1", the parent code and the three balances are saved and
                           // the panels are swapped. Any other status only dismisses the dialog
                           // and shows no message.
                           if (jsonObject.getString("status").equalsIgnoreCase("1")){
                               // Preferences are written through the fragment root view's context.
                               PreferenceUtil.putData(view.getContext()).putString("UserParentCode",jsonObject.getString("UserParentCode")).apply();
                               PreferenceUtil.putData(view.getContext()).putString("UserTotalBalance",jsonObject.getString("UserTotalBalance")).apply();
                               PreferenceUtil.putData(view.getContext()).putString("UserNetBalance",jsonObject.getString("UserNetBalance")).apply();
                               PreferenceUtil.putData(view.getContext()).putString("UserReedemBalance",jsonObject.getString("UserReedemBalance")).apply();
                               Toast.makeText(view.getContext(),"Congrates your parent code Verified..",Toast.LENGTH_SHORT).show();
                               rl_invite_layout.setVisibility(View.GONE);
                               ll_after_code.setVisibility(View.VISIBLE);

                           }
                           spotsDialog.dismiss();
                       } catch (JSONException e) {
                           spotsDialog.dismiss();
                           e.printStackTrace();
                       }

                   }
               }, new Response.ErrorListener() {
                   @Override
                   public void onErrorResponse(VolleyError error) {
                       // The same short toast is shown for every Volley error.
                       Toast.makeText(view.getContext(),"You Internet Connection ",Toast.LENGTH_SHORT).show();
                       spotsDialog.dismiss();
                       Log.e("Error",error.toString());
                   }
               }){
                   @Override
                   protected Map<String, String> getParams() {
                       // parent_code is read from the field when Volley builds the request body,
                       // trimmed the same way as in the checks in onClick.
                       Map<String ,String> map=new HashMap<>();
                       map.put("api_key",PreferenceUtil.Apikey);
                       map.put("user_id",PreferenceUtil.getData(getActivity()).getString("user_id",""));
                       map.put("parent_code",ed_invite_code.getText().toString().trim());
                       return map;
                   }
               };
               // Each attempt may take up to 20000 ms. retry rethrows the error, so a failure goes
               // straight to the error listener without a second attempt.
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
               // A new request queue is created for each submission.
               RequestQueue queue= Volley.newRequestQueue(getActivity());
               queue.add(stringRequest);
           }
        }
}
