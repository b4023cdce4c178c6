/*
 * Drives the main MDI window end to end: login, menu rights, password change, opening every
 * screen, the item fix and the accounting reports. MainMDI is built on a helper thread while the
 * test thread fills each Login pane it shows, and logouts go through invokeLater for the same
 * reason. Messages shown by the screens land in Gui.messages, which the tests compare in order.
 * The class shares one static EntityManager for seeding and checking rows, and each test's window
 * in the main field. start must run first in each test, because item, fix and the dialogs all read
 * from that window.
 */
package form;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.toedter.calendar.JDateChooser;

import entity.Item;

import java.awt.Window;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import lookup.BaseLookup;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import support.Database;
import support.Gui;

public class MainMDITest
{

    /**
     * This one EntityManager seeds the data in load and reads rows back in the tests; the screens
     * use their own managers.
     */
    private static EntityManager em;
    private MainMDI main;

    @BeforeAll
    public static void load() throws Exception
    {
        Database.reload();
        em = Persistence.createEntityManagerFactory("PU").createEntityManager();
        em.getTransaction().begin();
        // The seed data follows. The CLERK group holds only "Item - View". Lots 1–3 of RR1 receive
        // 4, 4 and 20 yards but carry IssuedQuantity 10, 5 and 99. DR1 issues 10 and 5 against
        // lots 1 and 2, and DR2 issues 6 with no lot.
        for (String sql : new String[] {
            "INSERT INTO usergroup (GroupCode, Rights, CreatedID, CreatedDate) VALUES ('CLERK', 'Item - View', 'admin', NOW())",
            "INSERT INTO user (UserCode, Password, FirstName, LastName, GroupCode, SiteCode, CreatedID, CreatedDate) VALUES "
                + "('clerk', 'secret1', 'Carla', 'Clerk', 'CLERK', '01', 'admin', NOW()), ('cashier', 'secret1', '', '', 'CLERK', '01', 'admin', NOW())",
            "INSERT INTO itemgroup (ItemGroupCode, Inventory, CreatedID, CreatedDate) VALUES ('FAB', 1, 'admin', NOW())",
            "INSERT INTO item (ItemCode, ItemGroupCode, Cost, BuyUnit, UseUnit, CreatedID, CreatedDate) "
                + "VALUES ('I-000001', 'FAB', 100, 'YRD', 'YRD', 'admin', NOW())",
            "INSERT INTO supplier (SupplierCode, SupplierName, CreatedID, CreatedDate) VALUES ('S1', 'Weaver Co', 'admin', NOW())",
            "INSERT INTO customer (CustomerCode, CustomerName, CreatedID, CreatedDate) VALUES ('C-000001', 'Tailor Shop', 'admin', NOW())",
            "INSERT INTO receivingsummary (ReceivingNo, ReceiptNo, TypeCode, SupplierCode, SiteCode, ActualReceivedDate, Status, CreatedID, CreatedDate) "
                + "VALUES ('RR1', 'INV-1', 'RR', 'S1', '01', CURDATE() - INTERVAL 40 DAY, 'A', 'admin', NOW())",
            "INSERT INTO receiving (ReceivingID, ReceivingNo, ItemCode, UnitOfMeasureCode, ReceivedQuantity, IssuedQuantity, Price, Amount, CreatedID, CreatedDate) VALUES "
                + "(1, 'RR1', 'I-000001', 'YRD', 4, 10, 100, 400, 'admin', NOW()), (2, 'RR1', 'I-000001', 'YRD', 4, 5, 120, 480, 'admin', NOW()), "
                + "(3, 'RR1', 'I-000001', 'YRD', 20, 99, 130, 2600, 'admin', NOW())",
            "INSERT INTO withdrawalsummary (WithdrawalNo, TypeCode, SiteCode, CustomerCode, DocumentNo, DocumentDate, DeliveryDate, CustomerDiscount, ShipmentFee, PreparedBy, Status, CreatedID, CreatedDate) VALUES "
                + "('DR1', 'DR', '01', 'C-000001', 'OS-1', CURDATE() - INTERVAL 10 DAY, CURDATE() - INTERVAL 10 DAY, NULL, NULL, 'admin', 'A', 'admin', NOW()), "
                + "('DR2', 'DR', '01', 'C-000001', 'OS-2', CURDATE() - INTERVAL 5 DAY, CURDATE() - INTERVAL 5 DAY, 0.1, 50, 'admin', 'A', 'admin', NOW())",
            "INSERT INTO withdrawal (WithdrawalNo, ReceivingID, ItemCode, UnitOfMeasureCode, Seq, ReleasedQuantity, ReceivedQuantity, Price, Amount, CreatedID, CreatedDate) VALUES "
                + "('DR1', 1, 'I-000001', 'YRD', 1, 10, 10, 200, 2000, 'admin', NOW()), ('DR1', 2, 'I-000001', 'YRD', 1, 5, 5, 200, 1000, 'admin', NOW()), "
                + "('DR2', NULL, 'I-000001', 'YRD', 1, 6, 6, 200, 1200, 'admin', NOW())"})
        {
            em.createNativeQuery(sql).executeUpdate();
        }
        em.getTransaction().commit();
        // The native inserts bypass the persistence cache, so evicting it makes later find calls
        // read these new rows.
        em.getEntityManagerFactory().getCache().evictAll();
        // From here on, messages the screens show are answered and recorded in Gui.messages, which
        // each start() clears.
        Gui.answerMessages();
    }

