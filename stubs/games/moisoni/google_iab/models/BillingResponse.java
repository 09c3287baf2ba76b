// Stand-in for the BillingConnector library's BillingResponse (games.moisoni.google_iab).
package games.moisoni.google_iab.models;

import games.moisoni.google_iab.enums.ErrorType;

/**
 * Lacks the library's debug message and response code.
 */
public class BillingResponse {
    private final ErrorType errorType;

    public BillingResponse(ErrorType errorType) {
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
