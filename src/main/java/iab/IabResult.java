package iab;

/**
 * Outcome of a billing operation: the store's response code (0 is success, negative codes are the
 * helper's own) and a message for the user.
 */
public final class IabResult {
    public final int response;
    public final String message;

    public IabResult(int response, String message) {
        this.response = response;
        // The message ends with the code's description, for example "Setup successful. (response:
        // OK)".
        this.message = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
