// Stand-in for the molecule toolkit: a small working replacement, not the toolkit itself.
package beldetia.core.calculations;

import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

import org.openscience.cdk.config.Isotopes;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Monoisotopic mass of a molecule with its implicit hydrogens, from the usual valences less each
 * atom's bond orders (aromatic 1.5, coordinate 0). Atoms numbered 128 and up weigh nothing.
 */
public class ElementalAnalysisCalc {
    private static final int[] VALENCES = new int[54];
    static {
        VALENCES[1] = 1; VALENCES[5] = 3; VALENCES[6] = 4; VALENCES[7] = 3; VALENCES[8] = 2;
        VALENCES[9] = 1; VALENCES[14] = 4; VALENCES[15] = 3; VALENCES[16] = 2; VALENCES[17] = 1;
        VALENCES[35] = 1; VALENCES[53] = 1;
    }

    private Molecule molecule = null;

    public void setMolecule(Molecule molecule) {
        this.molecule = molecule;
    }

    private static double order(int bondType) {
        switch (bondType) {
            case 2: return 2;
            case 3: return 3;
            case 4: return 1.5;
            case 9: return 0;
            default: return 1;
        }
    }

    public double exactMass() {
        Isotopes isotopes;
        try {
            isotopes = Isotopes.getInstance();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        double mass = 0;
        for (int i = 0; i < molecule.getAtomCount(); i++) {
            MolAtom atom = molecule.getAtom(i);
            if (atom.getAtno() < 1 || atom.getAtno() >= 128) {
                continue;
            }
            double orders = 0;
            for (int j = 0; j < atom.getBondCount(); j++) {
                orders += order(atom.getBond(j).getType());
            }
            int valence = atom.getAtno() < VALENCES.length ? VALENCES[atom.getAtno()] : 0;
            int hydrogens = (int) Math.max(0, Math.floor(valence - orders + 1e-9));
            mass += isotopes.getMajorIsotopeMass(atom.getAtno()) + hydrogens * isotopes.getMajorIsotopeMass(1);
        }
        return mass;
    }
}
