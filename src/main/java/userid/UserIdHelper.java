package userid;

public final class UserIdHelper {

    /** Only a currency with a name is sent to the offer wall. */
    public static boolean shouldSendCurrency(String currencyName) {
        // Null and "" mean no name; a name of spaces alone is still sent.
        return !StringUtils.isEmpty(currencyName);
    }
}
