/*
 * Checks what AdditivePropertyAssembler hands a caller's calculator: a new copy of each fixed part
 * with its link-node markings cleared, whose atoms map back to the untouched input. Also checks
 * how MarkushDataProvider.isHAtom classes hydrogens, atom lists and the attachment point the
 * expansion graph leaves where an R-atom stood.
 */
package beldetia.markush;

import static beldetia.markush.TestMolecules.*;
import static org.junit.jupiter.api.Assertions.*;

import beldetia.markush.MarkushDataProvider.IsHAtom;
import beldetia.markush.graph.ExpansionGraph;
import beldetia.markush.graph.UnsupportedMarkushException;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import beldetia.struc.SelectionMolecule;

import org.junit.jupiter.api.Test;

class CallerCalculatorTest {

    /** Carbon count: parts add up, alternatives keep the larger. */
    static class MaxCarbons implements PropertyCalculator<Integer>, PropertyAggregator<Integer> {
        /**
         * Must be set to the input before calculate runs, because calculate asserts that the
         * provider returns this same object.
         */
        Molecule markush;

        public Integer calculate(CalculatorDataProvider calc, MarkushDataProvider data) {
            assertSame(markush, data.getMarkush());
            SelectionMolecule selection = calc.getCalcSelection();
            Molecule mol = calc.getCalcMolecule();
            // Each call gives a new molecule, so changes a calculator makes to its copy do not
            // reach the graph.
            assertNotSame(mol, calc.getCalcMolecule());
            assertEquals(selection.getAtomCount(), mol.getAtomCount());
            int carbons = 0;
            for (int i = 0; i < mol.getAtomCount(); i++) {
                MolAtom atom = mol.getAtom(i);
                assertFalse(atom.isLinkNode());
                assertEquals(-1, atom.getLinkNodeOuterAtom(0));
                // Attachment points come from standardization and have no input atom, so they are
                // skipped before the original is looked up.
                if (atom.getAtno() != 138) {
                    MolAtom original = markush.getAtom(MarkushDataProvider.getMarkushAtomIndex(atom));
                    assertEquals(original.getAtno(), atom.getAtno());
                    assertEquals(original.isLinkNode(), selection.getAtom(i).isLinkNode());
                    carbons += atom.getAtno() == 6 ? 1 : 0;
                }
            }
            return carbons;
        }

        public Integer and(Integer a, Integer b) {
            return a + b;
        }

        public Integer or(Integer a, Integer b) {
            return Math.max(a, b);
        }
    }

    @Test
    void callerCalculatorGetsCopiesWithLinkNodesReset() throws UnsupportedMarkushException {
        MaxCarbons calc = new MaxCarbons();
        // Propane whose middle carbon repeats one to three times: the largest member has 1 + 3 + 1
        // = 5 carbons, since "or" keeps the maximum.
        calc.markush = link(chain(1, 6, 6, 6), 1, 1, 3);
        assertEquals(5, new AdditivePropertyAssembler<Integer>(calc, calc).calculate(calc.markush));
        // The input atom is still a link node, so only the copies were reset.
        assertTrue(calc.markush.getAtom(1).isLinkNode());
    }

    @Test
    void isHAtomTellsHydrogenFromListsAndAttachments() {
        assertEquals(IsHAtom.YES, MarkushDataProvider.isHAtom(new MolAtom(1)));
        MolAtom list = new MolAtom(128);
        list.setList(new int[] {1});
        assertEquals(IsHAtom.YES, MarkushDataProvider.isHAtom(list));
        list.setList(new int[] {1, 6});
        assertEquals(IsHAtom.MAYBE, MarkushDataProvider.isHAtom(list));
        list.setList(new int[] {6, 7});
        assertEquals(IsHAtom.NO, MarkushDataProvider.isHAtom(list));
        assertEquals(IsHAtom.NO, MarkushDataProvider.isHAtom(new MolAtom(138)));
        assertEquals(IsHAtom.NO, MarkushDataProvider.isHAtom(new MolAtom(134)));
    }

    /** The attachment point left on the ring where the R-atom was. */
    private static IsHAtom ringAttachment(Molecule... members) throws UnsupportedMarkushException {
        ExpansionGraph graph = new ExpansionGraph();
        graph.setMarkush(rgroup(phenylR(1), 1, members));
        SelectionMolecule root = graph.getRoot().getFixedPart();
        // The graph puts this attachment point last in the root's fixed part; all-hydrogen members
        // give YES, mixed members MAYBE, and none NO.
        return MarkushDataProvider.isHAtom(root.getAtom(root.getAtomCount() - 1));
    }

    @Test
    void attachmentForAnRgroupHoldingHydrogenIsH() throws UnsupportedMarkushException {
        assertEquals(IsHAtom.YES, ringAttachment(chain(1, 1)));
        assertEquals(IsHAtom.MAYBE, ringAttachment(chain(1, 1), chain(1, 17)));
        assertEquals(IsHAtom.NO, ringAttachment(chain(1, 17)));

        // R1 = {Cl, CH2-R2}, R2 = {H}: the attachment left on CH2 stands for hydrogen too
        Molecule nested = chain(1, 138, 6, 134);
        nested.getAtom(0).setRgroupAttachmentPointOrder(1);
        nested.getAtom(2).setRgroup(2);
        beldetia.struc.RgMolecule markush = rgroup(phenylR(1), 1, chain(1, 17), nested);
        markush.addRgroup(2, chain(1, 1));
        ExpansionGraph graph = new ExpansionGraph();
        graph.setMarkush(markush);
        // Feature 0 is R1 and alternative 1 is the nested member, whose last fixed atom takes R2's
        // place.
        SelectionMolecule ch2 = graph.getRoot().getFeatureNode(0).getStructureNode(1).getFixedPart();
        assertEquals(IsHAtom.YES, MarkushDataProvider.isHAtom(ch2.getAtom(ch2.getAtomCount() - 1)));
    }
}
