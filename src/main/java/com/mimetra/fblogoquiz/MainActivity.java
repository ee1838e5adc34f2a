/*
 * Runs the main menu: it builds the database helper, wires the menu buttons to game, option,
 * reset, share and feedback actions, and runs the application's startup tasks. Each onCreate reads
 * and then increments a creation count in the permanent preferences, and uses it to decide when to
 * offer the rating dialog. playStage, playTime and the rate button turn all four menu buttons
 * unclickable before opening anything, and onResume and onPause turn them back on. Interstitials
 * are set up on the first onStart and requested on later ones. Back presses go through
 * MiscUtil.showAdOrDialog rather than closing the menu directly.
 */
package com.mimetra.fblogoquiz;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.mimetra.AppResourceIds;
import com.mimetra.ad.interstitial.InterstitialAdManager;
import com.mimetra.ad.interstitial.AdType;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.daemon.StartupTask;
import com.mimetra.fblogoquiz.util.Constants;
import com.mimetra.fblogoquiz.db.LogoDbHelper;
import com.mimetra.fblogoquiz.dialog.GameModeDialog;
import com.mimetra.fblogoquiz.dialog.OptionsDialog;
import com.mimetra.fblogoquiz.util.ScoreStore;
import com.mimetra.fblogoquiz.util.SoundManager;
import com.mimetra.fblogoquiz.pojo.StageRules;
import com.mimetra.info.ApplicationMetaInfo;
import com.mimetra.layout.LayoutAdjuster;
import com.mimetra.layout.dialog.UnlockLevelDialog;
import com.mimetra.util.AppLog;
import com.mimetra.util.DialogUtils;
import com.mimetra.util.IntentUtil;
import com.mimetra.util.MiscUtil;
import com.mimetra.util.PreferenceUtil;
import com.mimetra.util.SettingsUtil;

/**
 * Main menu activity
 */
public class MainActivity extends BaseActivity {
	
    static boolean started = false;

    LogoDbHelper database;
    
    Button stageButton;
    Button timeButton;
    Button optionButton;
    Button rateButton;
    
    /**
     * Returns false, so this screen does not take part in the base class's on-resume ad hook; ads
     * for the menu are driven from onStart instead.
     */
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
        
        this.database = new LogoDbHelper(this);

        this.stageButton = (Button) findViewById(R.id.btnStartStage);
        this.timeButton = (Button) findViewById(R.id.btnStartTime);
        this.optionButton = (Button) findViewById(R.id.option_button);
        this.rateButton = (Button) findViewById(R.id.rateThisApp);
        
        // The permanent settings hold the creation count that the rating prompt below depends on.
        SharedPreferences sp = PreferenceUtil.getPermanentSettings(this);
        // check quiz result page shown count
    	int count = sp.getInt("show_quiz_result_page_count", 0);
    	AppLog.debug("MainActivity", "Rate - Count to show quiz result : " + count);
        // The count is read before it is incremented below, so the first creation sees 0 and is
        // excluded by count > 0. The dialog then appears when the stored count is 3, 6, 9 and so
        // on, i.e. on the 4th, 7th and 10th creation, until SettingsUtil reports the app as rated.
        if(count > 0 && (count % 3 == 0) && !SettingsUtil.isAppRated(this)) {
        	// show rate dialog
        	UnlockLevelDialog dialog = new UnlockLevelDialog(this, 0, 0);
        	dialog.hideTitleAndContent();
        	dialog.show();
        	AppLog.debug("MainActivity", "Rate - show request rate dialog");
        }
        // The count is incremented whether or not the dialog showed, so the every-third cycle
        // keeps going. It is written with apply, which saves it asynchronously.
        sp.edit().putInt("show_quiz_result_page_count", count + 1).apply();
        
        // Runs the tasks returned by MyApplication.getStartupTasks, which here is the single
        // SoundManager initialisation.
        StartupTask.run(this, (MyApplication) getApplication(), ((MyApplication) getApplication()).getStartupTasks(this), null, false);
        
        showBanner();

