// Part of the stand-ins: the Supersonic mediation SDK's host side, which loads ad-network adapters
// and is not here. It does only the host's part for the MediaBrix adapter: hands the provider
// settings and placements over, starts the adapter with its two listeners, and prints
// and keeps what the listeners receive. run() is one pass, made by the start command.
package engine;

import android.app.Activity;
import android.os.Looper;

import com.mediabrix.android.api.MediabrixAPI;
import com.supersonic.adapters.mediabrix.MediaBrixAdapter;
import com.supersonic.b.b_2;
import com.supersonic.b.e.ProviderSettings;
import com.supersonic.b.e.RewardedVideoConfig;
import com.supersonic.b.e.i;
import com.supersonic.b.f.h;
import com.supersonic.b.f.o;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class MediationHost {

    public static final String PROVIDER = "MediaBrix";
    public static final String RV_ZONE = "YOUR_MEDIABRIX_RV_ZONE";
    public static final String IS_ZONE = "YOUR_MEDIABRIX_IS_ZONE";
    public static final i PLACEMENT = new i("DefaultRewardedVideo", "Stardust", 10);

    public final List<String> events = new ArrayList<>();

    public static JSONObject settings(String zone) throws JSONException {
        return new JSONObject().put("appId", "YOUR_MEDIABRIX_APP_ID").put("baseUrl", "YOUR_MEDIABRIX_BASE_URL")
                .put("zone", zone).put("maxAdsPerSession", 3);
    }

    /** Starts the adapter with the given settings, as the host does once the server sent them. */
    public MediaBrixAdapter startAdapter(JSONObject rewardedVideo, JSONObject interstitial) {
        ProviderSettings.set(PROVIDER, rewardedVideo, interstitial);
        MediaBrixAdapter adapter = MediaBrixAdapter.startAdapter(PROVIDER, "YOUR_ADAPTER_MD5");
        adapter.setRewardedVideoConfig(new RewardedVideoConfig(PLACEMENT));
        adapter.setRewardedVideoListener(m_rewardedVideoListener);
        adapter.setInterstitialListener(m_interstitialListener);
        return adapter;
    }

    public static void run(Activity activity) throws JSONException {
        MediabrixAPI.getInstance().fill(RV_ZONE);
        MediabrixAPI.getInstance().fill(IS_ZONE);
        MediaBrixAdapter adapter = new MediationHost().startAdapter(settings(RV_ZONE), settings(IS_ZONE));
        System.out.println("host: " + adapter.getProviderName() + " adapter " + adapter.getVersion()
                + ", SDK " + adapter.getCoreSDKVersion());

        adapter.initRewardedVideo(activity, "YOUR_APP_KEY", "player");
        adapter.initInterstitial(activity, "YOUR_APP_KEY", "player");
        idle();
        adapter.showRewardedVideo(PLACEMENT.name());
        idle();
        MediabrixAPI.getInstance().listener().onAdRewardConfirmation(RV_ZONE);
        MediabrixAPI.getInstance().listener().onAdClosed(RV_ZONE);
        adapter.loadInterstitial();
        idle();
        adapter.showInterstitial("DefaultInterstitial");
        idle();
        MediabrixAPI.getInstance().listener().onAdClosed(IS_ZONE);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void received(String event) {
        System.out.println("host <- " + event);
        events.add(event);
    }

    private final o m_rewardedVideoListener = new o() {
        @Override
        public void a(boolean available, b_2 adapter) {
            received("rv availability " + available);
        }

        @Override
        public void a(i placement, b_2 adapter) {
            received("rv rewarded " + placement);
        }

        @Override
        public void c(b_2 adapter) {
            received("rv opened");
        }

        @Override
        public void d(b_2 adapter) {
            received("rv closed");
        }
    };

    private final h m_interstitialListener = new h() {
        @Override
        public void a(com.supersonic.b.d.h error, b_2 adapter) {
            received("is init failed " + error);
        }

        @Override
        public void b(com.supersonic.b.d.h error, b_2 adapter) {
            received("is load failed " + error);
        }

        @Override
        public void c(b_2 adapter) {
            received("is init success");
        }

        @Override
        public void d(b_2 adapter) {
            received("is ready");
        }

        @Override
        public void e(b_2 adapter) {
            received("is opened");
        }

        @Override
        public void f(b_2 adapter) {
            received("is closed");
        }

        @Override
        public void g(b_2 adapter) {
            received("is shown");
        }

        @Override
        public void h(b_2 adapter) {
            received("is clicked");
        }
    };
}
