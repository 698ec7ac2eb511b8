/*
 * Builds the invite screen, which shows the user's stored invitation code, lets the user share or
 * copy it, and shows a banner ad. onCreateView inflates the layout, loads the bundled font and
 * calls init, which sets up the banner, finds the labels, applies the font and registers this
 * fragment as the click listener. Share and copy both advance a click counter kept as a string in
 * preferences. Once the counter reaches the limit in PreferenceUtil, it resets to "0" and an
 * interstitial from MainActivity is shown. The pause, resume and destroy callbacks pass through to
 * the banner.
 */
package com.ixmezo.newpocketmoneyearnmoney.Fragment.Home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ixmezo.newpocketmoneyearnmoney.MainActivity;
import com.ixmezo.newpocketmoneyearnmoney.R;
import com.ixmezo.newpocketmoneyearnmoney.Utils.PreferenceUtil;

public class Invite extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; it is set before init runs, and init looks up every child view
     * through it.
     */
    private View view;
    private Typeface fontTypeface;
    private TextView tv_inviteation_id, tv_instru_1, tv_instru_1_text, tv_instru_2, tv_instru_2_text, tv_instru_3, tv_instru_3_text, btn_copy_invite, btn_share;
    private AdView adView;

    private LinearLayout ll_adview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_invite, container, false);
        // The typeface is created once per view creation and shared by all nine labels set below.
        fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GOTHIC.TTF");
        init();
        return view;
    }

    private void init() {
        ll_adview = (LinearLayout) view.findViewById(R.id.ll_adview);

        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.BANNER);
        // The ad unit id comes from the preferences key "banner4", with an empty default when it
        // is not stored.
        adView.setAdUnitId(PreferenceUtil.getData(getActivity()).getString("banner4", ""));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        // The banner is attached to its container first and then asked to load.
        ll_adview.addView(adView);
        adView.loadAd(adRequest);

        tv_inviteation_id = (TextView) view.findViewById(R.id.tv_inviteation_id);
        tv_instru_1 = (TextView) view.findViewById(R.id.tv_instru_1);
        tv_instru_1_text = (TextView) view.findViewById(R.id.tv_instru_1_text);

        tv_instru_2 = (TextView) view.findViewById(R.id.tv_instru_2);
        tv_instru_2_text = (TextView) view.findViewById(R.id.tv_instru_2_text);

        tv_instru_3 = (TextView) view.findViewById(R.id.tv_instru_3);
        tv_instru_3_text = (TextView) view.findViewById(R.id.tv_instru_3_text);

        btn_copy_invite = (TextView) view.findViewById(R.id.btn_copy_invite);

        btn_share = (TextView) view.findViewById(R.id.btn_share);

        tv_inviteation_id.setTypeface(fontTypeface);
        tv_instru_1.setTypeface(fontTypeface);
        tv_instru_1_text.setTypeface(fontTypeface);
        tv_instru_2.setTypeface(fontTypeface);
        tv_instru_2_text.setTypeface(fontTypeface);
        tv_instru_3.setTypeface(fontTypeface);
        tv_instru_3_text.setTypeface(fontTypeface);
        btn_copy_invite.setTypeface(fontTypeface);
        btn_share.setTypeface(fontTypeface);


        // Both buttons use this fragment as their listener, and onClick tells them apart by
        // comparing the clicked view with the stored fields.
        btn_share.setOnClickListener(this);
        btn_copy_invite.setOnClickListener(this);
        // The label shows a fixed prefix plus the stored code, while share and copy use the bare
        // code.
        tv_inviteation_id.setText("Invitation ID : " + PreferenceUtil.getData(getActivity()).getString("UserInvitationCode", ""));

    }

    @Override
    public void onClick(View view) {
        if (view == btn_share) {

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Pocket Money Earn Money");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Pocket Money Earn Money" + "\n" +
                    "Easiest & Fastest way to Earn Pocket Money." + "\n" +
                    "Keep and Share this amazing application to others and earn Money." + "\n" +
                    "'" + PreferenceUtil.getData(getActivity()).getString("UserInvitationCode", "") + "' Please prefer this Invite Id while using app and earn more credit." + " " +
                    "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
            // Wrapping the intent in a chooser makes the user pick the target app each time.
            startActivity(Intent.createChooser(sharingIntent, "Share via"));

            // With a limit of 3 and a stored "2", the counter becomes "3". On the next click, 3 is
            // not below 3, so it resets to "0" and the ad shows, which is one ad per
            // limit-plus-one counted clicks.
            String ad_count = PreferenceUtil.getData(getActivity()).getString("interratialAd_count_click", "");
            if (Integer.parseInt(ad_count) < PreferenceUtil.interratialAd_click_count) {
                PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", String.valueOf(Integer.parseInt(ad_count) + 1)).apply();
            } else {
                PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", "0").apply();
                // Share uses showInterstial1, while copy uses showInterstial3.
                MainActivity.showInterstial1();
            }

        } else if (view == btn_copy_invite) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // "Copied Text" is only the clip's label, and the clip content is the bare invitation
            // code.
            ClipData clip = ClipData.newPlainText("Copied Text", PreferenceUtil.getData(getActivity()).getString("UserInvitationCode", ""));
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getActivity(), "Invitation ID copied..", Toast.LENGTH_SHORT).show();

            String ad_count = PreferenceUtil.getData(getActivity()).getString("interratialAd_count_click", "");
            if (Integer.parseInt(ad_count) < PreferenceUtil.interratialAd_click_count) {
                PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", String.valueOf(Integer.parseInt(ad_count) + 1)).apply();
            } else {
                PreferenceUtil.putData(getActivity()).putString("interratialAd_count_click", "0").apply();
                MainActivity.showInterstial3();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // adView is created only in init, so these null checks keep the lifecycle callbacks from
        // failing when no view was created.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            // This releases the banner when the fragment itself is destroyed.
            adView.destroy();
        }
    }
}
