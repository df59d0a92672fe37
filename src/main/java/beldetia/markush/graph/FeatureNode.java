package beldetia.markush.graph;

import beldetia.markush.MarkushFeature;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.RgMolecule;
import beldetia.struc.SelectionMolecule;
import beldetia.struc.sgroup.MulticenterSgroup;

import java.util.ArrayList;

/**
 * Represents the decomposition of a single <i>Markush</i> feature.
 * It consists of <code>StructureNode</code>s, which contain the
 * <i>fixed parts</i>.
 */
public class FeatureNode extends Node {
    private MarkushFeature feature = null;
    private StructureNode[] structureNodes = null;

    /**
     * Constructs a <code>FeatureNode</code> object.
     * @param feature the supplied <code>MarkushFeature</code> object
     *        for which the <code>FeatureNode</code> object will be built.
     * @param data the <code>ExpansionData</code> object which loads data
     *        required to expand the supplied
     *        <code>MarkushFeature</code> object.
     * @param smol <code>SelectionMolecule</code> object which contains
     *        the graph until the supplied <code>MarkushFeature</code>
     *        object.
     */
    FeatureNode(MarkushFeature feature, ExpansionData data, SelectionMolecule smol) {
        this.feature = feature;
        createStructureNodes(data, smol);
    }

    /**
     * An unhandled type or an empty list leaves structureNodes empty, never null.
     */
    private void createStructureNodes(ExpansionData data, SelectionMolecule smol) {
        ArrayList structList = new ArrayList();

        // Atom lists, multicenters and R-groups give one StructureNode per alternative; link nodes
        // and repeating units give a single one.
        switch (feature.getType()) {
        case MarkushFeature.ATOMLIST:
            // atom list: one fixed part per listed element
            int id = feature.getData();
            MolAtom ctabAtom = data.molecule.getAtom(id);
            // Read once before the loop: every listed element gets the same bonds re-attached.
            MolBond[] attachedBonds = ExpansionGraphUtil.getBonds(smol, ctabAtom);
            int[] atnoList = ctabAtom.getList();
            for (int i = 0; i < atnoList.length; ++i) {
                Molecule fixedPart = new Molecule();
                // Each element gets its own clone, so setting the atomic number does not change
                // ctabAtom itself.
                MolAtom newAtom = ctabAtom.clone();
                newAtom.setAtno(atnoList[i]);
                fixedPart.add(newAtom);
                for (int j = 0; j < attachedBonds.length; ++j) {
                    MolBond bond = attachedBonds[j];
                    MolAtom otherAtom = bond.getOtherAtom(ctabAtom);
                    ExpansionGraphUtil.addAttachment(newAtom, bond, fixedPart, data.molecule, feature, otherAtom);
                }
                structList.add(new StructureNode(fixedPart, data));
            }
            break;
        case MarkushFeature.LINKNODE:
            MoleculeGraph linkGraph = data.featureGraphs.get(feature);
            int linkAtomIndex = feature.getData();
            MolAtom linkAtom = data.molecule.getAtom(linkAtomIndex);
            // a link node has two outer atoms
            for (int j = 0; j < 2; ++j) {
                int outerAtom = linkAtom.getLinkNodeOuterAtom(j);
                // -1 means no outer atom on that side, so no attachment is added for it.
                if (outerAtom != -1) {
                    ExpansionGraphUtil.addAttachment(linkAtom, linkAtom.getBond(outerAtom),
                            linkGraph, data.molecule, feature);
                }
            }
            structList.add(new StructureNode(linkGraph, data));
            break;
        case MarkushFeature.MULTIBOND:
            int atomIndex = feature.getData();
            int unionAtomCount = data.molecule.getGraphUnion().getAtomCount();
            // Both indexes must be decoded with the same union atom count that StructureNode gave
            // calcMultiBondData; a different count yields other atoms.
            int varAtomIndex = MarkushFeature.calcVariableAtomIndex(atomIndex, unionAtomCount);
            int fixAtomIndex = MarkushFeature.calcFixedAtomIndex(atomIndex, unionAtomCount);
            MolAtom varAtom = data.molecule.getAtom(varAtomIndex);
            MolAtom fixAtom = data.molecule.getAtom(fixAtomIndex);
            MolBond bondToAttach = varAtom.getBondTo(fixAtom);
            MulticenterSgroup msgroup = data.molecule.findContainingMulticenterSgroup(varAtom);
            MarkushSelectionMolecule mf = new MarkushSelectionMolecule();
            MolAtom[] multicenterAtoms = msgroup.getSgroupGraph().getAtomArray();
            mf.fuse(msgroup.getSgroupGraph());
            for (int j = 0; j < multicenterAtoms.length; ++j) {
                // A fresh copy per multicenter atom keeps the attachment added for one position
                // out of the others: N atoms give N StructureNodes.
                MarkushSelectionMolecule f = new MarkushSelectionMolecule();
                f.fuse(mf);
                addAttachments(f, data.molecule, feature);
                ExpansionGraphUtil.addAttachment(multicenterAtoms[j],
                        bondToAttach, f, data.molecule, feature, fixAtom);
                structList.add(new StructureNode(f, data));
            }
            break;
        case MarkushFeature.REPUNIT:
            MoleculeGraph sgroupGraph = data.featureGraphs.get(feature);
            int sgroupIndex = feature.getData();
            for (MolBond crossingBond : data.molecule.getSgroup(sgroupIndex).findCrossingBonds()) {
                // The endpoint inside the sgroup graph receives the attachment; if atom1 is not in
                // it, atom2 is taken.
                MolAtom attachmentPoint = sgroupGraph.contains(crossingBond.getAtom1()) ?
                    crossingBond.getAtom1() :
                    crossingBond.getAtom2();
                ExpansionGraphUtil.addAttachment(attachmentPoint,
                        crossingBond, sgroupGraph, data.molecule, feature);
            }
            structList.add(new StructureNode(sgroupGraph, data));
            break;
        case MarkushFeature.RGROUP:
            int rgroupIndex = feature.getData();
            int rgroupSize = data.molecule.getRgroupMemberCount(rgroupIndex);
            // Each member becomes one StructureNode; zero members give none.
            for (int j = 0; j < rgroupSize; ++j) {
                Molecule rgm = data.molecule.getRgroupMember(rgroupIndex, j);
                ExpansionGraphUtil.setFeatureInAttachments(rgm, feature);
                structList.add(new StructureNode(rgm, data));
            }
            break;
        default:
            break;
        }
        this.structureNodes = new StructureNode[structList.size()];
        structList.toArray(this.structureNodes);
    }

