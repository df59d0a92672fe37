/*
 * Checks when MarkushCheckerUtil calls a Markush searchable: R-group and link-node structures
 * pass, brackets fail when too large or not enumerable, the count is capped by its digits, and a
 * fallback count judges what the expansion graph rejects.
 */
package beldetia.markush;

import static beldetia.markush.TestMolecules.*;
import static org.junit.jupiter.api.Assertions.*;

import beldetia.markush.graph.ExpansionGraphUtil;
import beldetia.markush.graph.UnsupportedMarkushException;
import beldetia.struc.Molecule;

import org.junit.jupiter.api.Test;

class SearchabilityTest {

    @Test
    void rgroupAndLinkNodeMarkushAreSearchable() {
        assertTrue(MarkushCheckerUtil.isSearchable(phenylR1()));
        assertTrue(MarkushCheckerUtil.isSearchable(link(chain(1, 6, 6, 6), 1, 1, 3)));
    }

    @Test
    void bracketsThatCannotBeEnumeratedAreNot() {
        // subscript 1000 is too large
        assertFalse(MarkushCheckerUtil.isSearchable(bracket(chain(1, 6, 6, 6), "1000", 1)));
        assertTrue(MarkushCheckerUtil.isSearchable(bracket(chain(1, 6, 6, 6), "499", 1)));
        // three crossing bonds
        Molecule branched = chain(1, 6, 6, 6);
        branched.add(new beldetia.struc.MolAtom(6));
        branched.add(new beldetia.struc.MolBond(branched.getAtom(1), branched.getAtom(3), 1));
        // Atom 3 hangs off atom 1, so the bracket around atom 1 is crossed by three bonds.
        assertFalse(MarkushCheckerUtil.isSearchable(bracket(branched, "1-3", 1)));
        // two unbonded atoms in one bracket
        assertFalse(MarkushCheckerUtil.isSearchable(bracket(chain(1, 6, 6, 6, 6, 6), "1-3", 1, 3)));
    }

    /**
     * A chain of count + 2 carbons whose inner atoms each repeat 1 to 10 times, giving 10^count
     * structures: 99 link nodes make 10^99, which has 100 digits, and 100 link nodes make 10^100,
     * which has 101.
     */
    private static Molecule linkNodes(int count) {
        int[] atnos = new int[count + 2];
        java.util.Arrays.fill(atnos, 6);
        Molecule mol = chain(1, atnos);
        for (int i = 1; i <= count; i++) {
            link(mol, i, 1, 10);
        }
        return mol;
    }

    @Test
    void enumerationCountIsLimitedTo100Digits() {
        assertTrue(MarkushCheckerUtil.checkEnumerationCountAndRepUnit(linkNodes(99)));
        assertFalse(MarkushCheckerUtil.checkEnumerationCountAndRepUnit(linkNodes(100)));
    }

    @Test
    void markushRejectedByTheExpansionGraphIsCountedByTheFallback() {
        Molecule mol = link(chain(1, 6, 6, 6), 1, 1, 3);
        mol.getBond(1).setType(2);
        assertThrows(UnsupportedMarkushException.class, () -> ExpansionGraphUtil.checkMarkush(mol));
        assertTrue(MarkushCheckerUtil.isSearchable(mol));
        Molecule many = linkNodes(100);
        // Bond 100 is the second outer bond of the last link node, atom 100, so the graph rejects
        // the structure while the fallback still counts 10^100.
        many.getBond(100).setType(2);
        assertFalse(MarkushCheckerUtil.isSearchable(many));
    }
}
