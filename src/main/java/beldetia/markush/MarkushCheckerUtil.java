package beldetia.markush;

import beldetia.common.util.IntRange;
import beldetia.enumeration.ExpansionCounter;
import beldetia.enumeration.ExpansionException;
import beldetia.enumeration.ExpansionUtil;
import beldetia.enumeration.bracket.PolymerUtil;
import beldetia.markush.graph.ExpansionGraphUtil;
import beldetia.markush.graph.UnsupportedMarkushException;
import beldetia.markush.properties.EnumerationCountAssembler;
import beldetia.struc.Molecule;
import beldetia.struc.Sgroup;
import beldetia.struc.sgroup.RepeatingUnitSgroup;

import java.math.BigInteger;
import java.util.logging.Logger;

public class MarkushCheckerUtil {

    private static final Logger logger = Logger.getLogger(MarkushCheckerUtil.class.getName());


    /**
     * Every check must pass. The enumeration count check runs only when both bracket checks have
     * passed.
     */
    public static boolean isSearchable(Molecule query) {
        return checkRepUnitRange(query) && checkRepUnitConsistency(query)
                && checkEnumerationCountAndRepUnit(query);
    }

    /**
     * Checks whether a repeating unit contains numeric constants that are too large.
     * <p>
     * For example {@code ((OCH2)1000)n} results {@code false}, {@code ((OCH2)2n}
     * results {@code true}.
     * </p>
     * @param query A molecule with bracket(s).
     * @return True if all repeating units could be interpreted. False if a repeating
     * unit can not be enumerated.
     */
    public static boolean checkRepUnitRange(Molecule query) {
        final int sgroupCount = query.getSgroupCount();

        for (int i = 0; i < sgroupCount; i++) {
            Sgroup group = query.getSgroup(i);

            // Polymer brackets and other Sgroup kinds are outside this check.
            if (!(group instanceof RepeatingUnitSgroup) || PolymerUtil.isPolymerSgroup(group)) {
                continue;
            }

            final int cross = group.findCrossingBonds().length;

            // Only brackets with 2 or 4 crossing bonds are tested. A range whose minimum is 500 or
            // more rejects the molecule, e.g. a subscript of 1000.
            if (cross == 2 || cross == 4) {
                if (new IntRange(group.getSubscript()).min() >= 500) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Checks whether a Markush is representable and reasonable parsable. Markushes containing {@code Repeating Units}
     * having a very wide range or other issues (like {@code aAb} open multi brackets) are ignored.
     * 
     * <p><strong>Valid: {@code aAb} , {@code (aAb)n} , {@code (aA)n[Pr]Rb} ,
     * {@code aA(bB)mc | (bB)mcA}</br></strong></p>
     * 
     * <p>
     * Invalid: {@code (aAbBc)n} , {@code aA(bB)mCc} , {@code aA(bB)m(cC)nd} , {@code (bB)mcA}
     * , {@code aA[I | II]bB[I]c}
     * </p>
     * 
     * @param molecule to check
     * @return true if molecule is in convertible supported form or false otherwise
     * @see #checkRepUnitRange(Molecule)
     */
    public static boolean checkRepUnitConsistency(Molecule molecule) {

        int n = molecule.getSgroupCount();

        for (int i = 0; i < n; i++) {
            Sgroup group = molecule.getSgroup(i);

            if (group instanceof RepeatingUnitSgroup && !PolymerUtil.isPolymerSgroup(group)) {
                int cross = group.findCrossingBonds().length;
                // A bracket with one crossing bond is accepted without further checks. For 0, 2 or
                // 4, the bracket content must also form a single fragment.
                if (cross != 1) {
                    if (cross == 3 || cross > 4) {
                        return false;
                    }
                    if (group.getSgroupGraph().getFragCount(1) > 1) {
                        // disconnected
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Checks whether the enumeration count reaches the boundary.
     * @param query A markush molecule.
     * @return True if the number of enumerated products has at most 100 decimal digits
     * (or the molecule has no repeating unit or link node), and false otherwise.
     */
    public static boolean checkEnumerationCountAndRepUnit(Molecule query) {

        // Decides which counter is used below: EnumerationCountAssembler if true, ExpansionCounter
        // if false.
        boolean isECSupported = true;

        try {
            ExpansionGraphUtil.checkMarkush(query);
        } catch (UnsupportedMarkushException ece) {
            logger.fine("Markush " + query.getName() + " is not supported by ExpansionGraph: " + ece);
            isECSupported = false;
        }

        // Molecules without repeating units or link nodes are accepted without counting.
        if (ExpansionUtil.containsRepeatingUnit(query) || ExpansionUtil.containsLinkNode(query)) {
            
            String expansions = null;
            
            if (isECSupported) {
                EnumerationCountAssembler eca = new EnumerationCountAssembler();
                
                BigInteger expansionsBI = null;
                try {
                    expansionsBI = eca.calculate(query);
                }catch (UnsupportedMarkushException ex) {
                    // Shouldn't be here, already checked
                    assert false;
                    // With assertions disabled, this path rejects the molecule instead of failing.
                    return false;
                }
                
                expansions = expansionsBI.toString();
            } else { // Fall back to ExpansionCounter
                ExpansionCounter mec = new ExpansionCounter();
                mec.setMolecule(query);

                try {
                    expansions = mec.countExpansionsString();
                } catch (ExpansionException ex) {
                    logger.fine("Markush " + query.getName() + " is not supported by ExpansionCounter: " + ex);
                    return false;
                }
            }
            
            // The limit is on decimal digits: 100 digits pass, while 10^100, which has 101 digits,
            // fails.
            if (expansions.length() < 101) {
                return true;
            } else {
                return false;
            }
        }

        return true;
    }

}
