/*
 * Edits numeric table cells as Integers in a right-aligned formatted text field built from a
 * DecimalFormat pattern. stopCellEditing commits the typed text through the formatter before the
 * table reads getCellEditorValue, and keeps editing open with a beep when the text does not parse.
 */
package editor;

import java.awt.Component;
import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Edits an Integer table cell in a text field formatted with the given
 * pattern.
 */
public class IntegerEditor extends DefaultCellEditor {

    private final JFormattedTextField field;

    public IntegerEditor(String pattern) {
        super(new JFormattedTextField());
        field = (JFormattedTextField) getComponent();

        DecimalFormat format = new DecimalFormat(pattern);
        NumberFormatter formatter = new NumberFormatter(format);
        formatter.setValueClass(Integer.class);

        field.setFormatterFactory(new DefaultFormatterFactory(formatter));
        field.setHorizontalAlignment(SwingConstants.RIGHT);
        // PERSIST keeps unparsed text on focus loss instead of reverting it, leaving
        // stopCellEditing to accept or refuse it.
        field.setFocusLostBehavior(JFormattedTextField.PERSIST);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JFormattedTextField component = (JFormattedTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        component.setValue(value);
        return component;
    }

    @Override
    public Object getCellEditorValue() {
        Object value = field.getValue();
        if (value instanceof Number) {
            // Any Number is narrowed with intValue, which drops a fraction, so 2.7 becomes 2; no
            // value yields null.
            return ((Number) value).intValue();
        }
        return null;
    }

    @Override
    public boolean stopCellEditing() {
        try {
            // Commits the typed text first so getCellEditorValue sees it rather than the starting
            // value.
            field.commitEdit();
        } catch (ParseException ex) {
            Toolkit.getDefaultToolkit().beep();
            return false;
        }
        return super.stopCellEditing();
    }
}
