/*
 * Turns a filter's text into a list of typed tokens, each with its text and the line and column
 * where it starts. At each offset whitespace is skipped first; then every pattern in TOKEN_TYPES
 * is tried there and the longest match is kept. String tokens keep only their inner text with
 * doubled quotes undone, while positions advance over the raw characters. The whole text arrives
 * here already read by TextTokenizer.tokenize(Reader), which calls this method once.
 */
package com.ui.String;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.vinniks.parsla.exception.ParsingException;
import org.vinniks.parsla.tokenizer.text.TextPosition;
import org.vinniks.parsla.tokenizer.text.TextTokenizer;
import org.vinniks.parsla.tokenizer.text.Token;
import org.vinniks.parsla.tokenizer.text.buffered.CharacterBufferCache;

/**
 * Splits filter text into the token types that FilterParser's grammar names. Where forms overlap
 * the longest match wins, and on a tie the earlier type: "true" is a true token, not an identifier.
 * Whether a number or timestamp is a valid value is left to ValueType.
 */
public class FilterTokenizer extends TextTokenizer {

    private static final Pattern WHITE_SPACE = Pattern.compile("\\s+");

    /**
     * A list of entries rather than a map, because the order is the tie-breaker: on equal length
     * the earlier type wins. The long forms beat the short ones by length:
     * "12345678-9abc-def0-1234-56789abcdef0" matches number for 8 characters but uuid for 36, and
     * "2024-05-01" matches number for 4 but timestamp for 10.
     */
    private static final List<Map.Entry<String, Pattern>> TOKEN_TYPES = List.of(
            Map.entry("true", Pattern.compile("true")),
            Map.entry("false", Pattern.compile("false")),
            Map.entry("uuid", Pattern.compile("\\p{XDigit}{8}-\\p{XDigit}{4}-\\p{XDigit}{4}-\\p{XDigit}{4}-\\p{XDigit}{12}")),
            Map.entry("timestamp", Pattern.compile("\\d{4}-\\d{2}-\\d{2}(T\\d{2}:\\d{2}(:\\d{2}(\\.\\d+)?)?(Z|[+-]\\d{2}:\\d{2}))?")),
            Map.entry("number", Pattern.compile("-?\\d+(\\.\\d+)?")),
            Map.entry("identifier", EntityPath.VALID_NAME),
            // '' inside a string stands for one quote.
            Map.entry("string", Pattern.compile("'((?:[^']|'')*)'")),
            Map.entry("dot", Pattern.compile("\\.")),
            Map.entry("comma", Pattern.compile(",")),
            Map.entry("left-bracket", Pattern.compile("\\(")),
            Map.entry("right-bracket", Pattern.compile("\\)"))
    );

    public FilterTokenizer(CharacterBufferCache cache) {
        super(cache);
    }

    @Override
    protected List<Token> tokenize(CharSequence text) {
        List<Token> tokens = new ArrayList<>();
        TextPosition position = TextPosition.START;
        int at = 0;

        while (at < text.length()) {
            // The region makes lookingAt anchor at the current offset, so a match can only start
            // exactly where the previous token ended.
            Matcher space = WHITE_SPACE.matcher(text).region(at, text.length());
            if (space.lookingAt()) {
                position = position.after(space.group());
                at = space.end();
                continue;
            }

            String type = null;
            Matcher longest = null;
            for (Map.Entry<String, Pattern> tokenType : TOKEN_TYPES) {
                Matcher matcher = tokenType.getValue().matcher(text).region(at, text.length());
                // The strict greater-than keeps the first of equally long matches, so "true" stays
                // a true token, while "trueish" becomes an identifier because it is longer.
                if (matcher.lookingAt() && (longest == null || matcher.end() > longest.end())) {
                    type = tokenType.getKey();
                    longest = matcher;
                }
            }

            if (longest == null) {
                // The string pattern needs a closing quote, so a quote that matches nothing can
                // only start an unclosed string; the position is where that quote stands.
                String problem = text.charAt(at) == '\'' ? "unclosed string" : "unexpected character '" + text.charAt(at) + "'";
                throw new ParsingException(problem, position);
            }

            // For "'O''Neil'" the token text is O'Neil, yet the position moves 9 columns, the
            // length of the raw text.
            String tokenText = type.equals("string") ? longest.group(1).replace("''", "'") : longest.group();
            tokens.add(new Token(type, tokenText, position));
            position = position.after(longest.group());
            at = longest.end();
        }

        return tokens;
    }
}