    @AfterEach
    public void close()
    {
        main.dispose();
    }

    @Test
    public void loginRefusesAWrongUserOrPasswordAndEnablesTheMenusOfTheGroup() throws Exception
    {
        // Logins are given in pairs. The first two are refused in order, wrong password then
        // unknown user, and the third, clerk, succeeds.
        start("admin", "wrong", "nobody", "admin123", "clerk", "secret1");
        assertEquals(List.of("Invalid Password.", "Invalid User."), Gui.messages);
        assertEquals("clerk - Carla Clerk", ((JLabel) Gui.field(main, "userLabel")).getText());
        assertTrue(item("itemMenuItem").isEnabled() && item("changePasswordMenuItem").isEnabled());
        // CLERK's only right is "Item - View", so screens outside it and the accounting items stay
        // disabled.
        assertFalse(item("supplierMenuItem").isEnabled() || item("fixItemMenuItem").isEnabled() || item("agingDetailedMenuItem").isEnabled());
    }

    @Test
    public void changePasswordKeepsItsRulesAndTheNewOneWorksAtTheNextLogin() throws Exception
    {
        start("cashier", "secret1");
        // The four attempts hit each rule in turn: a new password shorter than 6, a wrong current
        // password, a mismatched confirmation, and then a valid change.
        password("secret1", "abc", "abc");
        password("wrong1", "newpass1", "newpass1");
        password("secret1", "newpass1", "newpass2");
        password("secret1", "newpass1", "newpass1");
        assertEquals(List.of("New Password must be at least 6 characters.", "Invalid Password.", "Passwords did not match.",
            "Password successfully changed."), Gui.messages);
        // invokeLater is used because the logout opens a modal Login pane; invokeAndWait would
        // block until that pane closed.
        SwingUtilities.invokeLater(item("logoutMenuItem")::doClick);
        login("cashier", "secret1");
        login("cashier", "newpass1");
        // Index 4 holds the logout confirmation, index 5 the refusal of the old password, and the
        // new password then logs in without adding a message.
        assertEquals("Invalid Password.", Gui.messages.get(5));
        assertEquals(6, Gui.messages.size());
    }

