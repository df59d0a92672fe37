package beldetia.markush.graph;

/**
 * The default <code>ExpansionGraph</code> parameters.
 */
public class DefaultParameters implements ExpansionGraphParameters {
}
