package beldetia.markush.graph;

import beldetia.markush.MarkushDataProvider;
import beldetia.struc.Molecule;
import beldetia.struc.RgMolecule;

/**
 * An ExpansionGraph is a representation of a Markush structure which is 
 * suitable for expansion, i.e., the possible expansions (substructures)
 * can be enumerated using this class.
 * <p>
 * The root <code>StructureNode</code> is built from the root structure of
 * the standardized Markush.
 */
public class ExpansionGraph {
    // Members:
    private ExpansionGraphParameters parameters = null;
    private Molecule markush = null;
    private RgMolecule standardizedMarkush = null;
    private StructureNode root = null;
    /* 
     * Methods:
     */
    /**
     * Constructs an ExpansionGraph with default parameters (<code>DefaultParameters</code>).
     */
    public ExpansionGraph() {
        this(new DefaultParameters());
    }
    /**
     * Constructs an ExpansionGraph with the specified parameters.
     */
    public ExpansionGraph(ExpansionGraphParameters params) {
        this.parameters = params;
    }
    /**
     * Sets and processes the specified Markush.
     */
    public void setMarkush(Molecule markush) throws UnsupportedMarkushException {
        // Validation runs before any field is assigned, so a rejected Markush leaves the previous
        // markush, standardized form and root in place.
        ExpansionGraphUtil.checkMarkush(markush);
        this.markush = markush;
        RgMolecule stdMarkush;
        // All later steps work on the value of cloneMolecule, not on the argument that getMarkush
        // returns.
        Molecule clone = markush.cloneMolecule();
        // Set before standardization, so it records input indexes. Attachments added later get -1
        // explicitly.
        ExpansionGraphUtil.setAtomIndexProperties(clone, MarkushDataProvider.MARKUSH_ATOM_INDEX);
        if (clone instanceof RgMolecule) {
            stdMarkush = (RgMolecule) clone;
            ExpansionGraphUtil.convertAttachmentBonds(stdMarkush);
            // Must run before setIsHAttachmentProperties, which writes IS_H onto the attachments
            // of each R-group member.
            ExpansionGraphUtil.addMissingAttachments(stdMarkush);
            ExpansionGraphUtil.setIsHAttachmentProperties(stdMarkush);
        } else {
            // A plain molecule becomes the root of a new RgMolecule, so everything after this
            // handles one type.
            stdMarkush = new RgMolecule();
            stdMarkush.setRoot(clone);
        }
        // Taken after standardization, so it also indexes atoms added there. Attachment atoms get
        // -1.
        ExpansionGraphUtil.setAtomIndexProperties(stdMarkush, MarkushDataProvider.STANDARDIZED_MARKUSH_ATOM_INDEX);
        this.standardizedMarkush = stdMarkush;
        root = new StructureNode(stdMarkush.getRoot(), new ExpansionData(stdMarkush, parameters));
    }

    public Molecule getMarkush() {
        return markush;
    }

    public RgMolecule getStandardizedMarkush() {
        return standardizedMarkush;
    }

    /**
     * Returns the root <code>StructureNode</code> which represents the structure of the Markush.
     */
    public StructureNode getRoot() {
        return root;
    }


	
}
