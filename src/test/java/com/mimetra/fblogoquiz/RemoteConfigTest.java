package com.mimetra.fblogoquiz;

import static org.junit.Assert.*;

import android.content.Context;

import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.stubs.ConfigServer;
import com.mimetra.util.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static int fetch(File root, Context[] app) throws Exception {
        Thread.sleep(6100);   // ConfigLoader loads at most once in 6 s
        ConfigServer server = ConfigServer.start(root, 8765);
        try {
            MainActivity main = App.start();
            app[0] = main.getApplicationContext();
            for (int i = 0; i < 100 && !FileUtils.fileExists(main, "lqfp_icon.png"); i++) {
                Thread.sleep(100);
                App.idle(1);
            }
            return AppMetaDataHandler.getAppMetaData((MyApplication) main.getApplication()).hsNativeAdType;
        } finally {
            server.stop();
        }
    }

    @Test
    public void aNewerRemoteConfigIsFetchedSavedAndApplied() throws Exception {
        Context[] app = new Context[1];
        assertEquals(2, fetch(new File("stubs/config-server"), app));   // md_version 102 > 101
        assertTrue(FileUtils.fileExists(app[0], "appconfig.json"));
        assertTrue(FileUtils.fileExists(app[0], "lqfp_icon.png"));
    }

    @Test
    public void anOlderOrUnfinishedRemoteConfigIsNotApplied() throws Exception {
        String good = new String(Files.readAllBytes(new File("stubs/config-server/appdata_v2/com.mimetra.fblogoquiz.json").toPath()), "UTF-8");
        File older = folder.newFolder("older");
        new File(older, "appdata_v2").mkdirs();
        Files.write(new File(older, "appdata_v2/com.mimetra.fblogoquiz.json").toPath(), good.replace("102", "100").getBytes("UTF-8"));
        Context[] app = new Context[1];
        assertEquals(1, fetch(older, app));

        app[0].deleteFile("appconfig.json");
        app[0].deleteFile("lqfp_icon.png");
        File unfinished = folder.newFolder("unfinished");
        new File(unfinished, "appdata_v2").mkdirs();
        Files.write(new File(unfinished, "appdata_v2/com.mimetra.fblogoquiz.json").toPath(), good.replace("real_finish", "draft").getBytes("UTF-8"));
        assertEquals(1, fetch(unfinished, app));
        assertFalse(FileUtils.fileExists(app[0], "appconfig.json"));
    }
}
