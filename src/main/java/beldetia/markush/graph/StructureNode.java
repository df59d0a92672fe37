package beldetia.markush.graph;

import beldetia.markush.MarkushFeature;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.RgMolecule;
import beldetia.struc.SelectionMolecule;
import beldetia.struc.Sgroup;

import java.util.ArrayList;
import java.util.Set;

/**
 * Represents a single <i>fixed part</i> of the decomposed <i>Markush</i>
 * structure.
 * It consists of <code>FeatureNode</code>
 * children, each of which represents a <i>Markush</i> feature.
 */
public class StructureNode extends Node {
    private MoleculeGraph structure = null;
    private MarkushSelectionMolecule fixedPart = null;
    private FeatureNode[] featureNodes = null;

    /**
     * Constructs a <code>StructureNode</code> object. The <code>feature</code>
     * data of the <code>ExpansionData</code> object is also completed during
     * construction.
     */
    StructureNode(MoleculeGraph structure, ExpansionData data) {
        // Only fixedPart has atoms and bonds removed below; structure is only read.
        this.structure = structure;
        this.fixedPart = new MarkushSelectionMolecule();
        fixedPart.fuse(this.structure);
        buildFeatureNodes(data);
    }

    private void buildFeatureNodes(ExpansionData data) {
        ArrayList featureList = new ArrayList();
        // Order matters: multicenter parts leave fixedPart first, so addAtomFeatureNodes, which
        // checks fixedPart.contains, skips their atoms; the remaining data.atomFeatures atoms are handled
        // last.
        addMultiBondFeatureNodes(featureList, data);
        addAtomFeatureNodes(featureList, data);
        addFeatureNodesFromMap(featureList, data);
        this.featureNodes = new FeatureNode[featureList.size()];
        featureList.toArray(featureNodes);
    }

    private void addAtomFeatureNodes(ArrayList featureList, ExpansionData data) {
        int fpAtomCount = structure.getAtomCount();
        for (int i = 0; i < fpAtomCount; ++i) {
            MolAtom fpAtom = structure.getAtom(i);
            MarkushFeature feature = null;
            // Atoms that are keys of data.atomFeatures are left to addFeatureNodesFromMap. Atno 128 maps to
            // an atom list feature, 134 to an R-group feature.
            if (!data.atomFeatures.containsKey(fpAtom) && fixedPart.contains(fpAtom)) {
                switch (fpAtom.getAtno()) {
                case 128:
                    feature = new MarkushFeature(MarkushFeature.ATOMLIST, data.molecule.indexOf(fpAtom));
                    break;
                case 134:
                    int rgroupIdx = data.molecule.findRgroupIndex(fpAtom.getRgroup());
                    // An R-group label without a matching index yields no feature, and the atom
                    // stays in fixedPart.
                    if (rgroupIdx != -1) {
                        feature = new MarkushFeature(MarkushFeature.RGROUP, rgroupIdx);
                    }
                    break;
                }
            }
            if (feature != null) {
                // The FeatureNode is built before detachAtom, so it still sees the atom's bonds in
                // fixedPart.
                featureList.add(getFeatureNode(feature, data, fixedPart));
                detachAtom(fpAtom, data.molecule);
            }
        }
    }

    private void addMultiBondFeatureNodes(ArrayList featureList, ExpansionData data) {
        int totalAtomCount = data.molecule.getGraphUnion().getAtomCount();
        int fpBondCount = structure.getBondCount();
        for (int i = 0; i < fpBondCount; ++i) {
            MolBond fpBond = structure.getBond(i);
            if (data.atomFeatures.containsKey(fpBond.getAtom1()) ||
                data.atomFeatures.containsKey(fpBond.getAtom2()) ||
                !isExpandableMultiBond(fpBond)) {
                continue;
            }
            MolAtom fpAtom1 = fpBond.getAtom1();
            MolAtom fpAtom2 = fpBond.getAtom2();
            int atomIndex1 = data.molecule.indexOf(fpAtom1);
            int atomIndex2 = data.molecule.indexOf(fpAtom2);
            assert atomIndex1 != -1;
            assert atomIndex2 != -1;
            // The atom with atno 137 is passed first; FeatureNode decodes it as the variable atom
            // and the other as the fixed one.
            if (fpAtom1.getAtno() == 137) {
                featureList.add(getFeatureNode(
                        new MarkushFeature(MarkushFeature.MULTIBOND,
                                    MarkushFeature.calcMultiBondData(
                                            atomIndex1,
                                            atomIndex2,
                                            totalAtomCount)),
                                    data, fixedPart));
                detachMulticenterAtom(fpAtom1, data.molecule);
            }
            if (fpAtom2.getAtno() == 137) {
                featureList.add(getFeatureNode(
                        new MarkushFeature(MarkushFeature.MULTIBOND,
                                    MarkushFeature.calcMultiBondData(
                                            atomIndex2,
                                            atomIndex1,
                                            totalAtomCount)),
                                    data, fixedPart));
                detachMulticenterAtom(fpAtom2, data.molecule);
            }
        }
    }

    /**
     * Every bond to atom leaves an attachment on its other end before removal; the atom goes last.
     * Counting down keeps unvisited lower indexes in place.
     */
    private void detachAtom(MolAtom atom, RgMolecule origin) {
        for (int i = fixedPart.getBondCount() - 1; i >= 0; --i) {
            MolBond bond = fixedPart.getBond(i);
            if (atom == bond.getAtom1()) {
                ExpansionGraphUtil.addAttachment(bond.getAtom2(), bond, fixedPart, origin);
                fixedPart.removeBond(bond);
            } else if (atom == bond.getAtom2()) {
                ExpansionGraphUtil.addAttachment(bond.getAtom1(), bond, fixedPart, origin);
                fixedPart.removeBond(bond);
            }
        }
        fixedPart.removeAtom(atom);
    }

