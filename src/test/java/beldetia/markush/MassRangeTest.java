/*
 * Checks the mass ranges AdditivePropertyAssembler builds from MolWeightCalculator values and a
 * lowest/highest aggregator, for link nodes, R-groups, bonds of type 0 and link nodes that may be
 * left out.
 */
package beldetia.markush;

import static beldetia.markush.TestMolecules.*;
import static org.junit.jupiter.api.Assertions.*;

import beldetia.markush.graph.UnsupportedMarkushException;
import beldetia.markush.properties.MolWeightCalculator;
import beldetia.struc.Molecule;

import org.junit.jupiter.api.Test;

class MassRangeTest {

    /** Lowest and highest mass: parts add up, alternatives keep the lower and the higher. */
    static final PropertyAggregator<double[]> RANGE = new PropertyAggregator<double[]>() {
        public double[] and(double[] a, double[] b) {
            return new double[] {a[0] + b[0], a[1] + b[1]};
        }

        public double[] or(double[] a, double[] b) {
            // Alternatives keep the lowest low and the highest high, so [30, 30] or [58, 58] gives
            // [30, 58].
            return new double[] {Math.min(a[0], b[0]), Math.max(a[1], b[1])};
        }
    };

    private static void assertRange(double min, double max, Molecule mol) throws UnsupportedMarkushException {
        double[] range = new AdditivePropertyAssembler<double[]>(new MolWeightCalculator(), RANGE).calculate(mol);
        assertArrayEquals(new double[] {min, max}, range, 1e-4);
    }

    @Test
    void massRangeOfLinkNodeRgroupAndAnyBond() throws UnsupportedMarkushException {
        // propane to pentane
        assertRange(44.0626, 72.0939, link(chain(1, 6, 6, 6), 1, 1, 3));
        // anisole to bromobenzene
        assertRange(108.0575, 155.9575, phenylR1());
        // acetylene to ethane
        assertRange(26.0157, 30.0470, chain(0, 6, 6));
    }

    @Test
    void zeroRepetitionsLeaveTheLinkNodeOut() throws UnsupportedMarkushException {
        // ethane to butane
        assertRange(30.0470, 58.0783, link(chain(1, 6, 6, 6), 1, 0, 2));
    }
}
