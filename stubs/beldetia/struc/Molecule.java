// Stand-in for the molecule toolkit: a small working replacement, not the toolkit itself.
package beldetia.struc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A molecule owns its atoms and bonds: adding sets their parent and links a bond into both
 * atoms' bond lists.
 */
public class Molecule extends MoleculeGraph {
    private List<Sgroup> sgroups = new ArrayList<Sgroup>();
    private String name = null;

    @Override
    public void add(MolAtom atom) {
        atom.parent = this;
        super.add(atom);
    }

    @Override
    protected void addBond0(MolBond bond) {
        bond.parent = this;
        bond.getAtom1().bonds.add(bond);
        bond.getAtom2().bonds.add(bond);
        super.addBond0(bond);
    }

    public int getSgroupCount() {
        return sgroups.size();
    }

    public Sgroup getSgroup(int i) {
        return sgroups.get(i);
    }

    public void addSgroup(Sgroup sgroup) {
        sgroups.add(sgroup);
    }

    public String getName() {
        return name;
    }

    /**
     * A deep copy keeping the order of atoms, bonds, each atom's bonds and Sgroups, and the atom
     * properties.
     */
    public Molecule cloneMolecule() {
        Molecule copy = new Molecule();
        copy.name = name;
        clonecopy(copy);
        Map<MolAtom, MolAtom> map = new HashMap<MolAtom, MolAtom>();
        for (int i = 0; i < getAtomCount(); i++) {
            MolAtom atom = getAtom(i);
            MolAtom atomCopy = copy.getAtom(i);
            map.put(atom, atomCopy);
            atomCopy.bonds.clear();
            for (MolBond bond : atom.bonds) {
                atomCopy.bonds.add(copy.getBond(indexOfBond(bond)));
            }
        }
        for (Sgroup sgroup : sgroups) {
            copy.addSgroup(sgroup.copyFor(map));
        }
        return copy;
    }
}
