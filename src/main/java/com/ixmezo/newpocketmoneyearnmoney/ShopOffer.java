/*
 * Hosts two swipeable tabs, a shop-offer list and a purchase history, under a title bar with a
 * back button. onCreate loads the layout and the font, then init wires the views. The ViewPager
 * gets an adapter that creates the page fragments when they are needed, and TabLayout takes its
 * tab labels from that adapter.
 */
package com.ixmezo.newpocketmoneyearnmoney;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmezo.newpocketmoneyearnmoney.Fragment.ShoppingOffer.Offers;
import com.ixmezo.newpocketmoneyearnmoney.Fragment.ShoppingOffer.Offers_historry;

/**
 * Shopping offers: the shops' offers and the history of the purchases made through them.
 */
public class ShopOffer extends AppCompatActivity {
    private ImageView btn_back;
    private TextView tv_title;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Typeface fontTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_offer);
        fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/GOTHIC.TTF");
        init();
    }

    private void init() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tv_title.setTypeface(fontTypeface);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            // The array's length sets the page count and its entries become the tab labels. A new
            // page therefore needs both an entry here and a case in getItem.
            private String[] titles = {"Offers", "History"};

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new Offers();
                }
                // Any position other than 0 yields the history page; with two titles only position
                // 1 reaches here.
                return new Offers_historry();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Called after setAdapter, because setupWithViewPager builds the tabs from the adapter's
        // page titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
