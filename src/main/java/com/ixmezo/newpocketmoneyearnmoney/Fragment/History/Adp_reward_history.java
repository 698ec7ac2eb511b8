/*
 * Renders redemption-history rows, each a string map, as ListView items. Each item shows the
 * payout contact, the redeemed points, a status label and the time. For every position getView
 * inflates a row and applies the bundled font. It then picks the contact field and icon from
 * reedem_type, and the status text and color from reedem_status. The list is held by reference
 * from the constructor, so the caller owns its contents.
 */
package com.ixmezo.newpocketmoneyearnmoney.Fragment.History;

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

import java.util.ArrayList;
import java.util.HashMap;

class Adp_reward_history extends BaseAdapter {
    private Context context;

    private Typeface fontTypeface;

    private ArrayList<HashMap<String, String>> arrayList;

    public Adp_reward_history(Context context, ArrayList<HashMap<String, String>> arrayList) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = inflater.inflate(R.layout.adap_rewar_history, null);
        fontTypeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/GOTHIC.TTF");
        // iv_payment is the only view that gets no font, since it shows only a drawable
        // background.
        ImageView iv_payment = (ImageView) v.findViewById(R.id.iv_payment);
        TextView tv_reward_credit = (TextView) v.findViewById(R.id.tv_reward_credit);
        TextView tv_reward_date = (TextView) v.findViewById(R.id.tv_reward_date);
        TextView tv_reward_status = (TextView) v.findViewById(R.id.tv_reward_status);
        TextView tv_user_email_phone = (TextView) v.findViewById(R.id.tv_user_email_phone);

        tv_reward_credit.setTypeface(fontTypeface);
        tv_reward_date.setTypeface(fontTypeface);
        tv_reward_status.setTypeface(fontTypeface);
        tv_user_email_phone.setTypeface(fontTypeface);

        // Type "0" selects the mobile field and the first payment icon. Every other value,
        // including an unexpected one, falls to the email field and the second icon. The key must
        // be present, because its value is dereferenced.
        if(arrayList.get(position).get("reedem_type").equalsIgnoreCase("0")){
            tv_user_email_phone.setText(arrayList.get(position).get("user_pt_mobile"));
            iv_payment.setBackgroundResource(R.drawable.paytm);
        }else{
            tv_user_email_phone.setText(arrayList.get(position).get("user_pp_email"));
            iv_payment.setBackgroundResource(R.drawable.paypal);
        }
        // The suffix is appended to the raw value, so "500" shows as "500 Credits".
        tv_reward_credit.setText(arrayList.get(position).get("reedem_points") + " Credits");

        // Status codes "2", "1", "0" and "3" map to Successfull, Pending, Requested and Failed,
        // each with its own color. Any other code keeps the text and color the layout defines. The
        // key must be present for the same reason as reedem_type.
        if(arrayList.get(position).get("reedem_status").equalsIgnoreCase("2")){
            tv_reward_status.setText("Successfull");
            tv_reward_status.setTextColor(Color.parseColor("#319916"));
        }else if(arrayList.get(position).get("reedem_status").equalsIgnoreCase("1")){
            tv_reward_status.setText("Pending");
            tv_reward_status.setTextColor(Color.parseColor("#e36000"));
        }else if(arrayList.get(position).get("reedem_status").equalsIgnoreCase("0")){
            tv_reward_status.setText("Requested");
            tv_reward_status.setTextColor(Color.parseColor("#ffc600"));
        }else if(arrayList.get(position).get("reedem_status").equalsIgnoreCase("3")){
            tv_reward_status.setText("Failed");
            tv_reward_status.setTextColor(Color.parseColor("#c30200"));
        }
        // The time is shown as stored in the map, with no reformatting here.
        tv_reward_date.setText(arrayList.get(position).get("reedem_time"));

        return v;
    }
}
