/*
 * A table cell renderer that writes any Number with grouping and at most two optional decimals, so
 * 1250.5 shows as "1,250.5" and 3.0 shows as "3".
 */
package renderer;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a number as a quantity (#,##0.##), right aligned.
 */
public class QuantityRenderer extends DefaultTableCellRenderer {

    private final DecimalFormat format = new DecimalFormat("#,##0.##");

    public QuantityRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        if (value instanceof Number) {
            setText(format.format(value));
        } else {
            // Non-numbers, null included, use the default rendering.
            super.setValue(value);
        }
    }
}
