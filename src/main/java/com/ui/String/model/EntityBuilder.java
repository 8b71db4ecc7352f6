/*
 * Collects the properties and nested entities for one entity path and freezes them into an
 * EntityDefinition. addEntity creates a child builder at path.child(name), runs the configurer,
 * and stores the built child at once, so a nested definition is fixed when its configurer returns.
 * Properties and entities share one namespace, and LinkedHashMap keeps insertion order.
 */
package com.ui.String.model;

import com.ui.String.EntityPath;
import com.ui.String.ExpressionException;
import com.ui.String.Object.PropertyType;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import lombok.NonNull;

public class EntityBuilder {

    private final EntityPath path;
    private final Map<String, PropertyDefinition> properties;
    private final Map<String, EntityDefinition> entities;

    /**
     * The constructor is package-private, so builders are obtained through EntityDefinition.build
     * or addEntity.
     */
    EntityBuilder(EntityPath path) {
        this.path = path;
        this.properties = new LinkedHashMap<>();
        this.entities = new LinkedHashMap<>();
    }

    public EntityBuilder addProperty(@NonNull String name, @NonNull PropertyType type) {
        validateName("property", name);

        this.properties.put(name, new PropertyDefinition(path.child(name), type));
        return this;
    }

    public EntityBuilder addEntity(@NonNull String name, @NonNull Consumer<EntityBuilder> configurer) {
        validateName("entity", name);

        EntityBuilder builder = new EntityBuilder(path.child(name));
        configurer.accept(builder);

        this.entities.put(name, builder.build());
        return this;
    }

    EntityDefinition build() {
        // Both maps are copied into unmodifiable views, so adding to this builder later does not
        // alter a definition that has already been built.
        return new EntityDefinition(
                path,
                Collections.unmodifiableMap(new LinkedHashMap<>(properties)),
                Collections.unmodifiableMap(new LinkedHashMap<>(entities))
        );
    }

    private void validateName(String type, String name) {
        if (!EntityPath.isValid(name)) {
            throw new ExpressionException("invalid %s name '%s'", type, name);
        }

        // The check covers both maps, so a property and a nested entity can never share a name,
        // which keeps path lookups in FilterParser unambiguous.
        if (properties.containsKey(name) || entities.containsKey(name)) {
            throw new ExpressionException("duplicate property '%s'", name);
        }
    }
}
