/*
 * Shows a numbered FAQ list in which each row shows its question and keeps the answer hidden until
 * the header is tapped. Rows come from maps with "faq_question" and "faq_answer" keys. The tap
 * listener toggles the answer panel and swaps the plus and minus icons. It tracks the state in an
 * int flag, where 0 means collapsed and 1 means expanded.
 */
package com.ixmezo.newpocketmoneyearnmoney;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

class Adp_faq extends BaseAdapter {

    private Typeface fontTypeface;
    private Context context;
    private ArrayList<HashMap<String,String>> faq_list;
    public Adp_faq(Context context,ArrayList<HashMap<String,String>> faq_list) {
        this.context = context;
        this.faq_list = faq_list;
    }

    @Override
    public int getCount() {
        return faq_list.size();
    }

    @Override
    public Object getItem(int position) {
        return faq_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        View grid;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        grid = inflater.inflate(R.layout.adap_faq, null);


        // The font is loaded from assets again on every call, before the row's text views are
        // styled.
        fontTypeface= Typeface.createFromAsset(context.getAssets(),"fonts/GOTHIC.TTF");


        TextView tv_no_of_ques=(TextView)grid.findViewById(R.id.tv_no_of_ques);
        final ImageView btn_plus=(ImageView) grid.findViewById(R.id.btn_plus);
        final ImageView btn_minus=(ImageView)grid.findViewById(R.id.btn_minus);
        LinearLayout ll_view_parent=(LinearLayout)grid.findViewById(R.id.ll_view_parent);
        final LinearLayout ll_child_view=(LinearLayout)grid.findViewById(R.id.ll_child_view);
        TextView tv_no_que_description=(TextView)grid.findViewById(R.id.tv_no_que_description);
        TextView childview_text=(TextView)grid.findViewById(R.id.childview_text);

        // Numbering is one-based because i+1 is added as integers before the text is joined, so
        // position 0 shows "1. " and position 4 shows "5. ".
        tv_no_of_ques.setText(i+1+". ");
            tv_no_of_ques.setTypeface(fontTypeface);
            tv_no_que_description.setTypeface(fontTypeface);
            childview_text.setTypeface(fontTypeface);

        tv_no_que_description.setText(faq_list.get(i).get("faq_question"));
        childview_text.setText(faq_list.get(i).get("faq_answer"));

        // Expanded/collapsed state per question
        final int[] expanded = new int[faq_list.size()];

        // This listener reads only slot i of the array. A fresh array filled with zeros is made
        // each time a row is built, so the first tap on a newly built row always expands it.
        ll_view_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the flag at 0, the tap shows the answer and the minus icon and sets the
                // flag to 1. The next tap hides them, shows plus again and sets the flag back to
                // 0.
                if (expanded[i]==0){
                    ll_child_view.setVisibility(View.VISIBLE);
                    btn_plus.setVisibility(View.GONE);
                    btn_minus.setVisibility(View.VISIBLE);
                    expanded[i] =1;
                }else{

                    ll_child_view.setVisibility(View.GONE);
                    btn_plus.setVisibility(View.VISIBLE);
                    btn_minus.setVisibility(View.GONE);
                    expanded[i] =0;


                }
            }
        });
        return grid;
    }

}
