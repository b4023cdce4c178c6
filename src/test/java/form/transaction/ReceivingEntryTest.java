/*
 * Exercises the receiving form in receiving mode, saving, approving and printing entries from
 * supplier S-0001 and checking the receiving and withdrawal tables. The form and its line grid are
 * opened once in open and shared by every test. So each test starts with Add and ends with the
 * entry either saved or cancelled, leaving the form ready for the next one. The database holds the
 * masters plus a waiting order for four of I-000003, which the linking test takes up.
 */
package form.transaction;

import static org.junit.jupiter.api.Assertions.*;

import common.LoginInfo;

import entity.User;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import support.Database;
import support.Gui;

class ReceivingEntryTest
{

    /**
     * Shared by all tests; set in open after the login, since the form needs a user.
     */
    static ReceivingEntry form;
    static JTable lines;

    @BeforeAll
    static void open() throws Exception
    {
        Database.reload();
        Forms.masters();
        Forms.order("DR2601-0001", "I-000003", 4, 500);
        EntityManager em = Persistence.createEntityManagerFactory("PU").createEntityManager();
        LoginInfo.setUser(em.find(User.class, "admin"), em);
        Gui.answerMessages();
        form = Forms.open(new ReceivingEntry(ReceivingEntry.FormFunction.Receiving), "Receiving");
        lines = Gui.field(form, "receivingTable");
    }

    @AfterAll
    static void logout()
    {
        LoginInfo.setUser(null, null);
    }

    /** Add with the supplier Textile Mill and a line per item. */
    static void add(String... items) throws Exception
    {
        Forms.click(form, "addButton");
        Forms.pick(Gui.field((BaseLookup) Gui.field(form, "supplierCodeField"), "selectButton"), "Supplier List", "S-0001");
        // With no items given, only the header is filled in, which is what the return test needs.
        for (String item : items)
        {
            Forms.pick(Gui.field(form, "addItemButton"), "Item List", item);
        }
    }

    static String number()
    {
        return ((JTextField) Gui.field(form, "receivingNoField")).getText();
    }

    @Test
    void receivingOfTwoItemsIsSavedNumberedApprovedPrintedAndInStock() throws Exception
    {
        add("I-000001", "I-000002");
        ((JTextField) Gui.field(form, "receiptNoField")).setText("INV-77");
        // The grid columns used are 2 for quantity, 3 for unit and 4 for price.
        Forms.type(lines, 0, 2, "10");
        Forms.type(lines, 0, 4, "120");
        Forms.type(lines, 1, 2, "5");
        Forms.type(lines, 1, 4, "210");
        Forms.click(form, "saveButton");
        String no = number();
        assertTrue(no.matches("RR\\d\\d-\\d{5}"), no + " " + Gui.messages);
        Forms.click(form, "approveButton");
        assertTrue(Gui.messages.contains(no + " has been approved."), Gui.messages.toString());
        Forms.click(form, "printButton");
        assertTrue(Forms.report().contains(no));
        // Only approved receivings count as stock: 10 plus 5 received, with nothing issued or
        // returned, leaves 15.
        assertEquals(15.0, ((Number) Forms.value("SELECT SUM(ReceivedQuantity - IssuedQuantity - ReturnQuantity) FROM receiving r "
            + "JOIN receivingsummary s ON s.ReceivingNo = r.ReceivingNo WHERE s.Status = 'A' AND ItemCode IN ('I-000001', 'I-000002')")).doubleValue());
        // the price paid becomes the item's cost; its selling price stays
        assertEquals(150.0, ((Number) Forms.value("SELECT SellingPrice FROM item WHERE ItemCode = 'I-000001'")).doubleValue());
    }

    @Test
    void waitingOrderLineIsLinked() throws Exception
    {
        // Before anything is added, the waiting order already shows in the inventory grid.
        assertEquals("DR2601-0001", Forms.cell(Gui.field(form, "inventoryTable"), 0, 0));
        add("I-000003");
        Forms.type(lines, 0, 2, "3");
        Forms.type(lines, 0, 4, "400");
        Forms.click(form, "saveButton");
        String no = number();
        // three of the four yards ordered are linked to the receiving; the one left waits on a line of its own
        assertEquals(3.0, ((Number) Forms.value("SELECT SUM(ReleasedQuantity) FROM withdrawal w JOIN receiving r ON r.ReceivingID = w.ReceivingID WHERE r.ReceivingNo = '" + no + "'")).doubleValue());
        assertEquals(1.0, ((Number) Forms.value("SELECT SUM(ReleasedQuantity) FROM withdrawal WHERE ReceivingID IS NULL AND WithdrawalNo = 'DR2601-0001'")).doubleValue());
        // The three linked yards are also recorded as issued on the receiving line.
        assertEquals(3.0, ((Number) Forms.value("SELECT IssuedQuantity FROM receiving WHERE ReceivingNo = '" + no + "'")).doubleValue());
    }

    @Test
    void quantityZeroIsRefused() throws Exception
    {
        add("I-000001");
        Forms.type(lines, 0, 2, "0");
        Forms.type(lines, 0, 4, "100");
        // Clearing first makes the exact-match assertion see only the messages this save raised.
        Gui.messages.clear();
        Forms.click(form, "saveButton");
        assertEquals("[Quantity cannot be zero.]", Gui.messages.toString());
        // Cancel takes the shared form out of add mode for the next test.
        Forms.click(form, "cancelButton");
    }

    @Test
    void unitPickedInTheGridIsStored() throws Exception
    {
        add("I-000002");
        Forms.type(lines, 0, 2, "2");
        // The unit is typed by its name and must be stored as its code.
        Forms.type(lines, 0, 3, "Meter");
        Forms.type(lines, 0, 4, "90");
        Forms.click(form, "saveButton");
        assertEquals("MTR", Forms.value("SELECT UnitOfMeasureCode FROM receiving WHERE ReceivingNo = '" + number() + "'"));
    }

    @Test
    void supplierReturnIsCheckedAndCountedOnItsLot() throws Exception
    {
        // The receiving is given ReceivingID 90 so that it can be picked by that id below.
        Forms.sql("INSERT INTO receivingsummary (ReceivingNo, TypeCode, SupplierCode, SiteCode, ActualReceivedDate, Status, CreatedID, CreatedDate) VALUES ('RR26-00090', 'RR', 'S-0001', '01', NOW(), 'A', 'admin', NOW())",
            "INSERT INTO receiving (ReceivingID, ReceivingNo, ItemCode, UnitOfMeasureCode, ReceivedQuantity, Price, Amount, CreatedID, CreatedDate) VALUES (90, 'RR26-00090', 'I-000001', 'YRD', 10, 100, 1000, 'admin', NOW())");
        // Header only; the return line comes from the receiving picked next.
        add();
        Forms.pick(Gui.field(form, "addReceivingButton"), "Receiving List", "90");
        JTable returns = Gui.field(form, "receivingreturndetailTable");
        // Column 4 of the return grid holds the quantity returned; 11 is one more than the 10
        // received.
        Forms.type(returns, 0, 4, "11");
        Gui.messages.clear();
        Forms.click(form, "saveButton");
        assertEquals("[Return cannot be more than Received.]", Gui.messages.toString());
        Forms.type(returns, 0, 4, "3");
        // A return of 3, within the 10 received, saves and is counted on the receiving line it
        // came from.
        Forms.click(form, "saveButton");
        assertEquals(3.0, ((Number) Forms.value("SELECT ReturnQuantity FROM receiving WHERE ReceivingID = 90")).doubleValue());
    }
}
