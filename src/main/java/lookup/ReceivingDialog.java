/*
 * Lists receiving lines from active receipts in inventory item groups whose remaining quantity is
 * above 0.01, sorted by description and specs. The remaining quantity is received minus issued
 * minus returned. For example, 10 received, 6 issued and 3 returned leaves 1, so the line is
 * listed; 10, 6 and 4 leave 0 and it is not. The constructor builds the query, optionally narrowed
 * by filter text and a bound site code, and format sizes the columns.
 */
package lookup;

import entity.Receiving;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

public class ReceivingDialog extends LookupDialog {

    /**
     * Lists received items that still have an open quantity.
     */
    public ReceivingDialog(Frame parent, String siteCode, String customerCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Receiving List");

        query.append("SELECT ReceivingID 'ID'");
        query.append(",ItemDesc 'Description' ");
        query.append(",ItemSpecs 'Specs' ");
        query.append(",BatchNo 'Serial' ");
        query.append(",UnitOfMeasureDesc 'Unit' ");
        query.append(",ReceivedQuantity - IssuedQuantity - ReturnQuantity 'Quantity' ");

        query.append("FROM receiving ");

        query.append("JOIN item ");
        query.append("ON item.ItemCode = receiving.ItemCode ");

        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");

        query.append("JOIN itemgroup ");
        query.append("ON item.ItemGroupCode = itemgroup.ItemGroupCode ");

        query.append("JOIN receivingsummary ");
        query.append("ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");

        query.append("LEFT JOIN customer ");
        query.append("ON customer.CustomerCode = receiving.CustomerCode ");

        query.append("WHERE receivingsummary.Status = 'A' ");
        query.append("AND itemgroup.Inventory > 0 ");
        // The 0.01 threshold keeps lines whose leftover quantity is only a rounding remainder out
        // of the list.
        query.append("AND ReceivedQuantity - IssuedQuantity - ReturnQuantity > 0.01 ");

        // filter is added as SQL text, so it must begin with its own AND and hold no '?', since no
        // value is bound for it.
        if (filter != null) {
            query.append(filter);
        }

        // The site code is the one bound value, and the leading space keeps it apart from the
        // filter text.
        if (siteCode != null) {
            query.append(" AND receivingsummary.SiteCode = ? ");
            queryParameters.add(siteCode);
        }

        query.append("ORDER BY ItemDesc, ItemSpecs ");
        entityClass = Receiving.class;
    }

    @Override
    protected void format() {
        // Column 5 is Quantity, shown with the amount renderer; the ID, Unit and Quantity columns
        // are capped in width.
        table.getColumnModel().getColumn(0).setMaxWidth(30);
        table.getColumnModel().getColumn(4).setMaxWidth(90);
        table.getColumnModel().getColumn(5).setMaxWidth(90);
        table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
    }
}
