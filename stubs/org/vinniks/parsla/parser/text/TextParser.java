// Stand-in for org.vinniks.parsla, which no registry here serves; written from FilterParser's calls.
package org.vinniks.parsla.parser.text;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.vinniks.parsla.exception.ParsingException;
import org.vinniks.parsla.grammar.Grammar;
import org.vinniks.parsla.syntaxtree.SyntaxTreeNode;
import org.vinniks.parsla.tokenizer.text.TextPosition;
import org.vinniks.parsla.tokenizer.text.TextTokenizer;
import org.vinniks.parsla.tokenizer.text.Token;

/**
 * Parses a text by a grammar with full backtracking: the first alternative, in written order, that
 * leads to a parse of the whole text wins, and repetitions give back matches where what follows
 * needs them. Holds no state between parses.
 */
public class TextParser {

    private final Grammar grammar;
    private final TextTokenizer tokenizer;

    public TextParser(Grammar grammar, TextTokenizer tokenizer) {
        this.grammar = grammar;
        this.tokenizer = tokenizer;
    }

    /**
     * A root node valued with the rule's name, holding what the rule adds.
     */
    public SyntaxTreeNode<TextPosition> parse(String text, String rule) {
        return new Parse(tokenizer.tokenize(new StringReader(text)), TextPosition.START.after(text)).run(rule);
    }

    // The nodes added so far, newest first; null is none. Shared tails make backtracking free.
    private record Nodes(SyntaxTreeNode<TextPosition> head, Nodes tail) {

        static List<SyntaxTreeNode<TextPosition>> toList(Nodes nodes) {
            List<SyntaxTreeNode<TextPosition>> list = new ArrayList<>();
            for (; nodes != null; nodes = nodes.tail) {
                list.add(nodes.head);
            }
            Collections.reverse(list);
            return List.copyOf(list);
        }
    }

    // What follows a match: gives the root's children when the rest of the text parses, else null.
    private interface Rest {
        List<SyntaxTreeNode<TextPosition>> from(int at, Nodes nodes);
    }

    private final class Parse {
        private final List<Token> tokens;
        private final TextPosition end;
        private int furthest;

        Parse(List<Token> tokens, TextPosition end) {
            this.tokens = tokens;
            this.end = end;
        }

        SyntaxTreeNode<TextPosition> run(String rule) {
            List<SyntaxTreeNode<TextPosition>> children = match(new Grammar.RuleItem(rule), 0, null, (at, nodes) -> {
                furthest = Math.max(furthest, at);
                return at == tokens.size() ? Nodes.toList(nodes) : null;
            });
            if (children == null) {
                throw furthest < tokens.size()
                        ? new ParsingException(String.format("unexpected %s '%s'", tokens.get(furthest).type(), tokens.get(furthest).text()), tokens.get(furthest).position())
                        : new ParsingException("unexpected end of text", end);
            }
            return new SyntaxTreeNode<>(rule, position(0), children);
        }

        private TextPosition position(int at) {
            return at < tokens.size() ? tokens.get(at).position() : end;
        }

        private List<SyntaxTreeNode<TextPosition>> match(Grammar.Item item, int at, Nodes nodes, Rest rest) {
            if (item instanceof Grammar.TokenItem expected) {
                Token token = at < tokens.size() ? tokens.get(at) : null;
                if (token == null || !token.type().equals(expected.type())
                        || expected.text() != null && !expected.text().equals(token.text())) {
                    furthest = Math.max(furthest, at);
                    return null;
                }
                String leaf = expected.textLeaf() ? token.text() : expected.typeLeaf() ? token.type() : null;
                return rest.from(at + 1, leaf == null ? nodes : new Nodes(new SyntaxTreeNode<>(leaf, token.position(), List.of()), nodes));
            }
            if (item instanceof Grammar.RuleItem ruleItem) {
                Grammar.Rule rule = grammar.rule(ruleItem.name());
                if (!rule.addsNode()) {
                    return match(rule.body(), at, nodes, rest);
                }
                return match(rule.body(), at, null, (after, inner) ->
                        rest.from(after, new Nodes(new SyntaxTreeNode<>(rule.name(), position(at), Nodes.toList(inner)), nodes)));
            }
            if (item instanceof Grammar.Repeat repeat) {
                return repeat(repeat, 0, at, nodes, rest);
            }
            for (List<Grammar.Item> alternative : ((Grammar.Choice) item).alternatives()) {
                List<SyntaxTreeNode<TextPosition>> result = sequence(alternative, 0, at, nodes, rest);
                if (result != null) {
                    return result;
                }
            }
            return null;
        }

        private List<SyntaxTreeNode<TextPosition>> sequence(List<Grammar.Item> items, int index, int at, Nodes nodes, Rest rest) {
            if (index == items.size()) {
                return rest.from(at, nodes);
            }
            return match(items.get(index), at, nodes, (after, added) -> sequence(items, index + 1, after, added, rest));
        }

        // Tries one more match first, and stops where a match would use no token.
        private List<SyntaxTreeNode<TextPosition>> repeat(Grammar.Repeat repeat, int count, int at, Nodes nodes, Rest rest) {
            List<SyntaxTreeNode<TextPosition>> more = match(repeat.item(), at, nodes,
                    (after, added) -> after > at ? repeat(repeat, count + 1, after, added, rest) : null);
            if (more != null || count < repeat.minimum()) {
                return more;
            }
            return rest.from(at, nodes);
        }
    }
}
