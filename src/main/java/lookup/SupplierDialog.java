/*
 * Lookup dialog listing every supplier by code and name, sorted by name. The query has no WHERE
 * clause.
 */
package lookup;

import entity.Supplier;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SupplierDialog extends LookupDialog {
	public SupplierDialog(Frame parent, String filter, EntityManager entityManager) {
		super(parent, entityManager);
		
		setTitle("Supplier List");

		query.append("SELECT SupplierCode 'Code' ");
		query.append(",SupplierName 'Name' ");
		query.append("FROM supplier ");
		query.append("ORDER BY SupplierName ");
		
		entityClass = Supplier.class;
	}
	
	protected void format() {
		// Only a preferred width is set on the code column, so the user can still resize it.
		table.getColumnModel().getColumn(0).setPreferredWidth(80);
	}
}
