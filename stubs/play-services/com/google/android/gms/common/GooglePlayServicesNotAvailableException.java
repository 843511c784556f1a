// Stand-in for Google Play services, which needs the Play services app on a device and cannot run here.
package com.google.android.gms.common;

/** Play services not available. */
public class GooglePlayServicesNotAvailableException extends Exception {
}
