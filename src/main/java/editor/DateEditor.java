/*
 * Supplies one date chooser, set to MM/dd/yyyy, as the editor for date table cells; the same
 * chooser is reused for every cell edited.
 */
package editor;

import com.toedter.calendar.JDateChooser;

import java.awt.Component;
import java.util.Date;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a Date table cell with a date chooser (MM/dd/yyyy).
 */
public class DateEditor extends AbstractCellEditor implements TableCellEditor {

    private final JDateChooser dateChooser = new JDateChooser();

    public DateEditor() {
        dateChooser.setDateFormatString("MM/dd/yyyy");
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // A value that is not a Date, including null, opens the chooser empty.
        dateChooser.setDate(value instanceof Date ? (Date) value : null);
        return dateChooser;
    }

    @Override
    public Object getCellEditorValue() {
        return dateChooser.getDate();
    }
}
