/*
 * Pairs an adapted type with an access level; it is the value type of the symbol table and the
 * base class of Function.
 */
package symbol.table.generator;

import parsetype.Type;

public class Member 
{
    private Type type;
    private Accessor accessor;

    public Member(Type type, Accessor accessor)
    {
        this.type = type;
        this.accessor = accessor;
    }

    public Type getType() 
    {
        return type;
    }

    public void setType(Type type) 
    {
        this.type = type;
    }

    public Accessor getAccessor() 
    {
        return accessor;
    }

    public void setAccessor(Accessor accessor) 
    {
        this.accessor = accessor;
    }
}
