// Stand-in for Google sign-in's client (play-services-auth), which needs Google Play services: a
// silent sign-in signs in the local player of stubs/playgames-data.json only once the sign-in
// screen that getSignInIntent opens (SignInActivity) has granted these options' scopes on this
// device.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
	private final Activity mActivity;
	private final GoogleSignInOptions mOptions;

	GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
		mActivity = activity;
		mOptions = options;
	}

	public Task<GoogleSignInAccount> silentSignIn() {
		if (!GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(mActivity), mOptions.getScopeArray())) {
			return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
		}
		return Tasks.forResult(GoogleSignIn.signIn(mActivity, mOptions));
	}

	public Intent getSignInIntent() {
		return new Intent(mActivity, SignInActivity.class).putExtra(SignInActivity.EXTRA_OPTIONS, mOptions);
	}
}
