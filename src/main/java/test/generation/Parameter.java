package test.generation;

import parsetype.Type;

/**
 * A method or quantifier parameter: its name and its type.
 */
public class Parameter 
{
    private String id;
    private Type type;

    /**
     * Both fields are set only here, and the class has no setters.
     */
    public Parameter(String id, Type type)
    {
        this.id = id;
        this.type = type;
    }

    public String getId() 
    {
        return id;
    }

    public Type getType() 
    {
        return type;
    }
}
