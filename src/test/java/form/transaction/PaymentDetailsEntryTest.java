/*
 * Drives the payments screen in a fixed order on one shared form and table, so each test starts
 * from what the earlier ones left behind. Payments go through pay(), which edits a line, fills the
 * payment panel, saves, confirms and returns the printed text. row() finds lines by order number,
 * and balance() reads an order's balance from the database. Each order totals 5 × 500 + 2 × 300 =
 * 3100, which is where the expected balances start.
 */
package form.transaction;

import static org.junit.jupiter.api.Assertions.*;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import entity.User;
import entity.Withdrawalsummary;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import lookup.BaseLookup;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import support.Database;
import support.Gui;

/**
 * The order matters: test 4 relies on the payments made in test 2, and test 6 uses the order that
 * test 5 inserts.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PaymentDetailsEntryTest
{

    static PaymentDetailsEntry form;
    static JTable table;

    /** An unpaid order of today: 5 Silk at 500 and 2 Satin at 300. */
    static void order(String no, String customer)
    {
        // Each order gets one payment line with type ' ', amount 0 and status 'N'; this is the
        // line that pay() edits first.
        Forms.sql("INSERT INTO withdrawalsummary (WithdrawalNo, TypeCode, SiteCode, CustomerCode, DocumentNo, DocumentDate, DeliveryDate, PreparedBy, Status, CreatedID, CreatedDate) "
            + "VALUES ('" + no + "', 'DR', '01', '" + customer + "', 'SI-" + no + "', NOW(), CURDATE(), 'admin', 'N', 'admin', NOW())",
            "INSERT INTO withdrawal (WithdrawalNo, ItemCode, ReleasedQuantity, ReceivedQuantity, Price, Amount, CreatedID, CreatedDate) VALUES "
            + "('" + no + "', 'I-000003', 5, 5, 500, 2500, 'admin', NOW()), ('" + no + "', 'I-000004', 2, 2, 300, 600, 'admin', NOW())",
            "INSERT INTO paymentdetails (WithdrawalNo, PaymentType, Amount, Status, CreatedID, CreatedDate) VALUES ('" + no + "', ' ', 0, 'N', 'admin', NOW())");
    }

    @BeforeAll
    static void open() throws Exception
    {
        Database.reload();
        SalesOrderEntryTest.stock();
        order("DR2601-0001", "C-0001");
        order("DR2601-0002", "C-0002");
        EntityManager em = Persistence.createEntityManagerFactory("PU").createEntityManager();
        LoginInfo.setUser(em.find(User.class, "admin"), em);
        Gui.answerMessages();
        // Opened after both orders exist and the user is set, so test 2 finds DR2601-0001 without
        // a Reload.
        form = Forms.open(new PaymentDetailsEntry(PaymentDetailsEntry.FormFunction.NORMAL), "Payments");
        table = Gui.field(form, "paymentdetailsTable");
    }

    @AfterAll
    static void logout()
    {
        LoginInfo.setUser(null, null);
    }

    static void select(JTable table, int row) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(row, row));
    }

    /** The last row of the order (with nothing paid, if asked), read on the event thread that fills the table. */
    static int row(JTable table, String no, boolean unpaid) throws Exception
    {
        // Stays -1 if no row matches; each later match overwrites an earlier one, so the last
        // matching line of the order is returned.
        int[] found = {-1};
        SwingUtilities.invokeAndWait(() ->
        {
            for (int row = 0; row < table.getRowCount(); row++)
            {
                // Column 1 holds the order number and column 9 the amount; with unpaid set, only
                // lines whose amount is 0 match.
                if (no.equals(String.valueOf(table.getValueAt(row, 1))) && (!unpaid || ((Number) table.getValueAt(row, 9)).doubleValue() == 0))
                {
                    found[0] = row;
                }
            }
        });
        return found[0];
    }

    /** Edit, the payment in the panel, Save, OK; the Pull Out printed. */
    static String pay(int line, char type, String amount, String check) throws Exception
    {
        select(table, line);
        Forms.click(form, "editButton");
        Object panel = Gui.field(form, "paymentDetailsPanel");
        // The panel fields are set on the event thread. The bank pick below stays off that thread
        // because Forms.pick sleeps while it waits for the lookup dialog.
        SwingUtilities.invokeAndWait(() ->
        {
            ((JComboBox) Gui.field(panel, "paymentTypeField")).setSelectedItem(type);
            ((JTextComponent) Gui.field(panel, "amountField")).setText(amount);
            if (check != null)
            {
                ((JTextComponent) Gui.field(panel, "checkNoField")).setText(check);
                ((JDateChooser) Gui.field(panel, "depositDateField")).setDate(new Date());
            }
        });
        if (check != null)
        {
            Forms.pick(Gui.field((BaseLookup) Gui.field(panel, "bankCodeField"), "selectButton"), "Bank List", "B1");
        }
        // invokeLater, not invokeAndWait, because the save waits on the Confirmation pane;
        // Gui.pane finds that pane and OK is set on it.
        SwingUtilities.invokeLater(((JButton) Gui.field(form, "saveButton"))::doClick);
        JOptionPane confirmation = Gui.pane("Confirmation");
        SwingUtilities.invokeAndWait(() -> confirmation.setValue(JOptionPane.OK_OPTION));
        return Forms.report();
    }

    static double balance(String no)
    {
        EntityManager em = Persistence.createEntityManagerFactory("PU").createEntityManager();
        // A new entity manager on each call, so the order is read as the form last saved it.
        return em.find(Withdrawalsummary.class, no).getBalance();
    }

    @Test
    @Order(1)
    void reloadByCustomer() throws Exception
    {
        PaymentDetailsEntry other = Forms.open(new PaymentDetailsEntry(PaymentDetailsEntry.FormFunction.NORMAL), "Payments");
        Forms.pick(Gui.field((BaseLookup) Gui.field(other, "customerCodeField"), "selectButton"), "Customer List", "C-0002");
        Forms.click(other, "reloadButton");
        JTable lines = Gui.field(other, "paymentdetailsTable");
        // With the filter on C-0002, the table holds only DR2601-0002, at row 0.
        assertEquals(0, row(lines, "DR2601-0002", false));
        assertEquals(1, lines.getRowCount());
    }

    @Test
    @Order(2)
    void cashAndCheckLowerTheBalance() throws Exception
    {
        // Cash of 2000 goes on the order's first line. The printed Pull Out names the order, the
        // Silk and receiving RR26-00001.
        String report = pay(row(table, "DR2601-0001", false), 'M', "2000", null);
        assertTrue(report.contains("DR2601-0001") && report.contains("Silk") && report.contains("RR26-00001"), report);
        // 3100 − 2000 = 1100.
        assertEquals(1100.0, balance("DR2601-0001"));
        // 5 Silk: 2 from each of the first two lots and 1 from the third, each on a line of its own; no lot gives more than it has
        assertEquals(4L, ((Number) Forms.value("SELECT COUNT(*) FROM withdrawal WHERE ReceivingID IS NOT NULL AND WithdrawalNo = 'DR2601-0001'")).longValue());
        assertEquals(0L, ((Number) Forms.value("SELECT COUNT(*) FROM receiving WHERE IssuedQuantity > ReceivedQuantity")).longValue());
        // The 2000 is recorded on the order's withdrawal lines, and all 5 Silk are issued from
        // receivings.
        assertEquals(2000.0, ((Number) Forms.value("SELECT SUM(PaidAmount) FROM withdrawal WHERE WithdrawalNo = 'DR2601-0001'")).doubleValue());
        assertEquals(5.0, ((Number) Forms.value("SELECT SUM(IssuedQuantity) FROM receiving WHERE ItemCode = 'I-000003'")).doubleValue());

        select(table, row(table, "DR2601-0001", false));
        Forms.click(form, "addWTaxButton");
        // The question is recorded in Gui.messages; the line it adds is the table's last row,
        // which is paid next by check.
        assertTrue(Gui.messages.contains("Are you sure you want to add this payment?"));
        pay(table.getRowCount() - 1, 'C', "600", "CHK-1");
        // A check of 600 with bank B1: 1100 − 600 = 500, and the paid amounts on the lines reach
        // 2600.
        assertEquals(500.0, balance("DR2601-0001"));
        assertEquals(2600.0, ((Number) Forms.value("SELECT SUM(PaidAmount) FROM withdrawal WHERE WithdrawalNo = 'DR2601-0001'")).doubleValue());
    }

    @Test
    @Order(3)
    void chargeShowsUnderCollection() throws Exception
    {
        // A charge ('H') of 0 takes DR2601-0002 off the NORMAL list; a CHARGE-mode form lists it
        // instead, at row 0.
        pay(row(table, "DR2601-0002", false), 'H', "0", null);
        assertEquals(-1, row(table, "DR2601-0002", false));
        PaymentDetailsEntry collection = Forms.open(new PaymentDetailsEntry(PaymentDetailsEntry.FormFunction.CHARGE), "Collection");
        JTable charges = Gui.field(collection, "paymentdetailsTable");
        assertEquals(0, row(charges, "DR2601-0002", false));
    }

    @Test
    @Order(4)
    void receiptPrintedEditCancelledLineDeleted() throws Exception
    {
        // The last DR2601-0001 line is the check from test 2. Messages are cleared first, so
        // "Already paid." must be the only message the edit gives.
        select(table, row(table, "DR2601-0001", false));
        Gui.messages.clear();
        Forms.click(form, "editButton");
        assertEquals("[Already paid.]", Gui.messages.toString());
        Forms.click(form, "printDRButton");
        assertTrue(Forms.report().contains("DR2601-0001"));
        Forms.click(form, "addWTaxButton");
        select(table, table.getRowCount() - 1);
        Forms.click(form, "editButton");
        Forms.click(form, "cancelButton");
        // After a W-Tax line is added and its edit cancelled, no line of type ' ' remains
        // anywhere, and DR2601-0001 has 3 payment lines.
        assertEquals(0L, ((Number) Forms.value("SELECT COUNT(*) FROM paymentdetails WHERE PaymentType = ' '")).longValue());
        assertEquals(3L, ((Number) Forms.value("SELECT COUNT(*) FROM paymentdetails WHERE WithdrawalNo = 'DR2601-0001'")).longValue());

        PaymentDetailsEntry other = Forms.open(new PaymentDetailsEntry(PaymentDetailsEntry.FormFunction.NORMAL), "Payments");
        JTable lines = Gui.field(other, "paymentdetailsTable");
        // A fresh form shows the lines as saved; the one with nothing paid is deleted, leaving 3 −
        // 1 = 2.
        select(lines, row(lines, "DR2601-0001", true));
        Forms.click(other, "deleteButton");
        assertTrue(Gui.messages.contains("Record successfully deleted."), Gui.messages.toString());
        assertEquals(2L, ((Number) Forms.value("SELECT COUNT(*) FROM paymentdetails WHERE WithdrawalNo = 'DR2601-0001'")).longValue());
        // the check of 600 deleted: gone from the database and from what the order has paid
        int check = 0;
        // Steps down the rows to find the check of 600, reading each cell on the event thread.
        while (((Number) Forms.cell(lines, check, 9)).doubleValue() != 600)
        {
            check++;
        }
        select(lines, check);
        Forms.click(other, "deleteButton");
        assertEquals(1L, ((Number) Forms.value("SELECT COUNT(*) FROM paymentdetails WHERE WithdrawalNo = 'DR2601-0001'")).longValue());
        // With the check gone, the paid amounts drop back to 2000 and the balance to 1100, as
        // after the cash payment.
        assertEquals(2000.0, ((Number) Forms.value("SELECT SUM(PaidAmount) FROM withdrawal WHERE WithdrawalNo = 'DR2601-0001'")).doubleValue());
        assertEquals(1100.0, balance("DR2601-0001"));
    }

    @Test
    @Order(5)
    void closedConfirmationSavesNothing() throws Exception
    {
        order("DR2601-0003", "C-0001");
        // The third order is inserted directly, so the shared form needs Reload to show it.
        Forms.click(form, "reloadButton");
        select(table, row(table, "DR2601-0003", false));
        Forms.click(form, "editButton");
        Object panel = Gui.field(form, "paymentDetailsPanel");
        SwingUtilities.invokeAndWait(() ->
        {
            ((JComboBox) Gui.field(panel, "paymentTypeField")).setSelectedItem('M');
            ((JTextComponent) Gui.field(panel, "amountField")).setText("100");
        });
        SwingUtilities.invokeLater(((JButton) Gui.field(form, "saveButton"))::doClick);
        Window confirmation = SwingUtilities.getWindowAncestor(Gui.pane("Confirmation"));
        // The Confirmation window is closed instead of OK being pressed. After Cancel, the SUM is
        // 0 rather than null, so the order's line is still there with amount 0.
        SwingUtilities.invokeAndWait(() -> confirmation.dispatchEvent(new WindowEvent(confirmation, WindowEvent.WINDOW_CLOSING)));
        Forms.click(form, "cancelButton");
        assertEquals(0.0, ((Number) Forms.value("SELECT SUM(Amount) FROM paymentdetails WHERE WithdrawalNo = 'DR2601-0003'")).doubleValue());
    }

    @Test
    @Order(6)
    void yardsNotInStockWaitForAReceiving() throws Exception
    {
        // 5 Silk ordered, 2 left in stock
        pay(row(table, "DR2601-0003", true), 'M', "100", null);
        // Of the 5 Silk ordered only 2 are in stock, so 3 stay on this order's lines with no
        // receiving, and no receiving issues more than it received.
        assertEquals(3.0, ((Number) Forms.value("SELECT SUM(ReleasedQuantity) FROM withdrawal WHERE ReceivingID IS NULL AND WithdrawalNo = 'DR2601-0003'")).doubleValue());
        assertEquals(0L, ((Number) Forms.value("SELECT COUNT(*) FROM receiving WHERE IssuedQuantity > ReceivedQuantity")).longValue());
    }
}
