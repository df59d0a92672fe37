// Stand-in for the molecule toolkit: a small working replacement, not the toolkit itself.
package beldetia.struc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Ordered atoms and bonds. Fragment searches follow only bonds of this graph, found through
 * {@link #getBonds(MolAtom)}.
 */
public class MoleculeGraph {
    protected List<MolAtom> atoms = new ArrayList<MolAtom>();
    protected MolBond[] theBonds = new MolBond[4];
    protected int bondCount = 0;

    public int getAtomCount() {
        return atoms.size();
    }

    public MolAtom getAtom(int i) {
        return atoms.get(i);
    }

    public MolAtom[] getAtomArray() {
        MolAtom[] array = new MolAtom[getAtomCount()];
        for (int i = 0; i < array.length; i++) {
            array[i] = getAtom(i);
        }
        return array;
    }

    public int indexOf(MolAtom atom) {
        return atoms.indexOf(atom);
    }

    public boolean contains(MolAtom atom) {
        return indexOf(atom) != -1;
    }

    public int getBondCount() {
        return bondCount;
    }

    public MolBond getBond(int i) {
        if (i >= bondCount) {
            throw new IndexOutOfBoundsException("bond " + i);
        }
        return theBonds[i];
    }

    int indexOfBond(MolBond bond) {
        for (int i = 0; i < bondCount; i++) {
            if (theBonds[i] == bond) {
                return i;
            }
        }
        return -1;
    }

    public void add(MolAtom atom) {
        atoms.add(atom);
    }

    public void add(MolBond bond) {
        addBond0(bond);
    }

    protected void addBond0(MolBond bond) {
        if (bondCount == theBonds.length) {
            theBonds = Arrays.copyOf(theBonds, 2 * bondCount);
        }
        theBonds[bondCount++] = bond;
    }

    public void setBond(int index, MolBond bond) {
        getBond(index);
        theBonds[index] = bond;
    }

    void removeBond0(MolBond bond) {
        int i = indexOfBond(bond);
        if (i != -1) {
            System.arraycopy(theBonds, i + 1, theBonds, i, bondCount - i - 1);
            theBonds[--bondCount] = null;
        }
    }

    /**
     * The atom's own bonds.
     */
    protected MolBond[] getBonds(MolAtom atom) {
        MolBond[] bonds = new MolBond[atom.getBondCount()];
        for (int i = 0; i < bonds.length; i++) {
            bonds[i] = atom.getBond(i);
        }
        return bonds;
    }

    private Set<MolAtom> fragmentOf(MolAtom start) {
        Set<MolAtom> found = new HashSet<MolAtom>();
        List<MolAtom> todo = new ArrayList<MolAtom>();
        found.add(start);
        todo.add(start);
        while (!todo.isEmpty()) {
            MolAtom atom = todo.remove(todo.size() - 1);
            for (MolBond bond : getBonds(atom)) {
                MolAtom other = bond.getOtherAtom(atom);
                if (indexOfBond(bond) != -1 && contains(other) && found.add(other)) {
                    todo.add(other);
                }
            }
        }
        return found;
    }

    /**
     * Number of connected parts.
     */
    public int getFragCount(int type) {
        Set<MolAtom> seen = new HashSet<MolAtom>();
        int count = 0;
        for (int i = 0; i < getAtomCount(); i++) {
            if (!seen.contains(getAtom(i))) {
                seen.addAll(fragmentOf(getAtom(i)));
                count++;
            }
        }
        return count;
    }

    /**
     * Fills frag with the connected part that holds the atom of the given index.
     */
    public void findFrag(int atomIndex, SelectionMolecule frag) {
        Set<MolAtom> part = fragmentOf(getAtom(atomIndex));
        for (int i = 0; i < getAtomCount(); i++) {
            if (part.contains(getAtom(i))) {
                frag.add(getAtom(i));
            }
        }
        for (int i = 0; i < bondCount; i++) {
            if (part.contains(theBonds[i].getAtom1()) && part.contains(theBonds[i].getAtom2())) {
                frag.add(theBonds[i]);
            }
        }
    }

    /**
     * Fills target with copies of the atoms and bonds of this graph, in the same orders.
     */
    public void clonecopy(MoleculeGraph target) {
        int first = target.getAtomCount();
        for (int i = 0; i < getAtomCount(); i++) {
            target.add(getAtom(i).clone());
        }
        for (int i = 0; i < getBondCount(); i++) {
            MolBond bond = getBond(i);
            target.add(bond.cloneBond(target.getAtom(first + indexOf(bond.getAtom1())),
                    target.getAtom(first + indexOf(bond.getAtom2()))));
        }
    }

    public MoleculeGraph getGraphUnion() {
        return this;
    }
}
