/*
 * Builds AlertDialogs from the string and layout resource ids in AppResourceIds. The exit dialogs
 * set a yes button that runs the caller's listener and a no button that cancels. The rate variant
 * adds a neutral button that passes the activity's package name to
 * IntentUtil.go2MarketByPackageName. createResourceDialog and createCustomDialog put a message
 * inside the normal dialog layout with yes/no buttons. The notice methods fill in default ids and
 * all end in createHelpDialog, which shows the content in the help layout with a single button.
 */
package com.mimetra.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mimetra.AppResourceIds.LayoutIds;
import com.mimetra.AppResourceIds.StringIds;
import com.mimetra.AppResourceIds.ViewIds;

public class DialogUtils {
	/**
	 * create a dialog for ask "yes/no" question when exit application
	 * @param activity
	 * @param listener
	 * @return AlertDialog
	 */
	public static AlertDialog createExitDialog(final Activity activity, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder exitBuilder = new AlertDialog.Builder(activity);

        // The resource ids go straight to the builder, which resolves them against the activity.
        exitBuilder.setMessage(StringIds.r_u_sure_exit);
        exitBuilder.setTitle(StringIds.exit);
        exitBuilder.setPositiveButton(StringIds.yes, listener);
        exitBuilder.setNegativeButton(StringIds.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	dialog.cancel();
            }
        });

        return exitBuilder.create();
	}

    public static AlertDialog createExitDialogWithRate(final Activity activity, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder exitBuilder = new AlertDialog.Builder(activity);

        exitBuilder.setMessage(StringIds.r_u_sure_exit);
        exitBuilder.setTitle(StringIds.exit);
        exitBuilder.setPositiveButton(StringIds.yes, listener);
        exitBuilder.setNeutralButton(StringIds.rate_app, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Nothing dismisses the dialog here, because AlertDialog closes itself after any
                // button click.
                IntentUtil.go2MarketByPackageName(activity, activity.getPackageName());
            }
        });

        exitBuilder.setNegativeButton(StringIds.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        return exitBuilder.create();
    }

	/**
	 * 
	 * @param activity
	 * @param dialog
	 * @param messageRId
	 * @param titleRId
	 * @param positiveListener
	 * @param negativeListener
	 * @return AlertDialog 
	 */
	public static AlertDialog createResourceDialog(final Activity activity,
			Builder dialog, int messageRId, int titleRId,
			final DialogInterface.OnClickListener positiveListener, 
			final DialogInterface.OnClickListener negativeListener) {
		
		// Both resource ids are turned into text first, so the shared builder path below deals
		// only in strings.
		String message = activity.getText(messageRId).toString();
		String title = activity.getText(titleRId).toString();
		
		return createCustomDialog(activity, dialog, message, title, positiveListener, negativeListener);		
	}

	public static AlertDialog createCustomDialog(final Activity activity,
			Builder dialogBuilder, String message, String title,
			final DialogInterface.OnClickListener positiveListener,
			final DialogInterface.OnClickListener negativeListener)
	{
		int resNegDialogButtonNo = StringIds.no;
		int resPosDialogButtonOK = StringIds.yes;

		LayoutInflater inflater = LayoutInflater.from(activity);
		// The message goes into the layout's normal_dialog_text view instead of setMessage, so the
		// inflated layout decides how it looks.
		View normalDialogLayout  = inflater.inflate(LayoutIds.normal_dialog_layout, null);

		TextView dialogContent = (TextView) normalDialogLayout.findViewById(ViewIds.normal_dialog_text);
		dialogContent.setText(message);

		AlertDialog dlg;
		// A null builder is replaced with a new one. A builder passed in is reused, so any
		// settings already on it stay unless they are overwritten below.
		if (dialogBuilder == null) {
			dialogBuilder = new Builder(activity);
		}

		// The labels are always yes and no. The listeners may be null, and then the button only
		// closes the dialog.
		dlg = dialogBuilder.setView(normalDialogLayout)
				.setTitle(title)
				.setNegativeButton(resNegDialogButtonNo, negativeListener)
				.setPositiveButton(resPosDialogButtonOK, positiveListener)
				.create();

		return dlg;
	}

	public static AlertDialog createNoticeDialog(final Activity activity, String message, int titleRId, int buttonRId) {
		return createNoticeDialogWithListener(activity, message, titleRId, buttonRId, null);
	}

	public static AlertDialog createNoticeDialogByResource(final Activity activity, int messageRId, int titleRId, int buttonRId) {
		return createNoticeDialog(activity, activity.getString(messageRId), titleRId, buttonRId);
	}
	
	public static AlertDialog createNoticeDialogWithListener(
			final Activity activity, String message, int titleRId, int buttonRId,
			final DialogInterface.OnClickListener listener) {
		// A value of -1 means use the default: the notice title or the close button label.
		titleRId = (titleRId == -1 ? StringIds.notice : titleRId);
		
		buttonRId = (buttonRId == -1 ? StringIds.close : buttonRId);
		
		return createHelpDialog(activity, message, activity.getResources().getString(titleRId), activity.getResources().getString(buttonRId), listener);
	}
	
	public static AlertDialog createHelpDialog(final Activity activity, String content, String title, String negativeButtonLabel,final DialogInterface.OnClickListener listener) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View helpDialogLayout = inflater.inflate(LayoutIds.help_dialog_layout, null);

		TextView dialogContent = (TextView)helpDialogLayout.findViewById(ViewIds.help_dialog_content);
		dialogContent.setText(content);

		// The builder is created on MiscUtil.getRootActivity(activity), while the layout is
		// inflated from the activity passed in. Only a negative button is set; createNoticeDialog
		// passes a null listener, so its button only closes the dialog.
		return new Builder(MiscUtil.getRootActivity(activity))
			.setView(helpDialogLayout)
			.setTitle(title)
			.setNegativeButton(negativeButtonLabel, listener)
			.create();
	}
}
