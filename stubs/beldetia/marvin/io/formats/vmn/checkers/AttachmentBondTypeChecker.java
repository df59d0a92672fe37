// Stand-in for the molecule toolkit: a small working replacement, not the toolkit itself.
package beldetia.marvin.io.formats.vmn.checkers;

import beldetia.checkers.StructureChecker;
import beldetia.checkers.result.StructureCheckerResult;
import beldetia.marvin.util.MolImportUtil;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.RgMolecule;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds R-group members whose bond to the attachment point of order k differs in type from the
 * R-atom's bond to its ligand of order k.
 */
public class AttachmentBondTypeChecker implements StructureChecker {

    /**
     * @return pairs of a member's attachment bond and the R-atom bond whose type it should have
     */
    public static List<MolBond[]> attachmentBonds(RgMolecule rgmol) {
        List<MolBond[]> pairs = new ArrayList<MolBond[]>();
        MoleculeGraph graph = rgmol.getGraphUnion();
        for (int i = 0; i < graph.getAtomCount(); i++) {
            MolAtom ratom = graph.getAtom(i);
            int idx = ratom.getAtno() == 134 ? rgmol.findRgroupIndex(ratom.getRgroup()) : -1;
            for (int j = 0; idx != -1 && j < rgmol.getRgroupMemberCount(idx); j++) {
                for (MolAtom att : MolImportUtil.getAttachments(rgmol.getRgroupMember(idx, j))) {
                    int k = att.getRgroupAttachmentPointOrder();
                    if (att.getBondCount() > 0 && k >= 1 && k <= ratom.getBondCount()) {
                        pairs.add(new MolBond[] {att.getBond(0), ratom.getBond(k - 1)});
                    }
                }
            }
        }
        return pairs;
    }

    @Override
    public StructureCheckerResult check(Molecule molecule) {
        if (molecule instanceof RgMolecule) {
            for (MolBond[] pair : attachmentBonds((RgMolecule) molecule)) {
                if (pair[0].getType() != pair[1].getType()) {
                    return new StructureCheckerResult(molecule, "Attachment bond type differs from the R-atom's bond type.");
                }
            }
        }
        return null;
    }
}
