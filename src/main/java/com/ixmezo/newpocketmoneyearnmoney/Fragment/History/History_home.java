/*
 * Fragment that records itself as the current screen, advances the shared interstitial counter and
 * shows two tabs, offer history and reward history. onCreateView sets MainActivity's static title
 * before init, so MainActivity must have created that view first. The pager's adapter builds a new
 * child fragment for each position through the child fragment manager. The TabLayout takes its tab
 * labels from getPageTitle.
 */
package com.ixmezo.newpocketmoneyearnmoney.Fragment.History;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmezo.newpocketmoneyearnmoney.MainActivity;
import com.ixmezo.newpocketmoneyearnmoney.R;
import com.ixmezo.newpocketmoneyearnmoney.Utils.PreferenceUtil;

/**
 * History screen hosted by MainActivity: the tabs offer history and reward history.
 */
public class History_home extends Fragment {
    private View view;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_history_home, container, false);
        MainActivity.tv_title.setText("HISTORY");
        init();
        return view;
    }

    private void init() {
        // Stores "3" under "current_screen", while InviteMain stores "2" under the same key.
        PreferenceUtil.putData(getActivity()).putString("current_screen", "3").apply();
        String ad_count = PreferenceUtil.getData(getActivity()).getString("interratialAd_count", "");
        // The counter counts up to PreferenceUtil.interratialAd_count and then wraps. With a limit
        // of 3, a stored "2" becomes "3"; on the next visit "3" is not below 3, so it resets to
        // "0".
        if (Integer.parseInt(ad_count) < PreferenceUtil.interratialAd_count) {
            PreferenceUtil.putData(getActivity()).putString("interratialAd_count", String.valueOf(Integer.parseInt(ad_count) + 1)).apply();
        } else {
            PreferenceUtil.putData(getActivity()).putString("interratialAd_count", "0").apply();
        }
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            private String[] titles = {"Offer History", "Reward History"};

            @Override
            public Fragment getItem(int position) {
                // Position 0 is offer history, and every other position (in practice 1) is reward
                // history.
                if (position == 0) {
                    return new OfferHsitory();
                }
                return new RewardHstory();
            }

            @Override
            public int getCount() {
                // The tab count comes from titles, so a new tab needs both a title and a getItem
                // branch.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }
}
