/*
 * Describes a set-valued property whose members all share one ValueType and which only allows the
 * four CONTAINS-family filter operators. Each constructor checks the requested operators against
 * that fixed set, naming the element type in any error message, before handing them to
 * PropertyType. Instances are replaced rather than changed: withDefaultFunctions, including and
 * excluding each build a new SetType for the same element type.
 */
package com.ui.String.Object;

import java.util.Collections;
import java.util.Set;

import com.ui.String.criteria.FilterOperator;

import lombok.EqualsAndHashCode;
import lombok.NonNull;

@EqualsAndHashCode(callSuper = true)
public final class SetType extends PropertyType {
  final static Set<FilterOperator> SUPPORTED_FUNCTIONS = setOf(
      FilterOperator.CONTAINS,
      FilterOperator.CONTAINS_ANY,
      FilterOperator.CONTAINS_ALL,
      FilterOperator.CONTAINS_EXACTLY
  );

  /**
   * @param elementType type of the set's members
   */
  public static SetType of(@NonNull ValueType elementType) {
    // Starts with no allowed operators, so callers add them through withDefaultFunctions or
    // including.
    return new SetType(elementType, Collections.emptySet());
  }

  private final ValueType elementType;

  private SetType(ValueType elementType, Set<FilterOperator> allowedFunctions, Set<FilterOperator> excludedFunctions) {
    super(supported(elementType, allowedFunctions), supported(elementType, excludedFunctions));
    this.elementType = elementType;
  }

  private SetType(ValueType elementType, Set<FilterOperator> allowedFunctions) {
    super(supported(elementType, allowedFunctions));
    this.elementType = elementType;
  }

  /**
   * Checked here, before the base constructor runs, so the message can name the element type.
   */
  private static Set<FilterOperator> supported(ValueType elementType, Set<FilterOperator> functions) {
    return checkSupported("SET(" + elementType + ")", SUPPORTED_FUNCTIONS, functions);
  }

  /**
   * Returns the element type rather than a set marker, so callers can parse each member with that
   * ValueType.
   */
  @Override
  public ValueType getTypeName() {
    return elementType;
  }

  @Override
  public Set<FilterOperator> getSupportedFunctions() {
    // Always the fixed four operators, whatever was allowed or excluded on this instance.
    return SUPPORTED_FUNCTIONS;
  }

  @Override
  public String toString() {
    // For example, a set of NUMBER prints as "SET(NUMBER)", the same label used in error messages
    // from supported.
    return "SET(" + getTypeName() + ")";
  }

  public SetType withDefaultFunctions() {
    return new SetType(elementType, SUPPORTED_FUNCTIONS);
  }

  public SetType excluding(FilterOperator... functions) {
    return withExcluded((allowedFunctions, excludedFunctions) -> new SetType(elementType, allowedFunctions, excludedFunctions),
        SUPPORTED_FUNCTIONS, functions);
  }

  public SetType including(FilterOperator... functions) {
    return withAllowed(allowedFunctions -> new SetType(elementType, allowedFunctions), functions);
  }
}
