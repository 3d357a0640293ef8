/*
 * Small sample class with one boolean field, true by default and read through getTruth.
 */
package test.generation.object.testclasses;

public class MyBoolean {
	
	boolean truth = true;
	
	public MyBoolean(boolean truth) {
	}
	
	public boolean getTruth() {
		return truth;
	}
}
