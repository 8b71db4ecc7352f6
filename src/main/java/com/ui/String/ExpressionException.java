package com.ui.String;

/**
 * Raised for an invalid entity model or filter. Unchecked, so callers catch it only where they
 * want to.
 */
public class ExpressionException extends RuntimeException {

    public ExpressionException(String format, Object... arguments) {
        super(String.format(format, arguments));
    }

    /**
     * The message is kept as given: it carries the filter's own text, which may hold a '%'.
     */
    public ExpressionException(Throwable cause, String message) {
        super(message, cause);
    }
}
