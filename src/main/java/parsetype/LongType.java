/*
 * Long type mapping to primitive long; getObjectClass is inherited from Number and so returns
 * java.lang.Number.
 */
package parsetype;

public class LongType extends Number
{
    public LongType(){}

    @Override
    public String toString()
    {
        return "long";
    }

    @Override
    public Class getRepresentedClass()
    {
        return long.class;
    }
}
