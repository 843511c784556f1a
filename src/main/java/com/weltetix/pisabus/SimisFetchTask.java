package com.weltetix.pisabus;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

// Registers with GCM in the background, then reports the registration id
class SimisFetchTask extends AsyncTask<Void, Void, String> {

	final UserRegistration activity;

	SimisFetchTask(UserRegistration a) {
		activity = a;
	}

	/**
	 * Runs on the worker thread. If register throws IOException, the static id keeps its previous
	 * value, and that value is returned and saved nowhere.
	 */
	protected String fetchInBackground(Void... params) {
		try {
			// The client is created once and kept on the activity, so later runs reuse it.
			if (activity.gcmClient == null) {
				activity.gcmClient = GoogleCloudMessaging
						.getInstance(activity.getContext());
			}
			UserRegistration.registrationId = activity.gcmClient
					.register(activity.gcmSenderId);
			activity.saveRegistrationId(activity.getContext(),
					UserRegistration.registrationId);
		} catch (IOException ex) {
		}
		return UserRegistration.registrationId;
	}

	/**
	 * Runs on the UI thread. It reads the static id instead of result and posts only when the id
	 * is non-empty; the url is base, device param, device id, id param, id.
	 */
	protected void publishResult(String result) {
		if (UserRegistration.registrationId != null
				&& UserRegistration.registrationId.length() > 0) {
			String url = activity.updateGcmRegIdUrl;
			String postUrl = url + activity.deviceIdParam
					+ AppUtils.getDeviceId2(activity.activity);
			postUrl = postUrl + activity.gcmRegIdParam
					+ UserRegistration.registrationId;
			activity.mStore.validateSimis(activity.activity, postUrl);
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
