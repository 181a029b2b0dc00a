/*
 * Declares an empty public class with no fields or methods.
 */
package org.apache.commons.text.numbers;

public class ParsedDecimal_$$ExternalSynthetic0 {}
