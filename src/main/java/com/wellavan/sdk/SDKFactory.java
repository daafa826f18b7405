package com.wellavan.sdk;

import com.wellavan.silangjiuyou.AdapterFactory;

/**
 * Holds the app's one channel adapter.
 */
public class SDKFactory {

	private static SDKBase sdk;

	public static SDKBase GetSDK() {
		if (sdk == null) {
			sdk = new AdapterFactory();
		}
		return sdk;
	}
}
