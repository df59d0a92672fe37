/*
 * Checks the counts EnumerationCountAssembler gives for each kind of variable part, how joined
 * parts multiply and alternatives add, and that a Markush the expansion graph rejects throws.
 */
package beldetia.markush;

import static beldetia.markush.TestMolecules.*;
import static org.junit.jupiter.api.Assertions.*;

import beldetia.markush.graph.UnsupportedMarkushException;
import beldetia.markush.properties.EnumerationCountAssembler;
import beldetia.struc.Molecule;

import java.math.BigInteger;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class EnumerationCountTest {

    private static int count(Molecule mol) throws UnsupportedMarkushException {
        // intValueExact throws on a count beyond int range, so the 3^40 case compares BigInteger
        // values instead.
        return new EnumerationCountAssembler().calculate(mol).intValueExact();
    }

    @Test
    void countsEachKindOfVariablePart() throws UnsupportedMarkushException {
        assertEquals(3, count(phenylR1()));
        assertEquals(3, count(link(chain(1, 6, 6, 6), 1, 1, 3)));
        // Repetitions 0, 1 and 2 are three choices, the same as 1 to 3.
        assertEquals(3, count(link(chain(1, 6, 6, 6), 1, 0, 2)));
        assertEquals(3, count(bracket(chain(1, 6, 6, 6), "1-3", 1)));
        assertEquals(2, count(bracket(chain(1, 6, 6, 6), "2,4", 1)));
        Molecule list = chain(1, 6, 128, 6);
        list.getAtom(1).setList(new int[] {7, 8});
        assertEquals(2, count(list));
        assertEquals(3, count(multicenter(0, 1, 2)));
        // A bond of type 0 counts as three choices, so the 40 such bonds between 41 carbons give
        // 3^40.
        assertEquals(3, count(chain(0, 6, 6)));
        int[] carbons = new int[41];
        Arrays.fill(carbons, 6);
        assertEquals(BigInteger.valueOf(3).pow(40), new EnumerationCountAssembler().calculate(chain(0, carbons)));
    }

    @Test
    void partsMultiplyAndAlternativesAdd() throws UnsupportedMarkushException {
        Molecule root = link(chain(1, 6, 6, 134), 1, 1, 3);
        root.getAtom(2).setRgroup(1);
        assertEquals(9, count(rgroup(root, 1, chain(1, 17), chain(1, 35), chain(1, 9))));
        // a bracket repeats at most 10 times
        assertEquals(10, count(bracket(chain(1, 6, 6, 6), "1-50", 1)));
        // with one crossing bond there is nothing to repeat
        assertEquals(1, count(bracket(chain(1, 6, 6), "1-3", 1)));
    }

    @Test
    void rejectedMarkushThrows() {
        Molecule mol = link(chain(1, 6, 6, 6), 1, 1, 3);
        // Makes the link node's second outer bond double while its first stays single.
        mol.getBond(1).setType(2);
        assertThrows(UnsupportedMarkushException.class, () -> count(mol));
    }
}
