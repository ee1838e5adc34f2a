package com.mimetra.fblogoquiz.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mimetra.drawable.DrawableCache;
import com.mimetra.fblogoquiz.R;
import com.mimetra.fblogoquiz.pojo.QuizLevel;

import java.util.ArrayList;

/**
 * Grid of logos. Each cell shows the logo image, a check mark when the logo is unlocked, and a
 * difficulty badge.
 */
public class LogoGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<QuizLevel> logos;
    LayoutInflater inflater;

    public LogoGridAdapter(Context context, ArrayList<QuizLevel> logos) {
        // Cache the LayoutInflater to avoid asking for a new one each time.
        this.context = context;
        this.logos = logos;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The number of items is the number of logos in the list.
     * 
     * @see android.widget.ListAdapter#getCount()
     */
    @Override
    public int getCount() {
        // The list must not be null. LogoDbHelper.loadLogos returns null rather than an empty list
        // when no rows match.
        return logos.size();
    }

    /**
     * @see android.widget.ListAdapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * @see android.widget.ListAdapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Make a view to hold each row.
     * 
     * @see android.widget.ListAdapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuizLevel aLogo = logos.get(position);

        // When convertView is not null, we can reuse it directly, there is no
        // need
        // to re-inflate it. We only inflate a new View when the convertView
        // supplied
        // by ListView is null.
        if (convertView == null) {
            // The layout is inflated with no parent, so the item layout's own root layout params
            // are not applied against the grid.
            convertView = inflater.inflate(R.layout.grid_item_layout, null);
        } 

        Drawable drawable = DrawableCache.getInstance(context).getDrawable(
                aLogo.image, false);
        // Set the image for the ImageView
        ((ImageView) convertView.findViewById(R.id.logo_image_view))
                .setImageDrawable(drawable);
        // Both branches set the visibility because recycled views keep the previous cell's state.
        // Setting only one branch would leave stale check marks.
        if (aLogo.guessed) {
            ((ImageView) convertView.findViewById(R.id.logo_check_view))
                    .setVisibility(View.VISIBLE);
        } else {
            ((ImageView) convertView.findViewById(R.id.logo_check_view))
                    .setVisibility(View.GONE);
        }
        
        // The badge is looked up by name, e.g. difficulty 2 gives "level_2".
        Drawable dimg = DrawableCache.getInstance(context).getDrawable("level_"+aLogo.level, false);
        ((ImageView) convertView.findViewById(R.id.logo_level_view)).setImageDrawable(dimg);
        return convertView;
    }

}
