package userid;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Hashing {

    /** The SHA-1 digest of the text in lowercase hex, or "nosha1" where SHA-1 cannot be had. */
    public static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // UTF-8 bytes keep the digest independent of the platform charset. A null text throws.
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Each byte becomes two digits, "ff" for -1, so the 20 digest bytes give 40
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "nosha1";
        }
    }
}
