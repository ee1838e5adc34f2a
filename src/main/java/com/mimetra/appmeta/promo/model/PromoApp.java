/*
 * Models one promoted app parsed from a JSON object, with a default for every field except its
 * name and package. It loads the app's images by falling back from a downloaded file, to a bundled
 * asset, to a resource. A downloaded image is found by the last path segment of its URL, so the
 * same helper names the files at parse time and finds them at load time. The nested comparator
 * sorts these apps by priority and then by name.
 */
package com.mimetra.appmeta.promo.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mimetra.b.promo.LocalConfigLoader;
import com.mimetra.drawable.ImageUtil;
import com.mimetra.util.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Comparator;

/**
 * An app promoted by the house ads, read from an entry of the config's "promo.app.array".
 */
public class PromoApp {

    /**
     * Which apps an ad request accepts: any, those that can be shown as interstitial, or those
     * that can not.
     */
    public enum AdRequestPolicy {Dont_Care, Check_True, Check_False}

    public String name;
    public String packageName;
    public String words;
    /** Lower is more important. */
    public int priority;
    public boolean enabled;
    public boolean canInterstitial;
    public int minApiLevel;
    public String iconUrl;
    public String bannerUrl;
    /** Local names of the downloaded images. */
    public String iconFileName;
    public String bannerFileName;
    /** Images under the assets' config/imgs/. */
    public String imageAsset;
    public String bannerAsset;
    public String featureImage;
    public String rating;
    public String ratingCount;
    public String bkColor;
    private boolean largeReward;
    private boolean installed;

    /**
     * Only app_name and package_name are required: getString throws JSONException when either is
     * missing, which fails the whole entry. Every other key falls back to a default.
     */
    public PromoApp(JSONObject json) throws JSONException {
        name = json.getString("app_name");
        packageName = json.getString("package_name");
        words = json.optString("words", "");
        priority = json.optInt("priority", 10);
        enabled = json.optBoolean("enable", true);
        canInterstitial = json.optBoolean("can_interstitial", false);
        minApiLevel = json.optInt("min_api_level", 1);
        iconUrl = json.optString("icon_url", "");
        // Without banner_url the banner reuses the icon URL, so bannerFileName ends up equal to
        // iconFileName.
        bannerUrl = json.optString("banner_url", iconUrl);
        iconFileName = fileNameOf(iconUrl);
        bannerFileName = fileNameOf(bannerUrl);
        // A missing image_asset stays null, which loadBitmap treats as no asset; bannerAsset
        // copies that value on the next line when banner_asset is absent.
        imageAsset = json.optString("image_asset", null);
        bannerAsset = json.optString("banner_asset", imageAsset);
        featureImage = json.optString("feature_image", null);
        rating = json.optString("rating", null);
        ratingCount = json.optString("rating_count", null);
        bkColor = json.optString("bk_color", null);
        largeReward = json.optBoolean("large_reward", false);
        installed = json.optBoolean("installed", false);
    }

    private static String fileNameOf(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Both null and an empty string count as no feature image.
     */
    public boolean hasFeatureImage() {
        return featureImage != null && featureImage.length() > 0;
    }

    public boolean hasLargeReward() {
        return largeReward;
    }

    /** Whether installing this app is awarded. */
    public boolean isInstalled() {
        return installed;
    }

    /**
     * The image downloaded from url, else the matching asset image, else the default resource
     * (none when it is -1).
     */
    public Bitmap loadBitmap(Context context, String url, int defaultResId) {
        Bitmap bitmap = null;
        // A null or empty url skips the file lookup and goes straight to the assets.
        if (url != null && url.length() > 0) {
            String fileName = fileNameOf(url);
            if (FileUtils.fileExists(context, fileName)) {
                // decodeFile returns null for a file it cannot decode, which also lets the asset
                // fallback below run.
                bitmap = BitmapFactory.decodeFile(FileUtils.getFilePath(context, fileName));
            }
        }
        if (bitmap == null) {
            // The banner asset is chosen only for the banner URL, and only when that URL differs
            // from the icon URL. When the two are equal, as when banner_url is absent, the image
            // asset is used.
            String asset = url != null && url.equals(bannerUrl) && !url.equals(iconUrl) ? bannerAsset : imageAsset;
            if (asset != null) {
                bitmap = LocalConfigLoader.loadBitmap(context, asset);
            }
        }
        if (bitmap == null && defaultResId != -1) {
            bitmap = ImageUtil.decodeResource(context, defaultResId);
        }
        return bitmap;
    }

    /**
     * Orders by priority, the most important first, then by name.
     */
    public static class ByNameComparator implements Comparator<PromoApp> {
        @Override
        public int compare(PromoApp a, PromoApp b) {
            // Lower values sort first, so priority 1 comes before 2 whatever the names. Equal
            // priorities fall back to the case-sensitive String order of name, which getString
            // guarantees is set.
            if (a.priority != b.priority) {
                return a.priority < b.priority ? -1 : 1;
            }
            return a.name.compareTo(b.name);
        }
    }
}
