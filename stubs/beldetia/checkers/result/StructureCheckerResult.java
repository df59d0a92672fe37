// Stand-in for the molecule toolkit: a small working replacement, not the toolkit itself.
package beldetia.checkers.result;

import beldetia.struc.Molecule;

public class StructureCheckerResult {
    private final Molecule molecule;
    private final String description;

    public StructureCheckerResult(Molecule molecule, String description) {
        this.molecule = molecule;
        this.description = description;
    }

    public Molecule getMolecule() {
        return molecule;
    }

    public String getDescription() {
        return description;
    }
}
