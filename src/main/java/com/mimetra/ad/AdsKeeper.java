/*
 * Keeps one banner ad in a static field and moves its view into each activity's banner container,
 * so the same banner follows the user from screen to screen. putAdsHere first fills the house-ad
 * image when enabled. It then resolves the banner id once, creates the banner on first use and
 * recreates it on every sixth call. Finally addViewToContainer clears the container's other
 * children and attaches the banner. onResumeBannerAd, onPauseBannerAd and removeBannerAd act on
 * that shared banner for a given container. All state is static, and the methods touch views,
 * which Android requires on the main thread.
 */
package com.mimetra.ad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mimetra.AppResourceIds;
import com.mimetra.ad.banner.BannerAd;
import com.mimetra.appmeta.AppMetaDataBase;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.appmeta.BaseApplication;
import com.mimetra.b.promo.ConfigManager;
import com.mimetra.info.SharedPrefs;
import com.mimetra.util.AppLog;
import com.mimetra.util.FlurryHelper;

public class AdsKeeper {

    /**
     * Shared across all activities. It stays null until the first putAdsHere with banners enabled,
     * and createBannerAd replaces it after destroying the previous one.
     */
    private static BannerAd bannerAd;

    /**
     * Counts every putAdsHere call that gets past the enable check. putAdsHere rebuilds the banner
     * whenever this reaches a multiple of 6.
     */
    private static int countToCheckAdmobBanner = 0;
    /**
     * Cached after the first lookup so the resource is read once per process; createBannerAd
     * relies on it being set.
     */
    private static String admobBannerId = null;

    public static void putAdsHere(Activity activity, int viewIdToNextActivity, int adMod,
                                   int houseAdBannerId, boolean displayBannerAdInLastActivity,
                                   boolean isAdBannerEnable, String debugTag) {
        AppMetaDataBase appMetaData = AppMetaDataHandler.getAppMetaDataFromActivity(activity);

        // The house banner is filled before the enable check, so it still shows when third-party
        // banners are off.
        if (appMetaData.isHouseBannerEnabled) {
            showHouseAdBanner(activity, houseAdBannerId);
        }

        if (!isAdBannerEnable) {
            AppLog.info("AdsKeeper", "putAdsHere -- isAdBannerEnable is false. 3rd party banner ad will NOT be shown.");
            return;
        }

        if (admobBannerId == null) {
            final Context context = activity;
            admobBannerId = getAdmobBannerId(context);
        }

        if (admobBannerId == null) {
            throw new IllegalStateException("admobId is null!");
        }

        // Example: the first call creates the banner because bannerAd is null. Calls 6, 12, 18 and
        // so on destroy and recreate it, and the other calls only reattach the existing view.
        countToCheckAdmobBanner++;
        if (AppLog.debugEnabled) {
            AppLog.info("AdsKeeper", "putAdsHere(), Activity-Name - [" + activity.getClass().getSimpleName()
                    + "], countToCheckAdmobBanner is " + countToCheckAdmobBanner
                    + ", mBannerAd = " + bannerAd + ", displayBannerAdInLastActivity = " + displayBannerAdInLastActivity);
        }

        if (bannerAd == null) {
            // adMod is checked only when no banner exists yet. 1 is the only working mode; 2 and
            // any other value throw.
            if (adMod == 1) {
                createBannerAd(activity);
            } else if (adMod == 2) {
                throw new IllegalStateException("Not support AdWhirl now!");
            } else {
                throw new IllegalArgumentException("ad_mod is error : " + adMod);
            }
        } else if (countToCheckAdmobBanner % 6 == 0) {
            if (AppLog.debugEnabled) {
                AppLog.info("AdsKeeper", "putAdsHere(), countToCheckAdmobBanner [" + countToCheckAdmobBanner
                        + "] meet condition [" + 6 + "], ready to creat admob banner ad again.");
            }
            createBannerAd(activity);
        }

        // Runs after any creation or recreation, so the new banner view is placed in this
        // activity's container.
        addViewToContainer(activity, viewIdToNextActivity, houseAdBannerId, debugTag);
    }

