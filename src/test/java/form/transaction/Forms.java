package form.transaction;

import form.BaseForm;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

import support.Gui;

/** Drives the transaction screens as a user would: opens them as the menu does and picks rows in their lookups. */
final class Forms
{

    /** Opens the form as MainMDI.showMenu does. */
    static <T extends BaseForm> T open(T form, String title) throws Exception
    {
        SwingUtilities.invokeAndWait(() ->
        {
            JFrame frame = new JFrame(title);
            JDesktopPane desktop = new JDesktopPane();
            frame.setContentPane(desktop);
            frame.setSize(1280, 800);
            frame.setVisible(true);
            desktop.add(form);
            form.setVisible(true);
            form.setBaseTitle(title);
        });
        return form;
    }

    /** Clicks the button of that field and waits for what it started. */
    static void click(Object form, String button) throws Exception
    {
        AbstractButton b = Gui.field(form, button);
        SwingUtilities.invokeAndWait(b::doClick);
    }

    /** Clicks a button that opens a lookup, picks the rows whose first column is one of the keys, and waits. */
    static void pick(AbstractButton button, String title, String... keys) throws Exception
    {
        SwingUtilities.invokeLater(button::doClick);
        JDialog dialog = null;
        for (int i = 0; i < 300 && dialog == null; i++)
        {
            Thread.sleep(100);
            for (Window window : Window.getWindows())
            {
                if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle()))
                {
                    dialog = (JDialog) window;
                }
            }
        }
        JTable table = Gui.field(dialog, "table");
        List<String> wanted = List.of(keys);
        SwingUtilities.invokeAndWait(() ->
        {
            table.clearSelection();
            for (int row = 0; row < table.getRowCount(); row++)
            {
                if (wanted.contains(String.valueOf(table.getValueAt(row, 0))))
                {
                    table.addRowSelectionInterval(row, row);
                }
            }
            table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
        });
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** The value of a cell, read on the event thread: the table binding evaluates cells one at a time, and a repaint may be evaluating another. */
    static Object cell(JTable table, int row, int column) throws Exception
    {
        Object[] value = new Object[1];
        SwingUtilities.invokeAndWait(() -> value[0] = table.getValueAt(row, column));
        return value[0];
    }

    /** Types the text into a cell of the table as a user would, and ends the edit. */
    static void type(JTable table, int row, int column, String text) throws Exception
    {
        SwingUtilities.invokeAndWait(() ->
        {
            table.editCellAt(row, column);
            Object editor = table.getEditorComponent();
            editor = editor instanceof JComboBox ? ((JComboBox) editor).getEditor().getEditorComponent() : editor;
            ((JTextComponent) editor).setText(text);
            table.getCellEditor().stopCellEditing();
        });
    }

    /** Picks the value in a combo box cell as a user would (the combo ends the edit itself). */
    static void choose(JTable table, int row, int column, Object value) throws Exception
    {
        SwingUtilities.invokeAndWait(() ->
        {
            table.editCellAt(row, column);
            ((JComboBox) table.getEditorComponent()).setSelectedItem(value);
            if (table.isEditing())
            {
                table.getCellEditor().stopCellEditing();
            }
        });
    }

    /** The text of the report the viewer shows (then closed). */
    static String report() throws Exception
    {
        for (int i = 0; i < 50; i++)
        {
            Thread.sleep(100);
            for (Window window : Window.getWindows())
            {
                if (window instanceof JasperViewer && window.isShowing())
                {
                    JRViewerController viewer = Gui.field(Gui.field(window, "viewer"), "viewerContext");
                    StringBuilder text = new StringBuilder();
                    for (JRPrintPage page : viewer.getJasperPrint().getPages())
                    {
                        text(page.getElements(), text);
                    }
                    window.dispose();
                    return text.toString();
                }
            }
        }
        return null;
    }

    private static void text(List<JRPrintElement> elements, StringBuilder text)
    {
        for (JRPrintElement element : elements)
        {
            if (element instanceof JRPrintFrame)
            {
                text(((JRPrintFrame) element).getElements(), text);
            }
            text.append(element instanceof JRPrintText ? ((JRPrintText) element).getFullText() + " " : "");
        }
    }

    /** Runs SQL on the database: the test data (what the shared cache holds from earlier tests is dropped). */
    static void sql(String... statements)
    {
        EntityManager em = Persistence.createEntityManagerFactory("PU").createEntityManager();
        em.getTransaction().begin();
        for (String statement : statements)
        {
            em.createNativeQuery(statement).executeUpdate();
        }
        em.getTransaction().commit();
        em.getEntityManagerFactory().getCache().evictAll();
        em.close();
    }

    /** The first value the query gives. */
    static Object value(String query)
    {
        EntityManager em = Persistence.createEntityManagerFactory("PU").createEntityManager();
        List<?> result = em.createNativeQuery(query).getResultList();
        em.close();
        return result.isEmpty() ? null : result.get(0);
    }

    /** A supplier, a customer, a bank, a second unit, two stock items and a special-order item, bought by the yard. */
    static void masters()
    {
        sql("INSERT INTO supplier (SupplierCode, SupplierName, CreatedID, CreatedDate) VALUES ('S-0001', 'Textile Mill', 'admin', NOW())",
            "INSERT INTO customer (CustomerCode, CustomerName, CreatedID, CreatedDate) VALUES ('C-0001', 'Ana Cruz', 'admin', NOW())",
            "INSERT INTO bank (BankCode, BankName, Branch, CreatedID, CreatedDate) VALUES ('B1', 'First Bank', 'Main', 'admin', NOW())",
            "INSERT INTO itemgroup (ItemGroupCode, Inventory, CreatedID, CreatedDate) VALUES ('FAB', 1, 'admin', NOW()), ('SO', 2, 'admin', NOW())",
            "INSERT INTO item (ItemCode, ItemDesc, ItemGroupCode, SellingPrice, Cost, Conversion, BuyUnit, UseUnit, CreatedID, CreatedDate) VALUES "
            + "('I-000001', 'Cotton', 'FAB', 150, 100, 1, 'YRD', 'YRD', 'admin', NOW()), ('I-000002', 'Linen', 'FAB', 250, 200, 1, 'YRD', 'YRD', 'admin', NOW()), "
            + "('I-000003', 'Silk', 'SO', 500, 400, 1, 'YRD', 'YRD', 'admin', NOW())",
            "INSERT INTO unitofmeasure (UnitOfMeasureCode, UnitOfMeasureDesc, Status, CreatedID, CreatedDate) VALUES ('MTR', 'Meter', 'A', 'admin', NOW())");
    }

    /** An order of the customer for that item, waiting for stock. */
    static void order(String no, String item, double quantity, double price)
    {
        sql("INSERT INTO withdrawalsummary (WithdrawalNo, TypeCode, SiteCode, CustomerCode, DocumentNo, DocumentDate, DeliveryDate, PreparedBy, Status, CreatedID, CreatedDate) "
            + "VALUES ('" + no + "', 'DR', '01', 'C-0001', 'SI-" + no + "', NOW(), NOW(), 'admin', 'N', 'admin', NOW())",
            "INSERT INTO withdrawal (WithdrawalNo, ItemCode, UnitOfMeasureCode, Conversion, Seq, ReleasedQuantity, ReceivedQuantity, Price, Amount, CreatedID, CreatedDate) "
            + "VALUES ('" + no + "', '" + item + "', 'YRD', 1, 1, " + quantity + ", " + quantity + ", " + price + ", " + quantity * price + ", 'admin', NOW())");
    }
}
