/*
 * Rebuilds how one item's withdrawals draw on its receivings. resetItem runs three steps in a
 * fixed order, each in its own transaction on a cleared entity manager. The first step sets every
 * open receiving back to nothing issued. The second merges split withdrawals and unlinks them from
 * receivings. The last step assigns withdrawals, earliest delivery first, to receivings at the
 * same site in receivingID order, splitting a withdrawal whenever one receiving cannot cover it.
 */
package common;

import entity.BaseEntity;
import entity.Item;
import entity.Receiving;
import entity.Withdrawal;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class InventoryFunctions {
    /**
     * The order matters: match reads receivings with issued quantities at zero and withdrawals
     * already merged and unlinked, so running it first would stack new links on the old ones.
     */
    public static void resetItem(
        Item             item,
        EntityManager    entityManager
    ) {
        InventoryFunctions.resetReceiving(item, entityManager);
        InventoryFunctions.resetWithdrawal(item, entityManager);
        InventoryFunctions.match(item, entityManager);
    }

    private static void resetReceiving(
        Item             item,
        EntityManager    entityManager
    ) {
        Query query;

        /*
         * Reset all receivings
         */
        entityManager.clear();
        // clear() detaches anything loaded by earlier work, so this transaction reads and changes
        // fresh managed receivings, and the commit writes their changes.
        entityManager.getTransaction().begin();
        query = entityManager.createQuery("SELECT r FROM Receiving r WHERE r.itemCode = :item AND r.receivingNo.status <> 'C'");
        query.setParameter("item", item);
        List<Receiving> list = query.getResultList();
        for (Receiving r : list) {
            if (r.getReceivedQuantity() < 1 && r.getUnitOfMeasureCode().equals(r.getItemCode().getBuyUnit())) {
                /*
                 * A buy-unit receiving with a quantity below 1 is converted to the
                 * sell unit, keeping its original amount.
                 */
                double amount = r.getAmount();
                r.changeUnit();
                // Example: 0.5 received with a conversion of 12 becomes round2(0.5 * 12) = 6.0 in
                // the sell unit.
                r.setReceivedQuantity(BaseEntity.round2(r.getReceivedQuantity() * r.getItemCode().getConversion().floatValue()));
                r.setAmount(amount);
            }
            // Every open receiving restarts with nothing issued, so match can allocate it again
            // from its full quantity.
            r.setIssuedQuantity(0.0);
        }
        entityManager.getTransaction().commit();

    }

    private static void resetWithdrawal(
        Item             item,
        EntityManager    entityManager
    ) {
        Query query;

        /*
         * Combine split withdrawals and remove receivingID from withdrawals
         */
        entityManager.clear();
        entityManager.getTransaction().begin();
        // Unlike the other two queries, this one has no status filter. The ORDER BY puts rows with
        // the same withdrawalNo next to each other, which the merge below relies on.
        query = entityManager.createQuery("SELECT w FROM Withdrawal w WHERE w.itemCode = :item " +
                "ORDER BY w.withdrawalNo");
        query.setParameter("item", item);
        List<Withdrawal> withdrawalList = query.getResultList();
        Withdrawal previousWithdrawal = null;
        for (Withdrawal w : withdrawalList) {
            w.setReceivingID(null);
            // Only consecutive rows are compared: the first row of each withdrawalNo is kept, and
            // each later row adds its released quantity and paid amount to it and is then removed.
            if (previousWithdrawal == null
                    || !w.getWithdrawalNo().equals(previousWithdrawal.getWithdrawalNo())) {
                previousWithdrawal = w;
            } else {
                previousWithdrawal.setReleasedQuantity(previousWithdrawal.getReleasedQuantity() + w.getReleasedQuantity());
                previousWithdrawal.setPaidAmount(previousWithdrawal.getPaidAmount() + w.getPaidAmount());
                entityManager.remove(w);
            }
        }
        entityManager.getTransaction().commit();
    }

    private static void match(
        Item             item,
        EntityManager    entityManager
    ) {
        Query query;

        entityManager.clear();
        entityManager.getTransaction().begin();

        query = entityManager.createQuery("SELECT w FROM Withdrawal w " +
                "WHERE w.itemCode = :item " +
                "AND w.withdrawalNo.status <> 'C' " +
                "ORDER BY w.withdrawalNo.deliveryDate, w.withdrawalNo.withdrawalNo");
        query.setParameter("item", item);
        List<Withdrawal> withdrawalList = query.getResultList();

        // Receivings with nothing left are skipped. Ordering by receivingID makes the oldest
        // receivings get used first.
        query = entityManager.createQuery("SELECT r FROM Receiving r " +
                "WHERE r.itemCode = :item " +
                "AND r.receivedQuantity - r.issuedQuantity > 0 " +
                "AND r.receivingNo.siteCode = :site " +
                "AND r.receivingNo.status <> 'C' " +
                "ORDER BY r.receivingID");

        // size() is read on every pass, so split withdrawals appended inside the loop are also
        // visited.
        for (int i = 0; i < withdrawalList.size(); i++) {
            Withdrawal withdrawal = withdrawalList.get(i);

            query.setParameter("item", withdrawal.getItemCode());
            query.setParameter("site", withdrawal.getWithdrawalNo().getSiteCode());
            List<Receiving> receivingList = query.getResultList();
            // quantity is how much of this withdrawal still needs a receiving, in the withdrawal's
            // unit.
            Double quantity = withdrawal.getReceivedQuantity();
            Withdrawal temp = withdrawal;

            for (Receiving receiving : receivingList) {
                if (quantity > 0 && receiving.getAvailable() > 0) {
                    temp.setReceivingID(receiving);
                    receiving.getWithdrawalList().add(temp);
                    // Available stock is converted to the withdrawal's unit by the ratio of the
                    // two conversions. Example: 5 available, withdrawal conversion 1, receiving
                    // conversion 2 gives 2.5. If that covers quantity, temp keeps its released
                    // quantity and nothing is left to match.
                    if (BaseEntity.round4(receiving.getAvailable() * (withdrawal.getConversion() /
                            receiving.getConversion())) >= BaseEntity.round4(quantity)) {
                        quantity = 0.0;
                    } else {
                        // Example: quantity 4 against 2.5 converted leaves 1.5, and temp is capped
                        // at 2.5 released.
                        quantity = BaseEntity.round4(quantity - BaseEntity.round4(receiving.getAvailable() *
                                (withdrawal.getConversion() / receiving.getConversion())));
                        temp.setReleasedQuantity(BaseEntity.round4(receiving.getAvailable() * (withdrawal.getConversion() /
                                receiving.getConversion())));
                        // The remainder becomes a new withdrawal under the same withdrawalNo that
                        // copies price, percentages, unit, conversion and seq. Any later receiving
                        // in this inner loop is linked to it.
                        if (BaseEntity.round4(quantity) > 0) {
                            temp = new Withdrawal();
                            withdrawal.getWithdrawalNo().getWithdrawalList().add(temp);
                            temp.setWithdrawalNo(withdrawal.getWithdrawalNo());
                            temp.setReleasedQuantity(quantity);
                            temp.setItemCode(withdrawal.getItemCode());
                            temp.setPrice(withdrawal.getPrice());
                            temp.setPercentage1(withdrawal.getPercentage1());
                            temp.setPercentage2(withdrawal.getPercentage2());
                            temp.setPercentage3(withdrawal.getPercentage3());
                            temp.setPercentage4(withdrawal.getPercentage4());
                            temp.setPercentage5(withdrawal.getPercentage5());
                            temp.setConversion(withdrawal.getConversion());
                            temp.setUnitOfMeasureCode(withdrawal.getUnitOfMeasureCode());
                            temp.setSeq(withdrawal.getSeq());
                            withdrawalList.add(temp);
                        }
                    }

                    // This runs after temp is added to the receiving's withdrawal list, before the
                    // next receiving is checked.
                    receiving.recomputeIssuedQuantity();

                }
            }
        }
        entityManager.getTransaction().commit();
    }

}
