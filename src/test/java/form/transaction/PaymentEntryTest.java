/*
 * Drives the payment entry form in its payable and receivable modes against a reloaded database,
 * and checks the saved rows with SQL. Buttons are clicked, lookup lists are picked from and grid
 * cells are typed into through the Forms and Gui helpers. Before any test, load seeds one delivery
 * order and two approved receivings from supplier S-0001, worth 1200 and 120, and logs in as
 * admin. Each test opens its own form, but all tests share the database, so what one saves is
 * there for the others. Message dialogs are answered without a click, and their texts gather in
 * Gui.messages, which several assertions search.
 */
package form.transaction;

import static org.junit.jupiter.api.Assertions.*;

import common.LoginInfo;

import entity.User;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import lookup.BaseLookup;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import support.Database;
import support.Gui;

class PaymentEntryTest
{

    @BeforeAll
    static void load() throws Exception
    {
        // The database is reloaded once for the class; the tests below then share whatever each of
        // them saves.
        Database.reload();
        Forms.masters();
        // An order for 4 of I-000001 at 150, against which the receivable test collects 600.
        Forms.order("DR2601-0001", "I-000001", 4, 150);
        Forms.sql("INSERT INTO receivingsummary (ReceivingNo, TypeCode, SupplierCode, SiteCode, ActualReceivedDate, Status, CreatedID, CreatedDate) VALUES "
            + "('RR26-00001', 'RR', 'S-0001', '01', NOW(), 'A', 'admin', NOW()), ('RR26-00002', 'RR', 'S-0001', '01', NOW(), 'A', 'admin', NOW())",
            "INSERT INTO receiving (ReceivingNo, ItemCode, UnitOfMeasureCode, ReceivedQuantity, Price, Amount, CreatedID, CreatedDate) VALUES "
            + "('RR26-00001', 'I-000002', 'YRD', 10, 120, 1200, 'admin', NOW()), ('RR26-00002', 'I-000002', 'YRD', 1, 120, 120, 'admin', NOW())");
        // The form reads the current user through LoginInfo, so the user must be set before any
        // form is opened.
        EntityManager em = Persistence.createEntityManagerFactory("PU").createEntityManager();
        LoginInfo.setUser(em.find(User.class, "admin"), em);
        // From here on, confirmation and message dialogs take their answer from Gui.answer instead
        // of waiting for a click.
        Gui.answerMessages();
    }

    @AfterAll
    static void logout()
    {
        // Clears the static login so the next test class does not start already logged in.
        LoginInfo.setUser(null, null);
    }

    /**
     * Opens a fresh form, starts a new entry and picks the party through the lookup inside the
     * code field; list is the title of the list that lookup opens, and code is the row chosen in
     * it.
     */
    static PaymentEntry add(PaymentEntry.FormFunction function, String title, String list, String code) throws Exception
    {
        PaymentEntry form = Forms.open(new PaymentEntry(function), title);
        Forms.click(form, "addButton");
        Forms.pick(Gui.field((BaseLookup) Gui.field(form, "supplierCustomerCodeField"), "selectButton"), list, code);
        return form;
    }