    private void detachMulticenterAtom(MolAtom multicenterAtom, RgMolecule origin) {
        MarkushSelectionMolecule mg = new MarkushSelectionMolecule();
        mg.add(multicenterAtom);
        Sgroup msgroup = origin.findContainingMulticenterSgroup(multicenterAtom);
        // Without a containing multicenter group only the atom itself is removed.
        if (msgroup != null) {
            mg.fuse(msgroup.getSgroupGraph());
        }
        removeGraph(mg, origin);
    }

    /**
     * A bond with exactly one end in mg leaves an attachment on the outside end; every bond
     * touching mg is removed before mg's atoms.
     */
    private void removeGraph(MoleculeGraph mg, RgMolecule origin) {
        for (int i = fixedPart.getBondCount() - 1; i >= 0; --i) {
            MolBond bond = fixedPart.getBond(i);
            MolAtom atom1 = bond.getAtom1();
            MolAtom atom2 = bond.getAtom2();
            boolean containsAtom1 = mg.contains(atom1);
            boolean containsAtom2 = mg.contains(atom2);
            if (containsAtom1 && !containsAtom2) {
                ExpansionGraphUtil.addAttachment(atom2, bond, fixedPart, origin);
            } else if (!containsAtom1 && containsAtom2) {
                ExpansionGraphUtil.addAttachment(atom1, bond, fixedPart, origin);
            }
            if (containsAtom1 || containsAtom2) {
                fixedPart.removeBond(bond);
            }
        }
        for (int i = mg.getAtomCount() - 1; i >= 0; --i) {
            fixedPart.removeAtom(mg.getAtom(i));
        }
    }

    private static boolean isExpandableMultiBond(MolBond bond) {
        return (bond.getType() != 9 &&
                (bond.getAtom1().getAtno() == 137 ||
                 bond.getAtom2().getAtno() == 137));
    }

    private void addFeatureNodesFromMap(ArrayList childList, ExpansionData data) {
        MarkushFeature feature = null;
        // Ends once no fixedPart atom is a data.atomFeatures key.
        while ((feature = findNextFeature(data)) != null) {
            expandFeature(feature, data);
            childList.add(getFeatureNode(feature, data, fixedPart));
        }
    }

    /**
     * Takes a feature from the fixedPart atom with the smallest set; ties go to the lower index.
     * Sizes 3, 2, 2 pick the first size-2 atom; a size-1 set returns at once.
     */
    private MarkushFeature findNextFeature(ExpansionData data) {
        int minDependency = Integer.MAX_VALUE;
        MarkushFeature retval = null;
        int fpAtomCount = fixedPart.getAtomCount();
        for (int i = 0; i < fpAtomCount; ++i) {
            MolAtom atom = fixedPart.getAtom(i);
            if (data.atomFeatures.containsKey(atom)) {
                Set<MarkushFeature> dependency = data.atomFeatures.get(atom);
                int dependencySize = dependency.size();
                if (dependencySize < minDependency) {
                    // From a larger set, which feature comes first depends on the set's iteration
                    // order.
                    retval = dependency.iterator().next();
                    minDependency = dependencySize;
                    if (dependencySize == 1) {
                        return retval;
                    }
                }
            }
        }
        return retval;
    }

    private void expandFeature(MarkushFeature feature, ExpansionData data) {
        MoleculeGraph mg = data.featureGraphs.get(feature);
        for (int i = mg.getAtomCount() - 1; i >= 0; --i) {
            MolAtom atom = mg.getAtom(i);
            // Every atom of the feature's graph is expected to have an entry in data.atomFeatures. Emptied
            // entries are removed so findNextFeature no longer picks that atom.
            data.atomFeatures.get(atom).remove(feature);
            if (data.atomFeatures.get(atom).isEmpty()) {
                data.atomFeatures.remove(atom);
            }
        }
        removeGraph(mg, data.molecule);
    }

    private static FeatureNode getFeatureNode(
        MarkushFeature feature, ExpansionData data, SelectionMolecule fp) {
        FeatureNode retval = data.featureNodes.get(feature);
        if (retval == null) {
            retval = new FeatureNode(feature, data, fp);
            // Atom list nodes are built anew on each call; other types are stored by feature in
            // data.featureNodes and reused.
            if (feature.getType() != MarkushFeature.ATOMLIST) {
                data.featureNodes.put(feature, retval);
            }
        }
        return retval;
    }

    /**
     * Returns the <i>fixed part</i> of the structure.
     * @return the <i>fixed part</i>.
     */
    public SelectionMolecule getFixedPart() {
        return this.fixedPart;
    }

    /**
     * Returns the <i>Markush</i> <code>MoleculeGraph</code> object.
     * @return the <i>Markush</i> <code>MoleculeGraph</code> object.
     */
    public MoleculeGraph getStructure() {
        return this.structure;
    }

    /**
     * Returns the number of children <code>FeatureNode</code> objects.
     * @return the number of the <code>FeatureNode</code> children.
     */
    public int getFeatureNodeCount() {
        return this.featureNodes.length;
    }

    /**
     * Returns a specific <code>FeatureNode</code> children object.
     * @param i index of the <code>FeatureNode</code> object.
     * @return the <code>FeatureNode</code> object with the specified index.
     * @throws ArrayIndexOutOfBoundsException if an invalid index was given.
     */
    public FeatureNode getFeatureNode(int i) {
        return this.featureNodes[i];
    }
}
