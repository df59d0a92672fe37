package beldetia.markush;

/**
 * Combines property values of the parts of a Markush structure.
 */
public interface PropertyAggregator<T> {

    /**
     * Joins the value of a part with the value of the rest it is attached to.
     */
    T and(T value1, T value2);

    /**
     * Merges the values of two alternatives.
     */
    T or(T value1, T value2);
}
