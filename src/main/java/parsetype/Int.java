/*
 * Int type, a Number subtype mapping to primitive int and its wrapper Integer.
 */
package parsetype;

public class Int extends Number
{
    public Int()
    {

    }

    @Override
    public String toString()
    {
        return "int";
    }

    @Override
    public Class getRepresentedClass()
    {
        return int.class;
    }

    @Override
    public Class getObjectClass()
    {
        return Integer.class;
    }
}
