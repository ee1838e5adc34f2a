/*
 * Builds and launches Android intents: resolving one intent against several package names, sharing
 * plain text through a system chooser, and viewing a market page whose URI is a prefix from
 * ApplicationMetaInfo followed by a package name. The two launching methods call startActivity
 * directly on the given context or activity.
 */
package com.mimetra.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.mimetra.R;
import com.mimetra.content.ApplicationMetaInfo;

import java.util.ArrayList;

public class IntentUtil {
	static final String TAG = "IntentUtil";
	
	// resolves the intent against each given package name, keeping only the ones that match
	public static ArrayList<ResolveInfo> getResolveInfoByString(Context context, Intent intent, String[] args) {
		ArrayList<ResolveInfo> ris = new ArrayList<ResolveInfo>(args.length);
		PackageManager pm = context.getPackageManager();
		
		for (String arg : args) {
			// This mutates the caller's intent, so after the loop it stays bound to the last
			// package in args; results keep args order, and empty args give an empty list.
			intent.setPackage(arg);
			ResolveInfo rInfo = pm.resolveActivity(intent, 0);
			if (rInfo != null) {
				ris.add(rInfo);
			}
		}
		
		return ris;
	}
	
	public static void createSimpleShareIntent(Context context, String subject, String body) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);  
		sharingIntent.setType("text/plain");  
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);  
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, body); 

		// The chooser lets the user pick the receiving app and is titled from a string resource.
		context.startActivity(Intent.createChooser(sharingIntent, context.getText(R.string.share_dialog_title)));
	}
	
	/*
	* open the market page of the given package
	*/
	public static void go2MarketByPackageName(Activity hostActivity, String packageName) {
		Uri marketUri = Uri.parse(ApplicationMetaInfo.getMarketLinkPrefix() + packageName);
        Intent goMarket = new Intent(Intent.ACTION_VIEW);
        goMarket.setData(marketUri);
        hostActivity.startActivity(goMarket);
	}
}
