// Stand-in for the molecule toolkit: a small working replacement, not the toolkit itself.
package beldetia.enumeration;

import beldetia.struc.Molecule;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.sgroup.RepeatingUnitSgroup;

public class ExpansionUtil {

    public static boolean containsRepeatingUnit(Molecule mol) {
        for (int i = 0; i < mol.getSgroupCount(); i++) {
            if (mol.getSgroup(i) instanceof RepeatingUnitSgroup) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsLinkNode(Molecule mol) {
        MoleculeGraph graph = mol.getGraphUnion();
        for (int i = 0; i < graph.getAtomCount(); i++) {
            if (graph.getAtom(i).isLinkNode()) {
                return true;
            }
        }
        return false;
    }
}
