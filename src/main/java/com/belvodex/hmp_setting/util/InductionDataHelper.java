/*
 * Looks up a resource id by name and type in the app's own package; Android returns 0 when nothing
 * matches.
 */
package com.belvodex.hmp_setting.util;

import android.content.Context;

public class InductionDataHelper {
	public static String DRAWABLE="drawable";
	public static int getResourcesByName(Context context,String type,String resourcesName){
		return context.getResources().getIdentifier(resourcesName, type, context.getPackageName());
	}
}