    /**
     * Adds an attachment for every bond leaving g. The loops count down from the starting counts,
     * so atoms or bonds appended during the loop are not visited.
     */
    private static void addAttachments(MoleculeGraph g, RgMolecule rgmol,
                                       MarkushFeature feature) {
        for (int i = g.getAtomCount() - 1; i >= 0; --i) {
            MolAtom atom = g.getAtom(i);
            for (int j = atom.getBondCount() - 1; j >= 0 ; --j) {
                MolBond bond = atom.getBond(j);
                if (!g.contains(atom.getLigand(j))) {
                    ExpansionGraphUtil.addAttachment(atom, bond, g, rgmol, feature);
                }
            }
        }
    }

    /**
     * Returns the <code>MarkushFeature</code> object,
     * for which the <code>FeatureNode</code> object was built.
     * @return <code>MarkushFeature</code> object for which the
     *         <code>FeatureNode</code> object was built.
     */
    public MarkushFeature getFeature() {
        return this.feature;
    }

    /**
     * Returns the number of children <code>StructureNode</code> objects.
     * @return the number of the <code>StructureNode</code> children.
     */
    public int getStructureNodeCount() {
        return this.structureNodes.length;
    }

    /**
     * Returns a specific <code>StructureNode</code> children object.
     * @param i index of the <code>StructureNode</code> object.
     * @return the <code>StructureNode</code> object with the specified index.
     * @throws ArrayIndexOutOfBoundsException if an invalid index was given.
     */
    public StructureNode getStructureNode(int i) {
        return this.structureNodes[i];
    }
}
