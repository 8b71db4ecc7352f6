/*
 * Describes the timestamp property type and the filter operators a timestamp property may use.
 * create() allows every operator in timestampFunctions, excluding() allows all of them minus the
 * given ones, and allowing() allows just the given ones. PropertyType's constructor checks both
 * sets against timestampFunctions and stores the difference.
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
 * {@link PropertyType} representing a timestamp type.
 */
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public final class TimestampType extends ScalarType {
	/**
	 * Supports the same ten operators as numbers; LIKE is missing, so allowing(LIKE) throws
	 * ExpressionException from checkSupported.
	 */
	static final Set<FilterOperator> timestampFunctions = setOf(IS_NULL, IS_NOT_NULL, EQ, NE, GT, GE, LT, LE, IN, NOT_IN);
	private TimestampType(Set<FilterOperator> allowedFunctions) {
		super(allowedFunctions);
	}

	private TimestampType(Set<FilterOperator> allowedFunctions, Set<FilterOperator> excludedFunctions) {
		super(allowedFunctions, excludedFunctions);
	}

	public static TimestampType create() {
		return new TimestampType(timestampFunctions);
	}

	public static TimestampType excluding(FilterOperator... functions) {
		return withExcluded(TimestampType::new, timestampFunctions, functions);
	}

	/**
	 * allowing(GE, LE), for example, yields a type whose allowed set is exactly GE and LE; the
	 * constructor copies the unmodifiable set built by withAllowed into a new set of its own.
	 */
	public static TimestampType allowing(FilterOperator... functions) {
		return withAllowed(TimestampType::new, functions);
	}

	@Override
	public ValueType getTypeName() {
		return ValueType.TIMESTAMP;
	}

	@Override
	public Set<FilterOperator> getSupportedFunctions() {
		return timestampFunctions;
	}

	@Override
	public String toString() {
		return "TIMESTAMP";
	}
}
