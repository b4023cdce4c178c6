package lookup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import entity.Series;

import java.awt.Window;
import java.awt.event.KeyEvent;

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

        assertEquals(2, select(lookup, "", KeyEvent.VK_ESCAPE));
        assertNull(lookup.getEntity());

        assertEquals(1, select(lookup, "iTE", KeyEvent.VK_ENTER));
        assertEquals("Item", ((Series) lookup.getEntity()).getSeriesDesc());
        assertEquals("I-", ((JTextField) Gui.field(lookup, "textField")).getText());
    }

    /** Clicks Select, types into the dialog's search field, then presses the key; gives the rows the typing left. */
    private static int select(BaseLookup lookup, String typed, int key) throws Exception
    {
        SwingUtilities.invokeLater(lookup::doClick);
        LookupDialog dialog = null;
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
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
            }
            rows[0] = table.getRowCount();
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED));
        });
        SwingUtilities.invokeAndWait(() -> { });
        return rows[0];
    }
}
