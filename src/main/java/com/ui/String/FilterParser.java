/*
 * Turns filter text into an Expression tree checked against an entity model. A grammar drives a
 * TextParser with a FilterTokenizer, and parse hands the matched alternative to buildFilter, which
 * dispatches on the node kind and recurses through compound and not filters. A property filter
 * resolves its dotted path through nested entities to a property, looks up the function and checks
 * that the property's type allows it, then checks the argument count and type before converting
 * the argument text to values. Each semantic error is a ParsingException carrying the position of
 * the node at fault, and parse rewraps these as ExpressionException.
 */
package com.ui.String;

import com.ui.String.Object.ValueType;
import com.ui.String.criteria.FilterOperator;
import com.ui.String.criteria.LogicalOperator;
import com.ui.String.expression.Expression;
import com.ui.String.expression.FunctionExpression;
import com.ui.String.expression.NotExpression;
import com.ui.String.expression.OperatorExpression;
import com.ui.String.model.EntityDefinition;
import com.ui.String.model.PropertyDefinition;

import java.util.Collections;
import java.util.List;

import lombok.NonNull;

import org.vinniks.parsla.exception.ParsingException;
import org.vinniks.parsla.grammar.Grammar;
import org.vinniks.parsla.parser.text.TextParser;
import org.vinniks.parsla.syntaxtree.SyntaxTreeNode;
import org.vinniks.parsla.tokenizer.text.TextPosition;
import org.vinniks.parsla.tokenizer.text.buffered.CharacterBufferCache;

public class FilterParser {

    private static Grammar createGrammar() {
        // Each argument list must hold a single kind of literal, so mixing a string and a number
        // in one call fails at the grammar stage. The `+` in expressions means a compound filter
        // needs at least two sub-expressions, so `and(a.eq(1))` does not parse. The empty
        // alternative lets a function take no arguments.
        return Grammar.readExtended("""
            expression: property-filter | compound-filter | not-filter;
            >property-filter: path {dot} function {left-bracket} arguments {right-bracket};
            >path: {identifier, >} ({dot} {identifier, >})*;
            >function: {identifier, >};
            >arguments: empty | strings | numbers | timestamps | uuids | booleans;
            >empty: ^;
            >strings: {string, >} ({comma} {string, >})*;
            >numbers: {number, >} ({comma} {number, >})*;
            >timestamps: {timestamp, >} ({comma} {timestamp, >})*;
            >uuids: {uuid, >} ({comma} {uuid, >})*;
            >booleans: ({>true} | {>false}) ({comma} ({>true} | {>false}))*;
            >compound-filter: logical-operator {left-bracket} expressions {right-bracket};
            >logical-operator: {identifier, >};
            >expressions: expression ({comma} expression)+;
            >not-filter: {identifier, "not"} {left-bracket} expression {right-bracket};
            """);
    }

    private final TextParser parser;

    public FilterParser() {
        // The parser is built once per FilterParser and reused by every parse call.
        this.parser = new TextParser(createGrammar(), new FilterTokenizer(new CharacterBufferCache(128, 4)));
    }

    public Expression parse(@NonNull EntityDefinition entity, @NonNull String expression) {
        try {
            // The root is parsed from the "expression" rule, and its single child is the
            // alternative that matched, whose value is the rule name that buildFilter switches on.
            SyntaxTreeNode<TextPosition> syntaxTree = parser.parse(expression, "expression");
            return buildFilter(entity, syntaxTree.child());
        } catch (ParsingException ex) {
            throw new ExpressionException(ex, "failed to parse filter expression: " + ex.getMessage());
        }
    }

    private Expression buildFilter(EntityDefinition rootEntity, SyntaxTreeNode<TextPosition> expressionNode) {
        // The grammar yields only three alternatives, so the default branch handles not-filter.
        return switch (expressionNode.value()) {
            case "property-filter" -> buildPropertyFilter(rootEntity, expressionNode);
            case "compound-filter" -> buildCompoundFilter(rootEntity, expressionNode);
            default -> buildNotFilter(rootEntity, expressionNode);
        };
    }

    private FunctionExpression buildPropertyFilter(EntityDefinition rootEntity, SyntaxTreeNode<TextPosition> expressionNode) {
        EntityDefinition entity = resolveEntity(rootEntity, expressionNode);
        PropertyDefinition property = resolveProperty(rootEntity, expressionNode, entity);

        // The steps run in dependency order, entity then property then function then arguments, so
        // the error reported is the first step that fails.
        FilterOperator function = resolveFunction(rootEntity, expressionNode, property);

        List<Object> arguments = parseArguments(rootEntity, expressionNode, property, function);
        return new FunctionExpression(entity, property, function, arguments);
    }

    // Walks every path segment except the last one, which names the property.
    private EntityDefinition resolveEntity(EntityDefinition rootEntity, SyntaxTreeNode<TextPosition> expressionNode) {
        EntityDefinition expressionEntity = rootEntity;

        List<SyntaxTreeNode<TextPosition>> pathNodes = expressionNode.child("path").children();

        // For "customer.address.city" the loop visits customer and address and returns the address
        // entity, leaving "city" to resolveProperty; a one-segment path returns the root entity
        // unchanged.
        for (int i = 0; i < pathNodes.size() - 1; i++) {
            String nestedEntityName = pathNodes.get(i).value();

            if (!expressionEntity.getNestedEntities().containsKey(nestedEntityName)) {
                // The message shows the path relative to the root entity, and the position points
                // at the segment that failed to resolve.
                throw new ParsingException(
                        String.format(
                                "unknown filter entity '%s'",
                                expressionEntity.getPath().child(nestedEntityName).relativeTo(rootEntity.getPath())
                        ),
                        pathNodes.get(i).position()
                );
            }

            expressionEntity = expressionEntity.getNestedEntities().get(nestedEntityName);
        }

        return expressionEntity;
    }

