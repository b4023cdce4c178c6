/*
 * A table cell renderer that maps each cell's status code through TransactionStatusConverter to a
 * label, so 'A' shows as "Approved".
 */
package renderer;

import converter.TransactionStatusConverter;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a transaction status code as its label.
 */
public class TransactionStatusRenderer extends DefaultTableCellRenderer {

    private final TransactionStatusConverter converter = new TransactionStatusConverter();

    @Override
    protected void setValue(Object value) {
        // The converted label is handed on to the default renderer for display.
        super.setValue(converter.convertForward(value));
    }
}
