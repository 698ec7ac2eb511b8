/*
 * Supplies the rows of a fixed twelve-entry list of earning options, each showing a title, a
 * description, an icon and a points label. The title, description and icon come from three
 * parallel arrays read at the same position. The five video rows show counts stored in
 * preferences, and every other row shows the word "Earn". getCount follows the title array, so all
 * three arrays must keep the same length and order.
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
import com.ixmezo.newpocketmoneyearnmoney.Utils.PreferenceUtil;

class Adp_ern_rewrd extends BaseAdapter {

    /**
     * Index positions matter beyond this adapter: getView ties positions 3 to 7 to the video count
     * keys. Reordering these entries changes which row shows which stored count.
     */
    private String[] adNetwork_Name = {"Simple Task Offer","Quick Pay Offer","Shopping Offers","Video Offer 1","Video Offer 2","Video Offer 3","Video Offer 4","Video Offer 5","Super Offerwall","Red Offerwall","Popular OfferWall","Global Offerwall" };
    private String[] adNetwork_Name_desc = {"Complete few tasks and get credits.","Download and run then get credits.","Buy through our app and earn Credits.","Earn credit by watching videos.","Earn credit by watching videos.","Earn credit by watching videos.","Earn credit by watching videos.","Earn credit by watching videos.","Complete few tasks and get unlimited credits.","Complete few tasks and get unlimited credits.","Complete few tasks and get unlimited credits.","Complete few tasks and get unlimited credits." };
    private Integer[] adNetwork_icon = {R.drawable.supersonic,R.drawable.offerwall,R.drawable.shopoffer_icon,R.drawable.appnext,R.drawable.unity,R.drawable.vungle,R.drawable.adcolony,R.drawable.aplovin,R.drawable.adcendmedia,R.drawable.adxmi,R.drawable.nativex,R.drawable.superreward};

    private Context context;

    private Typeface fontTypeface;
    public  Adp_ern_rewrd (Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return adNetwork_Name.length;
    }

    @Override
    public Object getItem(int position) {
        return adNetwork_Name[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh adap_earn_credit row and reloads the font from assets;
        // convertView is not used.
        View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adap_earn_credit,null);

        fontTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/GOTHIC.TTF");

        TextView tv_ad_network_title = (TextView) view.findViewById(R.id.tv_ad_network_title);
        TextView tv_ad_network_desc = (TextView) view.findViewById(R.id.tv_ad_network_desc);
        TextView tv_adnetwork_point = (TextView) view.findViewById(R.id.tv_adnetwork_point);
        TextView tv_adnetwork_text = (TextView) view.findViewById(R.id.tv_adnetwork_text);
        ImageView ad_network_icon = (ImageView) view.findViewById(R.id.ad_network_icon);

        tv_ad_network_title.setTypeface(fontTypeface,Typeface.BOLD);
        tv_ad_network_desc.setTypeface(fontTypeface);
        tv_adnetwork_point.setTypeface(fontTypeface,Typeface.BOLD);
        tv_adnetwork_text.setTypeface(fontTypeface,Typeface.BOLD);
        ad_network_icon.setImageResource(adNetwork_icon[position]);

        tv_ad_network_desc.setText(adNetwork_Name_desc[position]);
        tv_ad_network_title.setText(adNetwork_Name[position]);

        // Positions 3 to 7 are the "Video Offer 1" to "Video Offer 5" rows, and each reads its own
        // VideoAdNCount preference. A key that was never stored shows as an empty string.
        if (position == 3){
            tv_adnetwork_point.setText(PreferenceUtil.getData(context).getString("VideoAd1Count",""));
        }
        else if (position == 4){
            tv_adnetwork_point.setText(PreferenceUtil.getData(context).getString("VideoAd2Count",""));
        }
        else if (position == 5){
            tv_adnetwork_point.setText(PreferenceUtil.getData(context).getString("VideoAd3Count",""));
        }
        else if (position == 6){
            tv_adnetwork_point.setText(PreferenceUtil.getData(context).getString("VideoAd4Count",""));
        }
        else if (position == 7){
            tv_adnetwork_point.setText(PreferenceUtil.getData(context).getString("VideoAd5Count",""));
        }
        else {
            // Positions 0 to 2 and 8 to 11 have no stored count, so they show a fixed label.
            tv_adnetwork_point.setText("Earn");
        }
        return view;
    }
}