    private PropertyDefinition resolveProperty(
            EntityDefinition rootEntity,
            SyntaxTreeNode<TextPosition> expressionNode,
            EntityDefinition expressionEntity
    ) {
        List<SyntaxTreeNode<TextPosition>> pathNodes = expressionNode.child("path").children();
        // The grammar requires at least one identifier in a path, so this index is never negative.
        SyntaxTreeNode<TextPosition> propertyNameNode = pathNodes.get(pathNodes.size() - 1);

        String propertyName = propertyNameNode.value();

        if (!expressionEntity.getProperties().containsKey(propertyName)) {
            throw new ParsingException(
                    String.format(
                            "unknown filter property '%s'",
                            expressionEntity.getPath().child(propertyName).relativeTo(rootEntity.getPath())
                    ),
                    propertyNameNode.position()
            );
        }

        return expressionEntity.getProperties().get(propertyName);
    }

    private FilterOperator resolveFunction(
            EntityDefinition rootEntity,
            SyntaxTreeNode<TextPosition> expressionNode,
            PropertyDefinition expressionProperty
    ) {
        SyntaxTreeNode<TextPosition> functionNameNode = expressionNode.child("function").child();

        String functionName = functionNameNode.value();
        // Unknown identifiers and known functions that the property's type forbids are reported as
        // two separate errors.
        FilterOperator function = FilterOperator
                .findByIdentifier(functionName)
                .orElseThrow(() -> new ParsingException(
                        String.format("unknown filter function '%s'", functionName),
                        functionNameNode.position()
                ));

        if (!expressionProperty.getType().getAllowedFunctions().contains(function)) {
            throw new ParsingException(
                    String.format(
                            "'%s' is not allowed for '%s'",
                            function.getIdentifier(),
                            expressionProperty.getPath().relativeTo(rootEntity.getPath())
                    ),
                    functionNameNode.position()
            );
        }

        return function;
    }

    private List<Object> parseArguments(
            EntityDefinition rootEntity,
            SyntaxTreeNode<TextPosition> expressionNode,
            PropertyDefinition property,
            FilterOperator function
    ) {
        SyntaxTreeNode<TextPosition> argumentsNode = expressionNode.child("arguments");
        // The count is the number of value nodes under the chosen list, so `in("a","b")` gives 2.
        // Arity is checked before type, so a wrong count is reported even when the types are also
        // wrong.
        int actualArgumentCount = argumentsNode.child().children().size();

        if (!function.getArity().accepts(actualArgumentCount)) {
            throw new ParsingException(
                    String.format(
                            "invalid number of arguments for '%s' (expected %s, actual %d)",
                            function.getIdentifier(),
                            function.getArity(),
                            actualArgumentCount
                    ),
                    argumentsNode.position()
            );
        }

        SyntaxTreeNode<TextPosition> argumentTypeNode = argumentsNode.child();

        // A call with no arguments returns an immutable empty list before the type check, so it is
        // accepted on a property of any type.
        if (argumentTypeNode.valueIs("empty")) {
            return Collections.emptyList();
        }

        ValueType argumentType = switch (argumentTypeNode.value()) {
            case "numbers" -> ValueType.NUMBER;
            case "timestamps" -> ValueType.TIMESTAMP;
            case "uuids" -> ValueType.UUID;
            case "booleans" -> ValueType.BOOLEAN;
            // The strings alternative falls through to the default branch.
            default -> ValueType.STRING;
        };

        // The property's type must equal the literal kind exactly. For example, a number property
        // given string arguments is rejected here, before any value is converted.
        if (property.getType().getTypeName() != argumentType) {
            throw new ParsingException(
                    String.format(
                            "property '%s' function '%s' argument mismatch (expected %s, actual %s)",
                            property.getPath().relativeTo(rootEntity.getPath()),
                            function.getIdentifier(),
                            property.getType().getTypeName(),
                            argumentType
                    ),
                    argumentsNode.position()
            );
        }

        return argumentTypeNode.children().stream()
                .map(argumentValueNode -> {
                    try {
                        // Any exception from converting a literal, such as a malformed timestamp,
                        // becomes a ParsingException at that argument's own position. The list
                        // from toList is unmodifiable.
                        return argumentType.parse(argumentValueNode.value());
                    } catch (Exception ex) {
                        throw new ParsingException(ex.getMessage(), argumentValueNode.position());
                    }
                })
                .toList();
    }

    private OperatorExpression buildCompoundFilter(
            EntityDefinition rootEntity,
            SyntaxTreeNode<TextPosition> expressionNode
    ) {
        String logicalOperatorName = expressionNode.singular("logical-operator");
        LogicalOperator logicalOperator = LogicalOperator
                .findByIdentifier(logicalOperatorName)
                .orElseThrow(() -> new ParsingException(
                        String.format("unknown logical operator '%s'", logicalOperatorName),
                        expressionNode.position()
                ));

        // Every sub-expression resolves against the same root entity, so paths inside nested
        // compounds are always relative to the root, never to an enclosing filter.
        List<Expression> expressions = expressionNode.child("expressions").children()
                .stream()
                .map(childExpressionNode -> buildFilter(rootEntity, childExpressionNode))
                .toList();

        return new OperatorExpression(logicalOperator, expressions);
    }

    private NotExpression buildNotFilter(EntityDefinition rootEntity, SyntaxTreeNode<TextPosition> expressionNode) {
        // The node's single child is the negated expression, and it is built by the same recursive
        // dispatch.
        return new NotExpression(buildFilter(rootEntity, expressionNode.child()));
    }
}
