/*
 * A table cell renderer that shows any Date, including java.sql.Timestamp, as its month, day and
 * year only, dropping the time, so 14:30 on 31 January shows just that day.
 */
package renderer;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a date as MM/dd/yyyy.
 */
public class DateRenderer extends DefaultTableCellRenderer {

    private final SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");

    @Override
    protected void setValue(Object value) {
        if (value instanceof Date) {
            setText(format.format((Date) value));
        } else {
            // Other values, null included, get the default rendering, where null shows as empty.
            super.setValue(value);
        }
    }
}
