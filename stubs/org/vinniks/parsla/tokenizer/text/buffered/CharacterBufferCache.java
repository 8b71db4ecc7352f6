// Stand-in for org.vinniks.parsla, which no registry here serves; written from FilterParser's calls.
package org.vinniks.parsla.tokenizer.text.buffered;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Keeps up to count character buffers of bufferSize for reuse by tokenizers.
 */
public class CharacterBufferCache {

    private final int bufferSize;
    private final int count;
    private final Deque<char[]> buffers = new ArrayDeque<>();

    public CharacterBufferCache(int bufferSize, int count) {
        this.bufferSize = bufferSize;
        this.count = count;
    }

    public synchronized char[] take() {
        char[] buffer = buffers.poll();
        return buffer != null ? buffer : new char[bufferSize];
    }

    public synchronized void release(char[] buffer) {
        if (buffers.size() < count) {
            buffers.push(buffer);
        }
    }
}
