// Stand-in for the molecule toolkit: a small working replacement, not the toolkit itself.
package beldetia.checkers;

import beldetia.checkers.result.StructureCheckerResult;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.RgMolecule;

import java.util.HashSet;
import java.util.Set;

/**
 * Finds attachment points outside the members of the R-groups that R-atoms use.
 */
public class RgroupOrphanAttachmentErrorChecker implements StructureChecker {

    @Override
    public StructureCheckerResult check(Molecule molecule) {
        if (!(molecule instanceof RgMolecule)) {
            return null;
        }
        RgMolecule rgmol = (RgMolecule) molecule;
        MoleculeGraph graph = rgmol.getGraphUnion();
        Set<Integer> used = new HashSet<Integer>();
        for (int i = 0; i < graph.getAtomCount(); i++) {
            if (graph.getAtom(i).getAtno() == 134) {
                used.add(graph.getAtom(i).getRgroup());
            }
        }
        int orphans = 0;
        for (int i = 0; i < graph.getAtomCount(); i++) {
            MolAtom atom = graph.getAtom(i);
            if (atom.getAtno() == 138 && !used.contains(rgmol.rgroupIdOf(atom))) {
                orphans++;
            }
        }
        return orphans == 0 ? null : new StructureCheckerResult(molecule,
                "Orphan attachment points: " + orphans + " outside the members of used R-groups.");
    }
}
