// Stand-in for org.vinniks.parsla, which no registry here serves; written from FilterParser's calls.
package org.vinniks.parsla.tokenizer.text;

/**
 * A place in a text; line and column count from 1.
 */
public record TextPosition(int line, int column) {

    public static final TextPosition START = new TextPosition(1, 1);

    /**
     * The position just after the given text, read from this one.
     */
    public TextPosition after(CharSequence text) {
        int line = this.line;
        int column = this.column;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                line++;
                column = 1;
            } else {
                column++;
            }
        }
        return new TextPosition(line, column);
    }

    @Override
    public String toString() {
        return "line " + line + ", column " + column;
    }
}
