/*
 * Indexes the expandable features of a standardized Markush, which are qualifying repeating-unit
 * Sgroups and link atoms. The constructor makes one pass over the Sgroups and then one over the
 * atoms of the graph union, wrapping each hit in a MarkushFeature. addGraph stores the feature's
 * subgraph in featureGraphs and, through addAtom, records the feature in the set of every atom of
 * that subgraph. An atom covered by several features therefore ends up with several entries in its
 * set in atomFeatures.
 */
package beldetia.markush.graph;

import beldetia.enumeration.bracket.PolymerUtil;
import beldetia.markush.MarkushFeature;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.RgMolecule;
import beldetia.struc.SelectionMolecule;
import beldetia.struc.Sgroup;
import beldetia.struc.sgroup.RepeatingUnitSgroup;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;

public class ExpansionData {
    // Members:
    ExpansionGraphParameters parameters = null;
    RgMolecule molecule = null;
    Hashtable<MarkushFeature,FeatureNode> featureNodes = new Hashtable<MarkushFeature,FeatureNode>();
    Hashtable<MarkushFeature,MoleculeGraph> featureGraphs = new Hashtable<MarkushFeature,MoleculeGraph>();
    /**
     * Reverse index from an atom to the features whose graphs contain it; addAtom creates each set
     * when the atom is first seen.
     */
    Hashtable<MolAtom,HashSet<MarkushFeature>> atomFeatures = new Hashtable<MolAtom,HashSet<MarkushFeature>>();
    /*
     * Methods:
     */
    /**
     * Constructs the ExpansionData using the specified molecule.
     */
    ExpansionData(RgMolecule molecule, ExpansionGraphParameters parameters) {
        this.parameters = parameters;
        this.molecule = molecule;
        for (int i=0, n=molecule.getSgroupCount(); i<n; i++) {
            Sgroup sgroup = molecule.getSgroup(i);
            if (isExpandableRepeatingUnit(sgroup)) {
                // The feature is identified by the Sgroup's index i within the molecule.
                MarkushFeature feature = new MarkushFeature(MarkushFeature.REPUNIT, i);
                addGraph(feature, sgroup.getSgroupGraph());
            }
        }
        // The bound is the atom count of the graph union, so link atoms in R-group members are
        // reached too; the feature stores the index i.
        for (int i=0, n=molecule.getGraphUnion().getAtomCount(); i<n; i++) {
            MolAtom atom = molecule.getAtom(i);
            if (atom.isLinkNode()) {
                MarkushFeature feature = new MarkushFeature(MarkushFeature.LINKNODE, i);
                addGraph(feature, getLinkPart(atom));
            }
        }
    }

    private void addGraph(MarkushFeature feature, MoleculeGraph graph) {
        // Iteration order does not matter, since each atom's features are kept in a set.
        for (int i=graph.getAtomCount()-1; i>=0; i--) {
            addAtom(feature, graph.getAtom(i));
        }
        featureGraphs.put(feature, graph);
    }

    private void addAtom(MarkushFeature feature, MolAtom atom) {
        HashSet<MarkushFeature> list = atomFeatures.get(atom);
        if (list == null) {
            list = new HashSet<MarkushFeature>();
            atomFeatures.put(atom, list);
        }
        list.add(feature);
    }
    
    
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        Enumeration<MarkushFeature> enu = featureGraphs.keys();
        while (enu.hasMoreElements()) {
            MarkushFeature feature = enu.nextElement();
            MoleculeGraph graph = featureGraphs.get(feature);
            sb.append(feature + " -> " + graph + " : atomCount = " + graph.getAtomCount() + "\n");
        }
        return new String(sb);
    }
    /**
     * Returns the part of the molecule of the specified link atom.
     */
    private static MoleculeGraph getLinkPart(MolAtom linkAtom) {
        MoleculeGraph mol = linkAtom.getParent();
        SelectionMolecule reducedMol = new SelectionMolecule();
        reducedMol.fuse(mol);
        // Each outer atom is a ligand position of the link atom, or -1 when that side has none, so
        // the two sides are handled independently.
        int i = linkAtom.getLinkNodeOuterAtom(0);
        int j = linkAtom.getLinkNodeOuterAtom(1);
        MolBond b1 = null;
        MolBond b2 = null;
        if (i != -1) {
            b1 = linkAtom.getBond(i);
        }
        if (j != -1) {
            b2 = linkAtom.getBond(j);
        }
        // Cutting the outer bonds in the fused copy leaves the link atom's repeated part as its
        // own fragment; with no outer bonds, the whole connected fragment is returned.
        if (b1 != null) {
            reducedMol.removeBond(b1);
        }
        if (b2 != null) {
            reducedMol.removeBond(b2);
        }
        SelectionMolecule partMol = new SelectionMolecule();
        // findFrag collects the fragment of the link atom's index in reducedMol into partMol.
        reducedMol.findFrag(reducedMol.indexOf(linkAtom), partMol);
        return partMol;
    }
    /**
     * Checks if the specified Sgroup is a non-polymer repeating unit with 1 to 4 crossing bonds.
     */
    public static boolean isExpandableRepeatingUnit(Sgroup sgroup) {
        if (sgroup instanceof RepeatingUnitSgroup) {
            int cb = sgroup.findCrossingBonds().length;
            // Example: two crossing bonds give cb=2, which qualifies unless PolymerUtil classifies
            // the Sgroup as a polymer; zero or five crossing bonds reject it.
            return  (!PolymerUtil.isPolymerSgroup(sgroup)) && (cb>0) && (cb<=4);
        } else {
            return false;
        }
    }
}
