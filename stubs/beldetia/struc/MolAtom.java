// Stand-in for the molecule toolkit: a small working replacement, not the toolkit itself.
package beldetia.struc;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * An atom: atom numbers 128 atom list, 134 R-atom, 137 multicenter atom, 138 attachment point.
 * Equality is identity.
 */
public class MolAtom {
    private int atno;
    private int massno = 0;
    private int charge = 0;
    private int[] list = null;
    private int rgroup = 0;
    private int attachmentPointOrder = 0;
    private double x, y, z;
    private int minRepetitions = 1;
    private int maxRepetitions = 1;
    private int[] linkNodeOuterAtoms = {-1, -1};
    private Hashtable<String, Object> properties = new Hashtable<String, Object>();
    Molecule parent = null;
    List<MolBond> bonds = new ArrayList<MolBond>();

    public MolAtom(int atno) {
        this.atno = atno;
    }

    public int getAtno() {
        return atno;
    }

    public void setAtno(int atno) {
        this.atno = atno;
    }

    public int getMassno() {
        return massno;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    /**
     * Atom numbers of an atom list.
     */
    public int[] getList() {
        return list;
    }

    public void setList(int[] list) {
        this.list = list;
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    public void putProperty(String key, Object value) {
        properties.put(key, value);
    }

    /**
     * The R-group id of an R-atom.
     */
    public int getRgroup() {
        return rgroup;
    }

    public void setRgroup(int rgroup) {
        this.rgroup = rgroup;
    }

    public int getRgroupAttachmentPointOrder() {
        return attachmentPointOrder;
    }

    public void setRgroupAttachmentPointOrder(int order) {
        this.attachmentPointOrder = order;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setXYZ(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * The molecule this atom was added to.
     */
    public Molecule getParent() {
        return parent;
    }

    public int getBondCount() {
        return bonds.size();
    }

    public MolBond getBond(int i) {
        return bonds.get(i);
    }

    /**
     * The other end of bond i.
     */
    public MolAtom getLigand(int i) {
        return bonds.get(i).getOtherAtom(this);
    }

    public MolAtom[] getLigands() {
        MolAtom[] ligands = new MolAtom[bonds.size()];
        for (int i = 0; i < ligands.length; i++) {
            ligands[i] = getLigand(i);
        }
        return ligands;
    }

    public MolBond getBondTo(MolAtom ligand) {
        for (MolBond bond : bonds) {
            if (bond.getOtherAtom(this) == ligand) {
                return bond;
            }
        }
        return null;
    }

    /**
     * 1-based: the position of the ligand's bond plus one.
     */
    public int getLigandOrder(MolAtom ligand) {
        return bonds.indexOf(getBondTo(ligand)) + 1;
    }

    /**
     * A link node repeats other than exactly once.
     */
    public boolean isLinkNode() {
        return minRepetitions != 1 || maxRepetitions != 1;
    }

    public int getMinRepetitions() {
        return minRepetitions;
    }

    public void setMinRepetitions(int min) {
        this.minRepetitions = min;
    }

    public int getMaxRepetitions() {
        return maxRepetitions;
    }

    public void setMaxRepetitions(int max) {
        this.maxRepetitions = max;
    }

    /**
     * @return index into this atom's bonds of outer bond j, or -1
     */
    public int getLinkNodeOuterAtom(int j) {
        return linkNodeOuterAtoms[j];
    }

    public void setLinkNodeOuterAtom(int j, int bondIndex) {
        linkNodeOuterAtoms[j] = bondIndex;
    }

    /**
     * Same fields and a copy of the properties; no bonds and no parent.
     */
    @Override
    public MolAtom clone() {
        MolAtom copy = new MolAtom(atno);
        copy.massno = massno;
        copy.charge = charge;
        copy.list = list == null ? null : list.clone();
        copy.rgroup = rgroup;
        copy.attachmentPointOrder = attachmentPointOrder;
        copy.setXYZ(x, y, z);
        copy.minRepetitions = minRepetitions;
        copy.maxRepetitions = maxRepetitions;
        copy.linkNodeOuterAtoms = linkNodeOuterAtoms.clone();
        copy.properties.putAll(properties);
        return copy;
    }
}
