package com.mimetra.fblogoquiz;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.mimetra.ad.AdManager;
import com.mimetra.ad.loader.AdLoader;
import com.mimetra.ad.interstitial.AdType;
import com.mimetra.app.AppSettings;
import com.mimetra.fblogoquiz.data.LogoDatabase;
import com.mimetra.fblogoquiz.dialog.LevelSelectDialog;
import com.mimetra.fblogoquiz.dialog.OptionDialog;
import com.mimetra.fblogoquiz.util.ScoreStore;
import com.mimetra.fblogoquiz.helper.SoundPlayer;
import com.mimetra.fblogoquiz.pojo.StageRules;
import com.mimetra.info.AppInfo;
import com.mimetra.info.DeveloperInfo;
import com.mimetra.startup.StartupTasks;
import com.mimetra.ui.FontApplier;
import com.mimetra.ui.rate.RateDialog;
import com.mimetra.util.AppActions;
import com.mimetra.util.AppStatus;
import com.mimetra.util.DialogUtils;
import com.mimetra.util.IntentUtils;
import com.mimetra.util.AppLog;
import com.mimetra.util.PrefUtils;

/**
 * Main menu activity
 */
public class MainActivity extends BaseActivity {
	
    static boolean started = false;

    LogoDatabase database;
    
    Button stageButton;
    Button timeButton;
    Button optionButton;
    Button rateButton;
    
    @Override
    protected boolean showsAdOnResume() {
        return false;
    }
    
    @Override
    protected boolean handlesBackAd() {
    	return false;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.main);
        
        this.database = new LogoDatabase(this);

        this.stageButton = (Button) findViewById(R.id.btnStartStage);
        this.timeButton = (Button) findViewById(R.id.btnStartTime);
        this.optionButton = (Button) findViewById(R.id.option_button);
        this.rateButton = (Button) findViewById(R.id.rateThisApp);
        
        SharedPreferences sp = PrefUtils.get(this);
        // check quiz result page shown count
    	int count = sp.getInt("show_quiz_result_page_count", 0);
    	AppLog.debug("MainActivity", "Rate - Count to show quiz result : " + count);
        // The count is read before it is incremented below, so the first creation sees 0 and is
        // excluded by count > 0. The dialog then appears when the stored count is 3, 6, 9 and so
        // on, i.e. on the 4th, 7th and 10th creation, until AppStatus reports the app as rated.
        if(count > 0 && (count % 3 == 0) && !AppStatus.isRated(this)) {
        	// show rate dialog
        	RateDialog dialog = new RateDialog(this, 0, 0);
        	dialog.prepare();
        	dialog.show();
        	AppLog.debug("MainActivity", "Rate - show request rate dialog");
        }
        // Incremented on every creation, whether or not the dialog was shown and whether or not
        // the app is already rated.
        sp.edit().putInt("show_quiz_result_page_count", count + 1).apply();
        
        StartupTasks.run(this);
        
        showBanner();

        FontApplier.getInstance(this).apply(getWindow().getDecorView());
    }

    @Override
    protected void onStart() {
        super.onStart();

        AppSettings settings = AppSettings.get(this);
        if (!settings.adsRemoved) {
            // The first start only initialises and prepares the loader; later starts prepare again
            // and request every ad type. Nothing is set up when ads are removed.
            if (!AdLoader.initialized) {
                AdLoader.init(this);
                AdLoader.prepare(this);
            } else {
                AdLoader.prepare(this);
                AdLoader.load(this, AdType.All, true, "MainActivityBase.onStart");
            }
        }
    }

    /**
     * Blocks repeated taps while a dialog or the store opens; onResume and onPause turn the
     * buttons back on.
     */
    public void setButtonsClickable(boolean enable) {
        ((Button) findViewById(R.id.btnStartStage)).setClickable(enable);
        ((Button) findViewById(R.id.btnStartTime)).setClickable(enable);
        ((Button) findViewById(R.id.option_button)).setClickable(enable);
        ((Button) findViewById(R.id.rateThisApp)).setClickable(enable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            AppLog.debug("MainActivity", "on exist. Airpush start smart wall ad");
        }
        return super.onKeyDown(keyCode, event);
    }
 
    /**
     * The stage flow passes 1 to the level dialog; playTime passes 2.
     */
    public void playStage(View v) {
        setButtonsClickable(false);
        SoundPlayer.playClick(getApplicationContext());
        new LevelSelectDialog(this, 1).show();
    }
    
    public void playTime(View v) {
        setButtonsClickable(false);
        SoundPlayer.playClick(getApplicationContext());
        new LevelSelectDialog(this, 2).show();
    }
    
    public void option(View v) {
        SoundPlayer.playClick(getApplicationContext());
        new OptionDialog(this).show();
    }
    
    public void resetScore(View v) {
        SoundPlayer.playClick(getApplicationContext());
        // Nothing is erased until the confirm button is pressed; the cancel side has a null
        // listener.
        DialogUtils.confirm(this, null, R.string.reset_dialog_content, R.string.reset_dialog_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // -1 fetches the rules of every stage. Both score types, 1 and 2, are zeroed for
                // each stage before the records are reset.
                for (StageRules rules : MainActivity.this.database.getStageRules(MainActivity.this, -1)) {
                    ScoreStore.saveStageScore(MainActivity.this.getApplicationContext(), rules.stageId, 0, 1);
                    ScoreStore.saveStageScore(MainActivity.this.getApplicationContext(), rules.stageId, 0, 2);
                }
                ScoreStore.resetRecords(MainActivity.this.getApplicationContext());
            }
        }, null).show();
    }
   
    public void onClickMainButton(View v) {
        String url = "";
        Intent intent = null;
        if (v.getId() == R.id.rateThisApp) {
            setButtonsClickable(false);
            SoundPlayer.playClick(getApplicationContext());
            String APP_PNAME = getPackageName();
            // Opens this app's own store page through the market: scheme, built from the package
            // name at runtime.
            url = "market://details?id=" + APP_PNAME;
            intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
        }
        startActivity(intent);
    }
    
    public void promo(View v) {
        IntentUtils.openStore(this, "com.mimetra.logoquiz");
    }

    public void info(View v) {
        DialogUtils.message(this, R.string.info_content, -1, -1).show();
    }
    
    public void facebook(View v) {
        IntentUtils.share(this, getText(R.string.share_subject).toString(), getText(R.string.share_content).toString() + getText(R.string.share_url).toString() + getPackageName());
    }
    
    public void mail(View v) {
        AppActions.sendMail(this, DeveloperInfo.getEmail(this), AppInfo.buildMailSubject(this, getText(R.string.app_name).toString()), null);
    }

    @Override
    public void onBackPressed() {
        // When an exit ad is shown it takes the place of the confirmation; otherwise the activity
        // only closes after the user confirms.
        if (!AdManager.getInstance().showExitAd(this)) {
            AppActions.confirmExit(this, new Runnable() {
                @Override
                public void run() {
                    MainActivity.super.onBackPressed();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        AppLog.debug("MainActivity", "onResume");
        super.onResume();
        // Re-enabled on both resume and pause, so buttons disabled by playStage, playTime or the
        // rate button work again after returning.
        setButtonsClickable(true);
    }

    @Override
    protected void onPause() {
        AppLog.debug("MainActivity", "onPause");
        super.onPause();
        setButtonsClickable(true);
    }
}
