/*
 * Named factor holding its possible values as public fields.
 */
package pairwise.core;

public class Dimension {
	public String name;
	public String[] value;
	
	
	public Dimension(String theName, String[] theValues) {
		name = theName;
		value = theValues;
	}
}
