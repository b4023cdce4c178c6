/*
 * Hooks Ctrl+C and Ctrl+V on one table to the system clipboard, using tab-separated cells and
 * newline-separated rows. The constructor registers both keystrokes with this object as listener,
 * and actionPerformed dispatches on the action command. copy writes the selected block as text;
 * paste writes the lines into the table from the selected cell, converting each cell through
 * toColumnClass.
 */
package control;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Lets a table exchange cells with a spreadsheet through the system clipboard:
 * Ctrl+C copies the selected cells as tab separated lines, Ctrl+V pastes such
 * lines into the editable cells from the selected cell on.
 */
public class ExcelAdapter implements ActionListener {

    private static final String COPY = "Copy";
    private static final String PASTE = "Paste";

    private final JTable table;

    public ExcelAdapter(JTable table) {
        this.table = table;
        // WHEN_FOCUSED makes the bindings act only while the table itself holds the focus.
        table.registerKeyboardAction(this, COPY, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK), JComponent.WHEN_FOCUSED);
        table.registerKeyboardAction(this, PASTE, KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK), JComponent.WHEN_FOCUSED);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

        if (COPY.equals(evt.getActionCommand())) {
            copy(clipboard);
        } else if (PASTE.equals(evt.getActionCommand())) {
            paste(clipboard);
        }
    }

    private void copy(Clipboard clipboard) {
        int[] rows = table.getSelectedRows();
        int[] columns = table.getSelectedColumns();

        if (!table.getColumnSelectionAllowed()) {
            // whole rows are selected
            columns = new int[table.getColumnCount()];
            for (int i = 0; i < columns.length; i++) {
                columns[i] = i;
            }
        }

        // With nothing to copy it beeps and leaves the clipboard as it was.
        if (rows.length == 0 || columns.length == 0) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (int row : rows) {
            for (int j = 0; j < columns.length; j++) {
                Object value = table.getValueAt(row, columns[j]);
                if (j > 0) {
                    sb.append('\t');
                }
                sb.append(value == null ? "" : value.toString());
            }
            // Every row ends with a newline, the last one too: two rows of two cells give
            // "a\tb\nc\td\n", and null cells become empty strings.
            sb.append('\n');
        }

        StringSelection selection = new StringSelection(sb.toString());
        // StringSelection is also a ClipboardOwner, so the selection serves as its own owner.
        clipboard.setContents(selection, selection);
    }

    private void paste(Clipboard clipboard) {
        // With no selection the paste starts at the top-left cell, because -1 is raised to 0.
        int startRow = Math.max(table.getSelectedRow(), 0);
        int startColumn = Math.max(table.getSelectedColumn(), 0);

        String text;
        try {
            // Any failure to read the clipboard as text, such as non-text contents, beeps and
            // abandons the paste.
            text = (String) clipboard.getData(DataFlavor.stringFlavor);
        } catch (Exception ex) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        if (table.isEditing()) {
            // The open editor is cancelled so that it does not write its own value over a pasted
            // cell when editing ends.
            table.getCellEditor().cancelCellEditing();
        }

        // Lines and cells past the last row or column are dropped, not added. A trailing newline
        // yields no empty last line, because split drops trailing empty strings.
        String[] lines = text.split("\r?\n");
        for (int i = 0; i < lines.length && startRow + i < table.getRowCount(); i++) {
            // The -1 limit keeps trailing empty cells, so "a\t\t" yields three cells. An empty
            // cell clears a text column but fails the number parse and is skipped.
            String[] cells = lines[i].split("\t", -1);
            for (int j = 0; j < cells.length && startColumn + j < table.getColumnCount(); j++) {
                int row = startRow + i;
                int column = startColumn + j;
                // A read-only cell keeps its value but still takes its position, so later cells of
                // the line land in their own columns.
                if (table.isCellEditable(row, column)) {
                    Object value = toColumnClass(cells[j].trim(), table.getColumnClass(column));
                    if (value != null) {
                        table.setValueAt(value, row, column);
                    }
                }
            }
        }
    }

    /**
     * Turns the pasted text into a value of the column's class; null if it
     * does not fit.
     */
    private Object toColumnClass(String text, Class<?> columnClass) {
        // Non-numeric columns take the text only if their class accepts a String, which includes
        // Object columns; Boolean or Date columns refuse it.
        if (!Number.class.isAssignableFrom(columnClass)) {
            return columnClass.isAssignableFrom(String.class) ? text : null;
        }

        Number number;
        try {
            // Parsing follows the default locale and reads only a leading number, so "1,234.5"
            // gives 1234.5 in English locales and "12abc" gives 12.
            number = NumberFormat.getNumberInstance().parse(text);
        } catch (ParseException ex) {
            return null;
        }

        // The parsed Long or Double is narrowed to the column's boxed class; intValue truncates,
        // so 3.9 pasted into an Integer column stores 3.
        if (columnClass == Double.class) {
            return number.doubleValue();
        } else if (columnClass == Float.class) {
            return number.floatValue();
        } else if (columnClass == Integer.class) {
            return number.intValue();
        } else if (columnClass == Long.class) {
            return number.longValue();
        }
        return number;
    }
}
