/*
 * Starts the app from its splash screen and checks two things: that it reaches the menu, and that
 * the app's metadata object is a GameDefaults whose values combine GameDefaults' own settings with
 * those read from the asset config.
 */
package com.mimetra.fblogoquiz;

import static org.junit.Assert.*;

import com.mimetra.appmeta.AppMetaDataBase;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.fblogoquiz.util.GameDefaults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashHandsOverToTheMenuWithTheAssetConfigApplied() {
        MainActivity main = App.start();
        assertNotNull(main.findViewById(R.id.btnStartStage));
        AppMetaDataBase meta = AppMetaDataHandler.getAppMetaData((MyApplication) main.getApplication());
        assertTrue(meta instanceof GameDefaults);
        assertTrue(meta.isOguryEnabled);          // from GameDefaults
        assertEquals(1, meta.hsNativeAdType);     // from the asset config's app.meta
        assertEquals(40 * 1000, meta.interstitialAdInterval);
    }
}
