/*
 * A read-only description of an entity: its path, plus its properties and nested entities keyed by
 * name, which FilterParser walks to resolve filter paths. The static build method validates the
 * root name, creates a one-segment root path and delegates to EntityBuilder. The package-private
 * constructor keeps construction inside the model package. Equality compares all three fields,
 * including nested entities recursively.
 */
package com.ui.String.model;

import com.ui.String.EntityPath;
import com.ui.String.ExpressionException;

import java.util.Map;
import java.util.function.Consumer;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;

@Getter
@EqualsAndHashCode
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class EntityDefinition {

    private final EntityPath path;
    private final Map<String, PropertyDefinition> properties;
    private final Map<String, EntityDefinition> nestedEntities;

    public static EntityDefinition build(@NonNull String name, @NonNull Consumer<EntityBuilder> configurer) {
        if (!EntityPath.isValid(name)) {
            throw new ExpressionException("invalid entity name '%s'", name);
        }

        EntityPath path = EntityPath.of(name);
        EntityBuilder builder = new EntityBuilder(path);

        configurer.accept(builder);

        return builder.build();
    }

    public String getPathString() {
        return path.asString();
    }
}
