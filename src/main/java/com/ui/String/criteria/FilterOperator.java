/*
 * Names each filter operator by the identifier clients send and by how many values it takes, as
 * checked through Arity. Lookup scans every constant in declaration order for an exact,
 * case-sensitive match.
 */
package com.ui.String.criteria;

import java.util.Optional;
import java.util.stream.Stream;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum FilterOperator {
  IS_NULL("isNull", Arity.NONE),
  IS_NOT_NULL("isNotNull", Arity.NONE),
  EQ("eq", Arity.ONE),
  NE("ne", Arity.ONE),
  GT("gt", Arity.ONE),
  GE("ge", Arity.ONE),
  LT("lt", Arity.ONE),
  LE("le", Arity.ONE),
  LIKE("like", Arity.ONE),
  IN("in", Arity.ONE_OR_MORE),
  NOT_IN("notIn", Arity.ONE_OR_MORE),
  CONTAINS("contains", Arity.ONE),
  CONTAINS_ANY("containsAny", Arity.ONE_OR_MORE),
  CONTAINS_ALL("containsAll", Arity.ONE_OR_MORE),
  CONTAINS_EXACTLY("containsExactly", Arity.ONE_OR_MORE);

  private final String identifier;

  private final Arity arity;

  /**
   * Returns an empty Optional for an unknown identifier or null, since no identifier equals null;
   * "EQ" misses because only "eq" matches.
   */
  public static Optional<FilterOperator> findByIdentifier(String identifier) {
    return stream().filter(filterFunction -> filterFunction.identifier.equals(identifier)).findFirst();
  }

  public static Stream<FilterOperator> stream() {
    // Each call builds a new stream, so the result can be consumed once per call.
    return Stream.of(values());
  }
}
