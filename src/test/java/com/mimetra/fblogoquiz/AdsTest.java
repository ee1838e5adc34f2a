/*
 * Robolectric tests of the ad flow, each driven from the launcher through the App helper. They
 * check the interstitial ad instances and their priorities after startup, and the banner area and
 * house banner of the stage screen. They also check the house ad dialog shown when an interstitial
 * falls back, and which promo app is on top when two are configured. Tests that need the remote
 * config begin with startServed, which serves a config directory over a local server until the
 * promo icon is downloaded.
 */
package com.mimetra.fblogoquiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mimetra.AppResourceIds;
import com.mimetra.ad.interstitial.AdType;
import com.mimetra.ad.interstitial.InterstitialAdManager;
import com.mimetra.ad.mediation.AdInstance;
import com.mimetra.appmeta.promo.model.PromoApp;
import com.mimetra.b.promo.PromoAppLoader;
import com.mimetra.info.AppInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startupCreatesTheAdInstancesWithTheAppsPriorities() {
        MainActivity main = App.start();
        Map<String, Integer> priorities = new HashMap<>();
        // Keyed by instance tag, so a repeated tag keeps only its last priority.
        for (AdInstance ad : ((MyApplication) main.getApplication()).getInterstitialAdInstances()) {
            priorities.put(ad.instanceTag, ad.priority);
        }
        assertEquals(Integer.valueOf(9), priorities.get("admob_3"));
        assertEquals(Integer.valueOf(21), priorities.get("fan_1"));
        assertEquals(Integer.valueOf(12), priorities.get("fan_2"));
        assertEquals(Integer.valueOf(5), priorities.get("fan_3"));
        assertEquals(Integer.valueOf(33), priorities.get("unityva_1"));
        assertEquals(Integer.valueOf(91), priorities.get("ogury_1"));
    }

    @Test
    public void bannerAreaHoldsTheAdViewAndTheHouseBannerOpensItsStorePage() {
        MainActivity main = App.start();
        // The start button opens a dialog, and its btnLogo2Name button starts the stage screen
        // that holds the banner.
        App.click(main, R.id.btnStartStage);
        App.click(App.dialog(), R.id.btnLogo2Name);
        LogoStageActivity stages = App.next(main, LogoStageActivity.class);
        ViewGroup banner = (ViewGroup) stages.findViewById(AppResourceIds.ViewIds.adsBottom);
        boolean hasAdView = false;
        for (int i = 0; i < banner.getChildCount(); i++) {
            // Any child that is an AdView passes the check, whatever else the container holds.
            hasAdView |= banner.getChildAt(i) instanceof com.google.android.gms.ads.AdView;
        }
        assertTrue(hasAdView);
        ImageView house = (ImageView) stages.findViewById(AppResourceIds.ViewIds.houseAdImgView);
        assertTrue(house.isShown());
        assertNotNull(house.getDrawable());
        house.performClick();
        // The house banner's click must start a store intent for a package under the com.mimetra
        // prefix.
        assertTrue(shadowOf(stages).getNextStartedActivity().getDataString().startsWith("market://details?id=com.mimetra."));
    }

    @Test
    public void interstitialWithNoFillFallsBackToTheHouseAdDialog() throws Exception {
        MainActivity main = App.startServed();
        // No house ad stands in during the first 15 s after launch (real time).
        Thread.sleep(Math.max(0, AppInfo.getAppLaunchTime(main) + 15100 - System.currentTimeMillis()));
        // Kept so that assertNotSame below can tell the house ad dialog apart from any dialog
        // shown earlier.
        Dialog before = App.dialog();
        assertEquals(AdType.HouseAd, InterstitialAdManager.showNormalAd(main, AdType.All, false, "test"));
        // One simulated second lets posted work run before the dialog is read.
        App.idle(1);
        Dialog dialog = App.dialog();
        assertNotSame(before, dialog);
        assertTrue(dialog.isShowing());
        App.assertShowsTheRemotePromoApp(dialog);
        // "4.3": four full stars, the 5th drawn as the 0.3 dot
        ImageView fourth = (ImageView) dialog.findViewById(AppResourceIds.ViewIds.rating_star_4th);
        // The fourth star is the full-star resource. The fifth is a bitmap, checked through the
        // resource it was created from.
        assertEquals(AppResourceIds.DrawableIds.star_full, shadowOf(fourth.getDrawable()).getCreatedFromResId());
        ImageView fifth = (ImageView) dialog.findViewById(AppResourceIds.ViewIds.rating_star_5th);
        assertEquals(AppResourceIds.DrawableIds.star_dot_3, shadowOf(((BitmapDrawable) fifth.getDrawable()).getBitmap()).getCreatedFromResId());
        App.click(dialog, AppResourceIds.ViewIds.button_download);
        assertEquals("market://details?id=com.mimetra.logoquiz", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void aHouseAdPickKeepsTheTopPromoAppAmongTheCandidates() throws Exception {
        File root = folder.newFolder("two apps");
        new File(root, "appdata_v2").mkdirs();
        new File(root, "imgs").mkdirs();
        Files.copy(new File("stubs/config-server/imgs/lqfp_icon.png").toPath(), new File(root, "imgs/lqfp_icon.png").toPath());
        String config = new String(Files.readAllBytes(new File("stubs/config-server/appdata_v2/com.mimetra.fblogoquiz.json").toPath()), "UTF-8");
        // Cuts out the array's single entry: from the first brace after the key promo.app.array to
        // the last brace before the final bracket.
        String first = config.substring(config.indexOf('{', config.indexOf("promo.app.array")), config.lastIndexOf('}', config.lastIndexOf(']')) + 1);
        // The copy differs in name, package and priority, so the original, with priority 1, stays
        // on top.
        String second = first.replace("Logo Quiz Fun Plus", "Second").replace("com.mimetra.logoquiz", "com.mimetra.second").replace("\"priority\": 1", "\"priority\": 2");
        // Appends the copy after the original inside the same array and writes the file to the
        // path the server serves.
        Files.write(new File(root, "appdata_v2/com.mimetra.fblogoquiz.json").toPath(), config.replace(first, first + ", " + second).getBytes("UTF-8"));
        MyApplication app = (MyApplication) App.startServed(root).getApplication();
        PromoApp top = PromoAppLoader.getTopPriorityPromoAppForInterstitial(app);
        assertEquals("com.mimetra.logoquiz", top.packageName);
        for (int i = 0; i < 3; i++) {   // one of three counts in a row takes the random pick
            PromoAppLoader.incrementPromoWayCount(1);
            PromoAppLoader.getPromoAppForWay(app, 1);
        }
        // assertSame checks that the random picks left the very same top object in place, not just
        // an equal one.
        assertSame(top, PromoAppLoader.getTopPriorityPromoAppForInterstitial(app));
    }
}