        LayoutAdjuster.getInstance(this).adjustView(getWindow().getDecorView());
    }

    @Override
    protected void onStart() {
        super.onStart();

        // When the app metadata disables ads, nothing below runs. On the first start the static
        // initialized flag is false, so the manager is only initialised and touched. On later
        // starts, such as returning from a quiz, it is touched and an ad of any type is requested.
        if (!AppMetaDataHandler.getAppMetaDataFromActivity(this).isAdsDisabled) {
            if (!InterstitialAdManager.initialized) {
                InterstitialAdManager.init(this, (MyApplication) getApplication());
                InterstitialAdManager.touchNormalAd(this);
            } else {
                InterstitialAdManager.touchNormalAd(this);
                InterstitialAdManager.showNormalAd(this, AdType.All, true, "MainActivityBase.onStart");
            }
        }
    }

    /**
     * Looks the views up by id; these are the same four views held in the button fields from
     * onCreate.
     */
    public void setButtonsClickable(boolean enable) {
        findViewById(R.id.btnStartStage).setClickable(enable);
        findViewById(R.id.btnStartTime).setClickable(enable);
        findViewById(R.id.option_button).setClickable(enable);
        findViewById(R.id.rateThisApp).setClickable(enable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first key-down of a press. The event is always
        // passed on to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            AppLog.debug("MainActivity", "on exist. Airpush start smart wall ad");
        }
        return super.onKeyDown(keyCode, event);
    }
 
    /**
     * The buttons stay unclickable while the GameModeDialog is open, and come back on in onPause
     * or onResume.
     */
    public void playStage(View v) {
        setButtonsClickable(false);
        SoundManager.playClick(getApplicationContext());
        new GameModeDialog(this, Constants.STAGE_MODE).show();
    }
    
    public void playTime(View v) {
        setButtonsClickable(false);
        SoundManager.playClick(getApplicationContext());
        new GameModeDialog(this, Constants.TIME_MODE).show();
    }
    
    /**
     * Unlike the game buttons, this leaves the menu buttons clickable.
     */
    public void option(View v) {
        SoundManager.playClick(getApplicationContext());
        new OptionsDialog(this).show();
    }
    
    /**
     * Only the confirm action has a listener. It zeroes both game types' scores for every stage
     * from loadStages(this, -1), the same call QuizResultActivity uses to count stages, and then
     * calls ScoreStore.resetAll.
     */
    public void resetScore(View v) {
        SoundManager.playClick(getApplicationContext());
        DialogUtils.createResourceDialog(this, null, R.string.reset_dialog_content, R.string.reset_dialog_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (StageRules rules : MainActivity.this.database.loadStages(MainActivity.this, -1)) {
                    ScoreStore.setScore(MainActivity.this.getApplicationContext(), rules.stageId, 0, Constants.NAME_2_LOGO);
                    ScoreStore.setScore(MainActivity.this.getApplicationContext(), rules.stageId, 0, Constants.LOGO_2_NAME);
                }
                ScoreStore.resetAll(MainActivity.this.getApplicationContext());
            }
        }, null).show();
    }
   
    public void onClickMainButton(View v) {
        String url = "";
        Intent intent = null;
        if (v.getId() == R.id.rateThisApp) {
            setButtonsClickable(false);
            SoundManager.playClick(getApplicationContext());
            // The store details URI is built from getPackageName, so it always points at this
            // app's own listing.
            String APP_PNAME = getPackageName();
            url = "market://details?id=" + APP_PNAME;
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app: nothing opens, so the buttons are turned back on here.
            setButtonsClickable(true);
        }
    }
    
    /**
     * Opens the store page of a fixed package name rather than this app's.
     */
    public void promo(View v) {
        IntentUtil.go2MarketByPackageName(this, "com.mimetra.logoquiz");
    }

    public void info(View v) {
        DialogUtils.createNoticeDialogByResource(this, R.string.info_content, -1, -1).show();
    }
    
    /**
     * share_content, share_url and the package name are joined with no separators, so share_url
     * must end exactly where the package name belongs.
     */
    public void facebook(View v) {
        IntentUtil.createSimpleShareIntent(this, getText(R.string.share_subject).toString(), getText(R.string.share_content).toString() + getText(R.string.share_url).toString() + getPackageName());
    }
    
    public void mail(View v) {
        MiscUtil.sendEmail(this, getString(AppResourceIds.StringIds.feed_back_mail), ApplicationMetaInfo.buildFeedbackSubject(this, getText(R.string.app_name).toString()), null);
    }

    /**
     * Only the runnable calls super.onBackPressed, so the menu closes only when
     * MiscUtil.showAdOrDialog runs it.
     */
    @Override
    public void onBackPressed() {
        MiscUtil.showAdOrDialog(this, new Runnable() {
            @Override
            public void run() {
                MainActivity.super.onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        AppLog.debug("MainActivity", "onResume");
        super.onResume();
        // Turning the buttons back on in both onResume and onPause undoes the lock from playStage,
        // playTime or the rate button, whichever way the user returns.
        setButtonsClickable(true);
    }

    @Override
    protected void onPause() {
        AppLog.debug("MainActivity", "onPause");
        super.onPause();
        setButtonsClickable(true);
    }
}
