/*
 * Resumption object for ResultValue.b. m stores the resumed value, sets the sign bit of flags, and
 * calls owner.b again with itself.
 */
package app.imagecache;

public final class CacheLookupContinuation extends lb.c_2 {
    public final ResultValue owner;

    public Object result;
    public int flags;
    public lc.e_2 ownerRef;
    public Object value;

    public CacheLookupContinuation(ResultValue owner, lb.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object m(Object obj) {
        this.value = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.b(this);
    }
}
