/*
 * Groups the five scalar property types and passes their allowed and excluded operator sets
 * unchanged to PropertyType, where validation and subtraction happen.
 */
package com.ui.String.Object;

import com.ui.String.criteria.FilterOperator;

import java.util.Set;

import lombok.EqualsAndHashCode;

/**
 * Base class representing a scalar property type.
 */
@EqualsAndHashCode(callSuper = true)
public abstract sealed class ScalarType extends PropertyType permits StringType, NumberType, UuidType,
		TimestampType, BooleanType {
	protected ScalarType(Set<FilterOperator> allowedFunctions) {
		super(allowedFunctions);
	}

	protected ScalarType(Set<FilterOperator> allowedFunctions, Set<FilterOperator> excludedFunctions) {
		super(allowedFunctions, excludedFunctions);
	}
}
