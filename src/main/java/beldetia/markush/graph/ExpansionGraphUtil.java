/*
 * Static helpers that validate a Markush before expansion and rewrite a standardized RgMolecule.
 * checkMarkush runs a fixed series of private checks and stops at the first
 * UnsupportedMarkushException, whose message names the failing link atom, repeating unit,
 * multicenter or R-group. The remaining public methods do several jobs: they number atoms in a
 * property, fix attachment bond types, give single-atom R-group members attachments copied from
 * their R-atom, and tag attachments with an IS_H value. That IS_H value comes from isHAtom, which
 * recurses through R-group definitions. addAttachment reads the MARKUSH_ATOM_INDEX property of the
 * bond neighbour, so setAtomIndexProperties must have run on those atoms first.
 */
package beldetia.markush.graph;

import beldetia.checkers.RgroupAttachmentCountErrorChecker;
import beldetia.checkers.RgroupOrphanAttachmentErrorChecker;
import beldetia.checkers.StructureChecker;
import beldetia.checkers.result.StructureCheckerResult;
import beldetia.checkers.runner.BasicCheckerRunner;
import beldetia.markush.MarkushDataProvider;
import beldetia.markush.MarkushFeature;
import beldetia.marvin.io.formats.vmn.checkers.AttachmentBondTypeChecker;
import beldetia.marvin.io.formats.vmn.fixers.AttachmentBondTypeFixer;
import beldetia.marvin.util.MolImportUtil;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.RgMolecule;
import beldetia.struc.SelectionMolecule;
import beldetia.struc.Sgroup;
import beldetia.struc.sgroup.MulticenterSgroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class ExpansionGraphUtil {

    /**
     * Returns true only for bond types 0, 5, 6 and 7; the crossing-bond checks reject these types.
     */
    public static boolean isBondList(MolBond bond) {
        switch (bond.getType()) {
            case 0:
            case 5:
            case 6:
            case 7:
                return true;
        }
        return false;
    }

    public static void addAttachment(MolAtom atom, MolBond crossingBond, MoleculeGraph partMol, RgMolecule stdMarkush) {
        addAttachment(atom, crossingBond, partMol, stdMarkush, null);
    }

    public static void addAttachment(MolAtom atom, MolBond crossingBond, MoleculeGraph partMol, RgMolecule stdMarkush, MarkushFeature feature) {
        MolAtom bondNeighbor = null;
        // The neighbour is the other end of the crossing bond; if atom is on neither end it stays
        // null, and the attachment then gets no coordinates and no IS_H property.
        if (crossingBond.getAtom1() == atom) {
            bondNeighbor = crossingBond.getAtom2();
        } else if (crossingBond.getAtom2() == atom) {
            bondNeighbor = crossingBond.getAtom1();
        }
        addAttachment(atom, crossingBond, partMol, stdMarkush, feature, bondNeighbor);
    }

    public static void addAttachment(MolAtom atom, MolBond crossingBond, MoleculeGraph mol, RgMolecule stdMarkush, MarkushFeature feature, MolAtom bondNeighbor) {
        // The new attachment order is one more than the count already in mol, e.g. a part holding
        // two attachments gets order 3.
        int tag = MolImportUtil.countAttachments(mol) + 1;
        MolAtom att = new MolAtom(138);
        // -1 keeps the new atom out of the Markush atom numbering, matching what
        // setAtomIndexProperties gives atoms numbered 138.
        att.putProperty(MarkushDataProvider.MARKUSH_ATOM_INDEX, -1);
        if (bondNeighbor != null) {
            // set property IS_H, if necessary
            att.setXYZ(bondNeighbor.getX(), bondNeighbor.getY(), bondNeighbor.getZ());
            // A neighbour indexed -1 is skipped, so only numbered atoms are passed to isHAtom.
            int bidx = (Integer)bondNeighbor.getProperty(MarkushDataProvider.MARKUSH_ATOM_INDEX);
            if (bidx != -1) {
                MarkushDataProvider.IsHAtom isH = isHAtom(bondNeighbor, stdMarkush);
                // NO is never stored; only YES and MAYBE are written to the attachment.
                if (isH != MarkushDataProvider.IsHAtom.NO) {
                    att.putProperty(MarkushDataProvider.IS_H, isH);
                }
            }
        }
        if (feature != null) {
            att.putProperty(MarkushDataProvider.MARKUSH_FEATURE, feature);
        }
        att.setRgroupAttachmentPointOrder(tag);
        mol.add(att);
        // cloneBond(atom, att) joins atom to the new attachment in place of the bond's other end.
        mol.add(crossingBond.cloneBond(atom, att));
    }

    public static void setFeatureInAttachments(MoleculeGraph mol, MarkushFeature feature) {
        // Every atom numbered 138 in mol gets the feature, overwriting any feature set on it
        // before.
        for (int i=mol.getAtomCount()-1; i>=0; --i) {
            if (mol.getAtom(i).getAtno() == 138) {
                mol.getAtom(i).putProperty(MarkushDataProvider.MARKUSH_FEATURE, feature);
            }
        }
    }

    /**
     * Checks the limitations on the Markush object.
     *
     * @throws UnsupportedMarkushException If a link atom or a repeating unit has a bond list
     * crossing bond or crossing bonds of different types, or if multicenters overlap, or if a
     * multicenter contains an R-group atom or a link atom, or if R-atoms of the same R-group
     * have different ligand bond types, or if the R-group checkers report errors
     */
    public static void checkMarkush(Molecule markush) throws UnsupportedMarkushException {
        // Crossing bonds and multicenters are checked for any Molecule, while the two R-group
        // checks need an RgMolecule; the first failing check throws and skips the rest.
        checkCrossingBonds(markush);
        checkMulticenters(markush);
        if (markush instanceof RgMolecule) {
            checkMultipleRAtomLigands((RgMolecule)markush);
            checkRgroups((RgMolecule)markush);
        }
    }

    private static void checkCrossingBonds(Molecule mol) throws UnsupportedMarkushException {
        for (int i=mol.getGraphUnion().getAtomCount()-1; i>=0; --i) {
            MolAtom linkAtom = mol.getAtom(i);
            if (linkAtom.isLinkNode()) {
                // bt keeps the first outer bond type seen, and the second outer bond must match
                // it; a side with no outer atom is ignored.
                int bt = -1;
                for (int j=0; j<2; ++j) {
                    int outerAtom = linkAtom.getLinkNodeOuterAtom(j);
                    if (outerAtom != -1) {
                        MolBond crossingBond = linkAtom.getBond(outerAtom);
                        if (isBondList(crossingBond)) {
                            // The message gives the atom as a 1-based number, e.g. index 4 is
                            // reported as atom 5.
                            throw new UnsupportedMarkushException("Link atom with bond list link bond is not supported (atom " + (i+1) + ").");
                        } else if (bt == -1) {
                            bt = crossingBond.getType();
                        } else if (bt != crossingBond.getType()) {
                            throw new UnsupportedMarkushException("Link atom with different link bond types is not supported (atom " + (i+1) + ").");
                        }
                    }
                }
            }
        }
        for (int i=mol.getSgroupCount()-1; i>=0; --i) {
            Sgroup sg = mol.getSgroup(i);
            // Only Sgroups of type 2 are checked here, and the messages report them as repeating
            // units; a unit without crossing bonds passes.
            if (sg.getType() == 2) {
                int bt = -1;
                for (MolBond crossingBond : sg.findCrossingBonds()) {
                    if (isBondList(crossingBond)) {
                        throw new UnsupportedMarkushException("Repeating unit with bond list crossing bond is not supported.");
                    } else if (bt == -1) {
                        bt = crossingBond.getType();
                    } else if (bt != crossingBond.getType()) {
                        throw new UnsupportedMarkushException("Repeating unit with different crossing bond types is not supported.");
                    }
                }
            }
        }
    }

    private static void checkMulticenters(Molecule markush) throws UnsupportedMarkushException {
        // Records, for each multicenter member atom, the central-atom ligands already seen with
        // it; meeting the same ligand twice for one atom means two multicenters share both and the
        // check throws.
        HashMap<MolAtom, List<MolAtom>> ligands = new HashMap<MolAtom, List<MolAtom>>();
        RgMolecule rgMarkush = (markush instanceof RgMolecule) ? (RgMolecule)markush : null;
        for (int i=markush.getSgroupCount()-1; i>=0; --i) {
            // Sgroups of type 14 are cast to MulticenterSgroup.
            if (markush.getSgroup(i).getType() == 14) {
                MulticenterSgroup mc = (MulticenterSgroup)markush.getSgroup(i);
                for (int j=mc.getAtomCount()-1; j>=0; --j) {
                    MolAtom atom = mc.getAtom(j);
                    // check ligands
                    for (MolAtom l : mc.getCentralAtom().getLigands()) {
                        if (ligands.containsKey(atom)) {
                            if (ligands.get(atom).contains(l)) {
                                throw new UnsupportedMarkushException("Overlapping multicenters are not supported.");
                            }
                            ligands.get(atom).add(l);
                        } else {
                            ligands.put(atom, new ArrayList<MolAtom>());
                            ligands.get(atom).add(l);
                        }
                    }
                    // An atom numbered 134 is rejected only if its R-group number has a definition
                    // in the RgMolecule; for a plain Molecule this test is skipped.
                    if (rgMarkush != null && atom.getAtno() == 134 && rgMarkush.findRgroupIndex(atom.getRgroup()) != -1) {
                        throw new UnsupportedMarkushException("R-group within multicenter is not supported.");
                    }
                    if (atom.isLinkNode()) {
                        int a1 = atom.getLinkNodeOuterAtom(0);
                        int a2 = atom.getLinkNodeOuterAtom(1);
                        // A link atom is rejected when either of its outer ligands is also a
                        // member of the same multicenter.
                        if ((a1 != -1 && mc.indexOf(atom.getLigand(a1)) != -1) || (a2 != -1 && mc.indexOf(atom.getLigand(a2)) != -1)) {
                            throw new UnsupportedMarkushException("Link atom within multicenter is not supported.");
                        }
                    }
                }
            }
        }
    }

    private static void checkMultipleRAtomLigands(RgMolecule markush) throws UnsupportedMarkushException {
        // Keyed by R-group number; holds the bond types of the first matching R-atom met for that
        // group, ordered by ligand order.
        Hashtable<Integer, int[]> rgLigandBondTypes = new Hashtable<Integer, int[]>();
        for (int i=markush.getGraphUnion().getAtomCount()-1; i>=0; --i) {
            MolAtom atom = markush.getAtom(i);
            if (atom.getAtno() == 134 && markush.findRgroupIndex(atom.getRgroup()) != -1) {
                int rg = atom.getRgroup();
                // ligand bond types of an earlier R-atom of the same R-group
                int[] bts = rgLigandBondTypes.get(rg);
                if (bts == null) {
                    rgLigandBondTypes.put(rg, getBondTypesInOrder(atom));
                } else if (!Arrays.equals(bts, getBondTypesInOrder(atom))) {
                    throw new UnsupportedMarkushException("Multiple R-atoms: R" + rg + " with different R-ligand bond types are not supported.");
                }
            }
        }
    }
    
    private static int[] getBondTypesInOrder(MolAtom atom) {
        int[] bts = new int[atom.getBondCount()];
        for (int i=0; i<bts.length; ++i) {
            MolAtom lig = atom.getLigand(i);
            MolBond bond = atom.getBond(i);
            // Ligand order is 1-based, so the bond to ligand order k fills slot k-1; the types are
            // thus compared order by order and not by bond index.
            bts[atom.getLigandOrder(lig)-1] = bond.getType();
        }
        return bts;
    }

    private static void checkRgroups(Molecule markush) throws UnsupportedMarkushException {
        ArrayList<StructureChecker> crs = new ArrayList<StructureChecker>();
        crs.add(new RgroupAttachmentCountErrorChecker());
        crs.add(new RgroupOrphanAttachmentErrorChecker());
        BasicCheckerRunner r = new BasicCheckerRunner(crs, false);
        r.setMolecule(markush);
        // checkAndWait returns once the two checkers have run; each result's description becomes
        // one line of the exception message, with the trailing newline trimmed.
        List<StructureCheckerResult> problems = r.checkAndWait();
        if (!problems.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (StructureCheckerResult res : problems) {
                sb.append(res.getDescription());
                sb.append("\n");
            }
            throw new UnsupportedMarkushException(sb.toString().trim());
        }
    }

    /**
     * Sets an integer atom property for all atoms of the graph union.
     * The property is 0 based.
     * Attachment points get -1 as value.
     */
    public static void setAtomIndexProperties(Molecule molecule, String propname) {
        MoleculeGraph graph = molecule.getGraphUnion();
        for (int i=graph.getAtomCount()-1; i>=0; --i) {
            MolAtom atom = graph.getAtom(i);
            // Atoms numbered 138 get -1, and every other atom gets its 0-based index in the graph
            // union, e.g. the third atom gets 2.
            atom.putProperty(propname, atom.getAtno() == 138 ? -1 : i);
        }
    }

    /**
     * Checks the attachment bond types and fixes them if the checker reports a problem.
     */
    public static void convertAttachmentBonds(RgMolecule markush) {
        final StructureChecker checker = new AttachmentBondTypeChecker();
        final StructureCheckerResult result = checker.check(markush);
        // A null result means the checker found nothing, and no fixer is run.
        if (result != null) {
            final AttachmentBondTypeFixer fixer = new AttachmentBondTypeFixer();
            fixer.fix(result);
        }
    }

    /**
     * Adds attachments to single-atom R-group members according to the ligands
     * of the corresponding R-atom.
     */
    public static void addMissingAttachments(RgMolecule rgmarkush) {
        for (int i=rgmarkush.getRgroupCount()-1; i>=0; --i) {
            for (int j=rgmarkush.getRgroupMemberCount(i)-1; j>=0; --j) {
                Molecule member = rgmarkush.getRgroupMember(i, j);
                // Only members of exactly one atom are extended; larger members are left
                // unchanged.
                if (member.getAtomCount() == 1) {
                    MolAtom atom = member.getAtom(0);
                    // getRAtom returns the first R-atom of the member's group, so only that atom's
                    // ligands decide the attachments added.
                    MolAtom ratom = getRAtom(rgmarkush, atom);
                    if (ratom != null) {
                        // copy ratom ligands into the member as attachments
                        for (int k=ratom.getBondCount()-1; k>=0; --k) {
                            // Each ligand of the R-atom yields one attachment that carries that
                            // ligand's order and the bond's type.
                            MolAtom lig = ratom.getLigand(k);
                            MolBond bond = ratom.getBond(k);
                            // add attachment
                            MolAtom aph = MolImportUtil.addCleanedRgroupAttachmentPoint(atom, 
                                    ratom.getLigandOrder(lig), bond.getType());
                            // attachment points get -1 as index
                            aph.putProperty(MarkushDataProvider.MARKUSH_ATOM_INDEX, -1);
                        }
                        // in case of a single hydrogen, remove the charge
                        if (atom.getAtno() == 1 && atom.getMassno() == 0) {
                            atom.setCharge(0);
                        }
                    }
                }
            }
        }
    }

    public static void setIsHAttachmentProperties(RgMolecule stdMarkush) {
        MoleculeGraph graph = stdMarkush.getGraphUnion();
        for (int i=0, c=graph.getAtomCount(); i<c; ++i) {
            MolAtom atom = graph.getAtom(i);
            if (atom.getAtno() == 134) {
                setIsHAttachmentProperties(stdMarkush, atom);
            }
        }
    }

    private static void setIsHAttachmentProperties(RgMolecule stdMarkush, MolAtom rgroupAtom) {
        // R-atoms whose number has no R-group definition are skipped.
        int rgidx = stdMarkush.findRgroupIndex(rgroupAtom.getRgroup());
        if (rgidx == -1) { 
            // it is a regular R-mark
            return;
        }
        MarkushDataProvider.IsHAtom[] ishs = new MarkushDataProvider.IsHAtom[rgroupAtom.getBondCount()];
        boolean needToSetProperty = false;
        for (int i=0; i<ishs.length; ++i) {
            MolAtom ligand = rgroupAtom.getLigand(i);
            // Values are stored by ligand order, so ishs[k] belongs to attachment order k+1.
            ishs[rgroupAtom.getLigandOrder(ligand)-1] = isHAtom(ligand, stdMarkush);
            if (ishs[rgroupAtom.getLigandOrder(ligand)-1] != MarkushDataProvider.IsHAtom.NO) {
                needToSetProperty = true;
            }
        }
        // If no ligand is YES or MAYBE, no member is touched.
        if (!needToSetProperty) {
            return;
        }
        for (int i=0, c=stdMarkush.getRgroupMemberCount(rgidx); i<c; ++i) {
            // Position j in each member's attachment array is paired with ishs[j], the value for
            // ligand order j+1.
            MolAtom[] atts = MolImportUtil.getAttachments(stdMarkush.getRgroupMember(rgidx, i));
            for (int j=0; j<atts.length; ++j) {
                if (ishs[j] != MarkushDataProvider.IsHAtom.NO) {
                    atts[j].putProperty(MarkushDataProvider.IS_H, ishs[j]);
                }
            }
        }
    }

    /**
     * Decides whether an atom stands for hydrogen as YES, NO or MAYBE, recursing into the members
     * of a defined R-group and deferring to MarkushDataProvider for all other atoms.
     */
    private static MarkushDataProvider.IsHAtom isHAtom(MolAtom atom, RgMolecule stdMarkush) {
        switch (atom.getAtno()) {
            case 134: 
                int rgi = stdMarkush.findRgroupIndex(atom.getRgroup());
                if (rgi == -1) {
                    // it is a regular R-mark
                    return MarkushDataProvider.IsHAtom.NO;
                }
                // Members are combined as follows: two-atom members recurse on their non-138 atom,
                // and members of any other size count as NO.
                boolean yesFound = false;
                boolean noOrMaybeFound = false;
                for (int i=0, c=stdMarkush.getRgroupMemberCount(rgi); i<c; ++i) {
                    Molecule member = stdMarkush.getRgroupMember(rgi, i);
                    // A two-atom member is taken to be one atom plus one atom numbered 138;
                    // otherAtom picks a1 whenever a0 is numbered 138.
                    if (member.getAtomCount() == 2) {
                        MolAtom a0 = member.getAtom(0);
                        MolAtom a1 = member.getAtom(1);
                        MolAtom otherAtom = (a0.getAtno() != 138) ? a0 : a1;
                        switch(isHAtom(otherAtom, stdMarkush)) {
                            case YES: yesFound = true; break;
                            // A MAYBE from any member ends the scan at once, whatever the other
                            // members give.
                            case MAYBE: return MarkushDataProvider.IsHAtom.MAYBE;
                            case NO: noOrMaybeFound = true; break;
                        }
                    } else {
                        noOrMaybeFound = true;
                    }
                }
                // Example: one member yielding YES plus one larger member gives MAYBE, while
                // members that all yield YES give YES.
                if (yesFound) {
                    if (noOrMaybeFound) {
                        return MarkushDataProvider.IsHAtom.MAYBE;
                    } else {
                        return MarkushDataProvider.IsHAtom.YES;
                    }
                }
                // Reached when no member yielded YES, including a group with no members.
                return MarkushDataProvider.IsHAtom.NO;
            default:
                return MarkushDataProvider.isHAtom(atom);
        }
    }
    
    private static MolAtom getRAtom(RgMolecule rgMarkush, MolAtom memberAtom) {
        // -1 means the atom is not in any R-group member, so there is no R-atom to find.
        int rgid = rgMarkush.rgroupIdOf(memberAtom);
        if (rgid == -1) {
            return null;
        }
        MoleculeGraph graph = rgMarkush.getGraphUnion();
        for (int i=0, c=graph.getAtomCount(); i<c; ++i) {
            MolAtom atom = graph.getAtom(i);
            // The first R-atom in graph-union order with that R-group number is returned.
            if (atom.getAtno() == 134 && atom.getRgroup() == rgid) {
                return atom;
            }
        }
        return null;
    }

    /**
     * Scans every bond of mol and keeps, in mol's bond order, those with atom at either end; an
     * atom with no bond in this selection yields an empty array.
     */
    public static MolBond[] getBonds(SelectionMolecule mol, MolAtom atom) {
        List<MolBond> bonds = new ArrayList<MolBond>();
        for (int i=0, c=mol.getBondCount(); i<c; ++i) {
            MolBond bond = mol.getBond(i);
            if (bond.getAtom1() == atom || bond.getAtom2() == atom) {
                bonds.add(bond);
            }
        }
        return bonds.toArray(new MolBond[bonds.size()]);
    }







    
}
