/*
 * Type for the null literal, reporting its own NullType class as both the represented and the
 * object class.
 */
package parsetype;

public class NullType implements Type
{
    @Override
    public String toString() {
        return "null";
    }

    @Override
    public Class getRepresentedClass() {
        return getClass();
    }

    @Override
    public Class getObjectClass() {
        return getClass();
    }
}
