/*
 * Builds and runs a promo dialog for one PromoApp whose look and logging depend on dialogMode: 1
 * keeps the base layout, 2 turns it into an exit prompt, and 3 into a prompt titled for free coins
 * or hints. The constructor binds and styles the views and asks the application's AdConfigProvider
 * for the award amount. When there is no award it writes provider.awardType back to No_Award, so
 * building the dialog changes that shared provider. Button clicks go to onDownloadClick or
 * onCloseClick, which log to Flurry and record an interstitial with AdConfig, and show() logs the
 * mode's show event after the window appears.
 */
package com.mimetra.ad.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.AppResourceIds;
import com.mimetra.ad.AdConfig;
import com.mimetra.appmeta.BaseApplication;
import com.mimetra.b.promo.PromoAppInstallationTracker;
import com.mimetra.b.promo.PromoAppLoader;
import com.mimetra.appmeta.promo.provider.AdConfigProvider;
import com.mimetra.appmeta.promo.model.PromoApp;
import com.mimetra.layout.LayoutAdjuster;
import com.mimetra.util.IntentUtil;
import com.mimetra.util.FlurryHelper;

public class AdDialog extends Dialog {

  private BaseApplication application;
  private Activity activity;

  private PromoApp app;
  /**
   * Expected values are 1, 2 and 3; any other value gets the base layout and logs no show or click
   * event.
   */
  private int dialogMode;
  private boolean trackShow = true; // if or not to track this promo dialog shown or not

