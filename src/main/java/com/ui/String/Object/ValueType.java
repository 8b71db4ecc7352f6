/*
 * Lists the scalar kinds a filter value can have, pairing each with its Java class and a converter
 * from the raw request string. parse delegates to that converter, so bad input shows up as the
 * converter's exception, mostly IllegalArgumentException.
 */
package com.ui.String.Object;

import java.math.BigDecimal;
import java.time.Instant;
import java.util.UUID;
import java.util.function.Function;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum ValueType {
  STRING(String.class, val -> val),
  NUMBER(BigDecimal.class, ValueType::parseNumber),
  UUID(UUID.class, java.util.UUID::fromString),
  TIMESTAMP(Instant.class, ValueType::parseTimestamp),
  BOOLEAN(Boolean.class, Boolean::valueOf);

  private final Class<?> valueClass;
  private final Function<String, Object> converterFunction;

  private static final int maxNumberLength = 12;

  private static BigDecimal parseNumber(String value) {
    // The limit counts characters, sign and decimal point included: "123456789012" parses, while
    // "1234567890123" is rejected before BigDecimal sees it.
    if (value.length() > maxNumberLength) {
      throw new IllegalArgumentException(
          String.format("number '%s' too long", value));
    }
    return new BigDecimal(value);
  }

  private static Instant parseTimestamp(String value) {
    try {
      // a plain date (yyyy-MM-dd) is read as midnight UTC
      return Instant.parse(value.length() == 10 ? value + "T00:00:00Z" : value);
    } catch (Exception e) {
      throw new IllegalArgumentException(String.format("'%s' is not a valid timestamp", value));
    }
  }

  public Object parse(String value) {
    return converterFunction.apply(value);
  }
}
