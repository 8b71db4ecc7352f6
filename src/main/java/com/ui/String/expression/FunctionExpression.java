/*
 * Leaf of the expression tree: one operator applied to one property with its argument values,
 * rendered on a single line as path.identifier(args), indented four spaces per level.
 */
package com.ui.String.expression;

import com.ui.String.model.EntityDefinition;
import com.ui.String.model.PropertyDefinition;
import com.ui.String.criteria.FilterOperator;

import java.beans.ConstructorProperties;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@EqualsAndHashCode(callSuper = true)
@Getter
public final class FunctionExpression extends Expression {

	private final EntityDefinition entity;
	private final PropertyDefinition property;
	private final FilterOperator function;
	private final List<Object> arguments;

	@Override
	protected void appendTo(final int level, final StringBuilder buffer) {
		buffer.append("    ".repeat(level))
				.append(property.getPath().join(property.getPath().getSeparator())).append('.')
				.append(function.getIdentifier()).append('(');
		// Arguments are separated by a comma and a space, with none before the first.
		for (var i = 0; i < arguments.size(); i++) {
			if (i > 0) {
				buffer.append(", ");
			}
			// String arguments are quoted with inner single quotes doubled, so it's becomes
			// 'it''s'; every other value, null included, goes through
			// StringBuilder.append(Object).
			if (arguments.get(i) instanceof String text) {
				buffer.append('\'').append(text.replace("'", "''")).append('\'');
			} else {
				buffer.append(arguments.get(i));
			}
		}
		buffer.append(')');
	}

	@ConstructorProperties({"entity", "property", "function", "arguments"})
	public FunctionExpression(final EntityDefinition entity, final PropertyDefinition property,
							  final FilterOperator function, final List<Object> arguments) {
		this.entity = entity;
		this.property = property;
		this.function = function;
		this.arguments = arguments;
	}
}
