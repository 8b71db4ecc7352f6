/*
 * Root of the filter expression tree; toString renders the whole tree as indented text by calling
 * appendTo at level zero.
 */
package com.ui.String.expression;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode
public sealed abstract class Expression permits OperatorExpression, NotExpression, FunctionExpression {

	protected abstract void appendTo(int level, StringBuilder buffer);

	@Override
	public String toString() {
		final StringBuilder buffer = new StringBuilder();
		appendTo(0, buffer);
		return buffer.toString();
	}

}
