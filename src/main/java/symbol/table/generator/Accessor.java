/*
 * Lists the four access levels that the table generator records for each member.
 */
package symbol.table.generator;

public enum Accessor 
{
    PUBLIC, PACKAGE_PROTECTED, PROTECTED, PRIVATE;
}
