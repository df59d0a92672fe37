// Stand-in for the molecule toolkit: a small working replacement, not the toolkit itself.
package beldetia.marvin.io.formats.vmn.fixers;

import beldetia.checkers.result.StructureCheckerResult;
import beldetia.marvin.io.formats.vmn.checkers.AttachmentBondTypeChecker;
import beldetia.struc.MolBond;
import beldetia.struc.RgMolecule;

/**
 * Gives each member's attachment bond the type of the matching R-atom bond.
 */
public class AttachmentBondTypeFixer {

    public void fix(StructureCheckerResult result) {
        for (MolBond[] pair : AttachmentBondTypeChecker.attachmentBonds((RgMolecule) result.getMolecule())) {
            pair[0].setType(pair[1].getType());
        }
    }
}
