/*
 * Turns a list of credit-history rows, each a string map, into items for a ListView. The caller
 * builds the maps with credit_tag, credit_points and credit_time keys and passes its list to the
 * constructor. For each position, getView reads those keys and fills one row in the bundled font.
 * Five known video tags are shown as readable labels; any other tag is shown as it is.
 */
package com.ixmezo.newpocketmoneyearnmoney.Fragment.History;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixmezo.newpocketmoneyearnmoney.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the caller's list by reference, so rows added or cleared there appear once the adapter is
 * set again or notified.
 */
class Adp_Ofer_history extends BaseAdapter {
    private Context context;

    private Typeface fontTypeface;

     ArrayList<HashMap<String, String>> arrayList;

    public Adp_Ofer_history(Context context, ArrayList<HashMap<String, String>> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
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
        // The position doubles as the id, so ids follow list order, not the row's content.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new row from the layout and reads the typeface from assets before
        // it looks up the four text views.
        v = inflater.inflate(R.layout.adap_ofer_history, null);
        fontTypeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/GOTHIC.TTF");
        TextView tv_offer_history_text = (TextView) v.findViewById(R.id.tv_offer_history_text);
        TextView tv_offer_credits = (TextView) v.findViewById(R.id.tv_offer_credits);
        TextView lv_offer_date = (TextView) v.findViewById(R.id.lv_offer_date);
        TextView tv_offer_credits_text = (TextView) v.findViewById(R.id.tv_offer_credits_text);


        tv_offer_history_text.setTypeface(fontTypeface);
        tv_offer_credits.setTypeface(fontTypeface);
        lv_offer_date.setTypeface(fontTypeface);
        // tv_offer_credits_text only gets the font; its text comes from the layout.
        tv_offer_credits_text.setTypeface(fontTypeface);

      // Tags are compared case-insensitively, so "videoad3count" also shows "Watched VideoOffer
      // 3". Every row must carry a credit_tag key, because the value is dereferenced here.
      if(arrayList.get(position).get("credit_tag").equalsIgnoreCase("VideoAd5Count")){
          tv_offer_history_text.setText("Watched VideoOffer 5");
      }else if(arrayList.get(position).get("credit_tag").equalsIgnoreCase("VideoAd4Count")){
          tv_offer_history_text.setText("Watched VideoOffer 4");
      }else if(arrayList.get(position).get("credit_tag").equalsIgnoreCase("VideoAd3Count")){
          tv_offer_history_text.setText("Watched VideoOffer 3");
      }else if(arrayList.get(position).get("credit_tag").equalsIgnoreCase("VideoAd2Count")){
          tv_offer_history_text.setText("Watched VideoOffer 2");
      }else if(arrayList.get(position).get("credit_tag").equalsIgnoreCase("VideoAd1Count")){
          tv_offer_history_text.setText("Watched VideoOffer 1");
      }else{
          tv_offer_history_text.setText(arrayList.get(position).get("credit_tag"));
      }

        // Points and date are shown exactly as the caller stored them.
        tv_offer_credits.setText(arrayList.get(position).get("credit_points"));
        lv_offer_date.setText(arrayList.get(position).get("credit_time"));

        return v;
    }
}
