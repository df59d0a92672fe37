/*
 * Builds one Markush structure, a benzene ring carrying a carbon link that repeats and an R1
 * substituent, then reports on it in this order: whether it is searchable, how many structures it
 * enumerates, the range of their masses and its expansion graph printed as a tree. The graph must
 * receive the Markush through setMarkush before getRoot is read, and setMarkush throws
 * UnsupportedMarkushException for a structure it rejects, which main passes on.
 */
package beldetia.markush.example;

import beldetia.markush.AdditivePropertyAssembler;
import beldetia.markush.MarkushCheckerUtil;
import beldetia.markush.PropertyAggregator;
import beldetia.markush.graph.ExpansionGraph;
import beldetia.markush.graph.FeatureNode;
import beldetia.markush.graph.StructureNode;
import beldetia.markush.graph.UnsupportedMarkushException;
import beldetia.markush.properties.EnumerationCountAssembler;
import beldetia.markush.properties.MolWeightCalculator;
import beldetia.marvin.util.MolImportUtil;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.RgMolecule;
import beldetia.struc.SelectionMolecule;

import org.openscience.cdk.config.Elements;

/**
 * Phenyl-[CH2]1-3-R1 with R1 = {Cl, Br, OCH3}: searchability, enumeration count, mass range and
 * expansion graph.
 */
public class MarkushExample {

    /** Lowest and highest mass: parts add up, alternatives keep the lower and the higher. */
    static class MassRange implements PropertyAggregator<double[]> {
        public double[] and(double[] a, double[] b) {
            return new double[] {a[0] + b[0], a[1] + b[1]};
        }

        public double[] or(double[] a, double[] b) {
            // Alternatives widen the range: [35, 35] or [80, 80] gives [35, 80].
            return new double[] {Math.min(a[0], b[0]), Math.max(a[1], b[1])};
        }
    }

    /**
     * Builds a linear chain in the given order, each atom single-bonded to the one before it:
     * member(8, 6) gives O-C with one bond, and member(17) gives a lone Cl with none.
     */
    static Molecule member(int... atnos) {
        Molecule member = new Molecule();
        for (int atno : atnos) {
            member.add(new MolAtom(atno));
            if (member.getAtomCount() > 1) {
                member.add(new MolBond(member.getAtom(member.getAtomCount() - 2), member.getAtom(member.getAtomCount() - 1), 1));
            }
        }
        return member;
    }

    static RgMolecule build() {
        Molecule root = new Molecule();
        for (int i = 0; i < 6; i++) {
            root.add(new MolAtom(6));
        }
        for (int i = 0; i < 6; i++) {
            // The modulo closes the ring: at i = 5 it bonds atom 5 back to atom 0.
            root.add(new MolBond(root.getAtom(i), root.getAtom((i + 1) % 6), 4));
        }
        MolAtom link = new MolAtom(6);
        MolAtom r1 = new MolAtom(134);
        r1.setRgroup(1);
        root.add(link);
        root.add(r1);
        root.add(new MolBond(root.getAtom(0), link, 1));
        root.add(new MolBond(link, r1, 1));
        // The link carbon repeats one to three times, and its outer bonds are its first two, the
        // ring bond and the R bond added just above.
        link.setMinRepetitions(1);
        link.setMaxRepetitions(3);
        link.setLinkNodeOuterAtom(0, 0);
        link.setLinkNodeOuterAtom(1, 1);

        RgMolecule markush = new RgMolecule();
        markush.setRoot(root);
        // Cl and Br are one-atom members without an attachment point, which standardization adds;
        // the two-atom methoxy needs its own or the Markush is rejected.
        markush.addRgroup(1, member(17));
        markush.addRgroup(1, member(35));
        Molecule methoxy = member(8, 6);
        MolImportUtil.addCleanedRgroupAttachmentPoint(methoxy.getAtom(0), 1, 1);
        markush.addRgroup(1, methoxy);
        return markush;
    }

    /**
     * Lists the symbols in atom order rather than giving a counted formula, with "*" for each
     * attachment point, so the chlorine member prints as "Cl*".
     */
    static String formula(SelectionMolecule part) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < part.getAtomCount(); i++) {
            int atno = part.getAtom(i).getAtno();
            sb.append(atno == 138 ? "*" : Elements.ofNumber(atno).symbol());
        }
        return sb.toString();
    }

    /**
     * Walks the graph depth first: each feature and its alternative count, then each alternative's
     * fixed part, then that alternative's own features one indent deeper.
     */
    static void print(StructureNode node, String indent) {
        for (int i = 0; i < node.getFeatureNodeCount(); i++) {
            FeatureNode feature = node.getFeatureNode(i);
            System.out.println(indent + feature.getFeature() + ": " + feature.getStructureNodeCount() + " alternative(s)");
            for (int j = 0; j < feature.getStructureNodeCount(); j++) {
                System.out.println(indent + "  " + formula(feature.getStructureNode(j).getFixedPart()));
                print(feature.getStructureNode(j), indent + "    ");
            }
        }
    }

    public static void main(String[] args) throws UnsupportedMarkushException {
        RgMolecule markush = build();
        System.out.println("searchable: " + MarkushCheckerUtil.isSearchable(markush));
        // Three link lengths times three R1 members give 3 × 3 = 9.
        System.out.println("enumeration count: " + new EnumerationCountAssembler().calculate(markush));
        double[] mass = new AdditivePropertyAssembler<double[]>(new MolWeightCalculator(), new MassRange()).calculate(markush);
        System.out.printf("mass range: %.4f - %.4f%n", mass[0], mass[1]);
        ExpansionGraph graph = new ExpansionGraph();
        graph.setMarkush(markush);
        System.out.println("expansion graph: root " + formula(graph.getRoot().getFixedPart()));
        print(graph.getRoot(), "  ");
    }
}
