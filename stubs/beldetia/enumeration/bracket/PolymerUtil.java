// Stand-in for the molecule toolkit: a small working replacement, not the toolkit itself.
package beldetia.enumeration.bracket;

import beldetia.common.util.IntRange;
import beldetia.struc.Sgroup;
import beldetia.struc.sgroup.RepeatingUnitSgroup;

public class PolymerUtil {

    /**
     * @return true for a repeating unit whose subscript is not a number range, such as "n"
     */
    public static boolean isPolymerSgroup(Sgroup sgroup) {
        if (!(sgroup instanceof RepeatingUnitSgroup)) {
            return false;
        }
        try {
            new IntRange(sgroup.getSubscript());
            return false;
        } catch (RuntimeException notARange) {
            return true;
        }
    }
}
