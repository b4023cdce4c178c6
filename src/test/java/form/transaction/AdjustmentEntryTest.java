/*
 * Saves, approves and prints an inventory adjustment through the screen, after Database.reload and
 * Forms.masters set up the supplier and items and admin is logged in. The quantities typed are 3
 * and 4. The database checks then show the adjustment lines carry no price and add up to 7, and
 * the items keep the selling price and cost Forms.masters inserted.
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

class AdjustmentEntryTest
{

    @BeforeAll
    static void load() throws Exception
    {
        Database.reload();
        Forms.masters();
        EntityManager em = Persistence.createEntityManagerFactory("PU").createEntityManager();
        // A user is set before any form opens; logout() clears it again once the class is done.
        LoginInfo.setUser(em.find(User.class, "admin"), em);
        Gui.answerMessages();
    }

    @AfterAll
    static void logout()
    {
        LoginInfo.setUser(null, null);
    }

    @Test
    void adjustmentOfTwoItemsWithNoPriceIsSavedApprovedAndPrinted() throws Exception
    {
        AdjustmentEntry form = Forms.open(new AdjustmentEntry(), "Inventory Adjustment");
        Forms.click(form, "addButton");
        Forms.pick(Gui.field((BaseLookup) Gui.field(form, "supplierCodeField"), "selectButton"), "Supplier List", "S-0001");
        Forms.pick(Gui.field(form, "addItemButton"), "Item List", "I-000001");
        Forms.pick(Gui.field(form, "addItemButton"), "Item List", "I-000002");
        JTable lines = Gui.field(form, "receivingTable");
        // Column 2 of each line takes the quantity: 3 Cotton on row 0 and 4 Linen on row 1.
        Forms.type(lines, 0, 2, "3");
        Forms.type(lines, 1, 2, "4");
        Forms.click(form, "saveButton");
        String no = ((JTextField) Gui.field(form, "receivingNoField")).getText();
        // The number is read after Save; Gui.messages is put in the failure text so a save that
        // ended in a message shows it.
        assertTrue(no.matches("AS\\d\\d-\\d{5}"), no + " " + Gui.messages);
        Forms.click(form, "approveButton");
        assertTrue(Gui.messages.contains(no + " has been approved."), Gui.messages.toString());
        Forms.click(form, "printButton");
        String report = Forms.report();
        assertTrue(report.contains(no) && report.contains("Cotton") && report.contains("Linen"), report);
        assertEquals(7.0, ((Number) Forms.value("SELECT SUM(ReceivedQuantity) FROM receiving WHERE ReceivingNo = '" + no + "' AND Price IS NULL")).doubleValue());
        // the items keep their prices
        assertEquals(150.0, ((Number) Forms.value("SELECT SellingPrice FROM item WHERE ItemCode = 'I-000001'")).doubleValue());
        assertEquals(200.0, ((Number) Forms.value("SELECT Cost FROM item WHERE ItemCode = 'I-000002'")).doubleValue());
    }
}
