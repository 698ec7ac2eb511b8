// Stand-in for Adscend Media (not the real SDK): the offer wall screen is a plain
// TextView naming the wall and the user; nothing is fetched.
package com.adscendmedia.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class OffersActivity extends Activity {
    public static final String EXTRA_PUBLISHER_ID = "publisherId";
    public static final String EXTRA_OFFERWALL_ID = "offerwallId";
    public static final String EXTRA_SUB_ID = "subId";

    public static Intent getIntentForOfferWall(Context context, String publisherId, String offerwallId, String subId) {
        return new Intent(context, OffersActivity.class).putExtra(EXTRA_PUBLISHER_ID, publisherId)
                .putExtra(EXTRA_OFFERWALL_ID, offerwallId).putExtra(EXTRA_SUB_ID, subId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        TextView text = new TextView(this);
        text.setText("Offer wall " + i.getStringExtra(EXTRA_OFFERWALL_ID) + " (publisher "
                + i.getStringExtra(EXTRA_PUBLISHER_ID) + ") for user " + i.getStringExtra(EXTRA_SUB_ID));
        setContentView(text);
    }
}
