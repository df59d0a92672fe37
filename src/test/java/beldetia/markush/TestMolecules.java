package beldetia.markush;

import beldetia.markush.graph.ExpansionGraph;
import beldetia.markush.graph.FeatureNode;
import beldetia.markush.graph.StructureNode;
import beldetia.markush.graph.UnsupportedMarkushException;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.RgMolecule;
import beldetia.struc.sgroup.MulticenterSgroup;
import beldetia.struc.sgroup.RepeatingUnitSgroup;

/**
 * Builds the Markush structures that the tests share.
 */
final class TestMolecules {

    /** Atoms of the given numbers, each bonded to the one before by a bond of the given type. */
    static Molecule chain(int bondType, int... atnos) {
        Molecule mol = new Molecule();
        for (int atno : atnos) {
            mol.add(new MolAtom(atno));
            int n = mol.getAtomCount();
            if (n > 1) {
                mol.add(new MolBond(mol.getAtom(n - 2), mol.getAtom(n - 1), bondType));
            }
        }
        return mol;
    }

    /** Makes atom i a link node whose outer bonds are its first two. */
    static Molecule link(Molecule mol, int i, int min, int max) {
        MolAtom atom = mol.getAtom(i);
        atom.setMinRepetitions(min);
        atom.setMaxRepetitions(max);
        atom.setLinkNodeOuterAtom(0, 0);
        atom.setLinkNodeOuterAtom(1, 1);
        return mol;
    }

    static Molecule bracket(Molecule mol, String subscript, int... atoms) {
        RepeatingUnitSgroup sgroup = new RepeatingUnitSgroup();
        for (int i : atoms) {
            sgroup.add(mol.getAtom(i));
        }
        sgroup.setSubscript(subscript);
        mol.addSgroup(sgroup);
        return mol;
    }

    /** Benzene, aromatic bonds, atoms 0-5. */
    static Molecule benzene() {
        Molecule mol = chain(4, 6, 6, 6, 6, 6, 6);
        mol.add(new MolBond(mol.getAtom(5), mol.getAtom(0), 4));
        return mol;
    }

    /** Benzene with an R-atom of the given R-group (atom 6) on atom 0. */
    static Molecule phenylR(int rgroup) {
        Molecule mol = benzene();
        MolAtom r = new MolAtom(134);
        r.setRgroup(rgroup);
        mol.add(r);
        mol.add(new MolBond(mol.getAtom(0), r, 1));
        return mol;
    }

    static RgMolecule rgroup(Molecule root, int id, Molecule... members) {
        RgMolecule markush = new RgMolecule();
        markush.setRoot(root);
        for (Molecule member : members) {
            markush.addRgroup(id, member);
        }
        return markush;
    }

    /** Phenyl-R1 with R1 = {Cl, Br, OCH3}; OCH3 carries its attachment point. */
    static RgMolecule phenylR1() {
        Molecule methoxy = chain(1, 138, 8, 6);
        methoxy.getAtom(0).setRgroupAttachmentPointOrder(1);
        return rgroup(phenylR(1), 1, chain(1, 17), chain(1, 35), methoxy);
    }

    /** Benzene with a methyl that may stand at atoms 0, 1 or 2: central atom 6, methyl 7. */
    static Molecule multicenter(int... positions) {
        Molecule mol = benzene();
        MolAtom star = new MolAtom(137);
        mol.add(star);
        mol.add(new MolAtom(6));
        mol.add(new MolBond(star, mol.getAtom(7), 1));
        MulticenterSgroup sgroup = new MulticenterSgroup();
        sgroup.setCentralAtom(star);
        for (int i : positions) {
            sgroup.add(mol.getAtom(i));
        }
        mol.addSgroup(sgroup);
        return mol;
    }

    /** Each feature of the root with the atom numbers of each alternative, as "RG:1[17,138|35,138]". */
    static String features(ExpansionGraph graph, Molecule markush) throws UnsupportedMarkushException {
        graph.setMarkush(markush);
        StructureNode root = graph.getRoot();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < root.getFeatureNodeCount(); i++) {
            FeatureNode feature = root.getFeatureNode(i);
            sb.append(i == 0 ? "" : " ").append(feature.getFeature()).append('[');
            for (int j = 0; j < feature.getStructureNodeCount(); j++) {
                sb.append(j == 0 ? "" : "|").append(atnos(feature.getStructureNode(j).getFixedPart()));
            }
            sb.append(']');
        }
        return sb.toString();
    }

    static String atnos(MoleculeGraph graph) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < graph.getAtomCount(); i++) {
            sb.append(i == 0 ? "" : ",").append(graph.getAtom(i).getAtno());
        }
        return sb.toString();
    }
}
