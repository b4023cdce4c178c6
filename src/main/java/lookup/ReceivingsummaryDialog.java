/*
 * Lookup dialog for receiving transactions whose status is not 'C', listing receipt number, date,
 * supplier name and unpaid balance. Detail lines are summed per receiving number, with an optional
 * supplier parameter and filter. Rows are ordered by received date and then receiving number.
 */
package lookup;

import entity.Receivingsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class ReceivingsummaryDialog extends LookupDialog {

    /**
     * Lists receiving transactions that are not cancelled, with their unpaid balance.
     */
    public ReceivingsummaryDialog(Frame parent, String supplierCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Receiving List");

        query.append("SELECT receivingsummary.ReceivingNo 'System #' ");
        query.append(",receivingsummary.ReceiptNo 'Receipt #' ");
        query.append(",receivingsummary.ActualReceivedDate 'Date' ");
        query.append(",SupplierName 'Supplier' ");
        // The balance sums each line's Amount less PaidAmount. Example: lines of 100 paid 40 and
        // 50 paid 50 give 60, and a header with no lines gives NULL, which IFNULL turns into 0.
        query.append(",IFNULL(SUM(receiving.Amount - receiving.PaidAmount), 0) 'Balance' ");

        query.append("FROM receivingsummary ");

        query.append("LEFT JOIN supplier ");
        query.append("ON supplier.SupplierCode = receivingsummary.SupplierCode ");

        // LEFT JOIN keeps headers that have no receiving lines, or no matching supplier, in the
        // list.
        query.append("LEFT JOIN receiving ");
        query.append("ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");

        query.append("WHERE receivingsummary.Status <> 'C' ");

        if (supplierCode != null) {
            query.append("AND receivingsummary.SupplierCode = ? ");
            queryParameters.add(supplierCode);
        }

        // The filter follows the supplier condition and precedes GROUP BY, so it must start with
        // AND or similar and can only restrict header-level rows.
        if (filter != null) {
            query.append(filter);
        }

        // GROUP BY collapses the joined detail rows back to one row per receiving number, so it
        // must come after every WHERE piece.
        query.append(" GROUP BY receivingsummary.ReceivingNo ");
        query.append(" ORDER BY receivingsummary.ActualReceivedDate, receivingsummary.ReceivingNo ");
        entityClass = Receivingsummary.class;
    }

    @Override
    protected void format() {
        // Column 2 is the received date and column 4 the summed balance.
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
    }
}
