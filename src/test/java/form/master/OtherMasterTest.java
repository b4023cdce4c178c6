/*
 * Runs the remaining master screens through MasterTest's cycle and delete helpers, then checks
 * that delete is refused for rows the seed data or the test makes referenced. Setup and teardown
 * delegate to MasterTest, which reloads the database and builds a fresh desktop for this class.
 * Several tests add their own rows with sql before exercising a screen. They log in as other users
 * through MasterTest.login and return to admin before the next step that needs full rights.
 */
package form.master;

import static form.master.MasterTest.click;
import static form.master.MasterTest.count;
import static form.master.MasterTest.cycle;
import static form.master.MasterTest.delete;
import static form.master.MasterTest.edt;
import static form.master.MasterTest.filter;
import static form.master.MasterTest.login;
import static form.master.MasterTest.sql;
import static form.master.MasterTest.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.LoginInfo;
import entity.Area;
import entity.Itemgroup;
import entity.Site;
import entity.Usergroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import support.Gui;

/** The other eleven master screens through MasterTest's cycle, each with a delete refused where its row is in use. */
public class OtherMasterTest
{

    @BeforeAll
    public static void setUp() throws Exception
    {
        MasterTest.setUp();
    }

    @AfterAll
    public static void tearDown()
    {
        MasterTest.tearDown();
    }

    @BeforeEach
    public void admin()
    {
        login("admin");
        Gui.answerMessages();
    }

    @Test
    public void itemGroupTakesSeriesI()
    {
        ItemgroupMaster f = new ItemgroupMaster();
        // No series field is filled, yet the new group must end up with series I-.
        String key = cycle(f, "Item Group", "Code is required.", "itemgroup", "ItemGroupCode", () ->
        {
            type(f, "itemGroupCodeField", "ACC");
            type(f, "itemGroupDescField", "Accessories");
        }, "itemGroupDescField", "ItemGroupDesc", "Trims");
        assertEquals(1, count("SELECT COUNT(*) FROM itemgroup WHERE ItemGroupCode = ? AND SeriesCode = 'I-'", key));
        // a Cancel on another row detaches every row of the window's list
        filter(f, "FAB");
        click(f, "baseEditButton");
        click(f, "baseCancelButton");
        filter(f, key);
        // Declining the confirmation must leave the group alone; the answer is reset to OK for the
        // deletes that follow.
        Gui.answer = JOptionPane.NO_OPTION;
        click(f, "baseDeleteButton");
        Gui.answer = JOptionPane.OK_OPTION;
        // An item is added directly, so the next delete is refused with its name and then succeeds
        // once the item is gone.
        sql("INSERT INTO item (ItemCode, ItemDesc, ItemGroupCode, BuyUnit, CreatedID, CreatedDate) VALUES ('I-ACC', 'Button', 'ACC', 'YRD', 'admin', NOW())");
        click(f, "baseDeleteButton");
        assertEquals("Itemgroup is being used in Item I-ACC", Gui.messages.get(Gui.messages.size() - 1));
        sql("DELETE FROM item WHERE ItemCode = 'I-ACC'");
        delete(f, key, "Record successfully deleted.");
        // FAB is referenced by the seeded items, so only the message prefix is checked.
        delete(f, "FAB", "Itemgroup is being used in Item ");
    }

    @Test
    public void expenses()
    {
        ExpensesMaster f = new ExpensesMaster();
        // Groups with Inventory 0 or 1 are counted, which leaves out FAB with its Inventory 2.
        String key = cycle(f, "Expenses", "Description is required.", "item JOIN itemgroup g ON g.ItemGroupCode = item.ItemGroupCode AND g.Inventory IN (0, 1)", "ItemCode", () ->
        {
            type(f, "itemDescField", "Electricity");
            type(f, "itemGroupCodeField", f.getBaseEntityManager().find(Itemgroup.class, "EXP"));
        }, "itemSpecsField", "ItemSpecs", "May");
        assertTrue(key.startsWith("I-"));
        delete(f, key, "Record successfully deleted.");
        // I-SOLD is in the EXP group and is referenced by a line of WR-1.
        delete(f, "I-SOLD", "Item is being used in Withdrawal ");
    }

