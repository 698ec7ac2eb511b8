/*
 * Supplies list rows pairing a country flag image with its name, drawn from the two fixed arrays.
 * getItem returns the country name and getItemId returns the position itself.
 */
package com.ixmezo.newpocketmoneyearnmoney.Fragment.Home;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmezo.newpocketmoneyearnmoney.R;

/**
 * Fixed list of twelve country entries. flag_name and flag_icon are parallel arrays read by the
 * same position, so they must keep the same length and order. getCount follows flag_name.
 */
class Adp_Flaglist extends BaseAdapter{

    String[] flag_name = {"United States", "Europe","United Kingdom","Canada","Germany","China","Italy","Australia","Spain","France","India","Worldwide Flag"};

    Integer[] flag_icon = {R.drawable.us, R.drawable.europe_flag, R.drawable.uk, R.drawable.canada_flag, R.drawable.germany, R.drawable.china_flag, R.drawable.italian, R.drawable.australian, R.drawable.spain, R.drawable.france, R.drawable.india, R.drawable.worldwide};

    private Context context;

    private Typeface fontTypeface;

    public  Adp_Flaglist(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new adap_flag row without using convertView, and the font is loaded
        // from assets again for every row.
        View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adap_flag,null);

        fontTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/GOTHIC.TTF");

        ImageView iv_coun_flag = (ImageView) view.findViewById(R.id.iv_coun_flag);
        // The flag goes in as the image view's background resource rather than its image, so it
        // stretches to the view's bounds.
        iv_coun_flag.setBackgroundResource(flag_icon[position]);
        TextView tv_coun_name = (TextView) view.findViewById(R.id.tv_coun_name);
        tv_coun_name.setText(flag_name[position]);
        tv_coun_name.setTypeface(fontTypeface);
        return view;
    }
}
