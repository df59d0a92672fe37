// Stand-in for the molecule toolkit: a small working replacement, not the toolkit itself.
package beldetia.struc;

/**
 * A view of atoms and bonds: changing it never changes parents or the atoms' bond lists.
 */
public class SelectionMolecule extends MoleculeGraph {

    /**
     * Adds the atoms and bonds of graph that are not yet in this view.
     */
    public void fuse(MoleculeGraph graph) {
        for (int i = 0; i < graph.getAtomCount(); i++) {
            if (!contains(graph.getAtom(i))) {
                add(graph.getAtom(i));
            }
        }
        for (int i = 0; i < graph.getBondCount(); i++) {
            if (indexOfBond(graph.getBond(i)) == -1) {
                add(graph.getBond(i));
            }
        }
    }

    public void removeBond(MolBond bond) {
        removeBond0(bond);
    }

    public void removeAtom(MolAtom atom) {
        atoms.remove(atom);
    }
}