    @Test
    public void unitOfMeasure()
    {
        UnitofmeasureMaster f = new UnitofmeasureMaster();
        delete(f, cycle(f, "Unit of Measure", "Code is required.", "unitofmeasure", "UnitOfMeasureCode", () ->
        {
            type(f, "unitOfMeasureCodeField", "PCS");
            type(f, "unitOfMeasureDescField", "Piece");
        }, "unitOfMeasureDescField", "UnitOfMeasureDesc", "Pieces"), "Record successfully deleted.");
        delete(f, "YRD", "Unitofmeasure is being used in Item ");
    }

    @Test
    public void supplier()
    {
        SupplierMaster f = new SupplierMaster();
        delete(f, cycle(f, "Supplier", "Supplier Code is required.", "supplier", "SupplierCode", () ->
        {
            type(f, "supplierCodeField", "S-NEW");
            type(f, "supplierNameField", "Textile Mill");
        }, "supplierNameField", "SupplierName", "Textile Mills"), "Record successfully deleted.");
        delete(f, "S-USED", "Supplier is being used in Receivingsummary RR-1");
    }

    @Test
    public void customerCodesFromSeriesC()
    {
        CustomerMaster f = new CustomerMaster();
        // The discount is given as a Long for the formatted field. The first customer drawn from
        // series C- gets C-0001.
        String key = cycle(f, "Customer", "Name is required.", "customer", "CustomerCode", () -> type(f, "customerNameField", "Juan"), "discountField", "Discount", 1L);
        assertEquals("C-0001", key);
        delete(f, key, "Record successfully deleted.");
        delete(f, "C-USED", "Customer is being used in transaction(s): WR-1");
    }

    @Test
    public void aFailedDeleteOrEditLeavesNoTransactionOpen()
    {
        sql("INSERT INTO customer (CustomerCode, CreatedID, CreatedDate) VALUES ('C-PAID', 'admin', NOW()), ('C-GONE', 'admin', NOW())",
            "INSERT INTO paymentsummary (PaymentNo, Type, CustomerCode, Status, CreatedID, CreatedDate) VALUES ('OR-1', 'R', 'C-PAID', 'N', 'admin', NOW())");
        CustomerMaster f = new CustomerMaster();
        edt(() -> f.setBaseTitle("Customer"));
        // the database refuses the delete: the record stays, and so does its row
        filter(f, "C-PAID");
        click(f, "baseDeleteButton");
        assertTrue(Gui.messages.get(Gui.messages.size() - 1).contains("fk_paymentsummary_customer"));
        assertEquals(1, count("SELECT COUNT(*) FROM customer WHERE CustomerCode = 'C-PAID'"));
        assertEquals(1, ((JTable) Gui.field(f, "baseTable")).getRowCount());
        filter(f, "C-GONE");
        // C-GONE vanishes from the database after it is listed, so the edit below is tried on a
        // row that no longer exists.
        sql("DELETE FROM customer WHERE CustomerCode = 'C-GONE'");
        click(f, "baseEditButton");
        filter(f, "C-PAID");
        // The edit of an existing row must still work, which it would not if the failed edit had
        // left a transaction open.
        click(f, "baseEditButton");
        assertTrue(((JButton) Gui.field(f, "baseSaveButton")).isEnabled());
        click(f, "baseCancelButton");
    }

    @Test
    public void bank()
    {
        BankMaster f = new BankMaster();
        delete(f, cycle(f, "Bank", "Bank Code is required.", "bank", "BankCode", () ->
        {
            type(f, "bankCodeField", "B-NEW");
            type(f, "bankNameField", "Savings Bank");
        }, "branchField", "Branch", "Makati"), "Record successfully deleted.");
        // The seeded payment detail that uses B-USED is the one named.
        delete(f, "B-USED", "Bank is being used in Paymentdetails 1");
    }