    @Test
    public void everyMenuItemOpensItsScreenOnceAndLogoutClosesThemAll() throws Exception
    {
        start("admin", "admin123");
        JDesktopPane desktop = Gui.field(main, "desktopPane");
        JPanel buttons = Gui.field(main, "radioPanel");
        Set<String> titles = new TreeSet<>();
        Map<JMenuItem, JInternalFrame> shown = new HashMap<>();
        for (JMenuItem item : (List<JMenuItem>) Gui.field(main, "menuItems"))
        {
            assertTrue(item.isEnabled(), item.getText());
            // Submenus, and the items that open no screen of their own, are skipped.
            if (!(item instanceof JMenu) && !item.getText().matches(".*(Logout|Password|Exit|About|Website|Aging|Profit|Fix Item)"))
            {
                SwingUtilities.invokeAndWait(item::doClick);
                // The menu text minus its first four characters is expected to equal the screen's
                // base title.
                titles.add(item.getText().substring(4));
                // The frame selected right after the click is taken as the one that item opened.
                shown.put(item, desktop.getSelectedFrame());
            }
        }
        // Cashier > Payments and Approval > Payments share a title but are two screens; both Receiving items open one
        assertNotSame(shown.get(item("paymentsMenuItem")), shown.get(item("paymentsMenuItem1")));
        assertSame(shown.get(item("receivingTransactionMenuItem")), shown.get(item("receiving2MenuItem")));
        Set<String> open = new TreeSet<>();
        for (JInternalFrame frame : desktop.getAllFrames())
        {
            open.add(((BaseForm) frame).getBaseTitle());
        }
        assertEquals(titles, open);
        // Two items open the same frame, so the distinct frames are counted rather than the
        // clicks.
        int frames = new HashSet<>(shown.values()).size();
        assertEquals(frames, desktop.getAllFrames().length);
        // radioPanel holds one button per open frame.
        assertEquals(frames, buttons.getComponentCount());
        // Clicking an item whose screen is already open must select that screen and open no second
        // frame.
        SwingUtilities.invokeAndWait(item("itemMenuItem")::doClick);
        assertEquals("Item", ((BaseForm) desktop.getSelectedFrame()).getBaseTitle());
        assertEquals(frames, desktop.getAllFrames().length);
        assertEquals(List.of(), Gui.messages);

        // Logout asks for confirmation, closes every frame, removes their buttons, and then
        // reapplies the rights of the next user, clerk.
        SwingUtilities.invokeLater(item("logoutMenuItem")::doClick);
        login("clerk", "secret1");
        assertEquals(List.of("Are you sure you want to close this program?"), Gui.messages);
        assertEquals(0, desktop.getAllFrames().length);
        assertEquals(0, buttons.getComponentCount());
        assertFalse(item("customerMenuItem").isEnabled());
    }

    @Test
    public void fixItemRematchesSplitOrderLinesToTheLotsConsistently() throws Exception
    {
        start("admin", "admin123");
        String rows = "SELECT CONCAT(WithdrawalNo, ':', IFNULL(ReceivingID, '-'), ':', ReleasedQuantity) FROM withdrawal ORDER BY WithdrawalID";
        List<?> before = em.createNativeQuery(rows).getResultList();
        // Cancel must leave every withdrawal line untouched.
        fix(JOptionPane.CANCEL_OPTION);
        assertEquals(before, em.createNativeQuery(rows).getResultList());
        fix(JOptionPane.OK_OPTION);
        // After OK, the issued quantity of each lot equals what its withdrawal lines now draw from
        // it. The 21 yards released in total (10 + 5 + 6) are spread 4, 4 and 13 over lots that
        // received 4, 4 and 20, and the old figures 10, 5 and 99 are replaced.
        assertEquals(List.of("1:4=4", "2:4=4", "3:13=13"), em.createNativeQuery("SELECT CONCAT(r.ReceivingID, ':', r.IssuedQuantity, '=', SUM(w.ReceivedQuantity)) "
            + "FROM receiving r JOIN withdrawal w ON w.ReceivingID = r.ReceivingID GROUP BY r.ReceivingID ORDER BY r.ReceivingID").getResultList());
        // Each order keeps its totals, DR1 at 15 units and 3,000 and DR2 at 6 units and 1,200. The
        // last figure counts lines left without a lot, and it is 0 for both.
        assertEquals(List.of("DR1:15/3000/0", "DR2:6/1200/0"), em.createNativeQuery("SELECT CONCAT(WithdrawalNo, ':', SUM(ReleasedQuantity), '/', SUM(Amount), '/', "
            + "COUNT(*) - COUNT(ReceivingID)) FROM withdrawal GROUP BY WithdrawalNo ORDER BY WithdrawalNo").getResultList());
    }

