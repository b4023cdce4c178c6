/*
 * Lookup dialog listing active categories (Status 'A') by description. An optional filter narrows
 * the rows, and the code column is kept narrow.
 */
package lookup;

import entity.Category;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class CategoryDialog extends LookupDialog {
	public CategoryDialog(Frame parent, String filter, EntityManager entityManager) {
		super(parent, entityManager);
		
		setTitle("Category List");

		query.append("SELECT CategoryCode 'Code' ");
		query.append(",CategoryDesc 'Description' ");
		query.append("FROM category ");
		query.append("WHERE Status = 'A' ");
		
		// Appended verbatim after the WHERE clause, so the filter must begin with a connective
		// such as AND.
		if (filter != null) {
			query.append(filter);
		}
		
		query.append(" ORDER BY CategoryDesc ");
		
		entityClass = Category.class;
	}
	
	protected void format() {
		table.getColumnModel().getColumn(0).setMaxWidth(100);
	}
}
