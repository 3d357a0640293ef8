/*
 * Boolean type, mapping to primitive boolean and its wrapper Boolean.
 */
package parsetype;

import org.antlr.Tool;

public class Bool implements Type{

	/**
	 * Runs the ANTLR tool on a grammar path that is relative, so it resolves against the working
	 * directory the program is started from.
	 */
	public static void main(String[] args) {
		String[] antlrArgs = new String[1];
		antlrArgs[0] = "src/main/java/antlr/Mini.g";
		System.out.println("before");
		Tool.main(antlrArgs);
		System.out.println("finished antlr build");
	}
	
	@Override
	public String toString() {
		return "boolean";
	}
	
	@Override
	public Class getRepresentedClass() {
		return boolean.class;
	}
	
	@Override
	public Class getObjectClass() {
		return Boolean.class;
	}
}
