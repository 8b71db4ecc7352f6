/*
 * Combines child expressions under one logical operator, rendering the operator identifier and an
 * opening parenthesis, each child on its own line one level deeper, then the closing parenthesis
 * at this node's level.
 */
package com.ui.String.expression;

import com.ui.String.criteria.LogicalOperator;

import java.beans.ConstructorProperties;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@EqualsAndHashCode(callSuper = true)
@Getter
public final class OperatorExpression extends Expression {

	private final LogicalOperator operator;
	private final List<Expression> expressions;

	@Override
	protected void appendTo(final int level, final StringBuilder buffer) {
		buffer.append("    ".repeat(level)).append(operator.getIdentifier()).append("(").append(System.lineSeparator());

		for (var i = 0; i < expressions.size(); i++) {
			expressions.get(i).appendTo(level + 1, buffer);
			// Every child except the last gets a comma: with three children, the first two lines
			// end in a comma.
			if (i < expressions.size() - 1) {
				buffer.append(',');
			}
			buffer.append(System.lineSeparator());
		}
		buffer.append("    ".repeat(level)).append(")");
	}

	@ConstructorProperties({"operator", "expressions"})
	public OperatorExpression(final LogicalOperator operator, final List<Expression> expressions) {
		this.operator = operator;
		this.expressions = expressions;
	}
}
