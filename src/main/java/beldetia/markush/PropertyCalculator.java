package beldetia.markush;

/**
 * Calculates a property of one fixed part of a Markush structure.
 */
public interface PropertyCalculator<T> {

    /**
     * @param calcDataProvider gives the fixed part to calculate
     * @param markushDataProvider gives the Markush and its standardized form
     * @return the property value of the fixed part
     */
    T calculate(CalculatorDataProvider calcDataProvider, MarkushDataProvider markushDataProvider);
}
