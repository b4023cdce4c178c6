/*
 * A table cell renderer that writes any Number with two fixed decimals and grouping, so 1234.5
 * shows as "1,234.50" and 7 shows as "7.00".
 */
package renderer;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a number as an amount (#,##0.00), right aligned.
 */
public class AmountRenderer extends DefaultTableCellRenderer {

    private final DecimalFormat format = new DecimalFormat("#,##0.00");

    public AmountRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        if (value instanceof Number) {
            setText(format.format(value));
        } else {
            // Non-numbers, null included, go to the default renderer, which shows null as empty.
            super.setValue(value);
        }
    }
}
