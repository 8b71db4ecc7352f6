// Stand-in for org.vinniks.parsla, which no registry here serves; written from FilterParser's calls.
package org.vinniks.parsla.tokenizer.text;

/**
 * One token of a text: its type as a grammar names it, its text, and where it starts.
 */
public record Token(String type, String text, TextPosition position) {
}
