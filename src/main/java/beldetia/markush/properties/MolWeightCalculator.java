/*
 * Finds the lowest and highest exact mass the selected structure can take. It copies the selection
 * twice, rewrites each bond of one copy to its lightest concrete type and of the other to its
 * heaviest, then measures both with one elemental analysis object. The returned array holds the
 * maximum first and the minimum second.
 */
package beldetia.markush.properties;

import beldetia.core.calculations.ElementalAnalysisCalc;
import beldetia.markush.CalculatorDataProvider;
import beldetia.markush.MarkushDataProvider;
import beldetia.markush.PropertyCalculator;
import beldetia.struc.Molecule;
import beldetia.struc.SelectionMolecule;

public class MolWeightCalculator implements PropertyCalculator<double[]> {
    /**
     * Reused across calls, so setMolecule must come right before each exactMass call.
     */
    private ElementalAnalysisCalc elementalAnalysis = new ElementalAnalysisCalc();

    // Concrete bond type giving the lowest mass for the given bond type.
    private static int getMinType(int bondType) {
        // Type 6 maps to 1 here and to 4 in getMaxType, so the two copies differ at that bond;
        // types not listed stay unchanged.
        switch (bondType) {
        case 0:
        case 5:
        case 6:
            return 1;
        case 7:
            return 4;
        default:
            return bondType;
        }
    }

    // Concrete bond type giving the highest mass for the given bond type.
    private static int getMaxType(int bondType) {
        switch (bondType) {
        case 0:
            return 3;
        case 5:
            return 2;
        case 6:
            return 4;
        case 7:
            return 2;
        default:
            return bondType;
        }
    }

    @Override
    public double[] calculate(CalculatorDataProvider calcDataProvider, MarkushDataProvider markushDataProvider) {
        SelectionMolecule calcSel = calcDataProvider.getCalcSelection();
        Molecule mini = new Molecule();
        Molecule maxi = new Molecule();
        calcSel.clonecopy(mini);
        calcSel.clonecopy(maxi);
        // Bond i of each copy is changed according to bond i of the selection, so the copies are
        // addressed in the selection's bond order.
        for (int i = calcSel.getBondCount() - 1; i >= 0; --i) {
            int type = calcSel.getBond(i).getType();
            int minType = getMinType(type);
            int maxType = getMaxType(type);
            if (minType != type) {
                mini.getBond(i).setType(minType);
            }
            if (maxType != type) {
                maxi.getBond(i).setType(maxType);
            }
        }
        elementalAnalysis.setMolecule(mini);
        final double min = elementalAnalysis.exactMass();
        elementalAnalysis.setMolecule(maxi);
        final double max = elementalAnalysis.exactMass();

        return new double[] { max, min };
    }
}
