/*
 * Builds a stock card for one item as a single SQL query that unions five kinds of movement, each
 * optionally limited to one site and sorted by date. Receipts and returns against withdrawals fill
 * the In column; withdrawals, memo withdrawals and returns against receipts fill the Out column.
 * The constructor fills the inherited query text and parameter list and keeps the date range in
 * fields. format() then works on the loaded table: it first computes a running Balance over every
 * row, and only afterwards drops rows outside the range.
 */
package lookup;

import java.awt.Frame;
import java.util.Date;

import javax.persistence.EntityManager;
import javax.swing.table.DefaultTableModel;

import renderer.AmountRenderer;
import renderer.DateRenderer;
import renderer.QuantityRenderer;

public class StockCardDialog extends LookupDialog{

    /**
     * These are inclusive bounds, applied only in format(); null leaves that side open. They are
     * not part of the SQL, so the query loads the item's whole history.
     */
    Date dateStart;
    Date dateEnd;

    public StockCardDialog(Frame parent, String siteCode, String itemCode, Date dateStart, Date dateEnd, EntityManager entityManager){

        super(parent, entityManager);
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        setTitle("Stock Card");

        // Every SELECT yields the same nine columns in the same order: System #, Date, name,
        // Document #, In, Out, Balance, Price, User. UNION ALL takes its column names from this
        // first branch, and format() addresses the columns by index 0 to 8. Balance is NULL in
        // every branch and is filled in later.
        query.append("   SELECT receiving.ReceivingNo 'System #' ");
        query.append("         ,ActualReceivedDate 'Date' ");
        query.append("         ,SupplierName 'Supplier / Customer' ");
        query.append("         ,ReceiptNo 'Document #' ");
        query.append("         ,SUM(ReceivedQuantity) 'In' ");
        query.append("         ,NULL 'Out' ");
        query.append("         ,NULL 'Balance' ");
        query.append("         ,Price ");
        query.append("         ,PreparedBy 'User' ");
        query.append("     FROM receivingsummary ");
        query.append("     JOIN receiving ");
        query.append("       ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
        query.append("     JOIN supplier ");
        query.append("       ON supplier.SupplierCode = receivingsummary.SupplierCode ");
        query.append("    WHERE ItemCode = ? ");
        // Parameters are added in the order their ? markers appear in the text, so each optional
        // condition appends its text and its value together.
        queryParameters.add(itemCode);
        query.append("      AND receivingsummary.Status <> 'C' ");

        if(siteCode != null){
            query.append("      AND SiteCode = ? ");
            queryParameters.add(siteCode);
        }

        query.append(" GROUP BY receiving.ReceivingNo ");
        query.append("    UNION ALL ");
        query.append("   SELECT withdrawal.WithdrawalNo ");
        query.append("         ,DocumentDate ");
        query.append("         ,CustomerName ");
        query.append("         ,DocumentNo ");
        query.append("         ,NULL ");
        query.append("         ,SUM(ReleasedQuantity) ");
        query.append("         ,NULL ");
        query.append("         ,Price ");
        query.append("         ,PreparedBy ");
        query.append("     FROM withdrawalsummary ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("     JOIN customer ");
        query.append("       ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        query.append("    WHERE ItemCode = ? ");
        queryParameters.add(itemCode);
        query.append("      AND withdrawalsummary.Status <> 'C' ");

        if(siteCode != null){
            query.append("      AND SiteCode = ? ");
            queryParameters.add(siteCode);
        }

        // Only positive releases with no MemoNo count here. Releases tied to a memo are counted by
        // the memo branch below, grouped per memo instead.
        query.append("      AND ReleasedQuantity > 0 ");
        query.append("      AND MemoNo IS NULL ");
        query.append(" GROUP BY withdrawal.WithdrawalNo ");

        // Returns against withdrawals get one row per return detail line, with no grouping. They
        // are dated by DeliveryDate and add to stock through the In column.
        query.append("    UNION ALL ");
        query.append("   SELECT withdrawalsummary.WithdrawalNo ");
        query.append("         ,DeliveryDate ");
        query.append("         ,CustomerName ");
        query.append("         ,DocumentNo ");
        query.append("         ,withdrawalreturndetail.Quantity ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,withdrawal.Price ");
        query.append("         ,PreparedBy ");
        query.append("     FROM withdrawalsummary ");
        query.append("     JOIN withdrawalreturndetail ");
        query.append("       ON withdrawalreturndetail.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawalreturndetail.WithdrawalID = withdrawal.WithdrawalID ");
        query.append("     JOIN customer ");
        query.append("       ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        query.append("    WHERE ItemCode = ? ");
        queryParameters.add(itemCode);

        if(siteCode != null){
            query.append("      AND SiteCode = ? ");
            queryParameters.add(siteCode);
        }

        // Returns against receipts subtract through the Out column, one row per return detail
        // line, dated by the receipt's ActualReceivedDate.
        query.append("    UNION ALL ");
        query.append("   SELECT receivingsummary.ReceivingNo ");
        query.append("         ,ActualReceivedDate ");
        query.append("         ,SupplierName ");
        query.append("         ,ReceiptNo ");
        query.append("         ,NULL ");
        query.append("         ,receivingreturndetail.Quantity ");
        query.append("         ,NULL ");
        query.append("         ,receiving.Price ");
        query.append("         ,PreparedBy ");
        query.append("     FROM receivingsummary ");
        query.append("     JOIN receivingreturndetail ");
        query.append("       ON receivingreturndetail.ReceivingNo = receivingsummary.ReceivingNo ");
        query.append("     JOIN receiving ");
        query.append("       ON receivingreturndetail.ReceivingID = receiving.ReceivingID ");
        query.append("     JOIN supplier ");
        query.append("       ON supplier.SupplierCode = receivingsummary.SupplierCode ");
        query.append("    WHERE ItemCode = ? ");
        queryParameters.add(itemCode);

        if(siteCode != null){
            query.append("      AND SiteCode = ? ");
            queryParameters.add(siteCode);
        }

        query.append("    UNION ALL ");
        query.append("   SELECT memo.MemoNo ");
        query.append("         ,MemoDate ");
        query.append("         ,CustomerName ");
        query.append("         ,DocumentNo ");
        query.append("         ,NULL ");
        query.append("         ,SUM(ReleasedQuantity) ");
        query.append("         ,NULL ");
        query.append("         ,Price ");
        query.append("         ,memo.PreparedBy ");
        query.append("     FROM memo ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.MemoNo = memo.MemoNo ");
        query.append("     JOIN withdrawalsummary ");
        query.append("       ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        query.append("     JOIN customer ");
        query.append("       ON customer.CustomerCode = memo.CustomerCode ");
        query.append("    WHERE ItemCode = ? ");
        queryParameters.add(itemCode);

        if(siteCode != null){
            query.append("      AND memo.SiteCode = ? ");
            queryParameters.add(siteCode);
        }

        query.append("      AND ReleasedQuantity > 0 ");

        query.append(" GROUP BY memo.MemoNo ");

        // Column positions drive the sort: by Date, then by Out within the same date. This is the
        // order in which format() accumulates the running balance.
        query.append(" ORDER BY 2, 6 ");

    }

    @Override
    protected void format() {

        AmountRenderer amountRenderer = new AmountRenderer();
        QuantityRenderer qtyRenderer = new QuantityRenderer();

        table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(qtyRenderer);
        table.getColumnModel().getColumn(5).setCellRenderer(qtyRenderer);
        table.getColumnModel().getColumn(6).setCellRenderer(qtyRenderer);
        table.getColumnModel().getColumn(7).setCellRenderer(amountRenderer);

        table.getColumnModel().getColumn(0).setPreferredWidth(100);
        table.getColumnModel().getColumn(1).setPreferredWidth(80);
        table.getColumnModel().getColumn(2).setPreferredWidth(150);

        // The balance walks rows top to bottom: In adds, Out subtracts, and the result replaces
        // the Balance cell. For example, rows In 10, Out 3, In 5 give balances 10, 7, 12. Values
        // pass through toString and Double.valueOf, so any numeric type from the query works, and
        // a null cell adds nothing.
        double running = 0;

        for(int i=0;i<table.getRowCount();i++){

            if(table.getValueAt(i, 4) != null){
                running += Double.valueOf(table.getValueAt(i, 4).toString());
            }

            if(table.getValueAt(i, 5) != null){
                running -= Double.valueOf(table.getValueAt(i, 5).toString());
            }

            table.setValueAt(running, i, 6);

        }

        // Rows are trimmed only after balances exist, so the first visible row still shows a
        // balance built from every earlier movement. After removeRow(i) the later rows shift up,
        // so i is decremented to check the row that now sits at i. Rows with no date are never
        // removed.
        for(int i=0;i<table.getRowCount();i++){

            if(table.getValueAt(i, 1) != null){

                // after() and before() are strict, so a row dated exactly at dateStart or dateEnd
                // stays. The cast requires the table's model to be a DefaultTableModel.
                if(dateStart != null && dateStart.after((Date)table.getValueAt(i, 1))){
                    ((DefaultTableModel)table.getModel()).removeRow(i);
                    i--;
                }

                else if(dateEnd != null && dateEnd.before((Date)table.getValueAt(i, 1))){
                    ((DefaultTableModel)table.getModel()).removeRow(i);
                    i--;
                }

            }

        }


        table.doLayout();

    }

}
