// Stand-in for Google sign-in's client (play-services-auth), which needs Google Play services: a
// silent sign-in signs in the local player of stubs/playgames-data.json.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
	private final GoogleSignInOptions mOptions;

	GoogleSignInClient(GoogleSignInOptions options) {
		mOptions = options;
	}

	public Task<GoogleSignInAccount> silentSignIn() {
		GoogleSignInAccount account = GoogleSignIn.signIn(mOptions);
		if (account == null) {
			return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
		}
		return Tasks.forResult(account);
	}
}
