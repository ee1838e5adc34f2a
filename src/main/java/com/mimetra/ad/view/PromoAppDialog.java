/*
 * Shows one PromoApp full screen, filling its content through PromoAppView, with a close button
 * and a download button. Back and outside touches cannot dismiss it. Close dismisses it, records
 * an interstitial with AdConfig and touches the normal interstitial ad. Download opens the store
 * page and registers the package for an award without closing, and show() records the promo as
 * shown and logs a Flurry event.
 */
package com.mimetra.ad.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mimetra.AppResourceIds;
import com.mimetra.ad.AdConfig;
import com.mimetra.ad.interstitial.InterstitialAdManager;
import com.mimetra.b.promo.PromoAppInstallationTracker;
import com.mimetra.b.promo.PromoAppLoader;
import com.mimetra.appmeta.promo.model.PromoApp;
import com.mimetra.layout.LayoutAdjuster;
import com.mimetra.util.IntentUtil;
import com.mimetra.util.AppLog;
import com.mimetra.util.FlurryHelper;

public class PromoAppDialog extends Dialog {

  private Activity activity;
  private PromoApp app;
  private boolean trackShow = true; // if or not to track this promo dialog shown or not
  
  public PromoAppDialog(Activity activity, PromoApp app, boolean trackShow, Runnable action)
  {
    super(activity, AppResourceIds.StyleIds.FadeInOutDialog);
    this.setContentView(AppResourceIds.LayoutIds.promo_app_view_2017);
    // The window is stretched to fill the screen in both directions after the content view is set.
    this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    this.activity = activity;
    this.app = app;
    this.trackShow = trackShow;

    // The view object is not kept; its constructor fills the root container once and nothing
    // refreshes it later.
    new PromoAppView(this.activity, this.app,
        (ViewGroup) this.findViewById(AppResourceIds.ViewIds.promo_app_view_root));
    
    this.setCanceledOnTouchOutside(false);
    this.setCancelable(false);
    // Because the dialog is not cancelable, this listener fires only if cancel() is called
    // directly.
    this.setOnCancelListener(new OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog)
      {
        PromoAppDialog.this.dismiss();
      }
    });
    
    Button closeBtn = (Button) PromoAppDialog.this.findViewById(AppResourceIds.ViewIds.close_btn);
    closeBtn.setOnClickListener(new View.OnClickListener() {     
      @Override
      public void onClick(View view)
      {
        PromoAppDialog.this.onCloseClick(view);
      }
    });
    
    View downloadBtn = this.findViewById(AppResourceIds.ViewIds.button_download);
    downloadBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view)
      {
        PromoAppDialog.this.onDownloadClick(view);      
      }
    });
    
    LayoutAdjuster.getInstance(activity).adjustView(getWindow().getDecorView());
  }

  @Override
  public void show() {
    if (this.trackShow==false) {
      PromoAppLoader.incrementPromoWayCount(1);
    }
    
    super.show();
    // The promo is recorded as shown only after the window has been shown.
    PromoAppLoader.recordPromoShown(app);

    this.logShowEvent();
  }

  private void onDownloadClick(View view)
  {
    this.logClickEvent();

    IntentUtil.go2MarketByPackageName(activity, this.app.packageName);
    PromoAppInstallationTracker.tryToMarkToAward(activity, app.packageName, app.name);

    // The label is passed only when debug logging is on; otherwise AdConfig gets null.
    String log = null;
    if (AppLog.debugEnabled) {
      log = "PromoAppDialog.onClickDownloadButton()";
    }
    AdConfig.recordInterstitialShown(activity, log);
  }

  private void onCloseClick(View view)
  {
    this.dismiss();

    String log = null;
    if (AppLog.debugEnabled) {
      log = "PromoAppDialog.onClickCloseButton()";
    }
    AdConfig.recordInterstitialShown(activity, log);
    
    // This runs after both the dismiss and the interstitial record.
    InterstitialAdManager.touchNormalAd(activity);
  }

  private void logShowEvent() {
    FlurryHelper.logHouseAd(FlurryHelper.AdEvent.HsAdPromoDialogShow, app.packageName);
  }

  private void logClickEvent() {
    FlurryHelper.logHouseAd(FlurryHelper.AdEvent.HsAdPromoDialogClick, app.packageName);
  }
}