  public AdDialog(int dialogMode, Activity activity, PromoApp promo_app, boolean trackShow, final Runnable closeAction) {
    super(activity, AppResourceIds.StyleIds.FadeInOutDialog);
    // The layout must be set before the findViewById calls below, which would otherwise find
    // nothing and throw on first use.
    this.setContentView(AppResourceIds.LayoutIds.dialog_promo_app_2016);

    this.dialogMode = dialogMode;
    this.activity = activity;
    this.application = (BaseApplication)this.activity.getApplication();
    this.app = promo_app;
    this.trackShow = trackShow;

    final Typeface faceRegular = Typeface
        .createFromAsset(this.activity.getAssets(), "fonts/Montserrat-Regular.ttf");
    
    final AdConfigProvider provider = this.application.getAdConfigProvider();

    boolean hasAward = false;
    
    // Bind views
    ViewGroup topBar = (ViewGroup) this.findViewById(AppResourceIds.ViewIds.top_title_bar);
    ImageView icon = (ImageView) this.findViewById(AppResourceIds.ViewIds.promo_app_icon);
    TextView titleText = (TextView) this.findViewById(AppResourceIds.ViewIds.top_title_bar_text);
    TextView appName = (TextView) this.findViewById(AppResourceIds.ViewIds.promo_app_name);
    TextView appWords = (TextView) this.findViewById(AppResourceIds.ViewIds.promo_app_words);
    TextView freeCoins = (TextView) this.findViewById(AppResourceIds.ViewIds.download_words_2);
    TextView needCoins = (TextView) this.findViewById(AppResourceIds.ViewIds.download_words_1);
    Button downloadBtn = (Button) this.findViewById(AppResourceIds.ViewIds.button_download);
    Button closeBtnRed = (Button) this.findViewById(AppResourceIds.ViewIds.button_close);
    Button closeBtnBlue = (Button) this.findViewById(AppResourceIds.ViewIds.button_cancel);
    Button exitBtnRed = (Button) this.findViewById(AppResourceIds.ViewIds.button_exit_2);
    ViewGroup button_panel_2 = (ViewGroup)this.findViewById(AppResourceIds.ViewIds.button_panel_2);
    
    // The second button panel starts hidden; only mode 2 shows it, in place of the red close
    // button.
    button_panel_2.setVisibility(View.GONE);
    
    // Add style
    titleText.setTypeface(faceRegular);
    appName.setTypeface(faceRegular);
    appWords.setTypeface(faceRegular);
    freeCoins.setTypeface(faceRegular);
    needCoins.setTypeface(faceRegular);
    downloadBtn.setTypeface(faceRegular);
    closeBtnRed.setTypeface(faceRegular);
    closeBtnBlue.setTypeface(faceRegular);
    exitBtnRed.setTypeface(faceRegular);
    
    // Process events
    appName.setText(this.app.name);
    appWords.setText(this.app.words);
    icon.setImageBitmap(this.app.loadBitmap(this.activity, this.app.iconUrl, AppResourceIds.DrawableIds.ic_play_game_icon));

    int coins = provider.getAwardAmount(this.activity, this.app);
    // Any non-zero amount, including a negative one, counts as an award.
    if (coins != 0) {
      hasAward = true;
    }

    // The "need coins" line and the free-coins panel follow the award together.
    this.setDownloadWordsVisible(hasAward);
    if (!hasAward) {
      // This writes to the provider shared through the application, so later readers of awardType,
      // including the mode 3 title below, see No_Award for this promo.
      provider.awardType = AdConfigProvider.AwardType.No_Award;
    }
    if (hasAward) {
      // Any type other than Award_Coins, such as Award_Hints, gets the hints wording. For example,
      // an amount of 250 is formatted into the xx_free_coins string.
      if(provider.awardType == AdConfigProvider.AwardType.Award_Coins){
        freeCoins.setText(String
          .format(this.activity.getString(AppResourceIds.StringIds.xx_free_coins),coins));
      }else{
        freeCoins.setText(String
            .format(this.activity.getString(AppResourceIds.StringIds.xx_free_hints),coins));
      }
    }

    // The back key reaches this only in modes 2 and 3, which turn cancelling back on below; every
    // other mode keeps it off from the next lines.
    this.setOnCancelListener(new OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog)
      {
        AdDialog.this.dismiss();
      }
    });
    this.setCanceledOnTouchOutside(false);
    this.setCancelable(false);

    // All three close-style buttons share onCloseClick, and mode 2 may replace the red ones'
    // listeners below.
    downloadBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view)
      {
        onDownloadClick(view);
      }
    });
    closeBtnRed.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view)
      {
        onCloseClick(view);
      }
    });
    closeBtnBlue.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view)
      {
        onCloseClick(view);
      }
    });
    exitBtnRed.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view)
      {
        onCloseClick(view);
      }
    });
  
    if (this.dialogMode == 2 || this.dialogMode == 3) {
      if (hasAward) {
        // If it has hint/coins award for downloading app, we don't display the
        // app's product slogan.
        
        appWords.setVisibility(View.GONE);
      }

      // Modes 2 and 3 let the back key cancel the dialog, which the listener above turns into a
      // dismiss; touching outside still does nothing.
      this.setCancelable(true);

      topBar.setBackgroundResource(AppResourceIds.DrawableIds.shape_top_roundcorner_white);
      titleText.setTextColor(this.activity.getResources().getColor(AppResourceIds.ColorIds.red_2));
      downloadBtn.setBackgroundResource(AppResourceIds.DrawableIds.btn_rc_blue_1_normal);
      closeBtnBlue.setVisibility(View.VISIBLE);

      if (this.dialogMode == 2) {
        titleText.setText(AppResourceIds.StringIds.exit_game);
        closeBtnRed.setText(AppResourceIds.StringIds.exit);
        closeBtnRed.setTextColor(this.activity.getResources().getColor(AppResourceIds.ColorIds.white));
        closeBtnRed.setBackgroundResource(AppResourceIds.DrawableIds.btn_rc_red_1_normal);
        
        // With no closeAction, the red buttons keep onCloseClick, so no caller code runs on close.
        if(closeAction!=null) {
          closeBtnRed.setOnClickListener(this.createDismissListener(closeAction));
          exitBtnRed.setOnClickListener(this.createDismissListener(closeAction));
        }
        
        // In mode 2 the exit choice moves to the second panel and the single red close button is
        // hidden.
        button_panel_2.setVisibility(View.VISIBLE);
        closeBtnRed.setVisibility(View.GONE);
        
      } else if (this.dialogMode == 3) {
        // This reads awardType after the No_Award write above, so a promo with no award leaves the
        // title as the layout sets it.
        if(provider.awardType == AdConfigProvider.AwardType.Award_Coins){
          titleText.setText(AppResourceIds.StringIds.need_free_coins);
        }else if(provider.awardType == AdConfigProvider.AwardType.Award_Hints){
          titleText.setText(AppResourceIds.StringIds.need_free_hints);
        }
      }
    }
    
    // This runs last so the adjustment sees the final visibility, backgrounds and text of every
    // view.
    LayoutAdjuster.getInstance(activity).adjustView(getWindow().getDecorView());
  }

  @Override
  public void show() {
    // When show tracking is off, the promo way count is raised by one here; the Flurry show event
    // is logged either way.
    if (this.trackShow==false) {
      PromoAppLoader.incrementPromoWayCount(1);
    }
    
    super.show();

    this.logShowEvent();
  }

  /**
   * It toggles the "need coins" text and the whole free-coins panel as one unit, so neither
   * appears without the other.
   */
  private void setDownloadWordsVisible(boolean visible) {
    View needCoins = this.findViewById(AppResourceIds.ViewIds.download_words_1);
    View freeCoins = this.findViewById(AppResourceIds.ViewIds.download_words_2_panel);

    if (visible) {
      needCoins.setVisibility(View.VISIBLE);
      freeCoins.setVisibility(View.VISIBLE);

    } else {
      needCoins.setVisibility(View.GONE);
      freeCoins.setVisibility(View.GONE);
    }
  }

  /**
   * It sends the user to the store page, registers the package for an install award, and then
   * records the interaction as an interstitial shown; the dialog stays open.
   */
  public void onDownloadClick(View view)
  {
    this.logClickEvent();

    IntentUtil.go2MarketByPackageName(activity, this.app.packageName);
    PromoAppInstallationTracker.tryToMarkToAward(activity, app.packageName, app.name);

    AdConfig.recordInterstitialShown(activity, "PromoAppDialog.onClickDownloadButton()");
  }

  /**
   * It dismisses first, then records the close with AdConfig as an interstitial shown.
   */
  public void onCloseClick(View view)
  {
    this.dismiss();

    AdConfig.recordInterstitialShown(activity, "PromoAppDialog.onClickCloseButton()");
  }

  /**
   * The returned listener dismisses the dialog before running the caller's action and, unlike
   * onCloseClick, makes no AdConfig call.
   */
  private View.OnClickListener createDismissListener(final Runnable action) {
    View.OnClickListener listener = new View.OnClickListener() {
      @Override
      public void onClick(View view)
      {
        AdDialog.this.dismiss();
        action.run();
      }
      
    };

    return listener;
  }

  /**
   * The Flurry event is picked by mode; logClickEvent follows the same mapping for clicks.
   */
  private void logShowEvent()
  {
    if (this.dialogMode == 1) {
      FlurryHelper.logHouseAd(FlurryHelper.AdEvent.HsAdPromoDialogShow, app.packageName);

    } else if (this.dialogMode == 2) {
      FlurryHelper.logHouseAd(FlurryHelper.AdEvent.HsAdExitDialogShow, app.packageName);

    } else if (this.dialogMode == 3) {
      FlurryHelper.logHouseAd(FlurryHelper.AdEvent.HsAdMoreDialogShow, app.packageName);
    }
  }

  private void logClickEvent()
  {
    if (this.dialogMode == 1) {
      FlurryHelper.logHouseAd(FlurryHelper.AdEvent.HsAdPromoDialogClick, app.packageName);

    } else if (this.dialogMode == 2) {
      FlurryHelper.logHouseAd(FlurryHelper.AdEvent.HsAdExitDialogClick, app.packageName);

    } else if (this.dialogMode == 3) {
      FlurryHelper.logHouseAd(FlurryHelper.AdEvent.HsAdMoreDialogClick, app.packageName);
    }
  }
}
