package renderer;

import converter.PaymentTypeConverter;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a payment type code as its label.
 */
public class PaymentTypeRenderer extends DefaultTableCellRenderer {

    private final PaymentTypeConverter converter = new PaymentTypeConverter();

    @Override
    protected void setValue(Object value) {
        super.setValue(converter.convertForward(value));
    }
}
