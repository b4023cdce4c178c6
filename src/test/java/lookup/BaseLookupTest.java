/*
 * Checks the lookup button and the list dialogs behind it against a reloaded database. select
 * drives one lookup as a user would. It clicks Select, waits for the modal list to show, types
 * into its search field on the event thread and closes it with Enter or Escape, returning how many
 * rows the typing left. rows builds a list dialog and loads it, then counts its rows without
 * showing it. The tests cover filtering and picking in the series list, opening the list of every
 * lookup type, and codes that contain an apostrophe.
 */
package lookup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import entity.Series;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.function.Supplier;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import support.Database;
import support.Gui;

public class BaseLookupTest
{

    @BeforeAll
    public static void reload() throws Exception
    {
        Database.reload();
    }

    @Test
    public void selectFiltersAsTypedPicksWithEnterAndEscapePicksNothing() throws Exception
    {
        BaseLookup lookup = new BaseLookup();
        lookup.setEntityManager(Persistence.createEntityManagerFactory("PU").createEntityManager());
        lookup.setLookupType(BaseLookup.LookupType.Series);

        // With nothing typed, both series rows show; Escape closes the list without a choice, so
        // no entity is set.
        assertEquals(2, select(lookup, "", KeyEvent.VK_ESCAPE));
        assertNull(lookup.getEntity());

        // The filter ignores case, so iTE leaves only the Item series; Enter picks it and puts its
        // code in the lookup's field.
        assertEquals(1, select(lookup, "iTE", KeyEvent.VK_ENTER));
        assertEquals("Item", ((Series) lookup.getEntity()).getSeriesDesc());
        assertEquals("I-", ((JTextField) Gui.field(lookup, "textField")).getText());
    }

    @Test
    public void everyLookupTypeOpensItsList() throws Exception
    {
        // Any error a list raises while loading ends up in Gui.messages, which must be empty at
        // the end.
        Gui.answerMessages();
        BaseLookup lookup = new BaseLookup();
        lookup.setEntityManager(Persistence.createEntityManagerFactory("PU").createEntityManager());
        // The same lookup is reused, switched to each type in turn.
        for (BaseLookup.LookupType type : BaseLookup.LookupType.values())
        {
            lookup.setLookupType(type);
            if (type == BaseLookup.LookupType.Gasoline)
            {
                // no list for this type: Select opens nothing
                SwingUtilities.invokeAndWait(lookup::doClick);
                continue;
            }
            select(lookup, "", KeyEvent.VK_ESCAPE);
        }
        assertEquals(List.of(), Gui.messages);
    }

