/*
 * Hands a property calculator the selection it works on. The calculator can take the selection
 * itself or a standalone molecule in which every link node is reset to exactly one repetition with
 * no outer atoms.
 */
package beldetia.markush;

import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import beldetia.struc.SelectionMolecule;

/**
 * Provides calculator functions with the calculation molecule 
 */
public class CalculatorDataProvider {
    
    private SelectionMolecule selection = null;
    
    CalculatorDataProvider(SelectionMolecule selection) {
        this.selection = selection;
    }
    
    public SelectionMolecule getCalcSelection() {
        return selection;
    }
    
    public Molecule getCalcMolecule() {
        // The selection is cloned into this new Molecule, and the link node changes below are made
        // on that new molecule.
        Molecule mol = new Molecule();
        
        selection.clonecopy(mol);
        
        // Reset link nodes to a single repetition without outer atoms
        for (int i = mol.getAtomCount() - 1; i >= 0; i--) {
            if (mol.getAtom(i).isLinkNode()) {
                MolAtom atom = mol.getAtom(i);
                atom.setMinRepetitions(1);
                atom.setMaxRepetitions(1);
                atom.setLinkNodeOuterAtom(0, -1);
                atom.setLinkNodeOuterAtom(1, -1);
            }
        }
        
        return mol;
    }
}
