/*
 * Holds the store name and in-app purchase settings. init fills STORE_KEY and SKU_VOICEFX_PRO for
 * the store that getTargetStore returns, and that is always the Google name. Both fields stay null
 * until init has run, so it must be called before they are read.
 */
package com.cyledex.voicefx.utils;

//--------------------------------------------------------------------------------------------------------------
//
// InAppConfig
//
//--------------------------------------------------------------------------------------------------------------

public final class InAppConfig {

	public static final String STORE_NAME_GOOGLE = "google";
	public static final String STORE_NAME_AMAZON = "amazon";
	/**
	 * Assigned only by init.
	 */
	public static String STORE_KEY;
	public static String SKU_VOICEFX_PRO;

	private InAppConfig() {
		// Utility Class
	}

	public static String getTargetStore() {
		return STORE_NAME_GOOGLE;
	}

	public static void init() {
		if (getTargetStore().equals(STORE_NAME_GOOGLE)) {
			STORE_KEY = "HDDWDeVIWbflcfdB9r0WVLZAVVJXVL8VHDDWXbFXVLZV2Xx1xpc6ToAldb/3DlDQvBeO3yviw+Bu3HaVkQX3ocoPAIYzKJGZob2OBXwIhvXJr5Q8Ef6pD56lflGj4DvSVzhYxmnVsG939EP7sbIeATB0U9lNq0vP+qV2nYZt2Kacfn1yQBTM6S9TfbvNuG1PnaRpR1bnvncxOBhbzTOkY/tGMMWv8i3Vv/WEaFAnmkaWCYiD8t5gCqWHPyafqkTVabwLeOWsovO0JuwCxeyAbE9Ta417UF649bE7avSxSPa8bIp5i0ueyoIRVVrVE45B1mnl0aYNMutbRp6NvCwLf2WzNDAeOf7PpLr4pbicby0ayK80A7MH2+yr+IdevEZlzrDYVLVW";
			// Both store branches set the same product id, so only STORE_KEY differs between them.
			SKU_VOICEFX_PRO = "com.cyledex.voicefx.proversion";
		} else if (getTargetStore().equals(STORE_NAME_AMAZON)) {
			STORE_KEY = "";
			SKU_VOICEFX_PRO = "com.cyledex.voicefx.proversion";
		}

	}

}