    public static void addViewToContainer(Activity activity,
                                          int viewIdToNextActivity,
                                          int houseAdBannerId,
                                          String debugTag) {
        // With no banner there is nothing to attach, so a call before putAdsHere does nothing.
        if (bannerAd == null || activity == null) {
            return;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        View container = activity.findViewById(viewIdToNextActivity);

        // A missing container leaves the layout unchanged.
        if (container != null) {
            ViewGroup currActivityGroup = (ViewGroup) container;
            int childCount = currActivityGroup.getChildCount();

            // Backwards, so a removal does not shift the next child into the index just checked.
            for (int i = childCount - 1; i >= 0; i--) {
                View childView = currActivityGroup.getChildAt(i);
                // Only the view with the houseAdImgView id and the current banner view survive.
                // Every other child is removed, including an earlier banner view that is no longer
                // current.
                if (childView != null
                        && childView.getId() != AppResourceIds.ViewIds.houseAdImgView
                        && bannerAd.getView() != childView) {
                    currActivityGroup.removeViewAt(i);

                    if (AppLog.debugEnabled) {
                        AppLog.logInfo("AdsKeeper", "addViewToContainer - 1");
                    }
                }
            }

            addBannerToGroup(activity, currActivityGroup, params, houseAdBannerId, debugTag);
        }
    }

    private static void addBannerToGroup(Activity activity,
                                         ViewGroup group,
                                         RelativeLayout.LayoutParams params,
                                         int houseAdBannerId,
                                         String debugTag) {
        // Android throws if a view that already has a parent is added to another group, so the
        // branches below differ in where the banner is detached from.
        ViewGroup adViewManager = (ViewGroup) bannerAd.getView().getParent();

        if (adViewManager == null) {
            View houseAdImgView = group.findViewById(houseAdBannerId);

            // Removing and re-adding the house image moves it to the end of the child list. The
            // banner is then added after it, and bringChildToFront keeps the banner on top.
            if (houseAdImgView != null) {
                group.removeView(houseAdImgView);
                group.addView(houseAdImgView);
            }

            group.removeView(bannerAd.getView());
            group.addView(bannerAd.getView(), params);
            group.bringChildToFront(bannerAd.getView());
        } else if (adViewManager != group) {
            View houseAdImgView = group.findViewById(houseAdBannerId);

            if (houseAdImgView != null) {
                group.removeView(houseAdImgView);
                group.addView(houseAdImgView);
            }

            adViewManager.removeView(bannerAd.getView());
            group.addView(bannerAd.getView(), params);
            group.bringChildToFront(bannerAd.getView());
        } else {
            View houseAdImgView = group.findViewById(houseAdBannerId);

            if (houseAdImgView != null) {
                group.removeView(houseAdImgView);
                group.addView(houseAdImgView);
            }

            group.removeView(bannerAd.getView());
            group.addView(bannerAd.getView(), params);
            group.bringChildToFront(bannerAd.getView());
        }

        if (AppLog.debugEnabled) {
            printViewGroupChildren(activity, group, debugTag);
        }
    }

    private static void createBannerAd(Activity activity) {
        AppLog.info("AdsKeeper", "Create new admob banner ad.");

        // The old banner is destroyed before its replacement is created, so at most one banner
        // instance is alive.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }

        // Uses the cached admobBannerId, which must be resolved before this runs, as putAdsHere
        // does.
        bannerAd = ((BaseApplication) activity.getApplication()).getAdFactory().createBannerAd(activity, admobBannerId);
    }

    private static String getAdmobBannerId(Context context) {
        CharSequence idChar = context.getText(AppResourceIds.StringIds.ad_banner_admob_1_id);
        String id = idChar.toString();
        String idPosition = "[resource-string]";

        // Both marker values are rejected with an exception. The comparison is exact and
        // case-sensitive, unlike the FAKE_ID checks in AdConfig.
        if (id.equals("fake_admob_banner_id") || id.equals("FAKE_ID")) {
            throw new IllegalStateException("Error! You have not config the Admob Banner Publish id [ad_banner_admob_1_id] in strings.xml or ids.xml");
        }

        if (id.equals("FAKE_ID")) {
            // read shared preferences
            String idSp = SharedPrefs.getPref(context, "tag_banner_ad_admob_id");

            // read by ConfigManager
            String idCm = ConfigManager.getValidBannerId(context);

            if (idCm != null) {
                id = idCm;
                idPosition = "[remote-config-json]";
            } else {
                id = idSp;
            }
        }

        // The logged position stays [resource-string] when the resource value is used.
        AppLog.info("AdsKeeper", "Get the final admob banner id - " + id + ", position - " + idPosition);
        return id;
    }

    private static void showHouseAdBanner(final Activity activity,
                                          final int houseAdBannerId) {
        // When there is no promo, the house image is left untouched and no event is logged.
        PromoManager.PromoApp promoApp = PromoManager.getInstance().pickRandomPromo(activity);

        if (promoApp == null) {
            if (AppLog.debugEnabled) {
                AppLog.debug("AdsKeeper", "No house ad to promo.");
            }

            return;
        }

        // PromoManager keeps the shown promo's package name in clickUrl and its image resource in
        // counter, overwriting the values from the previous banner.
        PromoManager.clickUrl = promoApp.packageName;
        PromoManager.counter = promoApp.labelRes;

        ImageView view = (ImageView) activity.findViewById(houseAdBannerId);

        if (view != null) {
            view.setImageResource(promoApp.labelRes);
        }

        // The show event is logged even when the activity has no house image view.
        FlurryHelper.logHouseAd(FlurryHelper.AdEvent.HsAdBannerShow, PromoManager.clickUrl);
    }

    public static void onResumeBannerAd(Activity activity,
                                        int viewIdToNextActivity) {
        final ViewGroup currView = (ViewGroup) activity.findViewById(viewIdToNextActivity);

        // On screens without the banner container, the shared banner is not resumed, even though
        // it exists.
        if (currView == null) {
            return;
        }

        if (bannerAd != null) {
            bannerAd.resume();
        }

        if (AppLog.debugEnabled) {
            String extraDebugInfo = "onResumeBannerAd, " + activity.getClass().getSimpleName();
            printViewGroupChildren(activity, currView, extraDebugInfo);
        }
    }

    public static void onPauseBannerAd(Activity activity, int viewIdToNextActivity) {
        final ViewGroup currView = (ViewGroup) activity.findViewById(viewIdToNextActivity);

        // As in onResumeBannerAd, pausing happens only when this activity has the container.
        if (currView == null) {
            return;
        }

        if (bannerAd != null) {
            bannerAd.pause();
        }

        if (AppLog.debugEnabled) {
            String extraDebugInfo = "onPauseBannerAd, " + activity.getClass().getSimpleName();
            printViewGroupChildren(activity, currView, extraDebugInfo);
        }
    }

    /**
     * Debug helper that labels the shared banner as AdmobBannerView and every other child by its
     * resource entry name. getResourceEntryName throws for a view without an id, and that
     * exception is caught and logged.
     */
    private static void printViewGroupChildren(Activity activity, ViewGroup parentView, String extraDebugInfo) {
        int childCount = parentView.getChildCount();
        String id = "no id";

        for (int i = 0; i < childCount; i++) {
            View childView = parentView.getChildAt(i);

            if (bannerAd != null && childView == bannerAd.getView()) {
                id = "AdmobBannerView";
            } else {
                try {
                    Resources res = childView.getResources();
                    id = res.getResourceEntryName(childView.getId());
                } catch (Exception e) {
                    Log.w("AdsKeeper", e.getLocalizedMessage());
                    Log.w("AdsKeeper", "printViewGroupChildren - catch exception when getting id");
                }
            }

            // print out children
            if (AppLog.debugEnabled) {
                AppLog.logInfo("AdsKeeper", "id [" + id + "] index = " + i
                        + ", Activity [" + activity.getClass().getSimpleName() + "], debugTag = " + extraDebugInfo);
            }
        }
    }

    /**
     * Detaches the banner only from this activity's container and keeps the banner object itself
     * for the next screen. Errors are logged and swallowed.
     */
    public static void removeBannerAd(Activity activity, int viewIdToNextActivity) {
        ViewGroup bannerContainer = (ViewGroup) activity.findViewById(viewIdToNextActivity);

        if (bannerContainer == null) {
            return;
        }

        try {
            if (bannerAd != null) {
                View bannerView = bannerAd.getView();

                if (bannerView == null) {
                    return;
                }

                ViewGroup adView = (ViewGroup) bannerView.getParent();
                // A banner already moved into another activity's container is left where it is.
                if (adView == bannerContainer) {
                    adView.removeView(bannerView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.error("AdsKeeper", e.getMessage());
        }
    }

}
