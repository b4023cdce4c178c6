/*
 * Checks five report screens against fixed data. reload() calls Database.reload, inserts DATA in
 * one transaction and keeps the entity manager that the tests use to find each filter entity. Each
 * test goes through load(), which fills the screen's lookup, clicks Load and turns the result
 * table into one string per row. The data includes cancelled documents, other sites, other parties
 * and February dates, so each expected list shows which rows a report leaves out.
 */
package form.report;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.toedter.calendar.JDateChooser;
import control.ResultSetTable;
import entity.Customer;
import entity.Item;
import entity.Site;
import entity.Supplier;
import form.BaseForm;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JButton;
import lookup.BaseLookup;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import support.Database;
import support.Gui;

public class ReportFormsTest
{

    // '@' stands for the audit values CreatedID, CreatedDate
    private static final String[] DATA = {
        "INSERT INTO site (SiteCode, CreatedID, CreatedDate) VALUES ('02', @)",
        "INSERT INTO customer (CustomerCode, CustomerName, Discount, CreatedID, CreatedDate) VALUES ('C-T1', 'Alpha', 0.1, @), ('C-T2', 'Beta', 0, @)",
        "INSERT INTO supplier (SupplierCode, SupplierName, CreatedID, CreatedDate) VALUES ('S-T1', 'North', @), ('S-T2', 'South', @)",
        "INSERT INTO itemgroup (ItemGroupCode, Inventory, CreatedID, CreatedDate) VALUES ('FAB', 2, @)",
        "INSERT INTO item (ItemCode, ItemDesc, ItemGroupCode, BuyUnit, CreatedID, CreatedDate) VALUES ('I-T1', 'Cotton', 'FAB', 'YRD', @), ('I-T2', 'Silk', 'FAB', 'YRD', @)",
        // DR-2 is out of the range, DR-3 cancelled, DR-4 on the last day of the range
        "INSERT INTO withdrawalsummary (WithdrawalNo, SiteCode, CustomerCode, DocumentNo, DocumentDate, DeliveryDate, PreparedBy, Status, CreatedID, CreatedDate) VALUES "
        + "('DR-1', '01', 'C-T1', 'D1', '2024-01-10', '2024-01-10 09:30', 'admin', 'A', @), ('DR-2', '01', 'C-T1', 'D2', '2024-02-10', '2024-02-10', 'admin', 'A', @), "
        + "('DR-3', '01', 'C-T1', 'D3', '2024-01-12', '2024-01-12', 'admin', 'C', @), ('DR-4', '01', 'C-T2', 'D4', '2024-01-31', '2024-01-31 15:00', 'admin', 'N', @)",
        // DR-1: the customer's 10 % off and a shipping fee of 15
        "UPDATE withdrawalsummary SET ShipmentFee = 15 WHERE WithdrawalNo = 'DR-1'",
        "INSERT INTO withdrawal (WithdrawalID, WithdrawalNo, ItemCode, ReleasedQuantity, Price, Amount, CreatedID, CreatedDate) VALUES "
        + "(1, 'DR-1', 'I-T1', 10, 100, 1000, @), (2, 'DR-2', 'I-T1', 4, 100, 400, @), (3, 'DR-3', 'I-T1', 7, 100, 700, @), "
        + "(4, 'DR-4', 'I-T1', 5, 90, 450, @), (5, 'DR-1', 'I-T2', 1, 50, 50, @)",
        "INSERT INTO withdrawalreturndetail (WithdrawalID, WithdrawalNo, Quantity, CreatedID, CreatedDate) VALUES (1, 'DR-1', 2, @)",
        "INSERT INTO paymentdetails (WithdrawalNo, PaymentType, Amount, Status, CreatedID, CreatedDate) VALUES ('DR-1', 'M', 300, 'A', @), ('DR-1', 'H', 500, 'A', @)",
        "INSERT INTO receivingsummary (ReceivingNo, ReceiptNo, SupplierCode, SiteCode, ActualReceivedDate, Status, CreatedID, CreatedDate) VALUES "
        + "('RR-1', 'R1', 'S-T1', '01', '2024-01-05', 'A', @), ('RR-2', 'R2', 'S-T1', '02', '2024-01-20', 'A', @), "
        + "('RR-3', 'R3', 'S-T1', '01', '2024-01-07', 'C', @), ('RR-4', 'R4', 'S-T2', '01', '2024-02-03', 'A', @)",
        "INSERT INTO receiving (ReceivingID, ReceivingNo, ItemCode, ReceivedQuantity, IssuedQuantity, ReturnQuantity, Price, Amount, CreatedID, CreatedDate) VALUES "
        + "(1, 'RR-1', 'I-T1', 50, 10, 2, 50, 2500, @), (2, 'RR-2', 'I-T1', 20, 0, 0, 50, 1000, @), "
        + "(3, 'RR-3', 'I-T1', 100, 0, 0, 50, 5000, @), (4, 'RR-4', 'I-T2', 30, 0, 0, 40, 1200, @)",
        "INSERT INTO receivingreturndetail (ReceivingID, ReceivingNo, Quantity, CreatedID, CreatedDate) VALUES (1, 'RR-1', 2, @)",
        "INSERT INTO paymentsummary (PaymentNo, Type, SupplierCode, Status, CreatedID, CreatedDate) VALUES ('PV-1', 'S', 'S-T1', 'A', @)",
        "INSERT INTO payment (PaymentNo, ReceivingNo, PaidAmount, CreatedID, CreatedDate) VALUES ('PV-1', 'RR-1', 1000, @)"
    };

