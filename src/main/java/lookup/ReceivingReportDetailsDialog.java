/*
 * Builds, for one receiving number, a union of three kinds of rows: the delivery total, returns as
 * negative amounts, and one negative row per payment. The same receiving number is bound to all
 * three '?' marks. After loading, format fills the Balance column with a running total of Amount
 * and makes the Transaction # column the value a pick returns.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class ReceivingReportDetailsDialog extends LookupDialog {

	/**
	 * Lists deliveries, returns and payments of one receiving transaction.
	 */
	public ReceivingReportDetailsDialog(Frame parent, String filter, EntityManager entityManager) {
		super(parent, entityManager);
		setTitle("Transaction List");

		query.append("   SELECT ActualReceivedDate 'Date' ");
                query.append("         ,receivingsummary.ReceivingNo 'Transaction #' ");
                query.append("         ,receivingsummary.ReceiptNo 'Ref #' ");
		// The column names come from this first SELECT; the later SELECTs need only the same
		// column count and order.
		query.append("         ,'DELIVERY' AS 'Details' ");
                
		// Each line is priced as Price times (1 + each of the five percentages) times the received
		// quantity, then summed. For example, Price 100 with Percentage1 0.1, the others 0 and
		// quantity 2 gives 100 × 1.1 × 2 = 220.
		query.append("         ,SUM((receiving.Price * (1 + receiving.Percentage1) * (1 + receiving.Percentage2) * (1 + receiving.Percentage3) * (1 + receiving.Percentage4) * (1 + receiving.Percentage5)) * ReceivedQuantity) 'Amount' ");
		// format replaces this with the running total after loading.
		query.append("         ,0.0 'Balance' ");
		query.append("     FROM receivingsummary ");
		query.append("     JOIN receiving ");
		query.append("       ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
		query.append("    WHERE receivingsummary.ReceivingNo = ? ");
		// Each '?' gets its own copy of the receiving number, added right after its mark so the
		// binding order matches.
		queryParameters.add(filter);
		query.append("      AND receiving.ItemCode <> 'M-0001' ");
                query.append(" GROUP BY receivingsummary.ReceivingNo ");
                
		query.append("UNION ALL ");
                
		query.append("   SELECT ActualReceivedDate ");
                query.append("         ,receivingsummary.ReceivingNo ");
                query.append("         ,receivingsummary.ReceiptNo ");
		query.append("         ,'RETURN' ");
		// Multiplying by -1 makes returned quantities lower the balance.
		query.append("         ,SUM((receiving.Price * (1 - receiving.Percentage1) * (1 - receiving.Percentage2) * (1 - receiving.Percentage3) * (1 - receiving.Percentage4) * (1 - receiving.Percentage5)) * receivingreturndetail.Quantity * -1) 'Amount' ");
		query.append("         ,0.0 'Balance' ");
		query.append("     FROM receivingreturndetail ");
		query.append("     JOIN receiving ");
		query.append("       ON receiving.ReceivingID = receivingreturndetail.ReceivingID ");
		query.append("     JOIN receivingsummary ");
		query.append("       ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
		query.append("     JOIN item ");
		query.append("       ON item.ItemCode = receiving.ItemCode ");
		// Returns are found through the return detail's own receiving number.
		query.append("    WHERE receivingreturndetail.ReceivingNo = ? ");
		queryParameters.add(filter);
                query.append(" GROUP BY receivingsummary.ReceivingNo ");
                
		query.append("UNION ALL ");
                
		query.append("   SELECT PaymentDate ");
                query.append("         ,paymentsummary.PaymentNo ");
                query.append("         ,paymentsummary.DocumentNo ");
		// Maps each distinct payment type of the payment to a name, joins them and appends "
		// PAYMENT"; a payment made only of 'M' lines reads "CASH PAYMENT".
		query.append("         ,(SELECT CONCAT(GROUP_CONCAT(DISTINCT CASE PaymentType ");
                query.append("                                               WHEN 'M' THEN 'CASH' ");
                query.append("                                               WHEN 'C' THEN 'CHECK' ");
                query.append("                                               WHEN 'O' THEN 'ONLINE' ");
                query.append("                                               WHEN '0' THEN 'CARD STRAIGHT' ");
                query.append("                                               WHEN '3' THEN 'CARD 3 MOS.' ");
                query.append("                                               WHEN '6' THEN 'CARD 6 MOS.' ");
                query.append("                                                END), ' PAYMENT')");
                query.append("             FROM paymentdetails");
                query.append("            WHERE PaymentNo = paymentsummary.PaymentNo) ");
                
                // Negated so that payments lower the balance.
                query.append("         ,SUM(payment.PaidAmount) * -1 ");
		query.append("         ,0.0 'Balance' ");
		query.append("     FROM paymentsummary ");
		query.append("     JOIN payment ");
		query.append("       ON payment.PaymentNo = paymentsummary.PaymentNo ");
		query.append("     JOIN receivingsummary ");
		query.append("       ON receivingsummary.ReceivingNo = payment.ReceivingNo ");
		query.append("    WHERE payment.ReceivingNo = ? ");
		queryParameters.add(filter);
                // One row per payment number, summing that payment's lines for this receiving.
                query.append(" GROUP BY payment.PaymentNo ");
	}

	@Override
	protected void format() {
		table.getColumnModel().getColumn(0).setCellRenderer(new DateRenderer());
		table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
		table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
		table.getColumnModel().getColumn(3).setPreferredWidth(250);
		table.getColumnModel().getColumn(1).setPreferredWidth(120);
		// A pick returns column 1, the receiving or payment number.
		setPrimaryKeyIndex(1);

		// running balance over the amount column
		double balance = 0;
		// Rows are summed in table order: delivery 1000, return -200 and payment -500 give
		// balances 1000, 800 and 300. Column 4 values must be Doubles for the cast.
		for (int i = 0; i < table.getRowCount(); i++) {
			balance += (Double) table.getValueAt(i, 4);
			table.setValueAt(balance, i, 5);
		}
	}
}