    @Test
    void payablePaysReceivingByCheckIsApprovedAndPrinted() throws Exception
    {
        PaymentEntry form = add(PaymentEntry.FormFunction.PAYABLE, "Payable", "Supplier List", "S-0001");
        // A new entry with no lines yet cannot be approved.
        assertFalse(((JButton) Gui.field(form, "approveButton")).isEnabled());
        Forms.pick(Gui.field(form, "addDetailButton"), "Receiving List", "RR26-00001");
        JTable details = Gui.field(form, "paymentdetailsTable");
        // Charge first: a supplier payment has no order to take the amount from
        Forms.choose(details, 0, 0, 'H');
        Forms.choose(details, 0, 0, 'C');
        // The detail grid's columns run payment type, check number, bank, check date, amount.
        Forms.type(details, 0, 1, "000123");
        Forms.choose(details, 0, 2, ((JComboBox) Gui.field(form, "bankCombo")).getItemAt(0));
        // The date column edits through a date chooser, which has no text to type, so the editor
        // is opened, set and committed on the event thread.
        SwingUtilities.invokeAndWait(() ->
        {
            details.editCellAt(0, 3);
            ((com.toedter.calendar.JDateChooser) details.getEditorComponent()).setDate(new Date());
            details.getCellEditor().stopCellEditing();
        });
        // The amount is typed with a thousands separator, as a user would; it must come out as
        // 1200, the full amount of RR26-00001, for the PaidAmount check below.
        Forms.type(details, 0, 4, "1,200.00");
        Forms.click(form, "saveButton");
        // The number is filled in only once the save succeeds; the message list goes into the
        // failure text to show why it did not.
        String no = ((JTextField) Gui.field(form, "paymentNoField")).getText();
        assertTrue(no.matches("CV\\d\\d-\\d{5}"), no + " " + Gui.messages);
        assertEquals(1200.0, ((Number) Forms.value("SELECT PaidAmount FROM receiving WHERE ReceivingNo = 'RR26-00001'")).doubleValue());
        Forms.click(form, "approveButton");
        assertTrue(Gui.messages.contains(no + " approved."), Gui.messages.toString());

        // The check printer's output is read back from a spool directory, taken from LP_SPOOL when
        // that is set.
        File spool = new File(System.getenv().getOrDefault("LP_SPOOL", "/tmp/lp-spool"));
        // Files older than one second before this moment are ignored, which allows for coarse file
        // timestamps while skipping checks printed earlier.
        long before = System.currentTimeMillis();
        // Printing works on the selected detail row, so row 0 is selected first.
        SwingUtilities.invokeAndWait(() -> details.setRowSelectionInterval(0, 0));
        Forms.click(form, "printCheckButton");
        File check = null;
        // The directory is polled every 100 ms for up to 5 seconds; listFiles gives null when the
        // directory is missing, and that counts as empty.
        for (int i = 0; i < 50 && check == null; i++)
        {
            Thread.sleep(100);
            for (File f : spool.listFiles() == null ? new File[0] : spool.listFiles())
                if (f.lastModified() >= before - 1000)
                    check = f;
        }
        assertNotNull(check, "nothing reached the lp stand-in: stubs/ must come first on PATH");
        String text = new String(Files.readAllBytes(check.toPath()));
        // The check must carry the payee, the amount in figures and the same amount in words.
        assertTrue(text.contains("Textile Mill") && text.contains("1,200.00") && text.contains("ONE THOUSAND TWO HUNDRED"), text);

        Forms.click(form, "printDocumentButton");
        String voucher = Forms.report();
        assertTrue(voucher.contains(no) && voucher.contains("RR26-00001") && voucher.contains("000123"), voucher);
    }

    @Test
    void payableTakesAReceivingAfterAnExpense() throws Exception
    {
        PaymentEntry form = add(PaymentEntry.FormFunction.PAYABLE, "Payable", "Supplier List", "S-0001");
        // An expense line from the item list comes first, then a receiving; both must show as
        // separate rows.
        Forms.pick(Gui.field(form, "addExpenseButton"), "Item List", "I-000001");
        Forms.pick(Gui.field(form, "addDetailButton"), "Receiving List", "RR26-00002");
        assertEquals(2, ((JTable) Gui.field(form, "paymentTable")).getRowCount());
        // Cancel drops the unsaved entry, so nothing from this test reaches the database.
        Forms.click(form, "cancelButton");
    }

