/*
 * Fills an existing view tree with one PromoApp's icon, feature image, name, words, star rating,
 * rating count and colours. The constructor stores the app and then runs the loaders in a fixed
 * order, each finding its views by id in the container. Exceptions from feature-image loading,
 * rating parsing and colour parsing are caught and logged, so a bad field leaves that part of the
 * view as laid out. The loaders are protected so a subclass can replace any step.
 */
package com.mimetra.ad.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.AppResourceIds;
import com.mimetra.appmeta.promo.model.PromoApp;
import com.mimetra.drawable.ImageUtil;
import com.mimetra.util.AppLog;

public abstract class PromoAppViewBase {

  private PromoApp app;

  /**
   * The loaders are called from this constructor, so a subclass override runs before that
   * subclass's own fields are initialised and must not depend on them.
   */
  public PromoAppViewBase(Activity activity, PromoApp app, ViewGroup viewContainer)
  {
    // This must be set before the loaders run, since each one reads it.
    this.app = app;
    
    this.loadIcon(activity, viewContainer);
    this.loadFeatureImage(activity, viewContainer);
    this.loadTitle(activity, viewContainer);
    this.loadWords(activity, viewContainer);
    this.loadRating(activity, viewContainer);
    this.loadRatingCount(activity, viewContainer);
    this.loadBackground(activity, viewContainer);
  }

  protected void loadIcon(Activity activity, ViewGroup viewContainer)
  {
    View view = viewContainer.findViewById(AppResourceIds.ViewIds.promo_app_icon);

    if (view != null) {
      ImageView imgView = (ImageView) view;
      imgView.setImageBitmap(this.app.loadBitmap(activity, this.app.iconUrl, AppResourceIds.DrawableIds.ic_play_game_icon));
    }
  }
  
  protected void loadFeatureImage(Activity activity, ViewGroup viewContainer)
  {
    ImageView view = (ImageView) viewContainer.findViewById(AppResourceIds.ViewIds.promo_app_feature_img);

    if (view != null) {
      try {
        if (this.app.hasFeatureImage()) {
          // -1 is passed as the fallback resource id, and a null bitmap leaves the layout's image
          // in place.
          Bitmap bitmap = this.app.loadBitmap(activity, this.app.featureImage, -1);
          if (bitmap != null) {
            view.setImageBitmap(bitmap);
          }
        }
   
      } catch (Exception e) {
        e.printStackTrace();
        AppLog.error("PromoAppViewBase", e.getLocalizedMessage());
      }
    }
  }

  protected void loadTitle(Activity activity, ViewGroup viewContainer)
  {

    View view = viewContainer.findViewById(AppResourceIds.ViewIds.promo_app_name);
    if (view != null) {
      TextView title = (TextView) view;
      title.setText(this.app.name);
    }
  }

  protected void loadWords(Activity activity, ViewGroup viewContainer)
  {
    View view = viewContainer.findViewById(AppResourceIds.ViewIds.promo_app_words);

    if (view != null) {
      TextView words = (TextView) view;
      words.setText(this.app.words);
    }
  }
  
