package service.api;

/**
 * A book API answer whose code is not 0: the server's code and message.
 */
public class APIException extends RuntimeException {
    private final int code;

    public APIException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * The server's message.
     */
    public String getMsg() {
        return getMessage();
    }
}
