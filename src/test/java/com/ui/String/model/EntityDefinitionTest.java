/*
 * Builds entity models through the configuring lambda of EntityDefinition.build and checks that
 * every property and nested entity is stored under its own name with its full dotted path from the
 * root. It also checks that names which are not identifiers, or that repeat within one entity, are
 * refused with an ExpressionException.
 */
package com.ui.String.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ui.String.ExpressionException;
import com.ui.String.Object.NumberType;
import com.ui.String.Object.StringType;

import org.junit.jupiter.api.Test;

class EntityDefinitionTest {

    @Test
    void holdsPropertiesAndNestedEntitiesUnderTheirNamesWithFullPaths() {
        EntityDefinition user = EntityDefinition.build("user", entity -> entity
                .addProperty("name", StringType.create())
                .addEntity("address", address -> address.addProperty("city", StringType.create())));

        assertEquals("user", user.getPathString());
        assertEquals("user.name", user.getProperties().get("name").getPathString());
        // Property types compare by value, so a fresh StringType.create() equals the one stored.
        assertEquals(StringType.create(), user.getProperties().get("name").getType());
        EntityDefinition address = user.getNestedEntities().get("address");
        assertEquals("user.address", address.getPathString());
        assertEquals("user.address.city", address.getProperties().get("city").getPathString());
    }

    @Test
    void refusesInvalidAndRepeatedNames() {
        // A name must start with a letter or underscore and hold only letters, digits and
        // underscores, so '1user', 'first-name' and 'home address' are all refused.
        assertRefused("invalid entity name '1user'", () -> EntityDefinition.build("1user", entity -> { }));
        assertRefused("invalid property name 'first-name'", () -> EntityDefinition.build("user", entity -> entity
                .addProperty("first-name", StringType.create())));
        assertRefused("invalid entity name 'home address'", () -> EntityDefinition.build("user", entity -> entity
                .addEntity("home address", address -> { })));
        // Properties and nested entities share one set of names: adding an entity named age after
        // the property age is reported as a duplicate property.
        assertRefused("duplicate property 'age'", () -> EntityDefinition.build("user", entity -> entity
                .addProperty("age", NumberType.create())
                .addEntity("age", age -> { })));
    }

    private static void assertRefused(String message, Runnable build) {
        assertEquals(message, assertThrows(ExpressionException.class, build::run).getMessage());
    }
}
