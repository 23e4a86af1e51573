// Part of the AdMarvel SDK stand-in: the activity a video interstitial is displayed in.
package com.admarvel.android.ads;

import android.app.Activity;

public class AdMarvelVideoActivity extends Activity {
}
