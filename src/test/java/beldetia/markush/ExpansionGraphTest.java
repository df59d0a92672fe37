/*
 * Checks the feature nodes the expansion graph builds for each kind of variable part, that
 * setMarkush leaves the input untouched while its standardized copy gains attachment points and
 * index properties, and the messages checkMarkush gives for what it rejects.
 */
package beldetia.markush;

import static beldetia.markush.TestMolecules.*;
import static org.junit.jupiter.api.Assertions.*;

import beldetia.markush.graph.ExpansionGraph;
import beldetia.markush.graph.ExpansionGraphUtil;
import beldetia.markush.graph.UnsupportedMarkushException;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.RgMolecule;

import org.junit.jupiter.api.Test;

class ExpansionGraphTest {

    @Test
    void eachFeatureHasItsAlternatives() throws UnsupportedMarkushException {
        // One graph is reused: each setMarkush replaces the earlier root.
        ExpansionGraph graph = new ExpansionGraph();
        // The one-atom Cl and Br members gain a trailing attachment point, while methoxy keeps its
        // own in first place.
        assertEquals("RG:1[17,138|35,138|138,8,6]", features(graph, phenylR1()));
        // The six ring carbons stay, and an attachment point takes the R-atom's place at the end.
        assertEquals("6,6,6,6,6,6,138", atnos(graph.getRoot().getFixedPart()));
        Molecule list = chain(1, 6, 128, 6);
        list.getAtom(1).setList(new int[] {7, 8});
        // Each list element becomes an alternative with one attachment point per bond of the list
        // atom, two in this chain.
        assertEquals("AL:2[7,138,138|8,138,138]", features(graph, list));
        assertEquals("LN:2[6,138,138]", features(graph, link(chain(1, 6, 6, 6), 1, 1, 3)));
        assertEquals("RU:1[6,138,138]", features(graph, bracket(chain(1, 6, 6, 6), "1-3", 1)));
        assertEquals("MB:63[6,6,6,138,138,138|6,6,6,138,138,138|6,6,6,138,138,138]",
                features(graph, multicenter(0, 1, 2)));
        assertEquals("6,6,6,6,138,138,138", atnos(graph.getRoot().getFixedPart()));
    }

    @Test
    void inputStaysWhileTheStandardizedMarkushGainsAttachments() throws UnsupportedMarkushException {
        RgMolecule markush = phenylR1();
        ExpansionGraph graph = new ExpansionGraph();
        graph.setMarkush(markush);
        assertSame(markush, graph.getMarkush());
        assertEquals(1, markush.getRgroupMember(0, 0).getAtomCount());
        assertNull(markush.getAtom(0).getProperty(MarkushDataProvider.MARKUSH_ATOM_INDEX));
        Molecule chlorine = graph.getStandardizedMarkush().getRgroupMember(0, 0);
        assertEquals("17,138", atnos(chlorine));
        assertEquals(138, chlorine.getAtom(0).getLigand(0).getAtno());
        assertEquals(-1, MarkushDataProvider.getMarkushAtomIndex(chlorine.getAtom(1)));
        // Cl maps to input index 7, the first after the root's atoms 0-6, and its added attachment
        // point maps to -1 because it has no input atom.
        assertEquals(7, MarkushDataProvider.getMarkushAtomIndex(chlorine.getAtom(0)));

        // the member's attachment bond takes the type of the R-atom's bond
        Molecule oxygen = chain(1, 138, 8);
        oxygen.getAtom(0).setRgroupAttachmentPointOrder(1);
        // The R-atom sits on a double bond, so the standardized member's first bond becomes type 2
        // while the input member's bond stays type 1.
        graph.setMarkush(rgroup(chain(2, 6, 134), 0, oxygen));
        assertEquals(2, graph.getStandardizedMarkush().getRgroupMember(0, 0).getBond(0).getType());
        assertEquals(1, oxygen.getBond(0).getType());
    }

    private static void assertRejected(String message, Molecule mol) {
        UnsupportedMarkushException e = assertThrows(UnsupportedMarkushException.class,
                () -> ExpansionGraphUtil.checkMarkush(mol));
        // Only the start is compared, since a message can go on with details.
        assertTrue(e.getMessage().startsWith(message), e.getMessage());
    }

    @Test
    void checkMarkushRejectsWhatTheGraphCannotExpand() {
        Molecule links = link(chain(1, 6, 6, 6), 1, 1, 3);
        links.getBond(1).setType(2);
        assertRejected("Link atom with different link bond types is not supported (atom 2).", links);

        Molecule root = phenylR(1);
        MolAtom second = new MolAtom(134);
        second.setRgroup(1);
        root.add(second);
        // A second R1 on ring atom 3 uses a double bond, while the first uses a single bond.
        root.add(new MolBond(root.getAtom(3), second, 2));
        assertRejected("Multiple R-atoms: R1 with different R-ligand bond types are not supported.",
                rgroup(root, 1, chain(1, 17)));

        Molecule overlap = multicenter(0, 1, 2);
        beldetia.struc.sgroup.MulticenterSgroup other = new beldetia.struc.sgroup.MulticenterSgroup();
        other.setCentralAtom(overlap.getAtom(6));
        other.add(overlap.getAtom(2));
        overlap.addSgroup(other);
        assertRejected("Overlapping multicenters are not supported.", overlap);

        // a two-atom member needs an attachment point
        assertRejected("Attachment point count error", rgroup(phenylR(1), 1, chain(1, 8, 6)));
    }
}
