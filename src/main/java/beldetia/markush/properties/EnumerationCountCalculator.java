/*
 * Multiplies together, over every bond of the calculator's selection, the number of concrete bond
 * types that bond's type can stand for, giving the count an exhaustive enumeration would produce.
 * Bonds touching an atom of atomic number 138 that carries a Markush feature are left out.
 */
package beldetia.markush.properties;

import beldetia.markush.CalculatorDataProvider;
import beldetia.markush.MarkushDataProvider;
import beldetia.markush.MarkushFeature;
import beldetia.markush.PropertyCalculator;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.SelectionMolecule;

import java.math.BigInteger;

/**
 * Calculates the exhaustive enumeration product for a molecule(s).
 */
public class EnumerationCountCalculator implements PropertyCalculator<BigInteger> {
    // Number of concrete bond types the given bond type can stand for.
    private static long getBondMultiplicity(int bondType) {
        // Type 0 gives 3 choices, types 5, 6 and 7 give 2, and any other type gives 1, so only
        // those four types change the product.
        switch (bondType) {
        case 0:
            return 3;
        case 5:
        case 6:
        case 7:
            return 2;
        default:
            return 1;
        }
    }

    @Override
    public BigInteger calculate(CalculatorDataProvider calcDataProvider, MarkushDataProvider markushDataProvider) {
        SelectionMolecule calcSel = calcDataProvider.getCalcSelection();
        // BigInteger keeps the product exact for any bond count, and it stays 1 when no bond
        // contributes; two type-0 bonds and one type-6 bond give 3 × 3 × 2 = 18.
        BigInteger product = BigInteger.ONE;
        for (int i = calcSel.getBondCount() - 1; i >= 0; --i) {
            MolBond bond = calcSel.getBond(i);
            long multiplicity = getBondMultiplicity(bond.getType());
            if (multiplicity != 1) {
                MolAtom a1 = bond.getAtom1();
                MolAtom a2 = bond.getAtom2();
                // The feature lookup runs only for atoms with atomic number 138, and a bond counts
                // only when neither end yields a feature.
                MarkushFeature mf1 = a1.getAtno() == 138 ? MarkushDataProvider.getMarkushFeature(a1) : null;
                MarkushFeature mf2 = a2.getAtno() == 138 ? MarkushDataProvider.getMarkushFeature(a2) : null;
                if (mf1 == null && mf2 == null) {
                    product = product.multiply(BigInteger.valueOf(multiplicity));
                }
            }
        }

        return product;
    }
}