    @Test
    public void userAccount()
    {
        UserMaster f = new UserMaster();
        delete(f, cycle(f, "User Account", "User ID is required.", "user", "UserCode", () ->
        {
            type(f, "userCodeField", "juan");
            type(f, "passwordField", "secret");
            // ADMIN and site 01 are expected to come with the reloaded database.
            type(f, "groupCodeField", f.getBaseEntityManager().find(Usergroup.class, "ADMIN"));
            type(f, "siteCodeField", f.getBaseEntityManager().find(Site.class, "01"));
        }, "lastNameField", "LastName", "Cruz"), "Record successfully deleted.");
        // admin is recorded on the seeded RR-1, so the account cannot be deleted.
        delete(f, "admin", "User is being used in Receivingsummary RR-1");
    }

    @Test
    public void accessGroupRightsAreWhatTheNextLoginHolds()
    {
        UsergroupMaster f = new UsergroupMaster();
        // Rights are stored one per line, and LoginInfo.hasRights checks a single line.
        String key = cycle(f, "Access Group", "Group Code is required.", "usergroup", "GroupCode", () -> type(f, "groupCodeField", "CLERK"), "rightsField", "Rights", "Item - View\nItem - Add");
        sql("INSERT INTO user (UserCode, Password, GroupCode, SiteCode, Status, CreatedID, CreatedDate) VALUES ('clerk', 'pw', 'CLERK', '01', 'A', 'admin', NOW())");
        login("clerk");
        assertTrue(LoginInfo.hasRights("Item - Add"));
        assertFalse(LoginInfo.hasRights("Item - Delete"));
        login("admin");
        click(f, "baseEditButton");
        type(f, "rightsField", "Item - Add\nItem - Delete");
        click(f, "baseSaveButton");
        // This login refreshes clerk from the database, so the saved rights replace the old ones:
        // Delete is added and View is dropped.
        login("clerk");
        assertTrue(LoginInfo.hasRights("Item - Delete"));
        assertFalse(LoginInfo.hasRights("Item - View"));
        ItemMaster items = new ItemMaster();
        edt(() -> items.setBaseTitle("Item"));
        // A screen opened now sets its buttons from these rights, so Delete is enabled and Edit is
        // not.
        assertTrue(((JButton) Gui.field(items, "baseDeleteButton")).isEnabled());
        assertFalse(((JButton) Gui.field(items, "baseEditButton")).isEnabled());
        login("admin");
        // The clerk user inserted above keeps the group in use.
        delete(f, key, "Usergroup is being used in User clerk");
    }

    @Test
    public void series()
    {
        SeriesMaster f = new SeriesMaster();
        delete(f, cycle(f, "Series", "Series Code is required.", "series", "SeriesCode", () -> type(f, "seriesCodeField", "S-"), "seriesDescField", "SeriesDesc", "Sample"), "Record successfully deleted.");
        delete(f, "I-", "Series is being used in Itemgroup FAB");
    }

    @Test
    public void transactionType()
    {
        TransactionTypeMaster f = new TransactionTypeMaster();
        delete(f, cycle(f, "Transaction Type", "Type Code is required.", "transactiontype", "TypeCode", () ->
        {
            type(f, "typeCodeField", "SO");
            type(f, "seriesCodeField", "SO");
        }, "typeDescField", "TypeDesc", "Sales Order"), "Record successfully deleted.");
        // RR is the type of the seeded RR-1.
        delete(f, "RR", "Transactiontype is being used in Receivingsummary RR-1");
        // a new type's code, description and series code start blank, not with the word null
        click(f, "baseAddButton");
        Object panel = Gui.field(f, "transactionTypePanel");
        for (String field : new String[] {"typeCodeField", "typeDescField", "seriesCodeField"})
        {
            assertEquals("", ((JTextField) Gui.field(panel, field)).getText(), field);
        }
        click(f, "baseCancelButton");
    }

    @Test
    public void site()
    {
        SiteMaster f = new SiteMaster();
        // The area lookup takes the entity found in the screen's own manager, and its code is what
        // the AreaCode column must hold.
        delete(f, cycle(f, "Site", "Site Code is required.", "site", "SiteCode", () -> type(f, "siteCodeField", "02"), "areaCodeField", "AreaCode", f.getBaseEntityManager().find(Area.class, "NORTH")), "Record successfully deleted.");
        // Site 01 is referenced by users, so only the message prefix is checked.
        delete(f, "01", "Site is being used in User ");
    }
}
