/*
 * Lookup dialog for purchase order lines that can still be received. It joins each line to its
 * order header for the status, supplier and site, and to the item table for the description and
 * specs. Only lines on headers with Status 'A' whose open quantity exceeds 0.01 are listed.
 * Supplier and site restrictions become bound parameters, and numeric columns get quantity and
 * amount renderers.
 */
package lookup;

import entity.Purchasing;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.QuantityRenderer;

public class PurchasingDialog extends LookupDialog {

    /**
     * Lists lines of approved purchase orders that still have a quantity to receive.
     */
    public PurchasingDialog(Frame parent, String supplierCode, String siteCode, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Purchase Order List");

        query.append("SELECT purchasing.PurchasingID 'ID' ");
        query.append(",purchasing.PurchasingNo 'PO #' ");
        query.append(",ItemDesc 'Description' ");
        query.append(",ItemSpecs 'Specs' ");
        // Open quantity is the ordered amount less whatever has been received, with no receipt
        // counted as zero. Example: ordered 10, ReceivedQuantity NULL gives 10, and
        // ReceivedQuantity 4 gives 6.
        query.append(",purchasing.OrderQuantity - IFNULL(purchasing.ReceivedQuantity, 0) 'Quantity' ");
        query.append(",purchasing.Price 'Price' ");

        query.append("FROM purchasing ");

        query.append("JOIN purchasingsummary ");
        query.append("ON purchasingsummary.PurchasingNo = purchasing.PurchasingNo ");

        query.append("JOIN item ");
        query.append("ON item.ItemCode = purchasing.ItemCode ");

        query.append("WHERE purchasingsummary.Status = 'A' ");
        // The 0.01 threshold drops lines whose remainder is only a fractional leftover. Example:
        // ordered 5, received 4.995 leaves 0.005, which is excluded.
        query.append("AND purchasing.OrderQuantity - IFNULL(purchasing.ReceivedQuantity, 0) > 0.01 ");

        // Each placeholder is added to queryParameters at the moment its ? is appended, so the
        // list order matches the placeholder order. Supplier binds first and site second when both
        // are given.
        if (supplierCode != null) {
            query.append("AND purchasingsummary.SupplierCode = ? ");
            queryParameters.add(supplierCode);
        }

        if (siteCode != null) {
            query.append("AND purchasingsummary.SiteCode = ? ");
            queryParameters.add(siteCode);
        }

        query.append("ORDER BY purchasing.PurchasingNo, ItemDesc, ItemSpecs ");
        entityClass = Purchasing.class;
    }

    @Override
    protected void format() {
        // Indexes follow the select order: 0 is ID, 1 is PO #, 4 is the open quantity and 5 is the
        // price.
        table.getColumnModel().getColumn(0).setMaxWidth(50);
        table.getColumnModel().getColumn(1).setPreferredWidth(100);
        table.getColumnModel().getColumn(4).setMaxWidth(90);
        table.getColumnModel().getColumn(4).setCellRenderer(new QuantityRenderer());
        table.getColumnModel().getColumn(5).setMaxWidth(90);
        table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
    }
}
