package sam.fol;

/**
 * One annotated formula of a FOL theory: role : mode : annotation : wff.
 */
public class Formula
{
    public String role;
    public String mode;
    public String annotation;
    public WFF    wff;

    /**
     * A part that matched nothing may arrive as null or ""; both mean empty.
     */
    public Formula(String role, String mode, String annotation, WFF wff)
    {
        // Only the text parts are defaulted; wff is kept as given, even null.
        this.role       = role == null ? "" : role;
        this.mode       = mode == null ? "" : mode;
        this.annotation = annotation == null ? "" : annotation;
        this.wff        = wff;
    }

    public String toString()
    {
        // Empty parts still appear, as in "axiom :  :  : p".
        return role + " : " + mode + " : " + annotation + " : " + wff;
    }
}
