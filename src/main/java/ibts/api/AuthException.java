package ibts.api;

/**
 * Thrown by the IBTS server when it rejects an admin call's secret and id.
 */
public class AuthException extends Exception {
    /**
     * @param message Why the call was rejected.
     */
    public AuthException(String message) {
        super(message);
    }
}
