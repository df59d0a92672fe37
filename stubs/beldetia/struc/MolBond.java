// Stand-in for the molecule toolkit: a small working replacement, not the toolkit itself.
package beldetia.struc;

/**
 * A bond. Types: 0 any, 1 single, 2 double, 3 triple, 4 aromatic, 5 single or double, 6 single or
 * aromatic, 7 double or aromatic, 9 coordinate.
 */
public class MolBond {
    private MolAtom atom1;
    private MolAtom atom2;
    private int type;
    Molecule parent = null;

    public MolBond(MolAtom atom1, MolAtom atom2, int type) {
        this.atom1 = atom1;
        this.atom2 = atom2;
        this.type = type;
    }

    public MolAtom getAtom1() {
        return atom1;
    }

    public MolAtom getAtom2() {
        return atom2;
    }

    public MolAtom getOtherAtom(MolAtom atom) {
        return atom == atom1 ? atom2 : atom1;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The molecule this bond was added to; null in a view only.
     */
    public Molecule getParent() {
        return parent;
    }

    /**
     * A bond of the same type between the given atoms.
     */
    public MolBond cloneBond(MolAtom a1, MolAtom a2) {
        return new MolBond(a1, a2, type);
    }
}
