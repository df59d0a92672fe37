// Stand-in for the molecule toolkit: a small working replacement, not the toolkit itself.
package beldetia.enumeration;

import beldetia.common.util.IntRange;
import beldetia.enumeration.bracket.PolymerUtil;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.RgMolecule;
import beldetia.struc.Sgroup;
import beldetia.struc.sgroup.MulticenterSgroup;
import beldetia.struc.sgroup.RepeatingUnitSgroup;

import java.math.BigInteger;

/**
 * A plain count of expansions, not a whole enumerator: the product of each variable part's
 * choices (atom list length, R-group member count, link node repetitions, bracket range values,
 * multicenter positions, 3 for an any bond, 2 for bond types 5, 6 and 7).
 */
public class ExpansionCounter {
    private Molecule molecule = null;

    public void setMolecule(Molecule molecule) {
        this.molecule = molecule;
    }

    /**
     * @throws ExpansionException for a polymer bracket, which has no finite count
     */
    public String countExpansionsString() throws ExpansionException {
        BigInteger count = BigInteger.ONE;
        MoleculeGraph graph = molecule.getGraphUnion();
        for (int i = 0; i < graph.getAtomCount(); i++) {
            MolAtom atom = graph.getAtom(i);
            long choices = atom.getMaxRepetitions() - atom.getMinRepetitions() + 1;
            if (atom.getAtno() == 128) {
                choices *= atom.getList().length;
            } else if (atom.getAtno() == 134 && molecule instanceof RgMolecule) {
                int idx = ((RgMolecule) molecule).findRgroupIndex(atom.getRgroup());
                choices *= idx == -1 ? 1 : ((RgMolecule) molecule).getRgroupMemberCount(idx);
            }
            count = count.multiply(BigInteger.valueOf(choices));
        }
        for (int i = 0; i < graph.getBondCount(); i++) {
            int type = graph.getBond(i).getType();
            count = count.multiply(BigInteger.valueOf(type == 0 ? 3 : type >= 5 && type <= 7 ? 2 : 1));
        }
        for (int i = 0; i < molecule.getSgroupCount(); i++) {
            Sgroup sgroup = molecule.getSgroup(i);
            if (PolymerUtil.isPolymerSgroup(sgroup)) {
                throw new ExpansionException("Polymer bracket " + sgroup.getSubscript() + " has no finite count.");
            } else if (sgroup instanceof RepeatingUnitSgroup) {
                IntRange range = new IntRange(sgroup.getSubscript());
                long values = 0;
                while (range.hasNext()) {
                    range.next();
                    values++;
                }
                count = count.multiply(BigInteger.valueOf(values));
            } else if (sgroup instanceof MulticenterSgroup) {
                count = count.multiply(BigInteger.valueOf(sgroup.getAtomCount()));
            }
        }
        return count.toString();
    }
}
