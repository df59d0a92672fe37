/*
 * Keeps per-atom bond lookups complete when a bond's parent differs from its atoms' parent.
 * setBond and addBond0 flag such detached bonds, and getBonds then adds any missing bonds from
 * this selection's bond array.
 */
package beldetia.markush.graph;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.SelectionMolecule;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper selection-molecule class for <i>Markush</i> package.
 * The class guarantees to maintain the bond-atom connections.
 */
public class MarkushSelectionMolecule extends SelectionMolecule {
    /**
     * -1 means not yet checked, 0 means a scan found no detached bond, and 1 means one was seen.
     */
    private transient int state = -1;

    public void setBond(int index, MolBond mbond) {
        super.setBond(index, mbond);
        if (state != 1) {
            markIfDetached(mbond);
        }
    }

    protected void addBond0(MolBond mbond) {
        super.addBond0(mbond);
        if (state != 1) {
            markIfDetached(mbond);
        }
    }

    protected MolBond[] getBonds(MolAtom atom) {
        List bonds = new ArrayList();
        int atomBondCount = atom.getBondCount();
        for (int i = 0; i < atomBondCount; ++i) {
            bonds.add(atom.getBond(i));
        }
        // At state 0 the atom's own list suffices; otherwise the selection's bonds are scanned,
        // and the first scan also classifies them.
        if (state != 0) {
            for (int i = 0; i < bondCount; ++i) {
                MolBond bond = theBonds[i];
                if (state == -1) {
                    markIfDetached(bond);
                }
                if ((bond.getAtom1() == atom || bond.getAtom2() == atom) &&
                    !bonds.contains(bond)) {
                    bonds.add(bond);
                }
            }
            if (state == -1) {
                state = 0;
            }
        }
        MolBond[] retval = new MolBond[bonds.size()];
        bonds.toArray(retval);
        return retval;
    }

    /**
     * The copy starts at state -1, so its first getBonds call rescans.
     */
    public Object clone() {
        MarkushSelectionMolecule mol = new MarkushSelectionMolecule();
        clonecopy(mol);
        return mol;
    }

    private void markIfDetached(MolBond b) {
        if (b.getParent() != b.getAtom1().getParent() ||
            b.getParent() != b.getAtom2().getParent()) {
            state = 1;
        }
    }
}
