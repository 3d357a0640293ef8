/*
 * Unchecked exception that stores a line and character position and reports both in its message.
 */
package antlr.exceptions;

public class IllegalFieldAccessException extends RuntimeException {

	private int line;
	private int characterPosition;

	public IllegalFieldAccessException(int line, int characterPosition){
		this.line = line;
		this.characterPosition = characterPosition;
	}

	@Override
    public String getMessage(){
        return "Illegal field access at " + line + " " + characterPosition;
    }
}
