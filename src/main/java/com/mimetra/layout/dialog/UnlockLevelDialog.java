/*
 * Dialog shown when a level set is unlocked. Its title is formatted with the set number and its
 * HTML content with the next level. The rate button opens the market page for the app's own
 * package, records in settings that the app was rated, and dismisses the dialog. The cancel and
 * close buttons both cancel it, and the cancel listener then dismisses it. When settings already
 * say the app was rated, the rate prompt is hidden and the close button is shown instead.
 */
package com.mimetra.layout.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimetra.AppResourceIds;
import com.mimetra.util.IntentUtil;
import com.mimetra.util.AppLog;
import com.mimetra.util.SettingsUtil;

public class UnlockLevelDialog extends Dialog {
	Activity activity;

	Button btnRate;
	Button btnCancel;
	Button btnClose;

	TextView titleView;
	TextView contentView;

	public UnlockLevelDialog(final Activity aActivity, int unlockLevelSet,
	        int nextLevel) {
		// The custom dialog style from the app's resources is applied before the layout is
		// inflated.
		super(aActivity, AppResourceIds.StyleIds.Dialog);
		this.activity = aActivity;
		setContentView(AppResourceIds.LayoutIds.dialog_unlock_level);
		this.btnRate = (Button) findViewById(AppResourceIds.ViewIds.btnRate);
		this.btnCancel = (Button) findViewById(AppResourceIds.ViewIds.btnCancel);
		this.btnClose = (Button) findViewById(AppResourceIds.ViewIds.btn_close);

		titleView = (TextView) findViewById(AppResourceIds.ViewIds.unlock_level_title);
		contentView = (TextView) findViewById(AppResourceIds.ViewIds.unlock_level_content);

		String unlock_level_title = this.activity.getText(
		        AppResourceIds.StringIds.unlock_level_title).toString();
		// The title string is used as a format pattern, so it must contain one placeholder that
		// accepts an int.
		titleView.setText(String.format(unlock_level_title, unlockLevelSet));

		String unlock_level_content = this.activity.getText(
		        AppResourceIds.StringIds.unlock_level_content_1).toString();
		// The formatted content is parsed as HTML, so markup in the string resource is rendered as
		// styled text.
		contentView.setText(Html.fromHtml(String.format(unlock_level_content, nextLevel)));

		btnRate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.go2MarketByPackageName(activity, activity.getPackageName());
				if (AppLog.debugEnabled)
					AppLog.debug("UnlockLevelDialog",
					        "Rate - Rate successfully, record it in settings.");

				// The rated flag is set as soon as the market is launched, without checking
				// whether a rating was made.
				SettingsUtil.setAppRated(activity, true);
				dismiss();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cancel();
			}
		});

		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cancel();
			}
		});

		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dismiss();
			}
		});

		// Done last, once the layout and listeners exist, so the already-rated state overrides the
		// layout's default visibility.
		if (SettingsUtil.isAppRated(activity)) {
			showAlreadyRated();
		}
	}

	/**
	 * Hides the rate text and its button group, and shows close as the only way out apart from
	 * cancel.
	 */
	public void showAlreadyRated() {
		// show already rated
		findViewById(AppResourceIds.ViewIds.tv_rate_when_unlock_level).setVisibility(View.GONE);
		findViewById(AppResourceIds.ViewIds.view_btn_to_rate).setVisibility(View.GONE);
		findViewById(AppResourceIds.ViewIds.btn_close).setVisibility(View.VISIBLE);
	}

	/**
	 * The title and content were filled in the constructor; this only removes them from the
	 * layout.
	 */
	public void hideTitleAndContent() {
		findViewById(AppResourceIds.ViewIds.unlock_level_title).setVisibility(
		        View.GONE);
		findViewById(AppResourceIds.ViewIds.unlock_level_content).setVisibility(
		        View.GONE);

	}

}
