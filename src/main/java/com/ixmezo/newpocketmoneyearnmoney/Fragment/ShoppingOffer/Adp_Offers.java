/*
 * Binds a list of string maps to shopping-offer rows in a ListView. Each row shows the map's
 * "sow_name" as its title and loads the image URL under "sow_icon" with Picasso. getCount, getItem
 * and getItemId all read from the list passed to the constructor.
 */
package com.ixmezo.newpocketmoneyearnmoney.Fragment.ShoppingOffer;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmezo.newpocketmoneyearnmoney.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

class Adp_Offers extends BaseAdapter {
    private Context context;
    /**
     * getView reassigns these view fields on every call, so they point only at the row built most
     * recently.
     */
    private ImageView cus_ad_icon;
    private TextView cus_ad_title, cus_ad_desc, cus_ad_point, tv_ad_text;
    // Declare Variables
    private ArrayList<HashMap<String, String>> shop_arraylist;
    private Typeface fontTypeface;


    /**
     * Stores the caller's list reference, so the caller and the adapter share one list.
     */
    public Adp_Offers(Context context, ArrayList<HashMap<String, String>> shop_arraylist) {
        this.context = context;
        this.shop_arraylist = shop_arraylist;
    }

    @Override
    public int getCount() {
        return shop_arraylist.size();
    }

    @Override
    public Object getItem(int position) {
        return shop_arraylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        View vi;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each call inflates a new row and reloads the font from assets; the passed-in view is
        // never reused.
        vi = inflater.inflate(R.layout.adap_shopoffer, null);

        fontTypeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/GOTHIC.TTF");

        cus_ad_icon = (ImageView) vi.findViewById(R.id.cus_ad_icon);
        cus_ad_title = (TextView) vi.findViewById(R.id.cus_ad_title);
        cus_ad_desc = (TextView) vi.findViewById(R.id.cus_ad_desc);
        cus_ad_point = (TextView) vi.findViewById(R.id.cus_ad_point);
        tv_ad_text = (TextView) vi.findViewById(R.id.tv_ad_text);

        // The description, points and text views only get the bold font; this method sets no text
        // on them.
        cus_ad_desc.setTypeface(fontTypeface, Typeface.BOLD);
        cus_ad_point.setTypeface(fontTypeface, Typeface.BOLD);

        tv_ad_text.setTypeface(fontTypeface, Typeface.BOLD);
        cus_ad_title.setTypeface(fontTypeface, Typeface.BOLD);


        // Picasso scales the image to fit inside a 150 by 150 box and keeps its aspect ratio.
        Picasso.with(context)
                .load(shop_arraylist.get(position).get("sow_icon"))
                .resize(150, 150)
                .centerInside()
                .into(cus_ad_icon);
        cus_ad_title.setText(shop_arraylist.get(position).get("sow_name"));
        return vi;
    }
}
