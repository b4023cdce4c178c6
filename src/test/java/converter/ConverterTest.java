/*
 * Tests the converters behind combo boxes and table cells. The status converters map character
 * codes to labels and back, and their combo models hold labels. The payment type model holds the
 * codes themselves. The number converters coerce the Long or Double a formatted field gives into
 * the property's own type. The tests also cover DoubleEditor's refusal of bad input and the
 * renderers' output for codes, dates and null.
 */
package converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.junit.jupiter.api.Test;

import editor.DoubleEditor;

import renderer.DateRenderer;
import renderer.PaymentTypeRenderer;
import renderer.TransactionStatusRenderer;

class ConverterTest {

    @Test
    void statusCodesConvertBothWays() {
        BaseConverter status = new BaseConverter();
        assertEquals("Active", status.convertForward('A'));
        assertEquals("Inactive", status.convertForward('I'));
        assertEquals('A', status.convertReverse("Active"));
        assertEquals('I', status.convertReverse("Inactive"));
        // Null maps to null in both directions, so an unset status converts without error.
        assertNull(status.convertForward(null));
        assertNull(status.convertReverse(null));

        // every label of the combo model maps back to a code that maps to the same label
        DefaultComboBoxModel model = status.getModel();
        // This model holds labels, not codes, so each element goes through convertReverse and then
        // back through convertForward.
        assertEquals(2, model.getSize());
        for (int i = 0; i < model.getSize(); i++) {
            Object label = model.getElementAt(i);
            assertEquals(label, status.convertForward(status.convertReverse(label)));
        }

        // callers add "All" to the model: it must not show up in the next one
        model.addElement("All");
        // Each getModel call has to build a new model; a shared one would keep "All" and show it
        // in every later combo.
        assertNotSame(model, status.getModel());
        assertEquals(2, status.getModel().getSize());

        TransactionStatusConverter transactionStatus = new TransactionStatusConverter();
        assertEquals("New", transactionStatus.convertForward('N'));
        assertEquals("Approved", transactionStatus.convertForward('A'));
        assertEquals("Cancelled", transactionStatus.convertForward('C'));
        assertEquals('N', transactionStatus.convertReverse("New"));
        assertEquals('A', transactionStatus.convertReverse("Approved"));
        assertEquals('C', transactionStatus.convertReverse("Cancelled"));
        // The first item of the transaction status model is the "New" label.
        assertEquals("New", transactionStatus.getModel().getElementAt(0));
    }

    @Test
    void paymentTypeCodesConvertBothWays() {
        PaymentTypeConverter paymentType = new PaymentTypeConverter();
        assertEquals("Cash", paymentType.convertForward('M'));
        assertEquals("Check", paymentType.convertForward('C'));
        assertEquals("Charge", paymentType.convertForward('H'));
        // 'R' is a code that the forward checks above do not cover.
        assertEquals('R', paymentType.convertReverse("Card"));

        // the model holds the codes, each with its own label, and not the "not chosen" code
        DefaultComboBoxModel model = paymentType.getModel();
        Set<Object> labels = new HashSet<>();
        for (int i = 0; i < model.getSize(); i++) {
            Object code = model.getElementAt(i);
            // Unlike the status models, this model holds Character codes, and the renderer and
            // bindings convert them to labels.
            assertTrue(code instanceof Character, "model element " + code + " is not a code");
            // The blank code is left out of the model, so it can never be chosen as a payment
            // type.
            assertNotEquals(' ', code);
            Object label = paymentType.convertForward(code);
            assertTrue(labels.add(label), "label " + label + " is used twice");
            assertEquals(code, paymentType.convertReverse(label));
        }
        // Because each code added a label that had not been seen before, eight labels means
        // exactly eight codes in the model.
        assertEquals(8, labels.size());
    }

    @Test
    void numberConvertersReturnThePropertyType() {
        // a formatted field gives Long for whole numbers and Double otherwise
        assertEquals(Double.valueOf(5), new DoubleConverter().convertReverse(5L));
        assertEquals(Double.valueOf(2.5), new DoubleConverter().convertReverse(2.5));
        assertEquals(Float.valueOf(0.05f), new FloatConverter().convertReverse(0.05));
        assertEquals(Float.valueOf(10f), new FloatConverter().convertReverse(10L));
        assertEquals(Integer.valueOf(3), new IntegerConverter().convertReverse(3L));
        // A Double of 7.0 also becomes the Integer 7.
        assertEquals(Integer.valueOf(7), new IntegerConverter().convertReverse(7.0));
        assertNull(new DoubleConverter().convertReverse(null));
        // Forward conversion returns the Double unchanged for the field to show.
        assertEquals(1234.5, new DoubleConverter().convertForward(1234.5));
    }

    @Test
    void aBadNumberTypedInACellIsRefused() {
        JTable table = new JTable(new Object[][] {{1.0}}, new Object[] {"Quantity"});
        DoubleEditor editor = new DoubleEditor("#,##0.00");
        JFormattedTextField field = (JFormattedTextField) editor.getTableCellEditorComponent(table, 1.0, true, 0, 0);
        field.setText("abc");
        // Text that doesn't parse makes stopCellEditing return false, which keeps the cell in edit
        // mode.
        assertFalse(editor.stopCellEditing());
        field.setText("1,250.5");
        assertTrue(editor.stopCellEditing());
        // The grouping comma is accepted, and the value returned is the Double 1250.5.
        assertEquals(1250.5, editor.getCellEditorValue());
    }

    @Test
    void renderersShowLabelsAndDates() {
        JTable table = new JTable();

        assertEquals("Approved", render(new TransactionStatusRenderer(), table, 'A'));
        assertEquals("Cancelled", render(new TransactionStatusRenderer(), table, 'C'));
        assertEquals("Check", render(new PaymentTypeRenderer(), table, 'C'));
        // A null code renders as an empty cell rather than "null".
        assertEquals("", render(new PaymentTypeRenderer(), table, null));

        Calendar calendar = Calendar.getInstance();
        // Clearing first zeroes the seconds and milliseconds, so the date does not depend on when
        // the test runs.
        calendar.clear();
        calendar.set(2025, Calendar.JANUARY, 31, 14, 30);
        Date date = calendar.getTime();
        DateRenderer dateRenderer = new DateRenderer();
        assertEquals("01/31/2025", render(dateRenderer, table, date));
        // Timestamp is a subclass of Date, so database timestamps get the same format and lose
        // their time.
        assertEquals("01/31/2025", render(dateRenderer, table, new java.sql.Timestamp(date.getTime())));
        assertEquals("", render(dateRenderer, table, null));
    }

    private static String render(DefaultTableCellRenderer renderer, JTable table, Object value) {
        // DefaultTableCellRenderer is a JLabel and returns itself as the component, so the cast is
        // safe and the text read back is what the cell would show.
        return ((JLabel) renderer.getTableCellRendererComponent(table, value, false, false, 0, 0)).getText();
    }
}