    @Test
    public void listsTakeCodesThatHoldAnApostrophe() throws Exception
    {
        // O'Brien's shop ordered 4 of the 10 yards received at the site O'B
        EntityManager em = Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The rows go in within one transaction, with each apostrophe doubled inside the SQL
        // literals.
        em.getTransaction().begin();
        for (String sql : new String[] {
            "INSERT INTO site (SiteCode, CreatedID, CreatedDate) VALUES ('O''B', 'admin', NOW())",
            "INSERT INTO customer (CustomerCode, CustomerName, CreatedID, CreatedDate) VALUES ('C-O''BRIEN', 'O''Brien''s shop', 'admin', NOW())",
            "INSERT INTO supplier (SupplierCode, SupplierName, CreatedID, CreatedDate) VALUES ('S-1', 'Mill', 'admin', NOW())",
            "INSERT INTO itemgroup (ItemGroupCode, Inventory, CreatedID, CreatedDate) VALUES ('FAB', 1, 'admin', NOW())",
            "INSERT INTO item (ItemCode, ItemDesc, ItemGroupCode, BuyUnit, CreatedID, CreatedDate) VALUES ('I-1', 'Cotton', 'FAB', 'YRD', 'admin', NOW())",
            "INSERT INTO receivingsummary (ReceivingNo, SupplierCode, SiteCode, ActualReceivedDate, Status, CreatedID, CreatedDate) VALUES ('RR-1', 'S-1', 'O''B', NOW(), 'A', 'admin', NOW())",
            "INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, Price, Amount, CreatedID, CreatedDate) VALUES ('RR-1', 'I-1', 10, 50, 500, 'admin', NOW())",
            "INSERT INTO withdrawalsummary (WithdrawalNo, SiteCode, CustomerCode, DocumentNo, DocumentDate, DeliveryDate, PreparedBy, Status, CreatedID, CreatedDate) "
            + "VALUES ('DR-1', 'O''B', 'C-O''BRIEN', 'D1', NOW(), NOW(), 'admin', 'A', 'admin', NOW())",
            "INSERT INTO withdrawal (WithdrawalNo, ItemCode, ReleasedQuantity, ReceivedQuantity, Price, Amount, CreatedID, CreatedDate) VALUES ('DR-1', 'I-1', 4, 4, 100, 400, 'admin', NOW())" })
        {
            em.createNativeQuery(sql).executeUpdate();
        }
        em.getTransaction().commit();
        Gui.answerMessages();
        // Each list is built with a site or customer code that holds an apostrophe and must load
        // without error: the stock card with the site gives 2 rows, without it 2, and the other
        // three dialogs 1 each.
        assertEquals(List.of(2, 2, 1, 1, 1), List.of(rows(() -> new StockCardDialog(null, "O'B", "I-1", null, null, em)),
                rows(() -> new StockCardDialog(null, null, "I-1", null, null, em)),
                rows(() -> new WithdrawalsummaryDialog(null, "C-O'BRIEN", "", em)),
                rows(() -> new WithdrawalDialog(null, "C-O'BRIEN", false, "O'B", "", em)),
                rows(() -> new SupplierMemoDialog(null, "O'B", null, null, em))));
        assertEquals(List.of(), Gui.messages);
    }

    /** Makes the list and loads it as its caller does; gives its rows. */
    private static int rows(Supplier<LookupDialog> make) throws Exception
    {
        // A one-slot array lets the lambda hand the dialog back to this thread.
        LookupDialog[] dialog = new LookupDialog[1];
        SwingUtilities.invokeAndWait(() ->
        {
            dialog[0] = make.get();
            // Built and loaded on the event thread; invokeAndWait returns only after the load, so
            // the count below reads the loaded table.
            dialog[0].loadData();
        });
        return ((JTable) Gui.field(dialog[0], "table")).getRowCount();
    }

    /** Clicks Select, types into the dialog's search field, then presses the key; gives the rows the typing left. */
    private static int select(BaseLookup lookup, String typed, int key) throws Exception
    {
        // invokeLater, because the modal dialog holds the click until it closes; waiting on it
        // here would hang the test.
        SwingUtilities.invokeLater(lookup::doClick);
        LookupDialog dialog = null;
        // Polls every 100 ms, for up to 10 seconds, for a list dialog that is showing.
        for (int i = 0; i < 100 && dialog == null; i++)
        {
            Thread.sleep(100);
            for (Window window : Window.getWindows())
            {
                dialog = window instanceof LookupDialog && window.isShowing() ? (LookupDialog) window : dialog;
            }
        }
        JTextField field = Gui.field(dialog, "textField");
        JTable table = Gui.field(dialog, "table");
        int[] rows = new int[1];
        SwingUtilities.invokeAndWait(() ->
        {
            for (char c : typed.toCharArray())
            {
                // Each character goes in as a typed key followed by its release, as a real
                // keystroke arrives.
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
            }
            // Counted before the closing key, since Enter or Escape closes the dialog.
            rows[0] = table.getRowCount();
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED));
        });
        // An empty task flushes the events the closing key queued, so the lookup holds its result
        // before this returns.
        SwingUtilities.invokeAndWait(() -> { });
        return rows[0];
    }
}
