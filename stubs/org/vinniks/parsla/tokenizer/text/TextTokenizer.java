// Stand-in for org.vinniks.parsla, which no registry here serves; written from FilterParser's calls.
package org.vinniks.parsla.tokenizer.text;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.List;

import org.vinniks.parsla.tokenizer.text.buffered.CharacterBufferCache;

/**
 * Turns a text into tokens. The text is read through a buffer from the cache; a subclass says how
 * it splits into tokens.
 */
public abstract class TextTokenizer {

    private final CharacterBufferCache cache;

    protected TextTokenizer(CharacterBufferCache cache) {
        this.cache = cache;
    }

    public List<Token> tokenize(Reader reader) {
        char[] buffer = cache.take();
        try {
            StringBuilder text = new StringBuilder();
            for (int read; (read = reader.read(buffer)) != -1; ) {
                text.append(buffer, 0, read);
            }
            return tokenize(text);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        } finally {
            cache.release(buffer);
        }
    }

    protected abstract List<Token> tokenize(CharSequence text);
}
