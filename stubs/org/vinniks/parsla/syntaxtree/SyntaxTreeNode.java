// Stand-in for org.vinniks.parsla, which no registry here serves; written from FilterParser's calls.
package org.vinniks.parsla.syntaxtree;

import java.util.List;

/**
 * A node of a parse: a rule's name or a token's text or type, where its match starts, and the
 * nodes that the match added.
 */
public record SyntaxTreeNode<P>(String value, P position, List<SyntaxTreeNode<P>> children) {

    /**
     * The only child.
     */
    public SyntaxTreeNode<P> child() {
        if (children.size() != 1) {
            throw new IllegalStateException("'" + value + "' has " + children.size() + " children, not one");
        }
        return children.get(0);
    }

    public SyntaxTreeNode<P> child(String value) {
        return children.stream()
                .filter(child -> child.valueIs(value))
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("'" + this.value + "' has no child '" + value + "'"));
    }

    public boolean valueIs(String value) {
        return this.value.equals(value);
    }

    /**
     * The value of the only child of the child with the given value.
     */
    public String singular(String value) {
        return child(value).child().value();
    }
}
