/*
 * Builds a transaction list for a single withdrawal number by joining three result sets with UNION
 * ALL. The first is the delivery total, the second is returns as negative amounts, and the third
 * is cash or check payments, also negated. Column headings come from the first SELECT, and the Ref
 * # column is used as the key.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class DeliveryReceiptDetailsDialog extends LookupDialog {
	public DeliveryReceiptDetailsDialog(java.awt.Frame parent,
			String filter, EntityManager entityManager) {
		super(parent, entityManager);

		setTitle("Transaction List");

		query.append("   SELECT DeliveryDate 'Date' ");
		query.append("         ,withdrawalsummary.WithdrawalNo 'Ref #' ");
		query.append("         ,'DELIVERY' AS 'Details' ");
		query.append("         ,SUM(withdrawal.Amount) 'Amount' ");
		query.append("     FROM withdrawalsummary ");
		query.append("     JOIN withdrawal ");
		query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
		query.append("     JOIN item ");
		query.append("       ON item.ItemCode = withdrawal.ItemCode ");
		// The same escaped filter restricts all three branches, so each row belongs to one
		// withdrawal number.
		query.append("    WHERE withdrawalsummary.WithdrawalNo = '").append(escape(filter)).append("' ");
		query.append("      AND withdrawal.ItemCode <> 'M-0001' ");
		query.append(" GROUP BY withdrawalsummary.WithdrawalNo ");
		query.append("UNION ALL ");
		query.append("   SELECT DeliveryDate ");
		query.append("         ,withdrawalsummary.WithdrawalNo ");
		query.append("         ,'RETURN' ");
		// Each line's price is reduced by five successive percentages, multiplied by the returned
		// quantity and negated. For example, price 100 with Percentage1 0.1, Percentage2 0.05 and
		// the rest 0, and quantity 2, gives 100*0.9*0.95*2*-1 = -171.
		query.append("         ,SUM((withdrawal.Price * (1 - withdrawal.Percentage1) * (1 - withdrawal.Percentage2) * (1 - withdrawal.Percentage3) * (1 - withdrawal.Percentage4) * (1 - withdrawal.Percentage5)) * withdrawalreturndetail.Quantity * -1) 'Amount' ");
		query.append("     FROM withdrawalreturndetail ");
		query.append("     JOIN withdrawal ");
		query.append("       ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID ");
		query.append("     JOIN withdrawalsummary ");
		query.append("       ON withdrawalsummary.WithdrawalNo = withdrawalreturndetail.WithdrawalNo ");
		query.append("     JOIN item ");
		query.append("       ON item.ItemCode = withdrawal.ItemCode ");
		query.append("    WHERE withdrawalreturndetail.WithdrawalNo = '").append(escape(filter)).append("' ");
		query.append(" GROUP BY withdrawalsummary.WithdrawalNo ");
		query.append("UNION ALL ");
		query.append("   SELECT PaymentDate ");
		query.append("         ,withdrawalsummary.DocumentNo ");
		// PaymentType 'M' is labeled cash and every other remaining type is labeled check, after
		// the 'H' rows are excluded below.
		query.append("         ,CASE WHEN PaymentType = 'M' THEN 'CASH PAYMENT' ELSE 'CHECK PAYMENT' END ");
		query.append("         ,SUM(Amount) * -1 ");
		query.append("     FROM paymentdetails ");
		query.append("     JOIN withdrawalsummary ");
		query.append("       ON withdrawalsummary.WithdrawalNo = paymentdetails.WithdrawalNo ");
		query.append("    WHERE withdrawalsummary.WithdrawalNo = '").append(escape(filter)).append("' ");
		query.append("      AND PaymentType <> 'H' ");
	}

	// Escapes a value for use inside a quoted SQL string literal
	private static String escape(String value) {
		// Backslashes are doubled before quotes are doubled, so O'Neil becomes O''Neil; a null
		// value becomes the text "null" through String.valueOf.
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}

	@Override
	protected void format() {
		table.getColumnModel().getColumn(0)
				.setCellRenderer(new DateRenderer());
		table.getColumnModel().getColumn(3)
				.setCellRenderer(new AmountRenderer());

		table.getColumnModel().getColumn(2).setPreferredWidth(350);
		table.getColumnModel().getColumn(1).setPreferredWidth(120);

		// Column 1, Ref #, supplies the primary key.
		setPrimaryKeyIndex(1);
	}
}
