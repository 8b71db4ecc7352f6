/*
 * Runs FilterParser.parse against one fixed user model and checks the trees it builds, the Java
 * values its arguments become and the text that toString renders. The failure tests compare whole
 * messages, which always begin with "failed to parse filter expression: " and end with the line
 * and column of the offending token or value, so a change to any message or position breaks them.
 */
package com.ui.String;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ui.String.Object.BooleanType;
import com.ui.String.Object.NumberType;
import com.ui.String.Object.SetType;
import com.ui.String.Object.StringType;
import com.ui.String.Object.TimestampType;
import com.ui.String.Object.UuidType;
import com.ui.String.Object.ValueType;
import com.ui.String.criteria.FilterOperator;
import com.ui.String.criteria.LogicalOperator;
import com.ui.String.expression.Expression;
import com.ui.String.expression.FunctionExpression;
import com.ui.String.expression.NotExpression;
import com.ui.String.expression.OperatorExpression;
import com.ui.String.model.EntityDefinition;

import java.math.BigDecimal;
import java.time.Instant;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class FilterParserTest {

    /**
     * The model is shaped for the failure tests: active allows only EQ, so ne is refused, and tags
     * gets the default set functions, so containsAny is accepted.
     */
    private static final EntityDefinition USER = EntityDefinition.build("user", entity -> entity
            .addProperty("name", StringType.create())
            .addProperty("age", NumberType.create())
            .addProperty("id", UuidType.create())
            .addProperty("createdAt", TimestampType.create())
            .addProperty("active", BooleanType.allowing(FilterOperator.EQ))
            .addProperty("tags", SetType.of(ValueType.STRING).withDefaultFunctions())
            .addEntity("address", address -> address.addProperty("city", StringType.create())));

    private final FilterParser parser = new FilterParser();

    @Test
    void parsesPropertyFilterThroughNestedPath() {
        // A single property filter parses straight to a FunctionExpression whose entity is the
        // nested address entity, not the root; the doubled quote is undone in the argument and
        // doubled again by toString.
        FunctionExpression filter = (FunctionExpression) parser.parse(USER, "address.city.eq('O''Neil')");

        assertEquals(USER.getNestedEntities().get("address"), filter.getEntity());
        assertEquals("user.address.city", filter.getProperty().getPathString());
        assertEquals(FilterOperator.EQ, filter.getFunction());
        assertEquals(List.of("O'Neil"), filter.getArguments());
        assertEquals("user.address.city.eq('O''Neil')", filter.toString());
    }

    @Test
    void convertsEachKindOfArgument() {
        // BigDecimal.equals also compares scale, so this checks that "-1234567.890" keeps its
        // trailing zero, scale 3, rather than being normalised.
        assertEquals(List.of(new BigDecimal("-1234567.890"), new BigDecimal("5")), arguments("age.in(-1234567.890, 5)"));
        // A date without a time becomes midnight UTC: 2024-05-01 equals Instant
        // 2024-05-01T00:00:00Z.
        assertEquals(List.of(Instant.parse("2024-05-01T00:00:00Z"), Instant.parse("2024-05-01T10:15:30Z")),
                arguments("createdAt.notIn(2024-05-01, 2024-05-01T10:15:30Z)"));
        // Both uuids start like another token: a number, and an identifier.
        assertEquals(List.of(UUID.fromString("12345678-9abc-def0-1234-56789abcdef0"), UUID.fromString("abcdef12-3456-7890-abcd-ef1234567890")),
                arguments("id.in(12345678-9abc-def0-1234-56789abcdef0, abcdef12-3456-7890-abcd-ef1234567890)"));
        assertEquals(List.of(false), arguments("active.eq(false)"));
        // A function with no arguments gives an empty list, not null.
        assertEquals(List.of(), arguments("name.isNull()"));
        assertEquals(List.of("a", "b"), arguments("tags.containsAny('a', 'b')"));
    }

    @Test
    void parsesAndOrNotFiltersIntoATree() {
        // The text block adds a newline and indentation inside the filter; the tokenizer skips
        // that whitespace, so the tree does not depend on layout.
        Expression filter = parser.parse(USER, """
                and(name.like('A%'),
                    or(address.city.eq('Riga'), not(age.lt(18))))""");

        OperatorExpression and = (OperatorExpression) filter;
        OperatorExpression or = (OperatorExpression) and.getExpressions().get(1);
        NotExpression not = (NotExpression) or.getExpressions().get(1);
        assertEquals(LogicalOperator.AND, and.getOperator());
        assertEquals(LogicalOperator.OR, or.getOperator());
        assertEquals(FilterOperator.LT, ((FunctionExpression) not.getExpression()).getFunction());
        // toString puts each child on its own line, indented four spaces per level, and joins with
        // the platform line separator, so this expectation holds on any system.
        assertEquals(String.join(System.lineSeparator(),
                "and(",
                "    user.name.like('A%'),",
                "    or(",
                "        user.address.city.eq('Riga'),",
                "        not(",
                "            user.age.lt(18)",
                "        )",
                "    )",
                ")"), filter.toString());
    }

    @Test
    void reportsBadSyntaxWhereItIs() {
        // Column 17 is the second ')'; the message names the token by the type and text that
        // FilterTokenizer gave it.
        assertFails("unexpected right-bracket ')' at line 1, column 17", "and(name.eq('x'))");
        assertFails("unexpected character '%' at line 2, column 4", "name\n.eq%('x')");
        assertFails("unclosed string at line 1, column 9", "name.eq('x");
        // "name.eq('x'" is 11 characters long, so the end of the text is reported at column 12,
        // just past the last one.
        assertFails("unexpected end of text at line 1, column 12", "name.eq('x'");
    }

    @Test
    void reportsFiltersTheModelRefuses() {
        // Positions point at the failing part: an unknown entity at the path's start, an unknown
        // property at its own name (column 9 in "address.town"), and a function at its name
        // (column 6 in "name.equals").
        assertFails("unknown filter entity 'home' at line 1, column 1", "home.city.eq('Riga')");
        // The message names the property by its path relative to the root, "address.town", as the
        // filter writes it.
        assertFails("unknown filter property 'address.town' at line 1, column 9", "address.town.eq('Riga')");
        assertFails("unknown filter function 'equals' at line 1, column 6", "name.equals('x')");
        assertFails("unknown logical operator 'xor' at line 1, column 1", "xor(age.eq(1), age.eq(2))");
        assertFails("'ne' is not allowed for 'active' at line 1, column 8", "active.ne(true)");
        // Column 8 is the first argument of "age.eq(1, 2)", the start of the list that has the
        // wrong count.
        assertFails("invalid number of arguments for 'eq' (expected 1, actual 2) at line 1, column 8", "age.eq(1, 2)");
        assertFails("property 'name' function 'eq' argument mismatch (expected STRING, actual NUMBER) at line 1, column 9", "name.eq(1)");
    }

    @Test
    void reportsBadValuesAtTheValue() {
        // Column 11 is the second argument, so a bad value is reported where it stands, not at the
        // start of the argument list.
        assertFails("number '12345678.9012' too long at line 1, column 11", "age.in(1, 12345678.9012)");
        // The tokenizer accepts "2024-13-45" as a timestamp by its shape; the out-of-range month
        // is caught only when the value is converted.
        assertFails("'2024-13-45' is not a valid timestamp at line 1, column 14", "createdAt.eq(2024-13-45)");
    }

    /**
     * Only valid for a filter that is a single property function; an and, or or not at the root
     * would make the cast fail.
     */
    private List<Object> arguments(String filter) {
        return ((FunctionExpression) parser.parse(USER, filter)).getArguments();
    }

    private void assertFails(String message, String filter) {
        ExpressionException ex = assertThrows(ExpressionException.class, () -> parser.parse(USER, filter));
        assertEquals("failed to parse filter expression: " + message, ex.getMessage());
    }
}
