/*
 * Robolectric tests of the remote config. A newer config served at startup must be applied to the
 * app metadata and ad priorities, and saved along with its icon. An older or unfinished config
 * must be ignored, and the saved file must read back unchanged across a multi-byte character. A
 * small helper reads ad priorities back by instance tag.
 */
package com.mimetra.fblogoquiz;

import static org.junit.Assert.*;

import com.mimetra.ad.mediation.AdInstance;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.b.promo.ConfigLoader;
import com.mimetra.util.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Returns -1 when no instance has the tag, and skips null entries in the list.
     */
    private static int priority(MyApplication app, String tag) {
        for (AdInstance ad : app.getInterstitialAdInstances()) {
            if (ad != null && ad.instanceTag.equals(tag)) return ad.priority;
        }
        return -1;
    }

    @Test
    public void aNewerRemoteConfigIsFetchedSavedAndApplied() throws Exception {
        MyApplication app = (MyApplication) App.startServed().getApplication();
        assertEquals(2, AppMetaDataHandler.getAppMetaData(app).hsNativeAdType);   // md_version 102 > 101
        assertEquals(30, priority(app, "fan_1"));   // intst.ads.ecpm
        assertEquals(5, priority(app, "fan_3"));    // no eCPM given: MyApplication's
        assertTrue(FileUtils.fileExists(app, "appconfig.json"));
        assertTrue(FileUtils.fileExists(app, "lqfp_icon.png"));
    }

    @Test
    public void anOlderOrUnfinishedRemoteConfigIsNotApplied() throws Exception {
        String good = new String(Files.readAllBytes(new File("stubs/config-server/appdata_v2/com.mimetra.fblogoquiz.json").toPath()), "UTF-8");
        File older = folder.newFolder("older");
        new File(older, "appdata_v2").mkdirs();
        // Every "102" in the text becomes "100", which puts the served version below the app's
        // 101.
        Files.write(new File(older, "appdata_v2/com.mimetra.fblogoquiz.json").toPath(), good.replace("102", "100").getBytes("UTF-8"));
        MyApplication app = (MyApplication) App.startServed(older).getApplication();
        // Both values stay at the local ones, 1 and 21.
        assertEquals(1, AppMetaDataHandler.getAppMetaData(app).hsNativeAdType);
        assertEquals(21, priority(app, "fan_1"));

        // Clears the saved files so the next run starts without them.
        app.deleteFile("appconfig.json");
        app.deleteFile("lqfp_icon.png");
        File unfinished = folder.newFolder("unfinished");
        new File(unfinished, "appdata_v2").mkdirs();
        // Replacing real_finish with draft marks the served config as unfinished.
        Files.write(new File(unfinished, "appdata_v2/com.mimetra.fblogoquiz.json").toPath(), good.replace("real_finish", "draft").getBytes("UTF-8"));
        app = (MyApplication) App.startServed(unfinished).getApplication();
        assertEquals(1, AppMetaDataHandler.getAppMetaData(app).hsNativeAdType);
        assertEquals(21, priority(app, "fan_1"));
        assertFalse(FileUtils.fileExists(app, "appconfig.json"));
    }

    @Test
    public void theSavedConfigIsReadBackWhole() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The prefix {"note": " is 10 bytes and the x's are 1012 bytes, so M is byte 1022 and ü
        // starts at byte 1023.
        String saved = "{\"note\": \"" + "x".repeat(1012) + "M\u00fcnchen\"}";   // the 2-byte ü spans bytes 1023-1024
        // Mode 0 is MODE_PRIVATE, which replaces any earlier file.
        try (FileOutputStream out = app.openFileOutput("appconfig.json", 0)) {
            out.write(saved.getBytes("UTF-8"));
        }
        // The whole string must come back equal, ü included.
        assertEquals(saved, ConfigLoader.readLocalConfig(app));
    }
}