  protected void loadRating(Activity activity, ViewGroup viewContainer) 
  {    
   // The rating string is split at the dot: the integer part picks which star gets the partial
   // image and the part after the dot picks the image. For example, "4.3" puts star_dot_3 on the
   // fifth star and "3.0" puts the empty star on the fourth. A longer fraction such as "4.35"
   // matches no case and changes nothing.
   String rating = this.app.rating;
   if(rating == null) {
     if (AppLog.debugEnabled) {
       AppLog.info("PromoAppViewBase", "rating of Promo App [" + this.app.name + "] is NULL!");
     }
   } else {
      try {
        if (AppLog.debugEnabled) {
          AppLog.info("PromoAppViewBase", "rating of Promo App [" + this.app.name + "], - " + this.app.rating);
        }

        ImageView rating_star_5th = null, rating_star_4th = null, star_dot = null;
        // A rating with no dot makes the index-1 lookup on the next line throw, and the catch
        // below logs it.
        String integerStar = rating.split("\\.")[0];
        String dotStar = rating.split("\\.")[1];
        if (AppLog.debugEnabled) {
          AppLog.info("PromoAppViewBase", "rating of Promo App [" + this.app.name + "], integerStar - " + integerStar + ", dotStar - "
              + dotStar);
        }
        
        // Only integer parts 4 and 3 are mapped, and the stars before the chosen one stay as the
        // layout draws them.
        if(integerStar.equals("4")) {
          rating_star_5th = (ImageView)viewContainer.findViewById(AppResourceIds.ViewIds.rating_star_5th);
          star_dot =  rating_star_5th;
        } else if(integerStar.equals("3")) {
          rating_star_4th = (ImageView)viewContainer.findViewById(AppResourceIds.ViewIds.rating_star_4th);
          star_dot =  rating_star_4th;
        }


        switch (dotStar) {
        case "0":
          star_dot.setImageBitmap(ImageUtil.decodeResource(activity, AppResourceIds.DrawableIds.star_empty));
          break;
        case "1":
          star_dot.setImageBitmap(ImageUtil.decodeResource(activity, AppResourceIds.DrawableIds.star_dot_1));
          break;
        case "2":
          star_dot.setImageBitmap(ImageUtil.decodeResource(activity,  AppResourceIds.DrawableIds.star_dot_2));
          break;
        case "3":
          star_dot.setImageBitmap(ImageUtil.decodeResource(activity, AppResourceIds.DrawableIds.star_dot_3));
          break;
        case "4":
          star_dot.setImageBitmap(ImageUtil.decodeResource(activity, AppResourceIds.DrawableIds.star_dot_4));
          break;
        case "5":
          star_dot.setImageBitmap(ImageUtil.decodeResource(activity, AppResourceIds.DrawableIds.star_dot_5));
          break;
        case "6":
          star_dot.setImageBitmap(ImageUtil.decodeResource(activity, AppResourceIds.DrawableIds.star_dot_6));
          break;
        case "7":
          star_dot.setImageBitmap(ImageUtil.decodeResource(activity, AppResourceIds.DrawableIds.star_dot_7));
          break;
        case "8":
          star_dot.setImageBitmap(ImageUtil.decodeResource(activity, AppResourceIds.DrawableIds.star_dot_8));
          break;
        case "9":
          star_dot.setImageBitmap(ImageUtil.decodeResource(activity, AppResourceIds.DrawableIds.star_dot_8));
          break;
        default:
          break;
        }

      } catch (Exception e) {
        e.printStackTrace();
        AppLog.error("PromoAppViewBase", e.getLocalizedMessage());
      }
    }
 
  }
  
  protected void loadRatingCount(Activity activity, ViewGroup viewContainer) 
  {
    View view = viewContainer.findViewById(AppResourceIds.ViewIds.promo_app_rating_count);
    if(view == null) {    
      return;
    }
    // A missing count hides the view instead of leaving the layout's text.
    if (this.app.ratingCount == null) {
      if (AppLog.debugEnabled) {
        AppLog.info("PromoAppViewBase", "ratingCount of Promo App [" + this.app.name + "] is NULL!");
      }  
      
      view.setVisibility(View.GONE);
      
    } else {
      ((TextView)view).setText(this.app.ratingCount);
    }
  }
  
  /**
   * The whole step is skipped when the layout has no center panel, even if it has a download
   * button.
   */
  protected void loadBackground(Activity activity, ViewGroup viewContainer)
  {
    View view = viewContainer.findViewById(AppResourceIds.ViewIds.center_content_panel);
    if(view==null) {    
      return;
    }
    // With no colour this is only logged, and the panel keeps its layout background.
    if (this.app.bkColor == null) {
      if (AppLog.debugEnabled) {
        AppLog.info("PromoAppViewBase", "featureBkColor of Promo App [" + this.app.name + "] is NULL!");
      }  
      
    } else {
      try {
        // Color.parseColor accepts strings such as "#3366CC"; any unparsable string throws
        // IllegalArgumentException, caught below, before the button is touched.
        view.setBackgroundColor(Color.parseColor(this.app.bkColor));
        
        // The download button's text takes the same colour as the panel background.
        view = viewContainer.findViewById(AppResourceIds.ViewIds.button_download);
        if(view!=null) {
          ((Button)view).setTextColor(Color.parseColor(this.app.bkColor));
        }

      } catch (Exception e) {
        e.printStackTrace();
        AppLog.error("PromoAppViewBase", e.getLocalizedMessage());
      }
    } 
  }
}
