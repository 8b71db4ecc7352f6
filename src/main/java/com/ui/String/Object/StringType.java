/*
 * Describes the string property type, the only scalar type here whose supported operators include
 * LIKE, alongside null checks, equality, ordering and IN/NOT_IN. create() allows all of
 * stringFunctions, excluding() subtracts the given operators and allowing() keeps only the given
 * ones, each checked in PropertyType's constructor.
 */
package com.ui.String.Object;

import static com.ui.String.criteria.FilterOperator.EQ;
import static com.ui.String.criteria.FilterOperator.GE;
import static com.ui.String.criteria.FilterOperator.GT;
import static com.ui.String.criteria.FilterOperator.IN;
import static com.ui.String.criteria.FilterOperator.IS_NOT_NULL;
import static com.ui.String.criteria.FilterOperator.IS_NULL;
import static com.ui.String.criteria.FilterOperator.LE;
import static com.ui.String.criteria.FilterOperator.LIKE;
import static com.ui.String.criteria.FilterOperator.LT;
import static com.ui.String.criteria.FilterOperator.NE;
import static com.ui.String.criteria.FilterOperator.NOT_IN;

import com.ui.String.criteria.FilterOperator;

import java.util.Set;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public final class StringType extends ScalarType {
	static final Set<FilterOperator> stringFunctions = setOf(IS_NULL, IS_NOT_NULL, EQ, NE, GT, GE, LT, LE, LIKE, IN, NOT_IN);
	private StringType(Set<FilterOperator> allowedFunctions) {
		super(allowedFunctions);
	}

	private StringType(Set<FilterOperator> allowedFunctions, Set<FilterOperator> excludedFunctions) {
		super(allowedFunctions, excludedFunctions);
	}

	public static StringType create() {
		return new StringType(stringFunctions);
	}

	/**
	 * For example, excluding(LIKE) allows the other ten operators, while a null element throws
	 * NullPointerException in withExcluded before any type is built.
	 */
	public static StringType excluding(FilterOperator... functions) {
		return withExcluded(StringType::new, stringFunctions, functions);
	}

	public static StringType allowing(FilterOperator... functions) {
		return withAllowed(StringType::new, functions);
	}

	@Override
	public ValueType getTypeName() {
		return ValueType.STRING;
	}

	@Override
	public Set<FilterOperator> getSupportedFunctions() {
		return stringFunctions;
	}

	@Override
	public String toString() {
		return "STRING";
	}
}
