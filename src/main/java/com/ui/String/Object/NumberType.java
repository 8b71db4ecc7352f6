/*
 * Describes the number property type and the filter operators a number property may use. Instances
 * come from create(), excluding() or allowing(), and each is checked against numberFunctions in
 * PropertyType's constructor. The class declares no fields of its own, so two NumberType instances
 * are equal when their allowed operator sets are.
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
 * {@link PropertyType} representing a number type.
 */
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public final class NumberType extends ScalarType {
	/**
	 * Insertion order is kept, so create() yields the allowed operators in this order, and
	 * excluding(IN, NOT_IN) leaves the first eight in the same order.
	 */
	static final Set<FilterOperator> numberFunctions = setOf(IS_NULL, IS_NOT_NULL, EQ, NE, GT, GE, LT, LE, IN, NOT_IN);
	private NumberType(Set<FilterOperator> allowedFunctions) {
		super(allowedFunctions);
	}

	private NumberType(Set<FilterOperator> allowedFunctions, Set<FilterOperator> excludedFunctions) {
		super(allowedFunctions, excludedFunctions);
	}

	public static NumberType create() {
		return new NumberType(numberFunctions);
	}

	public static NumberType excluding(FilterOperator... functions) {
		return withExcluded(NumberType::new, numberFunctions, functions);
	}

	/**
	 * An empty argument list gives a type with no allowed operators, and duplicate arguments
	 * collapse into one entry.
	 */
	public static NumberType allowing(FilterOperator... functions) {
		return withAllowed(NumberType::new, functions);
	}

	@Override
	public ValueType getTypeName() {
		return ValueType.NUMBER;
	}

	@Override
	public Set<FilterOperator> getSupportedFunctions() {
		return numberFunctions;
	}

	@Override
	public String toString() {
		return "NUMBER";
	}
}
