// Part of the AdMarvel SDK stand-in: the activity an interstitial is displayed in.
package com.admarvel.android.ads;

import android.app.Activity;

public class AdMarvelActivity extends Activity {
}
