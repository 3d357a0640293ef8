/*
 * Five sample value positions, ordered from the maximum down to the minimum.
 */
package test.generation.object;

public enum ValueType {

	MAXIMUM,
	MAXIMUM_OFFSET,
	MIDDLE,
	MINIMUM_OFFSET,
	MINIMUM;
}
