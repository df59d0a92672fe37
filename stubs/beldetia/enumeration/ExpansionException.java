// Stand-in for the molecule toolkit: a small working replacement, not the toolkit itself.
package beldetia.enumeration;

public class ExpansionException extends Exception {
    public ExpansionException(String message) {
        super(message);
    }
}
