/*
 * Pairs a string value with a long rule number in two public fields.
 */
package n4e.core.list;

public class Context {

    public String value;
    public long   rule;

    public Context(String value,long rule)
    {
        this.value  = value;
        this.rule   = rule;
    }


}
