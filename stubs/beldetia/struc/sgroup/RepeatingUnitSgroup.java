// Stand-in for the molecule toolkit: a small working replacement, not the toolkit itself.
package beldetia.struc.sgroup;

import beldetia.struc.MolAtom;
import beldetia.struc.Sgroup;

import java.util.Map;

/**
 * A repeating unit (bracket); its subscript tells how often it repeats.
 */
public class RepeatingUnitSgroup extends Sgroup {

    public RepeatingUnitSgroup() {
        super(2);
    }

    @Override
    protected Sgroup copyFor(Map<MolAtom, MolAtom> map) {
        return copyInto(new RepeatingUnitSgroup(), map);
    }
}
