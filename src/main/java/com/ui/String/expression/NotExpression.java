/*
 * Negation node: renders not( on its own line, then the child one level deeper, then the closing
 * parenthesis at this node's own indent.
 */
package com.ui.String.expression;

import java.beans.ConstructorProperties;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@EqualsAndHashCode(callSuper = true)
@Getter
public final class NotExpression extends Expression {

	private final Expression expression;

	@Override
	protected void appendTo(final int level, final StringBuilder buffer) {
		buffer.append("    ".repeat(level)).append("not(").append(System.lineSeparator());
		expression.appendTo(level + 1, buffer);
		// The child does not end its own line, so the line separator is added here.
		buffer.append(System.lineSeparator());
		buffer.append("    ".repeat(level)).append(")");
	}

	@ConstructorProperties("expression")
	public NotExpression(final Expression expression) {
		this.expression = expression;
	}
}