    @Test
    void receivableCollectsAnOrder() throws Exception
    {
        PaymentEntry form = add(PaymentEntry.FormFunction.RECEIVABLE, "Receivable", "Customer List", "C-0001");
        Forms.pick(Gui.field(form, "addDetailButton"), "DR List", "DR2601-0001");
        JTable details = Gui.field(form, "paymentdetailsTable");
        // Payment type 'M' is picked for the single order line; 600 goes in the amount column.
        Forms.choose(details, 0, 0, 'M');
        Forms.type(details, 0, 4, "600");
        Forms.click(form, "saveButton");
        String no = ((JTextField) Gui.field(form, "paymentNoField")).getText();
        assertTrue(no.matches("AR\\d\\d-\\d{5}"), no + " " + Gui.messages);
        // The payment row holds the 600 against the order, and the order's lines add up to the
        // same 600 paid.
        assertEquals(600.0, ((Number) Forms.value("SELECT PaidAmount FROM payment WHERE PaymentNo = '" + no + "' AND WithdrawalNo = 'DR2601-0001'")).doubleValue());
        assertEquals(600.0, ((Number) Forms.value("SELECT SUM(PaidAmount) FROM withdrawal WHERE WithdrawalNo = 'DR2601-0001'")).doubleValue());
        Forms.click(form, "approveButton");
        assertEquals("A", Forms.value("SELECT Status FROM paymentsummary WHERE PaymentNo = '" + no + "'"));
        // The status filter is widened to All and the number is set, so the reload must find
        // exactly the approved payment just saved.
        SwingUtilities.invokeAndWait(() ->
        {
            ((JComboBox) Gui.field(form, "statusFilter")).setSelectedItem("All");
            ((JTextField) Gui.field(form, "documentNoFilter")).setText(no);
        });
        Forms.click(form, "loadButton");
        assertEquals(1, ((JTable) Gui.field(form, "baseTable")).getRowCount());
    }

    @Test
    void payableWithoutLinesIsListed() throws Exception
    {
        // saved with its rows deleted: no receiving and no payment line
        Forms.sql("INSERT INTO paymentsummary (PaymentNo, Type, SupplierCode, SiteCode, PaymentDate, Status, CreatedID, CreatedDate) VALUES ('CV26-00090', 'P', 'S-0001', '01', CURDATE(), 'N', 'admin', NOW())");
        // Opening the form lists the saved summaries at once, before any filter is set; the header
        // with status N and no lines must be among them.
        PaymentEntry form = Forms.open(new PaymentEntry(PaymentEntry.FormFunction.PAYABLE), "Payable");
        JTable list = Gui.field(form, "summaryTable");
        boolean listed = false;
        for (int row = 0; row < list.getRowCount(); row++)
            listed |= "CV26-00090".equals(Forms.cell(list, row, 0));
        assertTrue(listed);
        SwingUtilities.invokeAndWait(() -> ((JTextField) Gui.field(form, "documentNoFilter")).setText("CV26-00090"));
        Forms.click(form, "loadButton");
        // Filtering by the document number leaves just that one header.
        assertEquals(1, list.getRowCount());
    }

    @Test
    void deletedReceivableLeavesItsOrderUnpaid() throws Exception
    {
        // A second order, 2 at 150, against which 300 is paid below.
        Forms.order("DR2601-0002", "I-000001", 2, 150);
        PaymentEntry form = add(PaymentEntry.FormFunction.RECEIVABLE, "Receivable", "Customer List", "C-0001");
        Forms.pick(Gui.field(form, "addDetailButton"), "DR List", "DR2601-0002");
        JTable details = Gui.field(form, "paymentdetailsTable");
        Forms.choose(details, 0, 0, 'M');
        Forms.type(details, 0, 4, "300");
        Forms.click(form, "saveButton");
        assertEquals(300.0, ((Number) Forms.value("SELECT SUM(PaidAmount) FROM withdrawal WHERE WithdrawalNo = 'DR2601-0002'")).doubleValue());
        // not deleted after all, then saved again: the order still counts it
        Gui.answer = JOptionPane.NO_OPTION;
        // Answering No to the delete confirmation must leave the payment and the order's paid
        // amount as they were.
        Forms.click(form, "deleteButton");
        // Restores the confirming answer so that the edit, save and delete that follow go through.
        Gui.answer = JOptionPane.OK_OPTION;
        Forms.click(form, "editButton");
        // Saving the same payment again must replace its amount on the order, not add to it;
        // adding would give 600.
        Forms.click(form, "saveButton");
        assertEquals(300.0, ((Number) Forms.value("SELECT SUM(PaidAmount) FROM withdrawal WHERE WithdrawalNo = 'DR2601-0002'")).doubleValue());
        Forms.click(form, "deleteButton");
        assertTrue(Gui.messages.contains("Record successfully deleted."), Gui.messages.toString());
        // Deleting the payment takes the 300 back off the order, leaving its lines unpaid.
        assertEquals(0.0, ((Number) Forms.value("SELECT SUM(PaidAmount) FROM withdrawal WHERE WithdrawalNo = 'DR2601-0002'")).doubleValue());
    }
}
