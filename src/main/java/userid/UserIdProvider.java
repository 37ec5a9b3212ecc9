package userid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Provides access to the generated SHA1 user id.
 */
public final class UserIdProvider {
    /**
     * Returns the user id stored in the preferences. On first use it is built from
     * {@link DeviceInfo#getDeviceId()}, {@link DeviceInfo#getAndroidId()} and
     * {@link DeviceInfo#getMacAddress()} (or a random UUID when none of them is usable),
     * hashed with SHA1 when possible, and then stored.
     */
    public static synchronized String getUserId(final Context context, final DeviceInfo deviceInfo) {
        final SharedPreferences prefs = context.getSharedPreferences("SponsorPayPublisherState",
                Context.MODE_PRIVATE);
        // A stored id is returned as is, so the id is built and hashed only once per preferences
        // file.
        String userId = prefs.getString("STATE_GENERATED_USERID_KEY", null);

        if (userId == null) {
            final StringBuilder sb = new StringBuilder();
            final String deviceId = deviceInfo.getDeviceId();
            final String androidId = deviceInfo.getAndroidId();
            final String macAddress = deviceInfo.getMacAddress();

            if (isUsableId(deviceId)) {
                sb.append(deviceId);
            }
            // This one exact android id value is always left out of the combined id.
            if (isUsableId(androidId) && !androidId.equals("9774d56d682e549c")) {
                sb.append(androidId);
            }
            if (isUsableId(macAddress)) {
                sb.append(macAddress);
            }

            // With no usable id the result is random, so it stays stable only because it is stored
            // below.
            if (sb.length() == 0) {
                sb.append(UUID.randomUUID());
            }

            final String plaintextIds = sb.toString();
            // Ids are joined with no separator, in the order device id, android id, MAC address.
            userId = Hashing.sha1(plaintextIds);

            // fall back to the plain ids when no SHA1 could be computed
            if (userId == null || userId.equals("nosha1")) {
                userId = plaintextIds;
            }

            final SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putString("STATE_GENERATED_USERID_KEY", userId);
            // commit() writes synchronously, so the id is stored before the method returns.
            prefsEditor.commit();
        }

        return userId;
    }

    /**
     * Indicates if some user ID is suitable to be combined
     * together with other IDs to generate a SHA1.
     * <p/>
     * <p>        An ID is considered usable if it is not null, empty or equal to zero.</p>
     */
    private static boolean isUsableId(final String userIdCandidate) {
        boolean result;

        // Null and empty strings are both rejected here.
        if (StringUtils.isEmpty(userIdCandidate)) {
            result = false;
        } else {
            Integer asInt = null;

            try {
                asInt = Integer.parseInt(userIdCandidate);
            } catch (final NumberFormatException e) {
                // not a number, so it cannot be zero
            }

            // Only strings that parse as an int equal to zero are rejected, so "0" and "000" fail
            // while "0.0" passes.
            result = asInt == null || asInt != 0;
        }

        return result;
    }
}
