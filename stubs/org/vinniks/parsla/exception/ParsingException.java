// Stand-in for org.vinniks.parsla, which no registry here serves; written from FilterParser's calls.
package org.vinniks.parsla.exception;

/**
 * Raised where a text can't be parsed. The message names the position, so a user learns where the
 * text went wrong.
 */
public class ParsingException extends RuntimeException {

    public ParsingException(String message, Object position) {
        super(message + " at " + position);
    }
}
