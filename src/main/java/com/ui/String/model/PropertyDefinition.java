/*
 * Pairs a property's full path with its PropertyType. FilterParser uses the type to check which
 * functions and argument kinds are allowed, and the path for error messages.
 */
package com.ui.String.model;

import com.ui.String.EntityPath;
import com.ui.String.Object.PropertyType;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class PropertyDefinition {

    private final EntityPath path;
    private final PropertyType type;

    public String getPathString() {
        return path.asString();
    }
}
