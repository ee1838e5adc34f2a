/*
 * Scales views laid out for a fixed 480x800 design area so they fit the real screen, driven by a
 * numeric tag on each view. The one shared instance reads the display metrics once, in
 * getInstance, and stores a uniform scale plus centering offsets. adjustView then walks a view
 * tree. For each tagged view with margin layout params, adjustSingleView reads the tag's bits and
 * either scales size, margins and text to fit inside the screen, or uses the larger "fill" scale
 * and positions the view from the top-left. Padding is scaled last, unless the tag skips it.
 */
package com.mimetra.layout;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.util.AppLog;

/**
 * Static state is shared by all callers, and the screen values are computed once per process, so
 * later display changes are not seen.
 */
@SuppressWarnings("unused")
public class LayoutAdjuster {
	private static LayoutAdjuster instance = null;

	static boolean debug = false;

	// Bit flags read from a view's numeric tag
	int horizontalMarginFlag = 2;
	int verticalMarginFlag = 4;
	int scaleSizeFlag = 1;
	int fitFlag = 8;
	/**
	 * Compared with the whole tag, not as a bit: tag 10 sets bits 2 and 8, so it takes the fit
	 * branch and leaves padding unscaled.
	 */
	int skipPaddingTag = 10;

	float designWidth;
	float designHeight;
	public float textScale;
	/**
	 * The uniform scale used for sizes, margins and padding; the smaller of the two axis ratios,
	 * so the design area always fits on screen.
	 */
	float scale;
	public float heightScale;
	public float widthScale;
	/**
	 * Offsets that center the scaled design area; one of them is zero, because the limiting axis
	 * fills the screen exactly.
	 */
	int marginLeft;
	int marginTop;
	int screenShort;
	int screenLong;

	private LayoutAdjuster(float width, float height) {
		this.designWidth = width;
		this.designHeight = height;
		this.textScale = 1.0f;
		this.scale = 1.0f;
		this.heightScale = 1.0f;
		this.widthScale = 1.0f;
		marginLeft = 0;
		marginTop = 0;
	}

	/**
	 * The first Context given decides the screen values for every later call.
	 */
	public static LayoutAdjuster getInstance(Context context) {
		if (null == instance) {
			instance = new LayoutAdjuster(480.0f, 800.0f);
			instance.initScreen(context);
		}
		return instance;
	}

	private void initScreen(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
		        .getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int WIDTH = dm.widthPixels;
		int HEIGHT = dm.heightPixels;
		float density = dm.density;
		// Short and long sides are sorted first, so the 480-wide, 800-high design maps the same
		// way in portrait and in landscape.
		computeScale(Math.min(WIDTH, HEIGHT), Math.max(WIDTH, HEIGHT), density);
	}

	private void computeScale(int short_dimension, int long_dimension,
	        float density) {
		screenShort = short_dimension;
		screenLong = long_dimension;
		// Example: 720x1280 at density 2.0 gives 720/480=1.5 and 1280/800=1.6, so scale=1.5,
		// widthScale=1.5, heightScale=1.6 and textScale=0.75.
		scale = Math.min((float) screenShort / designWidth,
		        (float) screenLong / designHeight);

		heightScale = (float) screenLong / designHeight;
		widthScale = (float) screenShort / designWidth;

		// text sizes are set in sp, so the density is divided out
		textScale = scale / density;

		// margins that center the scaled design area on the screen
		marginLeft = Math.round((short_dimension - designWidth * scale)
		        / 2.0f);
		marginTop = Math.round((long_dimension - designHeight * scale)
		        / 2.0f);

		if (AppLog.fileEnabled) {
			Log.i("LayoutAdjuster", "screen dim[" + screenShort + ","
			        + screenLong + "], density [" + density + "], scale [" + scale
			        + "], mVScale [" + heightScale + "], mHScale [" + widthScale
			        + "], mTextScale [" + textScale + "], marginLeft [" + marginLeft
			        + "], marginTop [" + marginTop + "]");
		}
	}

	/**
	 * Pre-order walk: each parent is adjusted before its children, then asked to lay out again
	 * once the children's params have changed.
	 */
	public void adjustView(View view) {
		adjustSingleView(view);
		if (view instanceof ViewGroup) {
			ViewGroup layout = (ViewGroup) view;
			for (int index = 0; index < layout.getChildCount(); index++) {
				adjustView(layout.getChildAt(index));
			}

			layout.requestLayout();
		}
	}

