// Stand-in for the Android support library's FragmentActivity (served only as a chain of AARs far
// larger than its one use here); the game's activity needs nothing of it beyond Activity.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
