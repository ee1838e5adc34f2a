/*
 * Award settings for installing a promo app: the type starts as No_Award and the amount is always
 * 0.
 */
package com.mimetra.appmeta.promo.provider;

import android.app.Activity;

import com.mimetra.appmeta.promo.model.PromoApp;

/**
 * The award an app gives for installing a promo app.
 */
public class AdConfigProvider {

    public enum AwardType {No_Award, Award_Coins, Award_Hints}

    public AwardType awardType = AwardType.No_Award;

    public int getAwardAmount(Activity activity, PromoApp app) {
        return 0;
    }
}
