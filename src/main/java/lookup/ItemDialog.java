/*
 * Lists active items ordered by description and color. When a site is given, the query also joins
 * receipts for that site and adds a rounded Avl quantity column summed per item. format checks the
 * column count to tell whether Avl is present.
 */
package lookup;

import entity.Item;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.QuantityRenderer;

public class ItemDialog extends LookupDialog {
	public ItemDialog(Frame parent, String filter, EntityManager entityManager) {
		this(parent, null, filter, entityManager);
	}
	
	public ItemDialog(Frame parent, String site, String filter, EntityManager entityManager) {
		super(parent, entityManager);
		
		bCache = false;
		
		setTitle("Item List");

		query.append("SELECT item.ItemCode 'Code' ");
		query.append(",ItemDesc 'Fabric Name' ");
		query.append(",ItemSpecs 'Color' ");
		
		if (site != null) {
			// Avl is received minus issued minus returned, rounded to two places, and 0 when no
			// receiving rows match.
			query.append(",IFNULL(ROUND(SUM(ReceivedQuantity - IssuedQuantity - ReturnQuantity), 2), 0) 'Avl' ");
		}
		
		query.append("FROM item ");
		query.append("JOIN unitofmeasure ");
		query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
		query.append("JOIN itemgroup ");
		query.append("ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
		
		if (site != null) {
			query.append("LEFT JOIN receiving ");
			query.append("ON receiving.ItemCode = item.ItemCode ");
			query.append("LEFT JOIN receivingsummary ");
			query.append("ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
			// The site and status tests are in the LEFT JOIN's ON clause, so items without
			// matching receipts still appear.
			query.append("AND receivingsummary.Status <> 'C' AND receivingsummary.SiteCode = '").append(escape(site)).append("' ");
		}
		
		query.append("WHERE item.Status = 'A' ");
		
		if (filter != null) {
			// The filter is appended directly after the WHERE condition, so it must begin with a
			// connective such as AND.
			query.append(filter);
		}
		
		if (site != null) {
			// Grouping is needed only when Avl's SUM is present, giving one row per item.
			query.append("GROUP BY item.ItemCode ");
		}

		query.append("ORDER BY ItemDesc, ItemSpecs ");

		entityClass = Item.class;
	}

	// Escapes a value for use inside a quoted SQL string literal
	private static String escape(String value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}

	protected void format() {
		table.getColumnModel().getColumn(0).setMaxWidth(100);
		
		// Four columns appear only when a site was given, so only then is column 3 formatted as a
		// quantity.
		if (table.getColumnModel().getColumnCount() == 4) {
			table.getColumnModel().getColumn(3).setCellRenderer(new QuantityRenderer());
			table.getColumnModel().getColumn(3).setMaxWidth(80);
		}
	}
}
