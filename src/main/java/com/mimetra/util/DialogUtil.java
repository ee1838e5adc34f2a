package com.mimetra.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mimetra.R;

public class DialogUtil {
	static final String TAG = "DialogUtil";
	
	/**
	 * Only builds the dialog; the caller must call show(). A builder passed in is reused, and its
	 * view, title and both buttons are replaced. When it is null, a fresh builder is made from
	 * context.
	 */
	public static AlertDialog showNormalConfirmDialog(Context context, AlertDialog.Builder builder, int contentResId, int titleResId, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
		int noResId = R.string.normal_confirm_dialog_no;
		int yesResId = R.string.normal_confirm_dialog_yes;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.normal_dialog_layout, null);
		TextView tv = (TextView)view.findViewById(R.id.normal_dialog_text);
		tv.setText(contentResId);
		
		if (builder == null) {
			builder = new AlertDialog.Builder(context);
		}
		builder.setView(view)
				.setTitle(titleResId)
				.setNegativeButton(noResId, noListener)
				.setPositiveButton(yesResId, yesListener);
		
		return builder.create();
	}
	
	/**
	 * 普通提示对话框，显示信息内容（只有一个按钮）
	 * @param contentResId  传入string resource id
	 * @param _titleResId	对话框标题 string resource id，-1 使用默认标题
	 * @param _closeResId	关闭按钮文本 string resource id，-1 使用默认文本
	 */
	public static AlertDialog showNormalInfoDialog(Context context, int contentResId, int _titleResId, int _closeResId) {
		// Builds without showing. The single negative button has no listener, so tapping it only
		// dismisses the dialog.
		// A title or close id of -1 selects the library default string; any other value is
		// used as a resource id.
		int titleResId = (_titleResId == -1)? R.string.normal_info_dialog_title : _titleResId;
		int closeTextResId = (_closeResId == -1) ? R.string.normal_info_dialog_close : _closeResId;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.help_dialog_layout, null);
		TextView tv = (TextView)view.findViewById(R.id.help_dialog_content);
		tv.setText(contentResId);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setView(view)
				.setTitle(titleResId)
				.setNegativeButton(closeTextResId, null);
		
		return builder.create();
	}
}
