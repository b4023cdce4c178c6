/*
 * Tests the sales order form in a fixed order, because the tests share one form, its order list
 * and line grid, and the numbered orders each one leaves behind. The first test saves nothing, so
 * the second gets the first two numbers of the month's DR series. The third edits the first of
 * those orders, the fourth deletes the second, and the fifth adds a third for a wholesale
 * customer. enter fills a whole order through the form and returns the number shown in the list.
 * line and select find grid rows by item description and by order number.
 */
package form.transaction;

import static org.junit.jupiter.api.Assertions.*;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import entity.User;

import java.util.Date;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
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

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SalesOrderEntryTest
{

    static SalesOrderEntry form;
    static JTable orders;
    static JTable lines;

    /** The masters, a second customer, a second order item (Satin) and stock of both: Silk in lots of 2 and 10, Satin 20. */
    static void stock()
    {
        // Runs after the database reload, adding to the shared masters.
        Forms.masters();
        Forms.sql("INSERT INTO customer (CustomerCode, CustomerName, CreatedID, CreatedDate) VALUES ('C-0002', 'Ben Reyes', 'admin', NOW())",
            "INSERT INTO item (ItemCode, ItemDesc, ItemGroupCode, SellingPrice, Cost, Conversion, BuyUnit, UseUnit, CreatedID, CreatedDate) "
            + "VALUES ('I-000004', 'Satin', 'SO', 300, 200, 1, 'YRD', 'YRD', 'admin', NOW())",
            "INSERT INTO receivingsummary (ReceivingNo, TypeCode, SupplierCode, SiteCode, Status, CreatedID, CreatedDate) VALUES ('RR26-00001', 'RR', 'S-0001', '01', 'A', 'admin', NOW())",
            "INSERT INTO receiving (ReceivingNo, ItemCode, UnitOfMeasureCode, ReceivedQuantity, Price, CreatedID, CreatedDate) VALUES "
            + "('RR26-00001', 'I-000003', 'YRD', 2, 400, 'admin', NOW()), ('RR26-00001', 'I-000003', 'YRD', 2, 400, 'admin', NOW()), "
            + "('RR26-00001', 'I-000003', 'YRD', 8, 400, 'admin', NOW()), ('RR26-00001', 'I-000004', 'YRD', 20, 200, 'admin', NOW())");
    }

    @BeforeAll
    static void open() throws Exception
    {
        Database.reload();
        stock();
        EntityManager em = Persistence.createEntityManagerFactory("PU").createEntityManager();
        LoginInfo.setUser(em.find(User.class, "admin"), em);
        Gui.answerMessages();
        // One form serves all tests; later tests read the orders that earlier ones left in its
        // list.
        form = Forms.open(new SalesOrderEntry(), "Orders");
        orders = Gui.field(form, "summaryTable");
        lines = Gui.field(form, "withdrawalTable");
    }

    @AfterAll
    static void logout()
    {
        LoginInfo.setUser(null, null);
    }

    static void text(String field, String text) throws Exception
    {
        // The text is set on the event thread, as Swing components expect.
        SwingUtilities.invokeAndWait(() -> ((JTextComponent) Gui.field(form, field)).setText(text));
    }

    /** The row of the line of that item (the lines are listed in the order they were made). */
    static int line(String item) throws Exception
    {
        // Column 1 holds the item description; -1 comes back when no line has it.
        for (int row = 0; row < lines.getRowCount(); row++)
        {
            if (item.equals(Forms.cell(lines, row, 1)))
            {
                return row;
            }
        }
        return -1;
    }

    /** New with the customer, today's date picked, DR no., remarks, discount and shipping, Silk and Satin; then Save. */
    static String enter(String customer, String dr, String discount, String shipping, String silk, String satin) throws Exception
    {
        Forms.click(form, "addButton");
        Forms.pick(Gui.field((BaseLookup) Gui.field(form, "customerCodeField"), "selectButton"), "Customer List", customer);
        // The delivery date is set through the chooser, to today.
        SwingUtilities.invokeAndWait(() -> ((JDateChooser) Gui.field(form, "deliveryDateField")).setDate(new Date()));
        text("documentNoField", dr);
        text("remarksField", "order " + dr);
        text("discountField", discount);
        text("shipmentFeeField", shipping);
        // Both items are picked in one visit to the item list.
        Forms.pick(Gui.field(form, "addItemButton"), "Item List", "I-000003", "I-000004");
        Forms.type(lines, line("Silk"), 3, silk);
        Forms.type(lines, line("Satin"), 3, satin);
        Forms.click(form, "saveButton");
        // Save leaves the saved order selected in the list, so its number is read from that row.
        return (String) Forms.cell(orders, orders.getSelectedRow(), 0);
    }

    static void select(String no) throws Exception
    {
        SwingUtilities.invokeAndWait(() ->
        {
            // Runs on the event thread; when no row holds that number, the selection stays as it
            // was.
            for (int row = 0; row < orders.getRowCount(); row++)
            {
                if (no.equals(orders.getValueAt(row, 0)))
                {
                    orders.setRowSelectionInterval(row, row);
                }
            }
        });
    }

    @Test
    @Order(1)
    void zeroQuantityShowsTheEntityMessage() throws Exception
    {
        // Cleared so the exact-match check sees only this save's messages.
        Gui.messages.clear();
        // Silk at zero is what triggers the refusal; Satin has 1.
        enter("C-0001", "SI-1", "0%", "0", "0", "1");
        assertEquals("[Quantity cannot be zero.]", Gui.messages.toString());
        Forms.click(form, "cancelButton");
        // Cancel drops the refused order, so the list is still empty and the numbering has not
        // moved.
        assertEquals(0, orders.getRowCount());
    }

    @Test
    @Order(2)
    void twoOrdersOfTwoItemsAreSavedWithSeriesNumbers() throws Exception
    {
        // Order numbers carry the two-digit year and month of the day they are saved.
        String month = new java.text.SimpleDateFormat("yyMM").format(new Date());
        assertEquals("DR" + month + "-0001", enter("C-0001", "SI-1", "10%", "50", "3", "2"));
        assertEquals("DR" + month + "-0002", enter("C-0002", "SI-2", "0%", "0", "1", "1"));
        // 3 x 500 + 2 x 300, less 10 %, plus 50 shipping
        assertEquals(1940.0, ((Number) Forms.cell(orders, 0, 3)).doubleValue());
        // Two items make two withdrawal lines; the second order gets a single paymentdetails row.
        assertEquals(2L, ((Number) Forms.value("SELECT COUNT(*) FROM withdrawal WHERE WithdrawalNo = 'DR" + month + "-0001'")).longValue());
        assertEquals(1L, ((Number) Forms.value("SELECT COUNT(*) FROM paymentdetails WHERE WithdrawalNo = 'DR" + month + "-0002'")).longValue());
    }

    @Test
    @Order(3)
    void orderIsEditedApprovedAndPrinted() throws Exception
    {
        // Row 0 is the first order saved by the previous test.
        String no = (String) Forms.cell(orders, 0, 0);
        select(no);
        Forms.click(form, "editButton");
        // Column 3 is the quantity and column 5 the price: Silk goes up to 4, and Satin's price
        // comes down to 250.
        Forms.type(lines, line("Silk"), 3, "4");
        Forms.type(lines, line("Satin"), 5, "250");
        Forms.click(form, "saveButton");
        // 4 x 500 plus 2 x 250 gives 2500 over the order's lines.
        assertEquals(2500.0, ((Number) Forms.value("SELECT SUM(Amount) FROM withdrawal WHERE WithdrawalNo = '" + no + "'")).doubleValue());
        Forms.click(form, "approveButton");
        assertTrue(Gui.messages.contains(no + " has been approved."), Gui.messages.toString());
        assertEquals("A", Forms.value("SELECT Status FROM withdrawalsummary WHERE WithdrawalNo = '" + no + "'"));
        Forms.click(form, "printsalesButton");
        String report = Forms.report();
        assertTrue(report.contains(no) && report.contains("Silk") && report.contains("Satin"), report);
    }

    @Test
    @Order(4)
    void itemIsRemovedAndOrderDeletedAsCancelled() throws Exception
    {
        // Row 1 is the second order saved two tests back.
        String no = (String) Forms.cell(orders, 1, 0);
        select(no);
        Forms.click(form, "editButton");
        int satin = line("Satin");
        // deleteDetailButton removes the selected line, so the Satin row is selected first.
        SwingUtilities.invokeAndWait(() -> lines.setRowSelectionInterval(satin, satin));
        Forms.click(form, "deleteDetailButton");
        Forms.click(form, "saveButton");
        assertEquals(1L, ((Number) Forms.value("SELECT COUNT(*) FROM withdrawal WHERE WithdrawalNo = '" + no + "'")).longValue());
        Forms.click(form, "deleteButton");
        assertTrue(Gui.messages.contains("Record deleted."), Gui.messages.toString());
        // The date filter runs from one day back up to now, which takes in both orders saved
        // today.
        SwingUtilities.invokeAndWait(() ->
        {
            ((JDateChooser) Gui.field(form, "fromDateFilter")).setDate(new Date(System.currentTimeMillis() - 86400000L));
            ((JDateChooser) Gui.field(form, "toDateFilter")).setDate(new Date());
        });
        Forms.click(form, "reloadButton");
        select(no);
        // Deleting keeps the order and marks it 'C' in column 4, so both orders are still listed.
        assertEquals('C', Forms.cell(orders, orders.getSelectedRow(), 4));
        assertEquals(2, orders.getRowCount());
    }

    @Test
    @Order(5)
    void wholesaleOrderIsListedAfterReload() throws Exception
    {
        // Customer type W is what makes the next order take a WR number instead of DR.
        Forms.sql("INSERT INTO customer (CustomerCode, CustomerName, Type, CreatedID, CreatedDate) VALUES ('C-0003', 'Wholesaler', 'W', 'admin', NOW())");
        String no = enter("C-0003", "SI-3", "0%", "0", "1", "1");
        assertTrue(no.startsWith("WR"), no);
        Forms.click(form, "reloadButton");
        // The cancelled order stays in the list, so there are three rows.
        assertEquals(3, orders.getRowCount());
        select(no);
        assertEquals(no, Forms.cell(orders, orders.getSelectedRow(), 0));
    }
}
