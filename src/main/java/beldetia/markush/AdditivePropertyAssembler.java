/*
 * Computes a property of a Markush structure by walking its expansion graph. Each structure node
 * calculates the value of its fixed part and combines it with every child feature's value through
 * the aggregator's "and". Each feature node merges the values of its alternative structures with
 * "or". calculate(Molecule) has to run first: it sets the graph's Markush, clears the per-node
 * cache and builds the MarkushDataProvider that every node calculation shares. Link node and
 * repeating unit features are then expanded over their repetition range.
 */
package beldetia.markush;

import beldetia.common.util.IntRange;
import beldetia.markush.graph.ExpansionGraph;
import beldetia.markush.graph.ExpansionGraphParameters;
import beldetia.markush.graph.FeatureNode;
import beldetia.markush.graph.StructureNode;
import beldetia.markush.graph.UnsupportedMarkushException;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import beldetia.struc.SelectionMolecule;
import beldetia.struc.Sgroup;

import java.util.Hashtable;

public class AdditivePropertyAssembler <T> {

    private PropertyCalculator <T> calculator = null;
    private PropertyAggregator <T> aggregator = null;
    
    private ExpansionGraph graph = null;
    
    private MarkushDataProvider dataProvider = null;
    
    /**
     * Results per feature node, kept for one root calculation and cleared before the next, so
     * values from a previous molecule are never reused.
     */
    private Hashtable<FeatureNode, T> cache = new Hashtable<FeatureNode, T>();
    
    
    public AdditivePropertyAssembler(PropertyCalculator<T> calculator, PropertyAggregator<T> aggregator) {
        this(calculator, aggregator, new ExpansionGraph());
    }

    public AdditivePropertyAssembler(PropertyCalculator<T> calculator, PropertyAggregator<T> aggregator, ExpansionGraphParameters parameters) {
        this(calculator, aggregator, new ExpansionGraph(parameters));
    }

    public AdditivePropertyAssembler(PropertyCalculator <T> calculator, PropertyAggregator <T> aggregator, ExpansionGraph graph) {
        this.calculator = calculator;
        this.aggregator = aggregator;
        this.graph = graph;
    }
    
    
    /**
     * The public node overloads read dataProvider, which stays null until this method has run once
     * for the current graph.
     */
    public final T calculate(Molecule mol) throws UnsupportedMarkushException {
        graph.setMarkush(mol);
        return calculateRoot();
    }
    
    private T calculateRoot() {        
        cache.clear();
        
        dataProvider = new MarkushDataProvider(graph.getMarkush(), graph.getStandardizedMarkush());
        
        return calculate(graph.getRoot());
    }
    
    public T calculate(StructureNode node) {
        // The fixed part is calculated once, then folded with each feature in order; for example,
        // fixed value F with features A and B gives and(and(F, A), B).
        T propertyValue = calculator.calculate(new CalculatorDataProvider(node.getFixedPart()), dataProvider);
        
        int count = node.getFeatureNodeCount();
        
        for (int i = 0; i < count; i++) {
            FeatureNode feature = node.getFeatureNode(i);
            
            propertyValue = aggregator.and(propertyValue, calculate(feature));
        }
        
        return propertyValue;
    }
    
    public T calculate(FeatureNode node) {
        // A null cache entry means "not computed yet", so a feature whose result is null is
        // recomputed on every visit.
        T propertyValue = cache.get(node);
            
        if (propertyValue != null) {
            return propertyValue;
        }
        
        int count = node.getStructureNodeCount();

        for (int i = 0; i < count; i++) {
            StructureNode structure = node.getStructureNode(i);

            // The first alternative seeds the result. With no structure nodes, the value stays
            // null and is passed to applyRange and into the cache as null.
            if (propertyValue == null) {
                propertyValue = calculate(structure);
            } else {
                propertyValue = aggregator.or(propertyValue, calculate(structure));
            }
        }
        
        // The feature's data is used as an atom or sgroup index into the standardized Markush held
        // by the data provider.
        IntRange range = getRange(node.getFeature(), dataProvider.getStandardizedMarkush());
        
        if (range != null) {
            propertyValue = applyRange(propertyValue, range);
        }
        
        cache.put(node, propertyValue);
        
        return propertyValue;
    }
    
    /**
     * For each count the range yields, the one-unit value is and-ed with itself up to that count,
     * reusing the previous product, and the counts are or-ed together. For example, range 1..3
     * with unit U gives or(or(U, and(U,U)), and(and(U,U),U)). Reusing tempValue this way depends
     * on counts arriving in ascending order.
     */
    private T applyRange(T valueOfOneUnit, IntRange range) {
        T propertyValue = null;
        T tempValue = valueOfOneUnit;
        
        // Number of units already accumulated in tempValue
        int nextValue = 1;

        while (range.hasNext()) {
            int next = range.next();
            
            // A count of zero is valued by running the calculator on an empty selection. It is
            // assigned directly, not or-ed, so it seeds the result when it is the first count.
            if (next == 0) {
                propertyValue = calculator.calculate(new CalculatorDataProvider(new SelectionMolecule()), dataProvider);
                
                continue;
            }
            
            for (int i = nextValue; i < next; i++) {
                tempValue = aggregator.and(tempValue, valueOfOneUnit);
            }

            if (propertyValue == null) {
                propertyValue = tempValue;
            } else {
                propertyValue = aggregator.or(propertyValue, tempValue);
            }

            nextValue = next;
        }
        
        return propertyValue;
    }
    
    /**
     * Returns null for every feature type other than link node and repeating unit, so only those
     * two are expanded by count.
     */
    private static IntRange getRange(MarkushFeature feature, Molecule markush) {
        switch (feature.getType()) {
            case MarkushFeature.LINKNODE: {
                MolAtom linknode = markush.getAtom(feature.getData());
                
                // The allowed repetitions come from the link node atom's own minimum and maximum.
                return new IntRange(linknode.getMinRepetitions(), linknode.getMaxRepetitions());
            }
            case MarkushFeature.REPUNIT: {
                Sgroup group = markush.getSgroup(feature.getData());
                
                int bonds = group.findCrossingBonds().length;
                
                if (bonds > 1) {
                    IntRange range = new IntRange(group.getSubscript());
                    
                    // bracket gets repeating 10 times at most
                    range.setMaxCount(10);

                    return range;
                } else {
                    // Nothing to repeat if there is less than 2 crossing bonds
                    return new IntRange("1");
                }
            }
            default: {
                return null;
            }
        }
    }
}
