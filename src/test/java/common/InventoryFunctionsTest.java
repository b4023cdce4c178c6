/*
 * Checks that InventoryFunctions.resetItem splits one withdrawal across receiving lots in order.
 * The test seeds an item with two lots and one withdrawal line through native SQL, logs in as
 * admin and resets the item. It then reads back, for each lot, its IssuedQuantity and the total
 * released by withdrawal rows linked to it.
 */
package common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import entity.Item;
import entity.User;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import support.Database;

public class InventoryFunctionsTest
{

    /**
     * Runs once before any test in this class, so the inserted codes start from the reloaded
     * database.
     */
    @BeforeAll
    public static void reload() throws Exception
    {
        Database.reload();
    }

    /**
     * LoginInfo holds the user statically, so clearing it here keeps later test classes from
     * starting already logged in.
     */
    @AfterAll
    public static void logout()
    {
        LoginInfo.setUser(null, null);
    }

    @Test
    public void anOrderLargerThanTheFirstLotTakesThatLotThenTheNext() throws Exception
    {
        // 15 yards ordered, lots of 4 and 20 yards: 4 come from the first lot, the 11 left from the second
        EntityManager em = Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The seed rows are committed in one transaction before resetItem runs, so they are in
        // place when it reads the item.
        em.getTransaction().begin();
        for (String sql : new String[] {
            "INSERT INTO itemgroup (ItemGroupCode, Inventory, CreatedID, CreatedDate) VALUES ('FAB', 1, 'admin', NOW())",
            "INSERT INTO item (ItemCode, ItemGroupCode, BuyUnit, UseUnit, CreatedID, CreatedDate) VALUES ('I-1', 'FAB', 'YRD', 'YRD', 'admin', NOW())",
            "INSERT INTO supplier (SupplierCode, SupplierName, CreatedID, CreatedDate) VALUES ('S-1', 'Mill', 'admin', NOW())",
            "INSERT INTO customer (CustomerCode, CustomerName, CreatedID, CreatedDate) VALUES ('C-1', 'Tailor', 'admin', NOW())",
            "INSERT INTO receivingsummary (ReceivingNo, SupplierCode, SiteCode, Status, CreatedID, CreatedDate) VALUES ('RR-1', 'S-1', '01', 'A', 'admin', NOW())",
            "INSERT INTO receiving (ReceivingID, ReceivingNo, ItemCode, UnitOfMeasureCode, ReceivedQuantity, Price, Amount, CreatedID, CreatedDate) VALUES "
            + "(1, 'RR-1', 'I-1', 'YRD', 4, 100, 400, 'admin', NOW()), (2, 'RR-1', 'I-1', 'YRD', 20, 100, 2000, 'admin', NOW())",
            "INSERT INTO withdrawalsummary (WithdrawalNo, SiteCode, CustomerCode, DocumentDate, DeliveryDate, PreparedBy, Status, CreatedID, CreatedDate) VALUES ('DR-1', '01', 'C-1', NOW(), NOW(), 'admin', 'A', 'admin', NOW())",
            "INSERT INTO withdrawal (WithdrawalNo, ItemCode, UnitOfMeasureCode, ReleasedQuantity, ReceivedQuantity, Price, Amount, CreatedID, CreatedDate) VALUES "
            + "('DR-1', 'I-1', 'YRD', 15, 15, 200, 3000, 'admin', NOW())" })
        {
            // The withdrawal row is inserted without a ReceivingID, so the join in the final check
            // only finds rows that resetItem has linked to a lot.
            em.createNativeQuery(sql).executeUpdate();
        }
        em.getTransaction().commit();
        // Logs in as admin before calling resetItem.
        LoginInfo.setUser(em.find(User.class, "admin"), em);

        InventoryFunctions.resetItem(em.find(Item.class, "I-1"), em);
        // 15 released against lots of 4 and 20 gives lot 1 its full 4 and lot 2 the remaining 15 -
        // 4 = 11, leaving 9 unissued; each lot's IssuedQuantity must equal the sum released
        // against it.
        assertEquals(List.of("1:4=4", "2:11=11"), em.createNativeQuery("SELECT CONCAT(r.ReceivingID, ':', r.IssuedQuantity, '=', SUM(w.ReleasedQuantity)) "
            + "FROM receiving r JOIN withdrawal w ON w.ReceivingID = r.ReceivingID GROUP BY r.ReceivingID ORDER BY r.ReceivingID").getResultList());
    }
}
