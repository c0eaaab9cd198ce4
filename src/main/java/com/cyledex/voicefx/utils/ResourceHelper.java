/*
 * Looks up string and dimension resources by name at runtime in the app's own package. It returns
 * fallbacks instead of throwing when the context is null or the name is unknown.
 */
package com.cyledex.voicefx.utils;

import android.content.Context;

//--------------------------------------------------------------------------------------------------------------
//
// ResourceHelper
//
//--------------------------------------------------------------------------------------------------------------

public class ResourceHelper {

	public static String getStringResourceByName(Context context, String resourceName) {
		if (context == null)
			return null;
		String packName = context.getPackageName();
		int resID = context.getResources().getIdentifier(resourceName, "string", packName);
		// getIdentifier returns 0 for an unknown name; the name itself is then returned, so a
		// missing key shows as raw text.
		if (resID == 0) {
			return resourceName;
		} else {
			return context.getString(resID);
		}
	}

	public static float getDimensionResourceByName(Context context, String resourceName) {
		if (context == null)
			return 0;
		String packName = context.getPackageName();
		int resID = context.getResources().getIdentifier(resourceName, "dimen", packName);
		// An unknown name and a null context both give 0, which callers cannot tell apart from a
		// real zero dimension; found values are already converted to pixels.
		if (resID == 0) {
			return 0;
		} else {
			return context.getResources().getDimension(resID);
		}
	}
}
