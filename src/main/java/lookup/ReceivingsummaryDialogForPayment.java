/*
 * Lists active receiving transactions, one row per receiving number, with the summed unpaid amount
 * of their lines as Balance, for choosing a receipt to pay. With a supplier code, the list is
 * limited to that supplier, and lines within 0.01 of settled are left out before summing. Optional
 * filter text narrows the lines before grouping. format renders the date and balance columns.
 */
package lookup;

import entity.Receiving;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class ReceivingsummaryDialogForPayment extends LookupDialog {

    /**
     * Lists receiving transactions with their unpaid balance.
     */
    public ReceivingsummaryDialogForPayment(Frame parent, String supplierCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Receiving List");

        query.append("SELECT receiving.ReceivingNo 'System #'");
        query.append(",receivingsummary.ReceiptNo 'Receipt #'");
        query.append(",ActualReceivedDate 'Date' ");
        query.append(",SUM(Amount - PaidAmount) 'Balance' ");

        query.append("FROM receiving ");

        query.append("JOIN item ");
        query.append("ON item.ItemCode = receiving.ItemCode ");

        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");

        query.append("JOIN itemgroup ");
        query.append("ON item.ItemGroupCode = itemgroup.ItemGroupCode ");

        query.append("JOIN receivingsummary ");
        query.append("ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");

        // 1 = 1 lets every later condition begin with AND.
        query.append("WHERE 1 = 1 ");
        query.append("  AND receivingsummary.Status = 'A' ");

        if (supplierCode != null) {
            query.append("AND receivingsummary.SupplierCode = ? ");
            queryParameters.add(supplierCode);
            // This is checked per line before grouping, so settled lines drop out of the sum; a
            // line with 100 due and 100 paid is skipped.
            query.append("AND ABS(Amount - PaidAmount) > 0.01 ");
        }

        if (filter != null) {
            // filter is raw SQL text applied to lines before GROUP BY; it must begin with its own
            // AND.
            query.append(filter);
        }
        
        // Each receiving number becomes one row, so Balance is the sum over that receipt's
        // remaining lines.
        query.append(" GROUP BY receiving.ReceivingNo ");

        query.append(" ORDER BY receiving.ReceivingNo ");
        entityClass = Receiving.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
    }
}
