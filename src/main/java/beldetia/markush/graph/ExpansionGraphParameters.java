package beldetia.markush.graph;

/**
 * Parameters of an <code>ExpansionGraph</code>.
 */
public interface ExpansionGraphParameters {
}
