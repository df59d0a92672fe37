package beldetia.markush.properties;

import beldetia.markush.AdditivePropertyAssembler;
import beldetia.markush.PropertyAggregator;

import java.math.BigInteger;

/**
 * Counts the structures that a Markush structure enumerates: parts joined together multiply
 * their counts, and alternatives add them.
 */
public class EnumerationCountAssembler extends AdditivePropertyAssembler<BigInteger> {

    public EnumerationCountAssembler() {
        super(new EnumerationCountCalculator(), new PropertyAggregator<BigInteger>() {
            @Override
            public BigInteger and(BigInteger value1, BigInteger value2) {
                return value1.multiply(value2);
            }

            @Override
            public BigInteger or(BigInteger value1, BigInteger value2) {
                return value1.add(value2);
            }
        });
    }
}
