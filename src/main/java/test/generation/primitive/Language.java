/*
 * Defines an enum with exactly two constants, JAVA and C.
 */
package test.generation.primitive;

public enum Language { JAVA, C }
