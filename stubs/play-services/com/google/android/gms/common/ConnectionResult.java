// Stand-in for Google Play services, which needs the Play services app on a device and cannot run here.
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
