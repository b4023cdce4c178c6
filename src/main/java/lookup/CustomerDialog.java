/*
 * Lists active customers whose code starts with "C-", with salesman and discount, ordered by name,
 * for selecting a Customer entity.
 */
package lookup;

import entity.Customer;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.PercentageRenderer;

public class CustomerDialog extends LookupDialog {
	public CustomerDialog(java.awt.Frame parent, String filter, EntityManager entityManager) {
		super(parent, entityManager);
		
		setTitle("Customer List");

		query.append("SELECT CustomerCode 'Code' ");
		query.append(",CustomerName 'Name' ");
		query.append(",SalesManName 'Salesman' ");
		query.append(",Discount 'Discount' ");
		query.append(",PhoneNo4 'Remarks' ");
		query.append("FROM customer ");
		query.append("LEFT JOIN brand ");
		query.append("ON BrandCode = Type ");
		query.append("LEFT JOIN salesman ");
		query.append("ON salesman.SalesManCode = customer.SalesManCode ");
		// LEFT joins keep customers with no matching brand or salesman.
		query.append("WHERE customer.Status = 'A' AND LEFT(CustomerCode, 2) = 'C-' ");
		query.append("ORDER BY CustomerName ");
		
		entityClass = Customer.class;
	}
	
	protected void format() {
		table.getColumnModel().getColumn(0).setPreferredWidth(80);
		// Column 3 is Discount in SELECT order, shown as a percentage with up to two decimals.
		table.getColumnModel().getColumn(3).setCellRenderer(new PercentageRenderer("0.##"));
	}
}
