/*
 * Shows twelve countries, each row pairing a flag image from flag_icon with the label at the same
 * index in flag_name. getCount, getItem and getView all index these two parallel arrays by
 * position, so both arrays must keep the same order.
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

class Adp_Flaglist1 extends BaseAdapter {

    private Context context;
    /**
     * Index n here goes with index n of flag_name; for example, position 0 pairs R.drawable.us
     * with "United States".
     */
    Integer[] flag_icon = {R.drawable.us, R.drawable.europe_flag, R.drawable.uk, R.drawable.canada_flag, R.drawable.germany, R.drawable.china_flag, R.drawable.italian, R.drawable.australian, R.drawable.spain, R.drawable.france, R.drawable.india, R.drawable.worldwide};
    String[] flag_name = {"United States", "Europe", "United Kingdom", "Canada", "Germany", "China", "Italy", "Australia", "Spain", "France", "India", "Worldwide Flag"};
    private Typeface fontTypeface;
    public Adp_Flaglist1(Context context) {
        this.context = context;

    }

    @Override
    public int getCount() {
        // The count comes from the name array only, so flag_icon needs at least as many entries or
        // getView fails at the first missing index.
        return flag_name.length;
    }

    @Override
    public Object getItem(int position) {
        return flag_name[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        View grid;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        grid = inflater.inflate(R.layout.adap_flag, null);


        fontTypeface= Typeface.createFromAsset(context.getAssets(),"fonts/GOTHIC.TTF");

        ImageView iv_coun_flag = (ImageView) grid.findViewById(R.id.iv_coun_flag);
        iv_coun_flag.setBackgroundResource(flag_icon[i]);
        TextView tv_coun_name = (TextView) grid.findViewById(R.id.tv_coun_name);
        tv_coun_name.setText(flag_name[i]);
        tv_coun_name.setTypeface(fontTypeface);

        return grid;
    }


}
