/*
 * Lists the valid promo apps in a grid sorted by name, and finishes at once if the loader returns
 * null. Each cell shows the icon, name and words, an install-or-play button and, when install
 * awards are on, a plus-coins badge. A click either launches an installed app or opens its store
 * page and registers the package for an award. The activity overrides the base activity's ad hooks
 * to return fixed values.
 */
package com.mimetra.ad.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.AppResourceIds;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.appmeta.BaseApplication;
import com.mimetra.appmeta.SimpleBaseActivity;
import com.mimetra.b.promo.PromoAppInstallationTracker;
import com.mimetra.b.promo.PromoAppLoader;
import com.mimetra.appmeta.promo.model.PromoApp;
import com.mimetra.layout.LayoutAdjuster;
import com.mimetra.util.IntentUtil;
import com.mimetra.util.AppLog;
import com.mimetra.util.FlurryHelper;
import com.mimetra.util.MiscUtil;

import java.util.ArrayList;
import java.util.Collections;

public class MoreGamesActivity extends SimpleBaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(AppResourceIds.LayoutIds.more_games_2017);

    // A null result closes the activity, while an empty list still opens it with an empty grid.
    ArrayList<PromoApp> apps = PromoAppLoader.getValidPromoApps((BaseApplication)this.getApplication(), true, false, PromoApp.AdRequestPolicy.Dont_Care, true);

    if (apps == null) {
      this.finish();

    } else {
      Collections.sort(apps, new PromoApp.ByNameComparator());
      GridView gridView = (GridView)this.findViewById(AppResourceIds.ViewIds.more_games_grid);
      MoreGamesAdapter adapter = new MoreGamesAdapter(this);
      adapter.setApps(apps);
      gridView.setAdapter(adapter);
      // The whole window is adjusted once, after the adapter is attached.
      LayoutAdjuster.getInstance(this).adjustView(
          this.getWindow().getDecorView());

      // This is logged only when the list is actually shown, not on the null path.
      FlurryHelper.logSimpleEvent(FlurryHelper.AdEvent.HsAdMoreListShow);
    }
  }

  @Override
  protected boolean displayBannerAd()
  {
    return false;
  }

  @Override
  protected boolean canWorkOnInterstitial()
  {
    return false;
  }

  @Override
  protected boolean isInterstitialBlocked()
  {
    return false;
  }

  @Override
  protected boolean shouldShowInterstitial()
  {
    return false;
  }

  public void onBackButtonClick(View v)
  {
    this.onBackPressed();
  }

  /**
   * Left empty, so install events reported to this screen have no effect here.
   */
  @Override
  protected void onAppInstalled(boolean firstTimeInstall, String customizedAwardMessage, boolean applyAward)
  {
  }

  @Override
  protected int getHouseAdViewId()
  {
    return -1;
  }

  @Override
  protected int getAdViewId()
  {
    return 0;
  }

  /**
   * The list comes from setApps, which must be called before the adapter is attached because
   * getCount reads its size. getItem and getItemId return placeholders, so callers must not rely
   * on them.
   */
  private class MoreGamesAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    ArrayList<PromoApp> apps;

    MoreGamesAdapter(Activity activity){
      this.activity = activity;
      this.inflater = LayoutInflater.from(this.activity);
    }

    void setApps(ArrayList<PromoApp> apps) {
      this.apps = apps;
    }

    @Override
    public int getCount()
    {
      return this.apps.size();
    }

    @Override
    public Object getItem(int position)
    {
      return null;
    }

    @Override
    public long getItemId(int position)
    {
      return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
      if (AppLog.debugEnabled) {
        AppLog.info("MoreGamesGridAdapter", "MoreGamesGridAdapter.getView(), position - " + position);
      }
      // A recycled cell is reused when there is one, and only a freshly inflated cell goes through
      // LayoutAdjuster, so a recycled cell is not adjusted again.
      View view = convertView;
      if (view == null) {
        view = this.inflater.inflate(AppResourceIds.LayoutIds.widget_moregames_list_item, null);
        LayoutAdjuster.getInstance(activity).adjustView(view);
      }

      return this.bindView(this.activity, this.apps.get(position), view);
    }

    /**
     * Every lookup is null-checked, so a cell layout may leave out any of these views and the rest
     * still bind.
     */
    private View bindView(Activity activity, final PromoApp app, View view)
    {
      View v;

      // Bind the promo app's icon.
      v = view.findViewById(AppResourceIds.ViewIds.promo_app_icon);
      if (v != null) {
        ImageView imgView = (ImageView)v;
        imgView.setImageBitmap(app.loadBitmap(activity, app.iconUrl,
            AppResourceIds.DrawableIds.ic_play_game_icon));
      }

      // Bind the promo app's name.
      v = view.findViewById(AppResourceIds.ViewIds.promo_app_name);
      if (v != null) {
        TextView title = (TextView)v;
        title.setText(app.name);
      }

      // Bind the promo app's product words.
      v = view.findViewById(AppResourceIds.ViewIds.promo_app_words);
      if (v != null) {
        TextView words = (TextView)v;
        words.setText(app.words);
      }

      // Bind the Download button.
      Button appDownloadButton = (Button)view.findViewById(AppResourceIds.ViewIds.button_download);
      if (appDownloadButton != null) {
        // The label reflects install state at the time the cell is bound.
        boolean packageInstalled = MiscUtil.isPackageInstalled(activity, app.packageName);
        if (packageInstalled) {
          appDownloadButton.setText(AppResourceIds.StringIds.play__capital);

        } else {
          appDownloadButton.setText(AppResourceIds.StringIds.install__capital);
        }

        appDownloadButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v)
          {
            // Install state is checked again at click time, since the app may have been installed
            // or removed after the label was set.
            if (MiscUtil.isPackageInstalled(activity, app.packageName)) {
              FlurryHelper
                  .logSimpleEvent(FlurryHelper.AdEvent.HsAdMoreListPlay);

              MiscUtil.launchApp(activity, app.packageName);

            } else {
              onItemClick(activity, app);
            }
          }
        });
      }

      // Bind the award coins label.
      v = view.findViewById(AppResourceIds.ViewIds.layout_award_coins);
      if (v != null) {
        // The badge shows only when install awards are enabled in the app metadata and the package
        // is not installed yet. It reads 250 by default, or 400 when hasLargeReward(), so a
        // large-reward app gets the plus_xx text filled with "400".
        if (AppMetaDataHandler.getAppMetaDataFromActivity(activity).isAwdInstEnabled
            && !MiscUtil.isPackageInstalled(activity, app.packageName)) {
          v.setVisibility(View.VISIBLE);
          v = view.findViewById(AppResourceIds.ViewIds.text_plus_xx);
          int coinsCount = 250;
          if (app.hasLargeReward()) {
            coinsCount = 400;
          }
          ((TextView)v).setText(String.format(activity.getString(AppResourceIds.StringIds.plus_xx), String.valueOf(coinsCount)));
        } else {
          v.setVisibility(View.GONE);
        }
      }

      return view;
    }

    /**
     * It uses the same store-and-award path as the dialogs, logged as a list click.
     */
    private void onItemClick(Activity activity, PromoApp app)
    {
      FlurryHelper.logHouseAd(FlurryHelper.AdEvent.HsAdMoreListClick, app.packageName);

      IntentUtil.go2MarketByPackageName(activity, app.packageName);
      PromoAppInstallationTracker.tryToMarkToAward(activity, app.packageName, app.name);
    }
  }
}
