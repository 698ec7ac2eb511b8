/*
 * Shows one row per map in the supplied list, giving the amount from "ptm_money" and the credit
 * cost from "ptm_points". The list is held by reference, so getCount and getView reflect whatever
 * it contains when the list view asks.
 */
package com.ixmezo.newpocketmoneyearnmoney.Fragment.Home;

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

class Adp_reward extends BaseAdapter {

    private ArrayList<HashMap<String,String>> paytm_arraylist ;
    private Context context;

    private Typeface fontTypeface;

    /**
     * These fields are overwritten on each getView call, so they only ever refer to the views of
     * the most recently built row.
     */
    private TextView tv_amount,tv_credit_count,tv_credittext;


    public  Adp_reward (Context context, ArrayList<HashMap<String, String>> paytm_arraylist) {
        this.context = context;
        this.paytm_arraylist = paytm_arraylist;
    }

    @Override
    public int getCount() {
        return paytm_arraylist.size();
    }

    @Override
    public Object getItem(int position) {
        return paytm_arraylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new adap_reward row on each call and loads the font again; convertView is not
        // used.
        View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adap_reward,null);

        fontTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/GOTHIC.TTF");

        tv_amount = (TextView) view.findViewById(R.id.tv_amount);
        tv_credit_count = (TextView) view.findViewById(R.id.tv_credit_count);
        tv_credittext = (TextView) view.findViewById(R.id.tv_credittext);

        tv_amount.setTypeface(fontTypeface,Typeface.BOLD);
        tv_credit_count.setTypeface(fontTypeface,Typeface.BOLD);
        tv_credittext.setTypeface(fontTypeface,Typeface.BOLD);

        // A map lacking either key yields null, and setText then leaves that view without text.
        tv_amount.setText(paytm_arraylist.get(position).get("ptm_money"));
        tv_credit_count.setText(paytm_arraylist.get(position).get("ptm_points"));

        return view;
    }
}
