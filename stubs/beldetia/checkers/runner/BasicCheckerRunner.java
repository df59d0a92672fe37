// Stand-in for the molecule toolkit: a small working replacement, not the toolkit itself.
package beldetia.checkers.runner;

import beldetia.checkers.StructureChecker;
import beldetia.checkers.result.StructureCheckerResult;
import beldetia.struc.Molecule;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs checkers one after the other on one molecule.
 */
public class BasicCheckerRunner {
    private final List<StructureChecker> checkers;
    private Molecule molecule = null;

    public BasicCheckerRunner(List<StructureChecker> checkers, boolean fix) {
        this.checkers = checkers;
    }

    public void setMolecule(Molecule molecule) {
        this.molecule = molecule;
    }

    /**
     * @return the results of the checkers that found a problem
     */
    public List<StructureCheckerResult> checkAndWait() {
        List<StructureCheckerResult> results = new ArrayList<StructureCheckerResult>();
        for (StructureChecker checker : checkers) {
            StructureCheckerResult result = checker.check(molecule);
            if (result != null) {
                results.add(result);
            }
        }
        return results;
    }
}
