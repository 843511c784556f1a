// Stand-in for Google Play services, which needs the Play services app on a device and cannot run here.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/** Push registration without a push server: the id is made on the device. */
public class GoogleCloudMessaging {
	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		// Made locally, never obtained from a server as Play services does.
		return context.getPackageName() + ":" + senderIds[0] + ":" + UUID.randomUUID();
	}
}
