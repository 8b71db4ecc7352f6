/*
 * Describes the UUID property type and the filter operators a UUID property may use. create(),
 * excluding() and allowing() build the allowed and excluded sets, and PropertyType's constructor
 * validates them against uuidFunctions before storing allowed minus excluded.
 */
package com.ui.String.Object;

import static com.ui.String.criteria.FilterOperator.EQ;
import static com.ui.String.criteria.FilterOperator.GE;
import static com.ui.String.criteria.FilterOperator.GT;
import static com.ui.String.criteria.FilterOperator.IN;
import static com.ui.String.criteria.FilterOperator.IS_NOT_NULL;
import static com.ui.String.criteria.FilterOperator.IS_NULL;
import static com.ui.String.criteria.FilterOperator.LE;
import static com.ui.String.criteria.FilterOperator.LT;
import static com.ui.String.criteria.FilterOperator.NE;
import static com.ui.String.criteria.FilterOperator.NOT_IN;

import com.ui.String.criteria.FilterOperator;

import java.util.Set;

import lombok.EqualsAndHashCode;

/**
 * {@link PropertyType} representing a UUID type.
 */
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public final class UuidType extends ScalarType {
	/**
	 * Accepts the ordering operators GT, GE, LT and LE as well as equality, null checks and
	 * membership, but not LIKE.
	 */
	static final Set<FilterOperator> uuidFunctions = setOf(IS_NULL, IS_NOT_NULL, EQ, NE, GT, GE, LT, LE, IN, NOT_IN);
	private UuidType(Set<FilterOperator> allowedFunctions) {
		super(allowedFunctions);
	}

	private UuidType(Set<FilterOperator> allowedFunctions, Set<FilterOperator> excludedFunctions) {
		super(allowedFunctions, excludedFunctions);
	}

	public static UuidType create() {
		return new UuidType(uuidFunctions);
	}

	/**
	 * Excluding all ten operators yields a type with an empty allowed set rather than an error.
	 */
	public static UuidType excluding(FilterOperator... functions) {
		return withExcluded(UuidType::new, uuidFunctions, functions);
	}

	public static UuidType allowing(FilterOperator... functions) {
		return withAllowed(UuidType::new, functions);
	}

	@Override
	public ValueType getTypeName() {
		return ValueType.UUID;
	}

	@Override
	public Set<FilterOperator> getSupportedFunctions() {
		return uuidFunctions;
	}

	@Override
	public String toString() {
		return "UUID";
	}
}
