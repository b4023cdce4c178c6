/*
 * Lists receiving lines from active receipts whose remaining quantity is above 0.01, for choosing
 * what to return, with receipt number and customer name. Unlike ReceivingDialog, it has no
 * inventory item group condition and keeps items without a matching unit. It can also be narrowed
 * to one customer. Bound values are added in the order site, then customer, matching the order of
 * their '?' marks in the text.
 */
package lookup;

import entity.Receiving;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

public class ReceivingDialogForReturn extends LookupDialog {

    /**
     * Lists received items with an open quantity that can be returned.
     */
    public ReceivingDialogForReturn(Frame parent, String siteCode, String customerCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Receiving List");

        query.append("SELECT receiving.ReceivingID 'ID'");
        query.append(",receiving.ReceivingNo 'Description' ");
        query.append(",ItemDesc 'Description' ");
        query.append(",ItemSpecs 'Specs' ");
        query.append(",BatchNo 'BatchNo' ");
        query.append(",UnitOfMeasureDesc 'Unit' ");
        query.append(",ReceivedQuantity - IssuedQuantity - ReturnQuantity 'Quantity' ");
        query.append(",CustomerName 'Customer' ");

        query.append("FROM receiving ");

        query.append("JOIN item ");
        query.append("ON item.ItemCode = receiving.ItemCode ");

        // The left join keeps items whose buy unit has no unit record; their Unit cell is empty.
        query.append("left JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");

        query.append("JOIN itemgroup ");
        query.append("ON item.ItemGroupCode = itemgroup.ItemGroupCode ");

        query.append("JOIN receivingsummary ");
        query.append("ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");

        query.append("LEFT JOIN customer ");
        query.append("ON customer.CustomerCode = receiving.CustomerCode ");

        query.append("WHERE receivingsummary.Status = 'A' ");
        query.append("AND ReceivedQuantity - IssuedQuantity - ReturnQuantity > 0.01 ");

        // filter is raw SQL text: it must begin with its own AND and hold no '?', since nothing is
        // bound for it.
        if (filter != null) {
            query.append(filter);
        }

        if (siteCode != null) {
            query.append(" AND receivingsummary.SiteCode = ? ");
            queryParameters.add(siteCode);
        }

        // Lines with no customer stay listed for any customer; the others must match the given
        // code.
        if (customerCode != null) {
            query.append(" AND (receiving.CustomerCode IS NULL OR receiving.CustomerCode = ?) ");
            queryParameters.add(customerCode);
        }

        query.append("ORDER BY ItemDesc, ItemSpecs ");
        entityClass = Receiving.class;
    }

    @Override
    protected void format() {
        // Column 6 is Quantity, shown with the amount renderer; the Serial and Unit columns are
        // capped at 90 pixels.
        table.getColumnModel().getColumn(4).setMaxWidth(90);
        table.getColumnModel().getColumn(5).setMaxWidth(90);
        table.getColumnModel().getColumn(6).setCellRenderer(new AmountRenderer());
    }
}
