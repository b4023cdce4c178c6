/*
 * Lists receipts with status 'A' that still have quantity left, showing supplier, memo and amount,
 * optionally narrowed by a caller filter and a site. Results are ordered by item description and
 * specs, and format() renders the Amount column.
 */
package lookup;

import entity.Receiving;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

public class SupplierMemoDialog extends LookupDialog{

    public SupplierMemoDialog(Frame parent, String siteCode, String customerCode, String filter, EntityManager entityManager){

        super(parent, entityManager);
        setTitle("Receiving List");

        query.append("SELECT ReceivingID 'ID'");
        query.append(",SupplierName 'Supplier' ");
        query.append(",Memo 'Memo' ");
        query.append(",Amount ");
        query.append("FROM receiving ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = receiving.ItemCode ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN itemgroup ");
        query.append("ON item.ItemGroupCode = itemgroup.ItemGroupCode ");
        query.append("JOIN receivingsummary ");
        query.append("ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        query.append("JOIN supplier ");
        query.append("ON supplier.SupplierCode = receivingsummary.SupplierCode ");
        query.append("WHERE receivingsummary.Status = 'A' ");
        // The remaining quantity is received minus issued minus returned, and it must exceed 0.01.
        // For example, received 10, issued 6, returned 4 leaves 0 and is excluded, while a
        // remainder of 0.5 is kept.
        query.append("AND ReceivedQuantity - IssuedQuantity - ReturnQuantity > 0.01 ");

        // filter is spliced in as raw SQL, so it must be a fragment such as AND ..., and it must
        // end in whitespace when no site clause follows before ORDER BY.
        if(filter != null){
            query.append(filter);
        }

        if(siteCode != null){
            query.append(" AND receivingsummary.SiteCode = ? ");
            queryParameters.add(siteCode);
        }

        query.append("ORDER BY ItemDesc, ItemSpecs ");

        entityClass = Receiving.class;

    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
    }

}
