/*
 * Maps the identifiers "and", "or" and "not" to the logical operators that combine filter
 * conditions.
 */
package com.ui.String.criteria;

import java.util.Optional;
import java.util.stream.Stream;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum LogicalOperator {
  AND("and"),
  OR("or"),
  NOT("not");

  private final String identifier;

  /**
   * Matches exactly and case-sensitively, so "AND" yields an empty Optional.
   */
  public static Optional<LogicalOperator> findByIdentifier(String identifier) {
    return Stream.of(values())
        .filter(logicalOperator -> logicalOperator.identifier.equals(identifier))
        .findFirst();
  }
}