	/**
	 * Untagged views, views whose params are not MarginLayoutParams, and tags with neither the
	 * scale bit nor the fit bit are left as they are.
	 */
	void adjustSingleView(View view) {

		if (debug)
			Log.d("LayoutAdjuster", "start ajust...");
		Object tag = view.getTag();
		if (tag != null) {
			// The resource name is used only in debug logs; a failed lookup just keeps "no id".
			String id_str = "no id";
			if (view.getId() != View.NO_ID) {
				try {
					id_str = view.getResources().getResourceEntryName(view.getId());
				} catch (Exception e) {
					if (debug)
						Log.w("LayoutAdjuster", e.getLocalizedMessage());
					if (debug)
						Log.w("LayoutAdjuster",
						        "catch exception when getting id - " + view.getId());
				}
			}

			// Any non-null tag must be a decimal integer string; otherwise parseInt throws
			// NumberFormatException out of adjustView.
			int tag_int = Integer.parseInt(tag.toString());
			boolean isMarginParams = view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams;
			if (debug)
				Log.d("LayoutAdjuster", "ajust view id: " + id_str + ", tag [" + tag_int
				        + "],  layout params - " + view.getLayoutParams()
				        + ", isMarginLayoutParams -" + isMarginParams);
			if (isMarginParams) {
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view
				        .getLayoutParams();
				if (debug)
					Log.d("LayoutAdjuster", "id: " + id_str
					        + ", originally - width height[" + layoutParams.width + ","
					        + layoutParams.height + "]");

				// Scale branch: the size, all four margins and the padding are multiplied by
				// scale, and the optional centering offsets are then added.
				if ((scaleSizeFlag & tag_int) != 0) {

					if (view instanceof ImageView) {
						ImageView imageView = (ImageView) view;

						int h = layoutParams.height;
						int w = layoutParams.width;

						if (imageView.getDrawable() instanceof BitmapDrawable) {
							h = layoutParams.height;
							w = layoutParams.width;

							if (debug)
								Log.d("LayoutAdjuster", "id: " + id_str
								        + ", BitmapDrawable width height[" + w + "," + h
								        + "]");
						}

						else if (imageView.getDrawable() instanceof StateListDrawable) {
							h = layoutParams.height;
							w = layoutParams.width;

							if (debug)
								Log.d("LayoutAdjuster",
								        "id: " + id_str + ", StateListDrawable width height[" + w
								                + "," + h + "]");

						}
						// Only positive sizes are scaled; MATCH_PARENT (-1), WRAP_CONTENT (-2) and
						// 0 stay as they are.
						if (layoutParams.width > 0)
							layoutParams.width = Math.round(w * scale);
						if (layoutParams.height > 0)
							layoutParams.height = Math.round(h * scale);

						// Minimum sizes follow the new params, so the image cannot be measured
						// smaller than its scaled box.
						imageView.setMinimumHeight(layoutParams.height);
						imageView.setMinimumWidth(layoutParams.width);
					} else if (view instanceof TextView) {
						TextView textView = (TextView) view;
						// getTextSize returns pixels but setTextSize(float) takes sp, so
						// multiplying by scale/density gives the pixel size times scale: with font
						// scale 1, 30px at scale 1.5 and density 2 becomes 22.5sp, which is 45px.
						float originalTextSize = textView.getTextSize();
						textView.setTextSize(originalTextSize * textScale);

						if (layoutParams.width > 0)
							layoutParams.width = Math.round(layoutParams.width * scale);
						if (layoutParams.height > 0)
							layoutParams.height = Math.round(layoutParams.height * scale);
						if (debug)
							Log.d("LayoutAdjuster", "id: " + id_str
							        + ", TextView width height[" + layoutParams.width + ","
							        + layoutParams.height + "], textScale - " + textScale
							        + ", textSize - " + originalTextSize * textScale
							        + ", originally textSize - " + originalTextSize);
					} else {
						if (layoutParams.width > 0)
							layoutParams.width = Math.round(layoutParams.width * scale);
						if (layoutParams.height > 0)
							layoutParams.height = Math.round(layoutParams.height * scale);
					}
					// Margins are scaled before the offsets are added, so the offsets themselves
					// are not scaled.
					layoutParams.leftMargin = Math.round(layoutParams.leftMargin * scale);
					layoutParams.topMargin = Math.round(layoutParams.topMargin * scale);
					layoutParams.bottomMargin = Math.round(layoutParams.bottomMargin
					        * scale);
					layoutParams.rightMargin = Math.round(layoutParams.rightMargin
					        * scale);

					// The same offset goes on both sides, which shifts the view inward from either
					// edge of the parent.
					if ((horizontalMarginFlag & tag_int) != 0) {
						layoutParams.leftMargin += marginLeft;
						layoutParams.rightMargin += marginLeft;
					}

					if ((verticalMarginFlag & tag_int) != 0) {
						layoutParams.topMargin += marginTop;
						layoutParams.bottomMargin += marginTop;
					}
					if (debug)
						Log.d("LayoutAdjuster", "id: " + id_str + ", width height["
						        + layoutParams.width + "," + layoutParams.height + "]");
					if (debug)
						Log.d("LayoutAdjuster", "id: " + id_str + ", left top["
						        + layoutParams.leftMargin + "," + layoutParams.topMargin
						        + "]");
					if (debug)
						Log.d("LayoutAdjuster", "id: " + id_str + ", right bottom["
						        + layoutParams.rightMargin + ","
						        + layoutParams.bottomMargin + "]");
					view.setLayoutParams(layoutParams);

					if (tag_int != skipPaddingTag) {
						adjustPadding(view, id_str);
					}
				} else {
					// Fit branch: uses the larger axis ratio, so the design area covers the whole
					// screen and overflows on one axis.
					if ((fitFlag & tag_int) != 0) {

						// scale that fills the whole screen, cropping the design area
						float scaleFull = Math.max((float) screenShort / designWidth,
						        (float) screenLong / designHeight);
						if (view instanceof ImageView) {
							ImageView imageView = (ImageView) view;

							int h = layoutParams.height;
							int w = layoutParams.width;

							if (imageView.getDrawable() instanceof BitmapDrawable) {
								h = layoutParams.height;
								w = layoutParams.width;
								if (debug)
									Log.d("LayoutAdjuster", "id: " + id_str
									        + ", BitmapDrawable width height[" + w + "," + h
									        + "]");
							}

							else if (imageView.getDrawable() instanceof StateListDrawable) {
								h = layoutParams.height;
								w = layoutParams.width;
								if (debug)
									Log.d("LayoutAdjuster", "id: " + id_str
									        + ", StateListDrawable width height[" + w + "," + h
									        + "]");
							}
							// Example: on 720x1280, scaleFull is max(1.5, 1.6) = 1.6, so a 100x100
							// image becomes 160x160.
							if (layoutParams.height > 0)
								layoutParams.height = Math.round(h * scaleFull);
							if (layoutParams.width > 0)
								layoutParams.width = Math.round(w * scaleFull);

							imageView.setMinimumHeight(layoutParams.height);
							imageView.setMinimumWidth(layoutParams.width);
							if (debug)
								Log.d("LayoutAdjuster",
								        "id: " + id_str + ", width height[" + layoutParams.width
								                + "," + layoutParams.height + "]");
						} else if (view instanceof TextView) {
							TextView textView = (TextView) view;
							float originalTextSize = textView.getTextSize();
							textView.setTextSize(originalTextSize * textScale);

							// Here the TextView box uses scale, not scaleFull, and views that are
							// neither ImageView nor TextView keep their size.
							if (layoutParams.width > 0)
								layoutParams.width = Math
								        .round(layoutParams.width * scale);
							if (layoutParams.height > 0)
								layoutParams.height = Math.round(layoutParams.height * scale);
							if (debug)
								Log.d("LayoutAdjuster", "id: " + id_str
								        + ", TextView width height[" + layoutParams.width + ","
								        + layoutParams.height + "], textScale - " + textScale
								        + ", textSize - " + originalTextSize * textScale
								        + ", originally textSize - " + originalTextSize);
						}
						// The margin includes the offset of the overflowing design area. With the
						// example above, (720-480*1.6)/2 = -24, so a 10px left margin becomes
						// round(-24+16) = -8. Only left and top are set; right and bottom margins
						// are kept.
						layoutParams.leftMargin = Math.round((screenShort - designWidth
						        * scaleFull)
						        / 2.0f + layoutParams.leftMargin * scaleFull);
						layoutParams.topMargin = Math.round((screenLong - designHeight
						        * scaleFull)
						        / 2.0f + layoutParams.topMargin * scaleFull);
						if (debug)
							Log.d("LayoutAdjuster", "id: " + id_str + ", margin["
							        + layoutParams.leftMargin + ","
							        + layoutParams.topMargin + "]");
						view.setLayoutParams(layoutParams);

						if (tag_int != skipPaddingTag) {
							adjustPadding(view, id_str);
						}
					}
				}
			}
		}
	}

	/**
	 * Each side is scaled on its own through scalePixel, and the same scale is used in both
	 * branches.
	 */
	private void adjustPadding(View view, String id_str) {
		int pt = view.getPaddingTop();
		int pb = view.getPaddingBottom();
		int pl = view.getPaddingLeft();
		int pr = view.getPaddingRight();
		int new_pt = scalePixel(pt);
		int new_pb = scalePixel(pb);
		int new_pl = scalePixel(pl);
		int new_pr = scalePixel(pr);

		view.setPadding(new_pl, new_pt, new_pr, new_pb);
		if (debug)
			Log.d("LayoutAdjuster", "id: " + id_str
			        + ", old padding: top, bottom, left, right [" + pt
			        + "," + pb + ", " + pl + ", " + pr + "], new padding: top, "
			        + "bottom, left, right [" + new_pt + "," + new_pb + ", " + new_pl
			        + ", " + new_pr + "]");
	}

	/**
	 * Zero and negative values are returned unchanged; positive ones are rounded to the nearest
	 * pixel, for example 7 at scale 1.5 becomes 11.
	 */
	private int scalePixel(int value) {
		if (value > 0)
			return Math.round(value * this.scale);
		else
			return value;
	}

}
