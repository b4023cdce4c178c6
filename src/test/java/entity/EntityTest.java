/*
 * Checks the JPA entity layer against a reloaded database and without one. One test runs a query
 * for every mapped entity type and reads back a known user. The others call getSaveError,
 * changeUnit, recomputeReturnQuantity and the rounding helpers on entities built in memory that
 * are never persisted. Only the first test needs the database that reload() prepares.
 */
package entity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Date;
import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.metamodel.EntityType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import support.Database;

public class EntityTest
{

    @BeforeAll
    public static void reload() throws Exception
    {
        Database.reload();
    }

    @Test
    public void everyEntityMapsOntoTheSchema()
    {
        EntityManager em = Persistence.createEntityManagerFactory("PU").createEntityManager();
        int count = 0;
        for (EntityType<?> type : em.getMetamodel().getEntities())
        {
            // setMaxResults(1) keeps each query to a single row, but every query still runs SQL
            // against its mapped table. A missing table or column therefore throws here and fails
            // the test.
            em.createQuery("SELECT x FROM " + type.getName() + " x").setMaxResults(1).getResultList();
            count++;
        }
        // Each entity type in the metamodel is counted once, so this fails when an entity is added
        // or removed without updating the expected count.
        assertEquals(33, count);
        // The reloaded database must hold a user keyed "admin".
        assertEquals("admin", em.find(User.class, "admin").getUserCode());
        em.close();
    }

    @Test
    public void saveErrorsNameTheMistake()
    {
        // 86400000 ms is one day, so this date is exactly 24 hours ahead of now.
        Date tomorrow = new Date(java.lang.System.currentTimeMillis() + 86400000L);

        // Each object below is filled only so far that the asserted message is the one
        // getSaveError returns; the field that message names is left unset.
        Withdrawalsummary order = new Withdrawalsummary();
        order.setSiteCode(new Site());
        order.setDocumentDate(tomorrow);
        assertEquals("DR Date cannot be later than Today.", order.getSaveError());

        Withdrawal line = new Withdrawal();
        line.setWithdrawalNo(order);
        assertEquals("Quantity is required.", line.getSaveError());

        Receivingsummary receiving = new Receivingsummary();
        receiving.setSiteCode(new Site());
        assertEquals("Supplier is required.", receiving.getSaveError());

        Receiving received = new Receiving();
        received.setReceivingNo(receiving);
        received.setItemCode(new Item());
        received.setReceivedQuantity(0.0);
        assertEquals("Quantity cannot be zero.", received.getSaveError());

        Paymentdetails check = new Paymentdetails();
        check.setPaymentType('C');
        assertEquals("Check No. is required.", check.getSaveError());
        // With type 'C', the check number is demanded. A fresh Paymentdetails, with no type at
        // all, reports the missing type instead.
        assertEquals("Payment Type is required.", new Paymentdetails().getSaveError());

        Paymentsummary payable = new Paymentsummary();
        payable.setType('P');
        assertEquals("Supplier is required.", payable.getSaveError());

        Item item = new Item();
        item.setItemDesc("Cotton");
        assertEquals("Item Group is required.", item.getSaveError());

        User user = new User();
        user.setUserCode("clerk");
        assertEquals("Password is required.", user.getSaveError());

        Transactiontype type = new Transactiontype();
        type.setTypeCode("XX");
        assertEquals("Series Code is required.", type.getSaveError());

        Customer customer = new Customer();
        assertEquals("Name is required.", customer.getSaveError());
    }

    /** Lines, orders and returns set up before they are saved or linked: no crash, returns counted once. */
    @Test
    public void unsavedLinesOrdersAndReturnsKeepTheirTotals()
    {
        // This line has no order and no item. The test shows changeUnit still completes and copies
        // the released quantity into the received quantity (2.0 → 2.0).
        Withdrawal loose = new Withdrawal();
        loose.setReleasedQuantity(2.0);
        loose.changeUnit();
        assertEquals(2.0, loose.getReceivedQuantity());

        Withdrawalsummary order = new Withdrawalsummary();
        order.setSiteCode(new Site());
        order.setEwt(true);
        // An empty string means no error. An EWT order carrying only a site passes.
        assertEquals("", order.getSaveError());

        Unitofmeasure yard = new Unitofmeasure(), meter = new Unitofmeasure();
        yard.setUnitOfMeasureCode("YRD");
        meter.setUnitOfMeasureCode("M");
        Item item = new Item();
        item.setBuyUnit(yard);
        item.setUseUnit(meter);
        item.setConversion(0.9f);
        Receivingsummary receiving = new Receivingsummary();
        Receiving unpriced = new Receiving(), other = new Receiving();
        unpriced.setReceivingNo(receiving);
        unpriced.setItemCode(item);
        // The item buys in YRD and uses M with conversion 0.9, and changeUnit picks the use unit,
        // meter.
        unpriced.changeUnit();
        assertEquals(meter, unpriced.getUnitOfMeasureCode());

        // Both lines get empty return lists before the return detail is linked, so setReceivingID
        // has lists to move it between.
        unpriced.setReceivingreturndetailList(new ArrayList<>());
        other.setReceivingreturndetailList(new ArrayList<>());
        other.setReceivingNo(receiving);
        Receivingreturndetail back = new Receivingreturndetail();
        back.setReceivingNo(receiving);
        back.setReceivingID(unpriced);
        back.setQuantity(2);
        // Linking the same line a second time must not add the quantity again; the total stays
        // 2.0, not 4.0.
        back.setReceivingID(unpriced);
        unpriced.recomputeReturnQuantity();
        assertEquals(2.0, unpriced.getReturnQuantity());
        // Moving the return to another line takes its 2.0 off the first line, which drops back to
        // 0.0 without a second recompute call.
        back.setReceivingID(other);
        assertEquals(0.0, unpriced.getReturnQuantity());
    }

    @Test
    public void roundingIsHalfUpAndKeepsNull()
    {
        // 2.675 as a double lies just below 2.675, and 2.675 * 100 evaluates to
        // 267.49999999999997. A plain Math.round on the product would give 2.67, so the expected
        // 2.68 requires half-up rounding on the decimal value.
        assertEquals(2.68, BaseEntity.round2(2.675));
        assertEquals(1.0001, BaseEntity.round4(1.00005));
        // Null passes through both helpers' contract as null rather than becoming zero.
        assertEquals(null, BaseEntity.round2(null));
    }
}
