// Stand-in for org.vinniks.parsla, which no registry here serves; written from FilterParser's calls.
package org.vinniks.parsla.grammar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rules read from text such as {@code >name: item item | item;}. A rule marked with '>' adds one
 * node of its own name for each match; any other rule adds its body's nodes to its caller's node.
 * Items: a rule's name; {type}, {type, "text"}, {type, >} (a leaf of the token's text) and
 * {>type} (a leaf of the type's name), each matching one token; ^ matching nothing; and ( ... )
 * groups, optionally followed by * (zero or more times) or + (one or more).
 */
public final class Grammar {

    public sealed interface Item permits Choice, Repeat, TokenItem, RuleItem {
    }

    public record Choice(List<List<Item>> alternatives) implements Item {
    }

    public record Repeat(Item item, int minimum) implements Item {
    }

    public record TokenItem(String type, String text, boolean textLeaf, boolean typeLeaf) implements Item {
    }

    public record RuleItem(String name) implements Item {
    }

    public record Rule(String name, boolean addsNode, Choice body) {
    }

    private static final Pattern LEXEME = Pattern.compile("\\s*([>:|;()*+^]|\\{[^}]*}|[A-Za-z][A-Za-z0-9_-]*)\\s*");
    private static final Pattern TOKEN_ITEM = Pattern.compile("\\{\\s*(>?)\\s*([A-Za-z][A-Za-z0-9_-]*)\\s*(?:,\\s*(>|\"[^\"]*\")\\s*)?}");

    private final Map<String, Rule> rules;

    private Grammar(Map<String, Rule> rules) {
        this.rules = rules;
    }

    public static Grammar readExtended(String text) {
        return new Grammar(new Reader(text).rules);
    }

    public Rule rule(String name) {
        Rule rule = rules.get(name);
        if (rule == null) {
            throw new IllegalArgumentException("grammar has no rule '" + name + "'");
        }
        return rule;
    }

    // Reads the rules from the grammar text; its state lives only while the text is read.
    private static final class Reader {
        private final Map<String, Rule> rules = new LinkedHashMap<>();
        private final List<String> lexemes = new ArrayList<>();
        private int next;

        Reader(String text) {
            Matcher matcher = LEXEME.matcher(text);
            for (int at = 0; at < text.length(); at = matcher.end()) {
                if (!matcher.region(at, text.length()).lookingAt()) {
                    throw new IllegalArgumentException("grammar: unexpected text at offset " + at);
                }
                lexemes.add(matcher.group(1));
            }
            while (next < lexemes.size()) {
                boolean addsNode = accept(">");
                String name = take();
                expect(":");
                Choice body = choice();
                expect(";");
                rules.put(name, new Rule(name, addsNode, body));
            }
        }

        private Choice choice() {
            List<List<Item>> alternatives = new ArrayList<>();
            do {
                List<Item> sequence = new ArrayList<>();
                while (next < lexemes.size() && !List.of("|", ";", ")").contains(lexemes.get(next))) {
                    String lexeme = take();
                    if (lexeme.equals("(")) {
                        Choice group = choice();
                        expect(")");
                        sequence.add(accept("*") ? new Repeat(group, 0) : accept("+") ? new Repeat(group, 1) : group);
                    } else if (lexeme.startsWith("{")) {
                        sequence.add(tokenItem(lexeme));
                    } else if (!lexeme.equals("^")) {
                        sequence.add(new RuleItem(lexeme));
                    }
                }
                alternatives.add(sequence);
            } while (accept("|"));
            return new Choice(alternatives);
        }

        private static TokenItem tokenItem(String lexeme) {
            Matcher matcher = TOKEN_ITEM.matcher(lexeme);
            if (!matcher.matches()) {
                throw new IllegalArgumentException("grammar: bad token item " + lexeme);
            }
            String option = matcher.group(3);
            String text = option != null && option.startsWith("\"") ? option.substring(1, option.length() - 1) : null;
            return new TokenItem(matcher.group(2), text, ">".equals(option), !matcher.group(1).isEmpty());
        }

        private String take() {
            if (next == lexemes.size()) {
                throw new IllegalArgumentException("grammar: unexpected end");
            }
            return lexemes.get(next++);
        }

        private boolean accept(String lexeme) {
            if (next < lexemes.size() && lexemes.get(next).equals(lexeme)) {
                next++;
                return true;
            }
            return false;
        }

        private void expect(String lexeme) {
            if (!accept(lexeme)) {
                throw new IllegalArgumentException("grammar: expected '" + lexeme + "' at lexeme " + next);
            }
        }
    }
}
