// Stand-in for the molecule toolkit: a small working replacement, not the toolkit itself.
package beldetia.marvin.util;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeGraph;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MolImportUtil {

    /**
     * @return the number of attachment points (atoms numbered 138)
     */
    public static int countAttachments(MoleculeGraph graph) {
        int count = 0;
        for (int i = 0; i < graph.getAtomCount(); i++) {
            if (graph.getAtom(i).getAtno() == 138) {
                count++;
            }
        }
        return count;
    }

    /**
     * @return the attachment points, sorted by attachment point order
     */
    public static MolAtom[] getAttachments(Molecule mol) {
        List<MolAtom> atts = new ArrayList<MolAtom>();
        for (int i = 0; i < mol.getAtomCount(); i++) {
            if (mol.getAtom(i).getAtno() == 138) {
                atts.add(mol.getAtom(i));
            }
        }
        atts.sort(Comparator.comparingInt(MolAtom::getRgroupAttachmentPointOrder));
        return atts.toArray(new MolAtom[atts.size()]);
    }

    /**
     * Adds an attachment point of the given order beside the atom, bonded to it in the atom's
     * molecule.
     */
    public static MolAtom addCleanedRgroupAttachmentPoint(MolAtom atom, int order, int bondType) {
        MolAtom att = new MolAtom(138);
        att.setXYZ(atom.getX() + 1.54, atom.getY(), atom.getZ());
        att.setRgroupAttachmentPointOrder(order);
        atom.getParent().add(att);
        atom.getParent().add(new MolBond(atom, att, bondType));
        return att;
    }
}
