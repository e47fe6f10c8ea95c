package ai.znz.core.api;

public class ErrorCodes {

    // Error message used when the server response is missing.
    public static final String DEFAULT_SERVER_ERROR = "default_server_error";

    /**
     * Success value of err_no. Any other value goes to onResultError in BaseResponseListener.
     */
    public static final int CODE_OK = 0;

    public static final int CODE_SESSION_INVALID = 1290003;

    public static final int HTTP_UNAUTHORIZED = 401;

    public ErrorCodes() {
    }
}
