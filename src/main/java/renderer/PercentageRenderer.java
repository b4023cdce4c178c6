package renderer;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a fraction as a percentage with the given pattern (0.05 is 5%), right
 * aligned.
 */
public class PercentageRenderer extends DefaultTableCellRenderer {

    private final DecimalFormat format;

    public PercentageRenderer(String pattern) {
        format = new DecimalFormat(pattern + "%");
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        if (value instanceof Number) {
            setText(format.format(value));
        } else {
            super.setValue(value);
        }
    }
}
