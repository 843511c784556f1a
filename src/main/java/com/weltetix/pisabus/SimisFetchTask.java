/*
 * Background task whose result comes from the static UserRegistration.registrationId rather than a
 * local value. doInBackground registers with the stored sender id and saves the id; onPostExecute
 * then sends the device id and registration id to the server through validateSimis, only when the
 * id is non-empty.
 */
package com.weltetix.pisabus;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

// Registers with GCM in the background, then reports the registration id
class SimisFetchTask extends AsyncTask<Void, Void, String> {

	final UserRegistration owner;

	SimisFetchTask(UserRegistration a) {
		owner = a;
	}

	protected String fetchInBackground(Void... params) {
		try {
			// The client is created once and kept on the registration, so later runs reuse it.
			if (owner.gcmClient == null) {
				owner.gcmClient = GoogleCloudMessaging
						.getInstance(owner.getContext());
			}
			UserRegistration.registrationId = owner.gcmClient
					.register(owner.gcmSenderId);
			owner.saveRegistrationId(owner.getContext(),
					UserRegistration.registrationId);
		} catch (IOException ex) {
		}
		// If register or save threw, the exception was ignored and this returns the earlier static
		// value, which may be null or empty.
		return UserRegistration.registrationId;
	}

	protected void publishResult(String result) {
		if (UserRegistration.registrationId != null
				&& UserRegistration.registrationId.length() > 0) {
			String url = owner.updateGcmRegIdUrl;
			// The URL is the base, then deviceIdParam with the device id, then gcmRegIdParam with
			// the registration id, in that order.
			String postUrl = url + owner.deviceIdParam
					+ AppUtils.getDeviceId(owner.activity);
			postUrl = postUrl + owner.gcmRegIdParam
					+ UserRegistration.registrationId;
			owner.mStore.validateSimis(owner.activity, postUrl);
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return fetchInBackground(params);
	}

	@Override
	protected void onPostExecute(String result) {
		publishResult(result);
	}
}
