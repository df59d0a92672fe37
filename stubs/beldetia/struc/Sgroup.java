// Stand-in for the molecule toolkit: a small working replacement, not the toolkit itself.
package beldetia.struc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A group of atoms. Types: 2 repeating unit, 14 multicenter.
 */
public abstract class Sgroup {
    private final int type;
    private final List<MolAtom> atoms = new ArrayList<MolAtom>();
    private String subscript = null;

    protected Sgroup(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void add(MolAtom atom) {
        atoms.add(atom);
    }

    public int getAtomCount() {
        return atoms.size();
    }

    public MolAtom getAtom(int i) {
        return atoms.get(i);
    }

    public int indexOf(MolAtom atom) {
        return atoms.indexOf(atom);
    }

    public String getSubscript() {
        return subscript;
    }

    public void setSubscript(String subscript) {
        this.subscript = subscript;
    }

    /**
     * @return the bonds with one end inside, from the atoms' bond lists
     */
    public MolBond[] findCrossingBonds() {
        List<MolBond> crossing = new ArrayList<MolBond>();
        for (MolAtom atom : atoms) {
            for (MolBond bond : atom.bonds) {
                if (!atoms.contains(bond.getOtherAtom(atom))) {
                    crossing.add(bond);
                }
            }
        }
        return crossing.toArray(new MolBond[crossing.size()]);
    }

    /**
     * @return a new view of the atoms and the bonds among them
     */
    public SelectionMolecule getSgroupGraph() {
        SelectionMolecule graph = new SelectionMolecule();
        for (MolAtom atom : atoms) {
            graph.add(atom);
        }
        for (MolAtom atom : atoms) {
            for (MolBond bond : atom.bonds) {
                if (atoms.contains(bond.getOtherAtom(atom)) && graph.indexOfBond(bond) == -1) {
                    graph.add(bond);
                }
            }
        }
        return graph;
    }

    /**
     * A copy of this Sgroup over the mapped atoms.
     */
    protected abstract Sgroup copyFor(Map<MolAtom, MolAtom> map);

    protected Sgroup copyInto(Sgroup copy, Map<MolAtom, MolAtom> map) {
        for (MolAtom atom : atoms) {
            copy.add(map.get(atom));
        }
        copy.subscript = subscript;
        return copy;
    }
}
