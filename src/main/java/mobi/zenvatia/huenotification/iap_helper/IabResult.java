package mobi.zenvatia.huenotification.iap_helper;

/** The billing service's answer to one request: response 0 is success, anything else a failure. */
public class IabResult {
    private final int response;
    private final String message;

    IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
