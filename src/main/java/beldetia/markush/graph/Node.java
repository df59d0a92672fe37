package beldetia.markush.graph;

/**
 * Common base of the nodes of an <code>ExpansionGraph</code>.
 */
public abstract class Node {
}
