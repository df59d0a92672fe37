// Stand-in for the molecule toolkit: a small working replacement, not the toolkit itself.
package beldetia.struc;

import beldetia.struc.sgroup.MulticenterSgroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A root molecule plus R-groups, each an id with member molecules. Atoms and Sgroups are read
 * afresh on each call over the root, then each member in R-group and member order.
 */
public class RgMolecule extends Molecule {
    private Molecule root = new Molecule();
    private List<Integer> rgroupIds = new ArrayList<Integer>();
    private List<List<Molecule>> rgroupMembers = new ArrayList<List<Molecule>>();

    public void setRoot(Molecule root) {
        this.root = root;
    }

    public Molecule getRoot() {
        return root;
    }

    public void addRgroup(int id, Molecule member) {
        if (findRgroupIndex(id) == -1) {
            rgroupIds.add(id);
            rgroupMembers.add(new ArrayList<Molecule>());
        }
        rgroupMembers.get(findRgroupIndex(id)).add(member);
    }

    public int getRgroupCount() {
        return rgroupIds.size();
    }

    public int getRgroupMemberCount(int idx) {
        return rgroupMembers.get(idx).size();
    }

    public Molecule getRgroupMember(int idx, int j) {
        return rgroupMembers.get(idx).get(j);
    }

    /**
     * @return the index of the R-group of the given id, -1 if it is not defined
     */
    public int findRgroupIndex(int id) {
        return rgroupIds.indexOf(id);
    }

    /**
     * @return the id of the R-group whose member holds the atom, -1 for the root
     */
    public int rgroupIdOf(MolAtom atom) {
        for (int i = 0; i < rgroupIds.size(); i++) {
            for (Molecule member : rgroupMembers.get(i)) {
                if (member.contains(atom)) {
                    return rgroupIds.get(i);
                }
            }
        }
        return -1;
    }

    /**
     * @return the multicenter whose central atom, or member, the atom is; null if none
     */
    public MulticenterSgroup findContainingMulticenterSgroup(MolAtom atom) {
        for (int i = 0; i < getSgroupCount(); i++) {
            if (getSgroup(i) instanceof MulticenterSgroup) {
                MulticenterSgroup sgroup = (MulticenterSgroup) getSgroup(i);
                if (sgroup.getCentralAtom() == atom || sgroup.indexOf(atom) != -1) {
                    return sgroup;
                }
            }
        }
        return null;
    }

    private List<Molecule> parts() {
        List<Molecule> parts = new ArrayList<Molecule>();
        parts.add(root);
        for (List<Molecule> members : rgroupMembers) {
            parts.addAll(members);
        }
        return parts;
    }

    @Override
    public MoleculeGraph getGraphUnion() {
        SelectionMolecule union = new SelectionMolecule();
        for (Molecule part : parts()) {
            for (int i = 0; i < part.getAtomCount(); i++) {
                union.add(part.getAtom(i));
            }
            for (int i = 0; i < part.getBondCount(); i++) {
                union.add(part.getBond(i));
            }
        }
        return union;
    }

    @Override
    public int getAtomCount() {
        return getGraphUnion().getAtomCount();
    }

    @Override
    public MolAtom getAtom(int i) {
        return getGraphUnion().getAtom(i);
    }

    @Override
    public int indexOf(MolAtom atom) {
        return getGraphUnion().indexOf(atom);
    }

    @Override
    public int getSgroupCount() {
        int count = 0;
        for (Molecule part : parts()) {
            count += part.getSgroupCount();
        }
        return count;
    }

    @Override
    public Sgroup getSgroup(int i) {
        for (Molecule part : parts()) {
            if (i < part.getSgroupCount()) {
                return part.getSgroup(i);
            }
            i -= part.getSgroupCount();
        }
        throw new IndexOutOfBoundsException("Sgroup " + i);
    }

    @Override
    public RgMolecule cloneMolecule() {
        RgMolecule copy = new RgMolecule();
        copy.root = root.cloneMolecule();
        for (int i = 0; i < rgroupIds.size(); i++) {
            for (Molecule member : rgroupMembers.get(i)) {
                copy.addRgroup(rgroupIds.get(i), member.cloneMolecule());
            }
        }
        return copy;
    }
}