    /**
     * Stays open after reload(); the tests use it only for em.find of the filter entities once the
     * data is committed.
     */
    private static EntityManager em;

    @BeforeAll
    public static void reload() throws Exception
    {
        Database.reload();
        // Gui.answerMessages is set up before any form opens, and load() then expects Gui.messages
        // to stay empty.
        Gui.answerMessages();
        em = Persistence.createEntityManagerFactory("PU").createEntityManager();
        em.getTransaction().begin();
        for (String sql : DATA)
        {
            // Each '@' becomes "'admin', NOW()", so a statement that inserts two rows gets the
            // audit values twice.
            em.createNativeQuery(sql.replace("@", "'admin', NOW()")).executeUpdate();
        }
        // All statements run in one transaction, so a failing insert throws before this commit.
        em.getTransaction().commit();
    }

    /** Opens the form as MainMDI does, chooses the entity (and January 2024), clicks Load; gives the rows after column 0. */
    private static List<String> load(BaseForm form, String title, String lookup, String tableName, Object entity, boolean range) throws Exception
    {
        form.setBaseTitle(title);
        ((BaseLookup) Gui.field(form, lookup)).setEntity(entity);
        if (range)
        {
            // The range runs to 2024-01-31 inclusive: DR-4, dated 2024-01-31, still appears in the
            // item sales history.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            ((JDateChooser) Gui.field(form, "fromDateFilter")).setDate(format.parse("2024-01-01"));
            ((JDateChooser) Gui.field(form, "toDateFilter")).setDate(format.parse("2024-01-31"));
        }
        ((JButton) Gui.field(form, "loadButton")).doClick();
        // Any message the Load click raised fails the test here, before the rows are read.
        assertEquals(List.of(), Gui.messages);
        ResultSetTable table = Gui.field(form, tableName);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getRowCount(); i++)
        {
            StringBuilder row = new StringBuilder();
            for (int j = 1; j < table.getColumnCount(); j++)
            {
                Object value = table.getValueAt(i, j);
                // Numbers go through doubleValue so integer and decimal columns print alike, e.g.
                // 780 as "780.0"; null cells print as "null", as in the Inventory rows.
                row.append(j > 1 ? " " : "").append(value instanceof Number ? ((Number) value).doubleValue() : value);
            }
            rows.add(row.toString());
        }
        return rows;
    }

    @Test
    public void customerOrderHistoryListsOrdersWithAmountPaidAndBalance() throws Exception
    {
        // DR-3 is cancelled and DR-2 falls in February, so only DR-1 is left. Its 780 fits (1000 +
        // 50 − 2 returned × 100) × 0.9 + 15 shipping. Only the 'M' payment of 300 counts as paid
        // and the 'H' 500 does not, giving 780 − 300 = 480.
        assertEquals(List.of("DR-1 D1 780.0 300.0 480.0"),
                load(new CustomerTransaction(), "Customer Order History", "customerFilter", "transactionTable", em.find(Customer.class, "C-T1"), true));
        assertEquals(List.of(), load(new CustomerTransaction(), "Customer Order History", "customerFilter", "transactionTable", null, false));
    }

    @Test
    public void itemSalesHistoryListsOrderLinesOfTheItem() throws Exception
    {
        // DR-4 is listed although its status is 'N', and DR-1's amount of 1000 ignores the 2
        // returned on that line.
        assertEquals(List.of("DR-1 Alpha 10.0 100.0 1000.0", "DR-4 Beta 5.0 90.0 450.0"),
                load(new Deliveries(), "Item Sales History", "itemFilter", "deliveriesTable", em.find(Item.class, "I-T1"), true));
        assertEquals(List.of(), load(new Deliveries(), "Item Sales History", "itemFilter", "deliveriesTable", null, false));
    }

    @Test
    public void inventoryListsStockPerItemOfTheSite() throws Exception
    {
        // For site 01, Cotton comes only from RR-1: 50 − 10 issued − 2 returned = 38, because RR-2
        // is at site 02 and RR-3 is cancelled. With no site, RR-2's 20 is added, giving 70 − 10 −
        // 2 = 58. Silk's 30 comes from RR-4 even though it is dated February.
        assertEquals(List.of("Cotton null 50.0 10.0 2.0 38.0", "Silk null 30.0 0.0 0.0 30.0"),
                load(new Inventory(), "Inventory", "siteFilter", "inventoryTable", em.find(Site.class, "01"), false));
        // no site: every site
        assertEquals(List.of("Cotton null 70.0 10.0 2.0 58.0", "Silk null 30.0 0.0 0.0 30.0"),
                load(new Inventory(), "Inventory", "siteFilter", "inventoryTable", null, false));
    }

    @Test
    public void supplierLedgerListsReceivingsWithAmountPaidAndBalance() throws Exception
    {
        // RR-1 is 2500 less 2 returned at 50, so 2400; PV-1 paid 1000, leaving 1400. RR-2 has no
        // payment, RR-3 is cancelled and RR-4 belongs to S-T2.
        assertEquals(List.of("RR-1 R1 2400.0 1000.0 1400.0", "RR-2 R2 1000.0 0.0 1000.0"),
                load(new SupplierTransaction(), "Supplier Ledger", "supplierFilter", "transactionTable", em.find(Supplier.class, "S-T1"), true));
        assertEquals(List.of(), load(new SupplierTransaction(), "Supplier Ledger", "supplierFilter", "transactionTable", null, false));
    }

    @Test
    public void itemReceivingHistoryListsReceivingLinesOfTheItem() throws Exception
    {
        // RR-2 is listed although it is at site 02; the cancelled RR-3 is not.
        assertEquals(List.of("RR-1 North 50.0 50.0", "RR-2 North 20.0 50.0"),
                load(new Receiving(), "Item Receiving History", "itemFilter", "receivingTable", em.find(Item.class, "I-T1"), true));
        assertEquals(List.of(), load(new Receiving(), "Item Receiving History", "itemFilter", "receivingTable", null, false));
    }
}
