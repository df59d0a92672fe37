// Stand-in for the molecule toolkit: a small working replacement, not the toolkit itself.
package beldetia.checkers;

import beldetia.checkers.result.StructureCheckerResult;
import beldetia.struc.Molecule;

public interface StructureChecker {

    /**
     * @return the problem found, or null when nothing is wrong
     */
    StructureCheckerResult check(Molecule molecule);
}
