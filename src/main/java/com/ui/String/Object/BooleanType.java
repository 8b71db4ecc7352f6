/*
 * Describes the boolean property type and which filter operators a property of it may use:
 * create() allows all four operators in booleanFunctions, excluding() allows those minus the given
 * ones, and allowing() allows only the given ones. Every path ends in PropertyType's constructor,
 * which rejects any operator outside booleanFunctions with an ExpressionException.
 */
package com.ui.String.Object;

import static com.ui.String.criteria.FilterOperator.EQ;
import static com.ui.String.criteria.FilterOperator.IS_NOT_NULL;
import static com.ui.String.criteria.FilterOperator.IS_NULL;
import static com.ui.String.criteria.FilterOperator.NE;

import com.ui.String.criteria.FilterOperator;

import java.util.Set;

import lombok.EqualsAndHashCode;

/**
 * {@link PropertyType} representing a boolean type.
 */
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public final class BooleanType extends ScalarType {
	/**
	 * Ordering and range operators are absent, so both allowing(GT) and excluding(GT) throw on
	 * this type.
	 */
	static final Set<FilterOperator> booleanFunctions = setOf(IS_NULL, IS_NOT_NULL, EQ, NE);
	private BooleanType(Set<FilterOperator> allowedFunctions) {
		super(allowedFunctions);
	}

	private BooleanType(Set<FilterOperator> allowedFunctions, Set<FilterOperator> excludedFunctions) {
		super(allowedFunctions, excludedFunctions);
	}

	public static BooleanType create() {
		return new BooleanType(booleanFunctions);
	}

	public static BooleanType excluding(FilterOperator... functions) {
		return withExcluded(BooleanType::new, booleanFunctions, functions);
	}

	public static BooleanType allowing(FilterOperator... functions) {
		return withAllowed(BooleanType::new, functions);
	}

	@Override
	public ValueType getTypeName() {
		return ValueType.BOOLEAN;
	}

	@Override
	public Set<FilterOperator> getSupportedFunctions() {
		return booleanFunctions;
	}

	@Override
	public String toString() {
		return "BOOLEAN";
	}
}
