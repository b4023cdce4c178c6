/*
 * Tests the Item master screen and holds the static helpers and seed data that OtherMasterTest
 * reuses. setUp reloads the database, seeds rows that make certain keys "in use", and shows a
 * frame with the one desktop where every screen is added. cycle records the table and key column
 * that delete later queries, so cycle must run before delete on a screen. Every Swing call goes
 * through edt, and database checks go through count on the shared EntityManager, which sees rows
 * the screens commit.
 */
package form.master;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.LoginInfo;
import entity.Itemgroup;
import entity.User;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import lookup.BaseLookup;
import lookup.WithdrawalDialog;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import panel.BasePanel;
import support.Database;
import support.Gui;

/** Item, opened as MainMDI.showMenu opens it, through its jobs; the helpers and data the other master screens' tests share. */
public class MasterTest
{

    static EntityManager em;
    private static JDesktopPane desktop;
    /**
     * Set by cycle and read by delete, which needs a prior cycle on the same screen to know its
     * table.
     */
    private static String table;
    private static String keyColumn;

    @BeforeAll
    public static void setUp() throws Exception
    {
        Database.reload();
        em = Persistence.createEntityManagerFactory("PU").createEntityManager();
        em.getEntityManagerFactory().getCache().evictAll();
        // These rows make S-USED, I-USED, I-SOLD, C-USED and B-USED referenced by transactions, so
        // deleting them must be refused. FAB carries series I- and Inventory 2, while EXP has
        // Inventory 0 and no series.
        sql("INSERT INTO area VALUES ('NORTH', 'admin', NOW(), NULL, NULL)",
            "INSERT INTO supplier VALUES ('S-USED', 'Used', 'admin', NOW(), NULL, NULL)",
            "INSERT INTO bank (BankCode, CreatedID, CreatedDate) VALUES ('B-USED', 'admin', NOW())",
            "INSERT INTO itemgroup (ItemGroupCode, Inventory, SeriesCode, CreatedID, CreatedDate) VALUES ('FAB', 2, 'I-', 'admin', NOW()), ('EXP', 0, NULL, 'admin', NOW())",
            "INSERT INTO item (ItemCode, ItemDesc, ItemGroupCode, BuyUnit, CreatedID, CreatedDate) VALUES ('I-USED', 'Used', 'FAB', 'YRD', 'admin', NOW()), ('I-SOLD', 'Sold', 'EXP', 'YRD', 'admin', NOW())",
            "INSERT INTO customer (CustomerCode, CreatedID, CreatedDate) VALUES ('C-USED', 'admin', NOW())",
            "INSERT INTO receivingsummary (ReceivingNo, TypeCode, SupplierCode, PreparedBy, Status, CreatedID, CreatedDate) VALUES ('RR-1', 'RR', 'S-USED', 'admin', 'N', 'admin', NOW())",
            "INSERT INTO receiving (ReceivingNo, ItemCode, CreatedID, CreatedDate) VALUES ('RR-1', 'I-USED', 'admin', NOW())",
            "INSERT INTO withdrawalsummary (WithdrawalNo, CustomerCode, SiteCode, DocumentDate, PreparedBy, Status, CreatedID, CreatedDate) VALUES ('WR-1', 'C-USED', '01', NOW(), 'admin', 'N', 'admin', NOW())",
            "INSERT INTO withdrawal (WithdrawalNo, ItemCode, CreatedID, CreatedDate) VALUES ('WR-1', 'I-USED', 'admin', NOW()), ('WR-1', 'I-SOLD', 'admin', NOW())",
            "INSERT INTO paymentdetails (PaymentType, BankCode, Status, CreatedID, CreatedDate) VALUES ('C', 'B-USED', 'N', 'admin', NOW())");
        desktop = new JDesktopPane();
        edt(() ->
        {
            JFrame frame = new JFrame();
            frame.add(desktop);
            frame.setSize(1000, 800);
            frame.setVisible(true);
        });
    }

