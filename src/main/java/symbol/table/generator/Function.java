/*
 * Holds a member's type and access level together with the list of its parameters, as kept for one
 * entry of a function table.
 */
package symbol.table.generator;

import java.util.ArrayList;
import java.util.List;

import parsetype.Type;

import test.generation.Parameter;

public class Function extends Member
{
    private List<Parameter> parameters;

    public Function(Type type, Accessor accessor)
    {
        this(type, accessor, new ArrayList<Parameter>());
    }
    
    public Function(Type type, Accessor accessor, List<Parameter> parameters)
    {
        super(type, accessor);
        // A null list becomes an empty one here and in setParameters, so getParameters never
        // returns null.
        if(parameters == null)
        {
            parameters = new ArrayList<Parameter>();
        }
        this.parameters = parameters;
    }

    public List<Parameter> getParameters() 
    {
        return parameters;
    }

    public void setParameters(List<Parameter> parameters) 
    {
        if(parameters == null)
        {
            parameters = new ArrayList<Parameter>();
        }
        this.parameters = parameters;
    }
}
