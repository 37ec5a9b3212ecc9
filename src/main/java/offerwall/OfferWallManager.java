package offerwall;

import android.content.Context;

import credentials.Credentials;
import userid.DeviceInfo;
import userid.StringUtils;
import userid.UserIdProvider;

/**
 * Keeps the offer wall's settings from start for the later calls.
 */
public final class OfferWallManager {
    /**
     * Null until start is called.
     */
    private static Credentials settings = null;

    /** A null or empty user id is replaced by the id generated for this device. */
    public static void start(String appId, String userId, String securityToken, Context context) {
        if (StringUtils.isEmpty(userId)) {
            userId = UserIdProvider.getUserId(context, new DeviceInfo(context));
        }
        settings = new Credentials(appId, userId, securityToken);
    }

    public static Credentials getSettings() {
        return settings;
    }

    public static Credentials createCredentials(String appId) {
        // Call start first, or settings is null and this throws NullPointerException. The user id
        // and token come from start; only the app id changes.
        return new Credentials(appId, settings.userId, settings.securityToken);
    }
}
