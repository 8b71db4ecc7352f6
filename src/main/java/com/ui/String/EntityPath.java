package com.ui.String;

import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.RequiredArgsConstructor;

/**
 * The names from the root entity down to an entity or property. Paths compare by value.
 */
@EqualsAndHashCode
@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public final class EntityPath {

    private static final String SEPARATOR = ".";

    // The identifiers that a filter can name.
    static final Pattern VALID_NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    private final List<String> names;

    public static boolean isValid(String name) {
        return VALID_NAME.matcher(name).matches();
    }

    public static EntityPath of(String name) {
        return new EntityPath(List.of(name));
    }

    public EntityPath child(String name) {
        return new EntityPath(Stream.concat(names.stream(), Stream.of(name)).toList());
    }

    public String getSeparator() {
        return SEPARATOR;
    }

    public String join(String separator) {
        return String.join(separator, names);
    }

    public String asString() {
        return join(SEPARATOR);
    }

    /**
     * The part below the ancestor, as a caller writes it in a filter: "address.city" for
     * user.address.city relative to user.
     */
    public String relativeTo(EntityPath ancestor) {
        return String.join(SEPARATOR, names.subList(ancestor.names.size(), names.size()));
    }
}
