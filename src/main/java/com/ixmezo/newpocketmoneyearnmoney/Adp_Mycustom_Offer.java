/*
 * Binds offers, each a map of strings, to rows of the adap_custom_ad layout. The list passed to
 * the constructor is kept as given, so its size and order decide the rows. For each position,
 * getView reads the "tco_app_icon", "tco_name" and "tco_total_credit" keys from that entry.
 * Picasso loads the icon in the background.
 */
package com.ixmezo.newpocketmoneyearnmoney;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

class Adp_Mycustom_Offer extends BaseAdapter {


    private Context context;
    /**
     * Stored as passed in, so getCount and getView always read the caller's current list.
     */
    private ArrayList<HashMap<String, String>> arrayList;
    /**
     * These view fields are reassigned on every getView call, so after a call they refer to the
     * most recently built row only.
     */
    private ImageView cus_ad_icon;
    private TextView cus_ad_title, cus_ad_desc, cus_ad_point,tv_ad_text;
    private Typeface fontTypeface;

    public Adp_Mycustom_Offer(Context context, ArrayList<HashMap<String, String>> cus_arrayList) {
        this.context = context;
        this.arrayList = cus_arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        View listitem;
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on each call, and convertView is not reused.
        listitem = layoutInflater.inflate(R.layout.adap_custom_ad, null);

        fontTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/GOTHIC.TTF");

        cus_ad_icon = (ImageView) listitem.findViewById(R.id.cus_ad_icon);
        cus_ad_title = (TextView) listitem.findViewById(R.id.cus_ad_title);
        cus_ad_desc = (TextView) listitem.findViewById(R.id.cus_ad_desc);
        cus_ad_point = (TextView) listitem.findViewById(R.id.cus_ad_point);
        tv_ad_text = (TextView) listitem.findViewById(R.id.tv_ad_text);


        // The title, points and banner text are bold in the bundled font, while the description
        // uses the regular weight.
        cus_ad_desc.setTypeface(fontTypeface);
        cus_ad_point.setTypeface(fontTypeface, Typeface.BOLD);
        tv_ad_text.setTypeface(fontTypeface, Typeface.BOLD);
        cus_ad_title.setTypeface(fontTypeface, Typeface.BOLD);

        // Picasso fetches the icon URL, scales it to fit inside 150 by 150 pixels while keeping
        // its aspect ratio, and places it into the row's image view.
        Picasso.with(context).load(arrayList.get(i).get("tco_app_icon")).resize(150, 150).centerInside().into(cus_ad_icon);
        // The title and credit text are set straight from the map's string values without any
        // parsing.
        cus_ad_title.setText(arrayList.get(i).get("tco_name"));
        cus_ad_point.setText(arrayList.get(i).get("tco_total_credit"));


        return listitem;
    }


}
