/*
 * Declares one operation that turns input text into replacement text.
 */
package test.generation;

public interface TextReplacer 
{
    String replaceText(String inText);
}
