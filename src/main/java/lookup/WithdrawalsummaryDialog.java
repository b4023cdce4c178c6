/*
 * Lists withdrawal documents with their invoice and counter numbers, delivery date and outstanding
 * amount, optionally for one customer, ordered by delivery date. format() renders the date and
 * amount columns.
 */
package lookup;

import entity.Withdrawalsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class WithdrawalsummaryDialog extends LookupDialog{

    public WithdrawalsummaryDialog(Frame parent, String customerCode, String filter, EntityManager entityManager){

        super(parent, entityManager);
        setTitle("DR List");

        query.append("  SELECT withdrawal.WithdrawalNo 'System #' ");
        query.append("        ,DocumentNo 'Invoice #' ");
        query.append("        ,CounterNo 'Counter #' ");
        query.append("        ,DeliveryDate 'Date' ");
        // For each document, the unpaid remainder of its lines is summed. For example, lines of
        // 100 with 40 paid and 50 with 50 paid show 60.
        query.append("        ,SUM(Amount - PaidAmount) 'Amount' ");
        query.append("    FROM withdrawalsummary ");
        query.append("    JOIN customer ");
        query.append("      ON withdrawalsummary.CustomerCode = customer.CustomerCode ");
        query.append("    JOIN withdrawal ");
        query.append("      ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");

        // A null or empty customerCode adds no WHERE, so every customer's documents are listed.
        if (customerCode != null && !customerCode.isEmpty()) {
            query.append(" WHERE withdrawalsummary.CustomerCode = ? ");
            queryParameters.add(customerCode);
        }

        // filter is raw SQL inserted between the optional WHERE and GROUP BY, so its text must
        // suit whether or not WHERE was written, and it must end in whitespace.
        if(filter != null){
            query.append(filter);
        }

        query.append("GROUP BY withdrawal.WithdrawalNo ");
        query.append("ORDER BY DeliveryDate ");

        entityClass = Withdrawalsummary.class;

    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(3).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
    }

}
