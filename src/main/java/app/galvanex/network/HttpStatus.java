package app.galvanex.network;

/**
 * HTTP status codes that ErrorHandler compares responses with.
 */
public enum HttpStatus {
    OK(200),
    MULTIPLE_CHOICES(300),
    BAD_REQUEST(400),
    METHOD_NOT_ALLOWED(405),
    INTERNAL_SERVER_ERROR(500);

    private final int code;

    HttpStatus(int code) {
        this.code = code;
    }

    /**
     * The numeric status from the HTTP response, for example 405 for METHOD_NOT_ALLOWED.
     */
    public int getCode() {
        return code;
    }
}
