// Stand-in for the molecule toolkit: a small working replacement, not the toolkit itself.
package beldetia.struc.sgroup;

import beldetia.struc.MolAtom;
import beldetia.struc.Sgroup;

import java.util.Map;

/**
 * A multicenter: its atoms are the positions that the central atom (numbered 137, not one of
 * them) may stand at.
 */
public class MulticenterSgroup extends Sgroup {
    private MolAtom centralAtom = null;

    public MulticenterSgroup() {
        super(14);
    }

    public MolAtom getCentralAtom() {
        return centralAtom;
    }

    public void setCentralAtom(MolAtom atom) {
        this.centralAtom = atom;
    }

    @Override
    protected Sgroup copyFor(Map<MolAtom, MolAtom> map) {
        MulticenterSgroup copy = (MulticenterSgroup) copyInto(new MulticenterSgroup(), map);
        copy.centralAtom = map.get(centralAtom);
        return copy;
    }
}
