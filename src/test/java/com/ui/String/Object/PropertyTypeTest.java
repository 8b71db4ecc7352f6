/*
 * Checks which filter functions each property type ends up with, in order, for its create,
 * allowing, excluding and including factories, and that requesting a function a type does not
 * support fails at once with an ExpressionException naming the type and the function. Lists are
 * compared whole, so both the members and their order are part of what these tests fix.
 */
package com.ui.String.Object;

import static com.ui.String.criteria.FilterOperator.CONTAINS;
import static com.ui.String.criteria.FilterOperator.CONTAINS_ALL;
import static com.ui.String.criteria.FilterOperator.CONTAINS_ANY;
import static com.ui.String.criteria.FilterOperator.CONTAINS_EXACTLY;
import static com.ui.String.criteria.FilterOperator.EQ;
import static com.ui.String.criteria.FilterOperator.GT;
import static com.ui.String.criteria.FilterOperator.IS_NOT_NULL;
import static com.ui.String.criteria.FilterOperator.IS_NULL;
import static com.ui.String.criteria.FilterOperator.LIKE;
import static com.ui.String.criteria.FilterOperator.NE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ui.String.ExpressionException;
import com.ui.String.criteria.FilterOperator;

import java.util.List;

import org.junit.jupiter.api.Test;

class PropertyTypeTest {

    @Test
    void scalarTypesChooseTheirFunctions() {
        assertEquals(List.of(IS_NULL, IS_NOT_NULL, EQ, NE), functions(BooleanType.create()));
        // The functions come back in the order passed to allowing, LIKE before EQ, not in the
        // default order.
        assertEquals(List.of(LIKE, EQ), functions(StringType.allowing(LIKE, EQ)));
        // Excluding drops from the default list and keeps the order of what remains.
        assertEquals(List.of(IS_NULL, IS_NOT_NULL, EQ), functions(BooleanType.excluding(NE)));
    }

    @Test
    void setTypeChoosesItsFunctions() {
        // Every case below starts from this same type, which on its own allows no functions at
        // all.
        SetType tags = SetType.of(ValueType.STRING);

        assertEquals(List.of(), functions(tags));
        assertEquals(List.of(CONTAINS, CONTAINS_ANY, CONTAINS_ALL, CONTAINS_EXACTLY), functions(tags.withDefaultFunctions()));
        assertEquals(List.of(CONTAINS_ALL), functions(tags.including(CONTAINS_ALL)));
        // Excluding works from the four defaults even though tags itself has none, leaving
        // CONTAINS and CONTAINS_ALL.
        assertEquals(List.of(CONTAINS, CONTAINS_ALL), functions(tags.excluding(CONTAINS_ANY, CONTAINS_EXACTLY)));
    }

    @Test
    void refusesFunctionsTheTypeDoesNotSupport() {
        // The check happens in the factory call, so a type with an unsupported function can never
        // be built into a model; a set type names itself with its element type, as SET(UUID).
        assertEquals("property type BOOLEAN does not support function GT",
                assertThrows(ExpressionException.class, () -> BooleanType.allowing(EQ, GT)).getMessage());
        assertEquals("property type NUMBER does not support function LIKE",
                assertThrows(ExpressionException.class, () -> NumberType.excluding(LIKE)).getMessage());
        assertEquals("property type SET(UUID) does not support function EQ",
                assertThrows(ExpressionException.class, () -> SetType.of(ValueType.UUID).including(EQ)).getMessage());
    }

    /**
     * Copying into a List lets assertEquals compare order as well as members.
     */
    private static List<FilterOperator> functions(PropertyType type) {
        return List.copyOf(type.getAllowedFunctions());
    }
}
