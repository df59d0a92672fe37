package beldetia.markush;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Markush feature id is used to identify the variable parts of a markush
 * structure (atom list, bond list, link nodes etc.)
 */
public class MarkushFeature implements Serializable {

    static final long serialVersionUID = 8770437891053649928L;

    public static final int RGROUP = 6;
    public static final int LINKNODE = 3;
    public static final int REPUNIT = 5;
    public static final int ATOMLIST = 1;
    public static final int BONDLIST = 2;
    public static final int MULTIBOND = 4;

    private int type;
    private int data;
    /**
     * type and data never change after construction, so the cached hash stays consistent with
     * equals and keeps Hashtable keys stable.
     */
    private int hash;

    public MarkushFeature(int type, int data) {
        this.type = type;
        this.data = data;
        hash = Arrays.hashCode(new int[]{type, data});
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof MarkushFeature)) {
            return false;
        }
        MarkushFeature o = (MarkushFeature)other;

        if (type != o.type) {
            return false;
        }

        if (data != o.data) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return hash;
    }

    public int getType() {
        return type;
    }

    public int getData() {
        return data;
    }

    /**
     * Calculates unique int index for a multi bond unit. Used to index a multi
     * bond matrix
     *
     * @param column index of the multi bond column
     * @param row index of the multi bond row
     * @param columnCount multi bond column Count
     * @return Linear unique index for the multi bond unit.
     */
    public static int calcMultiBondData(int column, int row, int columnCount) {
        // Row-major index: column 2, row 3, columnCount 5 gives 17. It is unique only while column
        // is less than columnCount.
        return column + columnCount * row;
    }

    /**
     * Calculates variable atom index for a variable atom list. Used to index a
     * variable atom list
     *
     * @param index linear index of the variable atom
     * @param columnCount Variable atom column Count
     * @return Linear index of the atom in the variable atom list
     */
    public static int calcVariableAtomIndex(int index, int columnCount) {
        // Inverse of calcMultiBondData for the column: 17 with columnCount 5 gives 2. A
        // columnCount of 0 throws ArithmeticException.
        return index % columnCount;
    }

    /**
     * Calculates fixed atom index for a variable atom list. Used to index a
     * variable atom list
     *
     * @param index 1D index of the atom
     * @param columnCount Variable atom column Count
     * @return Linear index of the variable-fixed part in a list
     */
    public static int calcFixedAtomIndex(int index, int columnCount) {
        // Gives the row part: 17 with columnCount 5 gives 3.
        return index / columnCount;
    }

    private static String getTypeString(int type) {
        switch (type) {
            case ATOMLIST:
                return "AL";
            case BONDLIST:
                return "BL";
            case LINKNODE:
                return "LN";
            case MULTIBOND:
                return "MB";
            case REPUNIT:
                return "RU";
            case RGROUP:
                return "RG";
        }

        // An unknown type gives null, so toString then prints "null:" before the index.
        return null;
    }

    @Override
    public String toString() {
        // e.g. a LINKNODE feature with data 0 prints "LN:1".
        StringBuffer sb = new StringBuffer();

        sb.append(getTypeString(type));

        // Add 1 to data, because user doesn't know what's a zero based index
        sb.append(":" + (data + 1));

        return sb.toString();
    }
}
