package app.billing;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.valberia.render.GameActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SignatureHelper {
    /**
     * Get the signature hash of the app.
     * 
     * @note Method does not cache the return value internally.
     *
     * @return signature String.
     */
	public static String getSignatureHash () {
		
		// An empty string is the result for no signature, an unknown package or an unavailable
		// digest, so callers cannot tell these cases apart.
		String result = "";
		try {
			PackageInfo packageInfo= GameActivity.instance.getPackageManager().getPackageInfo(
					GameActivity.instance.getApplication().getPackageName(), 
					PackageManager.GET_SIGNATURES);

			Signature[] sigs = packageInfo.signatures;

			if (sigs.length == 0) {
				return result;
			} else {
				// Only the first signing certificate is hashed, even when more are present.
				Signature signature = sigs[0];
				
				MessageDigest sha = MessageDigest.getInstance("SHA");
				sha.update(signature.toByteArray());
				// Base64.DEFAULT adds a trailing newline to the result.
				result = Base64.encodeToString(sha.digest(), Base64.DEFAULT);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return result;
	}
}
