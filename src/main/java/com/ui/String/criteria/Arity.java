/*
 * Gives each filter operator an inclusive range for how many operand values it takes.
 */
package com.ui.String.criteria;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public enum Arity {
  NONE(0, 0),
  ONE(1, 1),
  ONE_OR_MORE(1, Integer.MAX_VALUE);

  private final int min;
  private final int max;

  public boolean accepts(int value) {
    // A count of 0 fails ONE_OR_MORE, while any positive int passes, because its upper bound is
    // Integer.MAX_VALUE.
    return value >= min && value <= max;
  }

  @Override
  public String toString() {
    return switch (this) {
      case NONE -> "0";
      case ONE -> "1";
      case ONE_OR_MORE -> "1 or more";
    };
  }
}