    @Test
    public void theAccountingReportsShowTheOpenDocumentsAndTheSalesOfTheDays() throws Exception
    {
        start("admin", "admin123");
        SwingUtilities.invokeAndWait(item("agingDetailedMenuItem")::doClick);
        // DR1 is 10 days old, and its 3,000 is 2,000 + 1,000. DR2 adds 1,200, which makes the
        // 4,200 total.
        assertTrue(report().matches(".* Tailor Shop \\(C-000001\\) DR1 OS-1 \\S+ 10 3,000.00 0.00 3,000.00 DR2 .* Total 4,200.00 0.00 4,200.00 .*"));
        SwingUtilities.invokeAndWait(item("payablesAgingDetailsMenuItem")::doClick);
        // RR1 is 40 days old, and its 3,480 is 400 + 480 + 2,600.
        assertTrue(report().matches(".* Weaver Co \\(S1\\) RR1 INV-1 \\S+ 40 3,480.00 0.00 3,480.00 Total .*"));
        // The date-range pane is modal, so it is opened with invokeLater and then filled from this
        // thread.
        SwingUtilities.invokeLater(item("itemsSoldToCustomers")::doClick);
        JOptionPane range = Gui.pane("Select Date Range");
        Object[] fields = (Object[]) range.getMessage();
        SwingUtilities.invokeAndWait(() ->
        {
            ((JDateChooser) fields[1]).setDate(new Date(System.currentTimeMillis() - 30 * 86400000L));
            ((JDateChooser) fields[3]).setDate(new Date());
        });
        SwingUtilities.invokeLater(() -> range.setValue(JOptionPane.OK_OPTION));
        // Returns once the events queued ahead of it, the OK and what it triggers, have run on the
        // event thread.
        SwingUtilities.invokeAndWait(() -> { });
        // DR2 is 1,200 less its 10% discount plus its 50 shipping fee
        assertTrue(report().matches(".* 1 3,000.00 .* 1 1,130.00 .* Total 2 4,130.00 .*"));
    }

    private void fix(int answer) throws Exception
    {
        SwingUtilities.invokeLater(item("fixItemMenuItem")::doClick);
        JOptionPane fix = Gui.pane("Fix");
        // The item lookup is the second entry of the pane's message array.
        BaseLookup itemField = (BaseLookup) ((Object[]) fix.getMessage())[1];
        SwingUtilities.invokeAndWait(() -> itemField.setEntity(em.find(Item.class, "I-000001")));
        SwingUtilities.invokeLater(() -> fix.setValue(answer));
        SwingUtilities.invokeAndWait(() -> { });
    }

    private void start(String... logins) throws Exception
    {
        Gui.messages.clear();
        // MainMDI is built on its own thread so that this thread can answer the Login panes it
        // shows. join waits for construction to end after the last pair.
        Thread start = new Thread(() -> main = new MainMDI());
        start.start();
        for (int i = 0; i < logins.length; i += 2)
        {
            login(logins[i], logins[i + 1]);
        }
        start.join();
        SwingUtilities.invokeAndWait(() -> main.setVisible(true));
        // The startup's update notice, when shown, is dropped so that assertions see only the
        // messages of the test's own steps.
        Gui.messages.remove("Successfully updated to version 1.15");
    }

    private static void login(String user, String password) throws Exception
    {
        // Gui.pane yields the pane with this title; its text fields sit at indexes 1 and 3 of the
        // message array.
        JOptionPane pane = Gui.pane("Login");
        Object[] fields = (Object[]) pane.getMessage();
        ((JTextField) fields[1]).setText(user);
        ((JTextField) fields[3]).setText(password);
        // Setting the value closes the pane as if OK were pressed. The empty invokeAndWait then
        // waits until that event has been handled.
        SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
        SwingUtilities.invokeAndWait(() -> { });
    }

    private void password(String... passwords) throws Exception
    {
        // The current message count lets the wait below tell when this attempt has produced its
        // own message.
        int answered = Gui.messages.size();
        SwingUtilities.invokeLater(item("changePasswordMenuItem")::doClick);
        JOptionPane pane = Gui.pane("Password:");
        for (int i = 0; i < 3; i++)
        {
            ((JTextField) ((Object[]) pane.getMessage())[2 * i + 1]).setText(passwords[i]);
        }
        SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
        // Polls until a new message has been recorded and no dialog is still showing, so the next
        // attempt starts on a closed pane.
        while (Gui.messages.size() == answered || Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof JDialog && w.isShowing()))
        {
            Thread.sleep(100);
        }
    }

    private JMenuItem item(String name)
    {
        return Gui.field(main, name);
    }

    /**
     * Returns the text elements of the first page of the showing report viewer, each followed by a
     * space, and closes the viewer. If no viewer is showing, it returns "".
     */
    private static String report()
    {
        for (Window window : Window.getWindows())
        {
            if (window instanceof JasperViewer && window.isShowing())
            {
                JRViewerController viewer = Gui.field(Gui.field(window, "viewer"), "viewerContext");
                StringBuilder text = new StringBuilder();
                for (JRPrintElement element : viewer.getJasperPrint().getPages().get(0).getElements())
                {
                    text.append(element instanceof JRPrintText ? ((JRPrintText) element).getFullText() + " " : "");
                }
                // Disposing the viewer keeps the next report() call from reading this one again.
                window.dispose();
                return text.toString();
            }
        }
        return "";
    }
}