    @AfterAll
    public static void tearDown()
    {
        LoginInfo.setUser(null, null);
        for (JInternalFrame frame : desktop.getAllFrames())
        {
            // A screen may be left mid-edit by a test, so its open transaction is rolled back.
            if (((BaseMaster) frame).getBaseEntityManager().getTransaction().isActive())
            {
                ((BaseMaster) frame).getBaseEntityManager().getTransaction().rollback();
            }
        }
    }

    @BeforeEach
    public void admin()
    {
        // Each test starts as admin with message answering reset, whatever the previous test
        // logged in as.
        login("admin");
        Gui.answerMessages();
    }

    @Test
    public void itemCodesFromSeriesDeleteChecksAndTransactionPrice() throws Exception
    {
        ItemMaster f = new ItemMaster();
        String key = cycle(f, "Item", "Description is required.", "item", "ItemCode", () ->
        {
            type(f, "itemDescField", "Cotton");
            type(f, "itemGroupCodeField", f.getBaseEntityManager().find(Itemgroup.class, "FAB"));
        }, "itemSpecsField", "ItemSpecs", "Red");
        // The new key is "I-" plus the series' last number padded to four digits; for example,
        // LastSeries 1 gives "I-0001".
        assertEquals(String.format("I-%04d", count("SELECT LastSeries FROM series WHERE SeriesCode = 'I-'")), key);
        delete(f, key, "Record successfully deleted.");
        delete(f, "I-USED", "Item is being used in transaction(s): RR-1");
        // The filter left by the refused delete shows only I-USED, so this edit sets that item's
        // selling price.
        click(f, "baseEditButton");
        type(f, "sellingPriceField", 12.5);
        click(f, "baseSaveButton");
        // The button opens a modal WithdrawalDialog, so it is clicked with invokeLater and the
        // dialog is polled for until it shows.
        SwingUtilities.invokeLater(() -> ((JButton) Gui.field(f, "updateTransactionPrice")).doClick());
        Window dialog = null;
        while (dialog == null)
        {
            Thread.sleep(100);
            dialog = Arrays.stream(Window.getWindows()).filter(w -> w instanceof WithdrawalDialog && w.isShowing()).findFirst().orElse(null);
        }
        JTable t = Gui.field(dialog, "table");
        edt(() ->
        {
            t.selectAll();
            // Enter on the fully selected table applies the new price to every listed withdrawal
            // line.
            t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
        edt(() -> { });
        // Of the two seeded withdrawal lines, only the one for I-USED takes the price.
        assertEquals(1, count("SELECT COUNT(*) FROM withdrawal WHERE ItemCode = 'I-USED' AND Price = 12.5"));
    }

    /** Opens the screen as MainMDI.showMenu does; checks it lists its rows, refuses an empty save, adds, cancels and saves an edit, filters to the new key. */
    static String cycle(BaseMaster form, String title, String required, String from, String key, Runnable fill, String field, String column, Object value)
    {
        table = from;
        keyColumn = key;
        edt(() ->
        {
            desktop.add(form);
            form.setVisible(true);
            form.setBaseTitle(title);
        });
        JTable grid = Gui.field(form, "baseTable");
        assertFalse(((JButton) Gui.field(form, "baseSaveButton")).isEnabled());
        // The grid must list every row of the table; for Expenses the "table" is a join that
        // narrows the rows.
        long rows = count("SELECT COUNT(*) FROM " + table);
        assertEquals(rows, grid.getRowCount());
        click(form, "baseAddButton");
        click(form, "baseSaveButton");
        // An add saved with nothing filled must be refused with the screen's first required-field
        // message.
        assertEquals(required, Gui.messages.get(Gui.messages.size() - 1));
        click(form, "baseCancelButton");
        assertEquals(rows, grid.getRowCount());
        click(form, "baseAddButton");
        edt(fill);
        click(form, "baseSaveButton");
        assertEquals(rows + 1, count("SELECT COUNT(*) FROM " + table));
        // read on the event thread: the table binding evaluates cells one at a time, and a repaint may be evaluating another
        String[] saved = new String[1];
        edt(() -> saved[0] = (String) grid.getValueAt(grid.getSelectedRow(), 0));
        // The saved row's first cell is taken as the key, which covers screens that generate the
        // key from a series.
        key = saved[0];
        click(form, "baseEditButton");
        type(form, field, value);
        click(form, "baseCancelButton");
        Component c = component(form, field);
        // After Cancel, the field must not still show the typed value. A lookup shows its text in
        // an inner textField.
        assertNotEquals(value.toString(), ((JTextComponent) (c instanceof BaseLookup ? Gui.field(c, "textField") : c)).getText());
        click(form, "baseEditButton");
        type(form, field, value);
        click(form, "baseSaveButton");
        // Parameters are bound positionally, and the value is compared as its string form.
        assertEquals(1, count("SELECT COUNT(*) FROM " + table + " WHERE " + keyColumn + " = ? AND " + column + " = ?", key, value.toString()));
        filter(form, key);
        assertEquals(1, grid.getRowCount());
        return key;
    }

    static void delete(BaseMaster form, String key, String message)
    {
        filter(form, key);
        click(form, "baseDeleteButton");
        String last = Gui.messages.get(Gui.messages.size() - 1);
        assertTrue(last.startsWith(message), last);
        long left = count("SELECT COUNT(*) FROM " + table + " WHERE " + keyColumn + " = ?", key);
        // Messages starting with "Record" mean the row was deleted; any other message means the
        // refused row must still be there.
        assertEquals(message.startsWith("Record") ? 0 : 1, left);
        assertEquals(left, ((JTable) Gui.field(form, "baseTable")).getRowCount());
    }

    static void filter(BaseMaster form, String key)
    {
        edt(() ->
        {
            ((JComboBox) Gui.field(form, "baseFilterCombo")).setSelectedIndex(0);
            ((JTextField) Gui.field(form, "baseFilterField")).setText(key);
        });
        click(form, "baseFilterButton");
    }

    static void click(BaseMaster form, String button)
    {
        edt(() -> ((JButton) Gui.field(form, button)).doClick());
    }

    private static Component component(BaseMaster form, String field)
    {
        for (Component c : form.getContentPane().getComponents())
        {
            if (c instanceof BasePanel)
            {
                // The first BasePanel in the content pane holds the screen's fields; with none,
                // the field name is thrown.
                return Gui.field(c, field);
            }
        }
        throw new IllegalArgumentException(field);
    }

    static void type(BaseMaster form, String field, Object value)
    {
        Component c = component(form, field);
        edt(() ->
        {
            // Lookups take the entity itself, formatted fields take the value so its type is kept,
            // and other text fields take its string.
            if (c instanceof BaseLookup)
            {
                ((BaseLookup) c).setEntity(value);
            }
            else if (c instanceof JFormattedTextField)
            {
                ((JFormattedTextField) c).setValue(value);
            }
            else
            {
                ((JTextComponent) c).setText(value.toString());
            }
        });
    }

    static void edt(Runnable action)
    {
        try
        {
            // invokeAndWait throws when called on the event thread, so the action runs directly
            // there.
            if (SwingUtilities.isEventDispatchThread())
            {
                action.run();
            }
            else
            {
                SwingUtilities.invokeAndWait(action);
            }
        }
        catch (Exception e)
        {
            // Checked exceptions, including a failure inside the action, are rethrown unchecked so
            // callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    static void sql(String... statements)
    {
        // All statements commit in one transaction, and none is rolled back if a later one fails.
        em.getTransaction().begin();
        for (String statement : statements)
        {
            em.createNativeQuery(statement).executeUpdate();
        }
        em.getTransaction().commit();
    }

    static long count(String sql, Object... parameters)
    {
        Query query = em.createNativeQuery(sql);
        for (int i = 0; i < parameters.length; i++)
        {
            query.setParameter(i + 1, parameters[i]);
        }
        // Native COUNT results may come back as different Number types, so they are widened to
        // long.
        return ((Number) query.getSingleResult()).longValue();
    }

    static void login(String userCode)
    {
        User user = em.find(User.class, userCode);
        // Refreshing reloads the user and its group from the database, so rights a screen has just
        // saved through its own manager take effect at this login.
        em.refresh(user);
        LoginInfo.setUser(user, em);
    }
}
