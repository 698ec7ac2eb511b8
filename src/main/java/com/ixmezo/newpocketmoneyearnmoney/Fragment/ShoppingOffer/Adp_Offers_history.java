/*
 * Builds rows for the shopping-offer history list from a list of string maps. Each row shows the
 * entry's tag, credits, date and icon, with its status colored. The fragment that fetches the
 * history fills the list and passes it to the constructor. getView then reads the entry at the
 * requested position by key.
 */
package com.ixmezo.newpocketmoneyearnmoney.Fragment.ShoppingOffer;

import android.content.Context;
import android.graphics.Color;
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

class Adp_Offers_history extends BaseAdapter {
    private Context context;
    /**
     * Like the icon field, these hold the views of the last row built, because getView reassigns
     * them on every call.
     */
    private TextView tv_so_tag, tv_so_status, tv_so_credit, tv_so_date;
    // Declare Variables
    private ArrayList<HashMap<String, String>> shophistory;
    private Typeface fontTypeface;
    private ImageView iv_so_icon;


    public Adp_Offers_history(Context context, ArrayList<HashMap<String, String>> shophistory) {
        this.context = context;
        this.shophistory = shophistory;
    }

    @Override
    public int getCount() {
        return shophistory.size();
    }

    @Override
    public Object getItem(int position) {
        return shophistory.get(position);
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

        // A new row is inflated and the font reloaded on each call; the recycled view argument is
        // ignored.
        vi = inflater.inflate(R.layout.adap_shopoffer_history, null);

        fontTypeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/GOTHIC.TTF");

        iv_so_icon = (ImageView) vi.findViewById(R.id.iv_so_icon);
        tv_so_tag = (TextView) vi.findViewById(R.id.tv_so_tag);
        tv_so_status = (TextView) vi.findViewById(R.id.tv_so_status);
        tv_so_credit = (TextView) vi.findViewById(R.id.tv_so_credit);
        tv_so_date = (TextView) vi.findViewById(R.id.tv_so_date);

        tv_so_tag.setTypeface(fontTypeface);
        tv_so_status.setTypeface(fontTypeface, Typeface.BOLD);
        tv_so_credit.setTypeface(fontTypeface, Typeface.BOLD);
        tv_so_date.setTypeface(fontTypeface);

//1:pending,2:done

        if (shophistory.get(position).get("vcm_status").equalsIgnoreCase("2")) {

            // Status "2" shows green "Successfull" and "1" shows orange "Pending"; any other value
            // leaves the layout's own text and color.
            tv_so_status.setText("Successfull");
            tv_so_status.setTextColor(Color.parseColor("#319916"));

        } else if (shophistory.get(position).get("vcm_status").equalsIgnoreCase("1")) {

            tv_so_status.setText("Pending");
            tv_so_status.setTextColor(Color.parseColor("#e36000"));
        }

        // An empty icon URL skips the Picasso load, so the image view keeps what the layout gives
        // it. Otherwise the image is fitted inside 150 by 150 pixels.
        if (!shophistory.get(position).get("vcm_offer_icon").equalsIgnoreCase("")) {

            Picasso.with(context)
                    .load(shophistory.get(position).get("vcm_offer_icon"))
                    .resize(150, 150)
                    .centerInside()
                    .into(iv_so_icon);

        }


        tv_so_tag.setText(shophistory.get(position).get("vcm_offer_tag"));
        // For example, a "vcm_points" value of 50 is shown as "50 Credits".
        tv_so_credit.setText(shophistory.get(position).get("vcm_points") + " Credits");
        tv_so_date.setText(shophistory.get(position).get("vcm_time"));

        return vi;
    }
}
