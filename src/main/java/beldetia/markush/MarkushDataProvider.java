/*
 * Gives property calculators the original Markush and its standardized RgMolecule. It also offers
 * static helpers that read per-atom properties stored under the keys declared here. The index
 * helpers cast the stored value to Integer, so every atom they read must carry that property.
 * isHAtom sorts an atom into NO, YES or MAYBE for hydrogen.
 */
package beldetia.markush;

import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.RgMolecule;

import com.google.common.primitives.Ints;

/**
 * Provides PropertyCalculator-s with molecules and standardized Markush molecules
 */
public class MarkushDataProvider {

    public static final String MARKUSH_ATOM_INDEX = "MARKUSH_ATOM_INDEX";

    public static final String STANDARDIZED_MARKUSH_ATOM_INDEX = "STANDARDIZED_MARKUSH_ATOM_INDEX";

    public static final String MARKUSH_FEATURE = "MARKUSH_FEATURE";

    public static final String IS_H = "IS_H";

    private Molecule markush = null;

    private RgMolecule standardizedMarkush = null;

    MarkushDataProvider(Molecule markush, RgMolecule standardizedMarkush) {
        this.markush = markush;
        this.standardizedMarkush = standardizedMarkush;
    }

    public Molecule getMarkush() {
        return markush;
    }

    public RgMolecule getStandardizedMarkush() {
        return standardizedMarkush;
    }

    public static int[] getAtomIndexMap(MoleculeGraph mg) {
        return getAtomIndexMap(mg, MARKUSH_ATOM_INDEX);
    }

    public static int[] getStandardizedAtomIndexMap(MoleculeGraph mg) {
        return getAtomIndexMap(mg, STANDARDIZED_MARKUSH_ATOM_INDEX);
    }

    /**
     * map[i] is atom i's stored index. A missing property unboxes as null and throws
     * NullPointerException.
     */
    private static int[] getAtomIndexMap(MoleculeGraph mg, String property) {
        int[] map = new int[mg.getAtomCount()];

        for (int i = 0; i < map.length; i++) {
            map[i] = (Integer)mg.getAtom(i).getProperty(property);
        }

        return map;
    }

    public static int getMarkushAtomIndex(MolAtom atom) {
        return (Integer)atom.getProperty(MARKUSH_ATOM_INDEX);
    }

    public static int getStandardizedMarkushAtomIndex(MolAtom atom) {
        return (Integer)atom.getProperty(STANDARDIZED_MARKUSH_ATOM_INDEX);
    }

    public static MarkushFeature getMarkushFeature(MolAtom atom) {
        return (MarkushFeature)atom.getProperty(MARKUSH_FEATURE);
    }

    /**
     * Gets the type of hydrogen atom
     *
     * @param atom the atom to query
     * @return is it a normal H atom, a variable atom containing H or an atom
     * with node property containing H or not like the R-group
     * @see IsHAtom
     */
    public static IsHAtom isHAtom(MolAtom atom) {
        switch (atom.getAtno()) {
            case 1:
                // A hydrogen with a nonzero mass number is classified as NO.
                return atom.getMassno() == 0 ? IsHAtom.YES : IsHAtom.NO;
            case 128:
                // The atom's list decides the result: a list holding only 1, e.g. {1}, gives YES;
                // a list with 1 and other entries, e.g. {1, 6}, gives MAYBE; a list without 1
                // gives NO.
                int[] list = atom.getList();
                return Ints.contains(list, 1)
                        ? list.length > 1 ? IsHAtom.MAYBE : IsHAtom.YES
                        : IsHAtom.NO;
            case 134:
                return IsHAtom.NO;
            case 136:
                return IsHAtom.NO;
            case 138:
                // Here the answer comes from the IS_H property, and an absent property counts as
                // NO.
                IsHAtom isH = (IsHAtom)atom.getProperty(IS_H);
                return isH == null ? IsHAtom.NO : isH;
            default:
                return IsHAtom.NO;
        }
    }

    /**
     * Three values let callers tell a certain hydrogen from one that is only possible.
     */
    public static enum IsHAtom {
        NO,
        YES,
        MAYBE
    }
}
