/*
 * Base for property types: each subclass fixes a supported operator set, and each instance holds
 * the subset its properties may actually use. Subclass factories build the allowed and excluded
 * sets through withAllowed or withExcluded and hand them to the constructor, which validates both
 * against getSupportedFunctions() and stores allowed minus excluded. Lombok equality compares the
 * stored allowed set.
 */
package com.ui.String.Object;

import com.ui.String.ExpressionException;
import com.ui.String.criteria.FilterOperator;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;

/**
 * Base class representing a property type.
 */
@EqualsAndHashCode
public abstract sealed class PropertyType permits ScalarType, SetType {
	/**
	 * Keeps argument order and drops duplicates; each subclass builds its static supported set
	 * here.
	 */
	protected static Set<FilterOperator> setOf(final FilterOperator... functions) {
		final Set<FilterOperator> functionSet = new LinkedHashSet<>(functions.length);
		Collections.addAll(functionSet, functions);
		return functionSet;
	}

	static <T extends PropertyType> T withAllowed(final Function<Set<FilterOperator>, T> typeConstructor,
												  @NonNull final FilterOperator... functions) {
		final Set<FilterOperator> allowedFunctions = new LinkedHashSet<>(functions.length);
		for (final FilterOperator function : functions) {
			allowedFunctions.add(Objects.requireNonNull(function, "allowed function can't be null"));
		}
		return typeConstructor.apply(Collections.unmodifiableSet(allowedFunctions));
	}

	/**
	 * The full supported set becomes the allowed set and the given operators the excluded set; for
	 * example, supported IS_NULL, EQ, NE with NE excluded ends as IS_NULL, EQ.
	 */
	static <T extends PropertyType> T withExcluded(final BiFunction<Set<FilterOperator>, Set<FilterOperator>, T> typeConstructor,
												   final Set<FilterOperator> supportedFunctions,
												   @NonNull final FilterOperator... functions) {
		final Set<FilterOperator> excludedFunctions = new LinkedHashSet<>(functions.length);
		for (final FilterOperator function : functions) {
			excludedFunctions.add(Objects.requireNonNull(function, "excluded function can't be null"));
		}
		return typeConstructor.apply(supportedFunctions, Collections.unmodifiableSet(excludedFunctions));
	}

	public abstract ValueType getTypeName();

	public abstract Set<FilterOperator> getSupportedFunctions();

	@Getter
	private final Set<FilterOperator> allowedFunctions;

	protected PropertyType(Set<FilterOperator> allowedFunctions) {
		this(allowedFunctions, Collections.emptySet());
	}

	protected PropertyType(Set<FilterOperator> allowedFunctions, Set<FilterOperator> excludedFunctions) {
		// getSupportedFunctions() is called virtually here, before the subclass constructor body
		// runs. This works because every subclass shown returns a static field that class
		// initialization has already filled.
		checkSupported(this, getSupportedFunctions(), allowedFunctions);
		checkSupported(this, getSupportedFunctions(), excludedFunctions);
		// The allowed set is stored as a new LinkedHashSet in the allowed set's iteration order.
		this.allowedFunctions = allowedFunctions.stream()
				.filter(Predicate.not(excludedFunctions::contains))
				.collect(Collectors.toCollection(LinkedHashSet::new));
	}

	/**
	 * Only the first unsupported function, in iteration order, is reported. The type is named by the
	 * caller, as a subclass's toString may not work before its constructor has run.
	 */
	static Set<FilterOperator> checkSupported(Object type, Set<FilterOperator> supportedFunctions, Set<FilterOperator> functions) {
		functions.stream()
				.filter(Predicate.not(supportedFunctions::contains))
				.findFirst().ifPresent(function -> {
					throw new ExpressionException("property type %s does not support function %s", type, function);
				});
		return functions;
	}
}
