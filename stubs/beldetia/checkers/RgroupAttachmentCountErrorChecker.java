// Stand-in for the molecule toolkit: a small working replacement, not the toolkit itself.
package beldetia.checkers;

import beldetia.checkers.result.StructureCheckerResult;
import beldetia.marvin.util.MolImportUtil;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.RgMolecule;

/**
 * Finds R-group members whose count of attachment points differs from the ligand count of their
 * R-atom. A one-atom member without any is completed later and passes.
 */
public class RgroupAttachmentCountErrorChecker implements StructureChecker {

    @Override
    public StructureCheckerResult check(Molecule molecule) {
        if (!(molecule instanceof RgMolecule)) {
            return null;
        }
        RgMolecule rgmol = (RgMolecule) molecule;
        StringBuilder sb = new StringBuilder();
        MoleculeGraph graph = rgmol.getGraphUnion();
        for (int i = 0; i < graph.getAtomCount(); i++) {
            MolAtom ratom = graph.getAtom(i);
            int idx = ratom.getAtno() == 134 ? rgmol.findRgroupIndex(ratom.getRgroup()) : -1;
            for (int j = 0; idx != -1 && j < rgmol.getRgroupMemberCount(idx); j++) {
                Molecule member = rgmol.getRgroupMember(idx, j);
                int count = MolImportUtil.countAttachments(member);
                if (count != ratom.getBondCount() && !(count == 0 && member.getAtomCount() == 1)) {
                    sb.append(" R" + ratom.getRgroup() + " member " + (j + 1) + " has " + count
                            + " attachment points, its R-atom " + ratom.getBondCount() + " ligands.");
                }
            }
        }
        return sb.length() == 0 ? null : new StructureCheckerResult(molecule, "Attachment point count error:" + sb);
    }
}
