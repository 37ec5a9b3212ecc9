package credentials;

import userid.Hashing;

/**
 * The offer wall's settings for one app and user; the token names them to the offer wall.
 */
public final class Credentials {
    public final String appId;
    public final String userId;
    public final String securityToken;
    public final String token;

    public Credentials(String appId, String userId, String securityToken) {
        this.appId = appId;
        this.userId = userId;
        this.securityToken = securityToken;
        // Built from appId and userId alone, joined with no separator; the security token does not
        // change it.
        this.token = Hashing.sha1(appId + userId);
    }
}
