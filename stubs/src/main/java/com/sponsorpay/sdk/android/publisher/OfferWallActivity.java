package com.sponsorpay.sdk.android.publisher;

import android.app.Activity;

/**
 * Stand-in for the offer wall SDK's activity: an empty screen.
 */
public class OfferWallActivity extends Activity {
}
