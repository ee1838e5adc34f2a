/*
 * A concrete PromoAppViewBase that adds nothing; constructing it fills the given container from
 * the app.
 */
package com.mimetra.ad.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.mimetra.appmeta.promo.model.PromoApp;

public class PromoAppView extends PromoAppViewBase {

  public PromoAppView(Activity activity, PromoApp app, ViewGroup viewContainer) {
    super(activity, app, viewContainer);
  }
}
