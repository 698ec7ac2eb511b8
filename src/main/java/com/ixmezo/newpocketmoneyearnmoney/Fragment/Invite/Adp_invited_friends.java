/*
 * Feeds a list view with invited friends from a list of string maps, one row per map. Each row
 * shows the map's "UserName" and "UserLastName" joined by a space, in the GOTHIC font.
 */
package com.ixmezo.newpocketmoneyearnmoney.Fragment.Invite;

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

class Adp_invited_friends extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String,String>> arrayList;
    private Typeface fontTypeface;

    public Adp_invited_friends(Context context, ArrayList<HashMap<String, String>> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Inflates a new row and loads the typeface on every call, ignoring the recycled view passed
     * in. A missing name key becomes the text "null" through string concatenation.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view1=layoutInflater.inflate(R.layout.adap_invited_friends,null);
        fontTypeface=Typeface.createFromAsset(context.getAssets(),"fonts/GOTHIC.TTF");
        TextView invited_frend_raw=(TextView) view1.findViewById(R.id.invited_frend_raw);
        invited_frend_raw.setTypeface(fontTypeface);
        invited_frend_raw.setText(arrayList.get(i).get("UserName")+" "+arrayList.get(i).get("UserLastName"));
        return view1;
    }
}
