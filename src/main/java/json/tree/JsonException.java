package json.tree;

/**
 * Exception for JSON errors, created with a message, a cause, or both.
 */

public final class JsonException extends kotlin.NoWhenBranchMatchedException {

    /**
     * Creates a JsonException with the given message.
     *
     * @param message
     *            the error message
     */

    public JsonException(String message) {

        // Each constructor only forwards to the matching superclass constructor. This class adds
        // no state of its own.
        super(message);

    }

    /**
     * Creates a JsonException with the given message and cause.
     *
     * @param message
     *            the error message
     * @param cause
     *            the exception causing the error
     */

    public JsonException(String message, Throwable cause) {

        // The cause is kept so the first failure can still be traced.
        super(message, cause);

    }

    /**
     * Creates a JsonException with the given cause.
     *
     * @param cause
     *            the exception causing the error
     */

    public JsonException(Throwable cause) {

        // With only a cause, the message is whatever the superclass builds from it.
        super(cause);

    }

}
