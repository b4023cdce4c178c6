/*
 * Lookup dialog listing banks with Status 'A', sorted by bank name then branch. An optional filter
 * narrows the rows before sorting.
 */
package lookup;

import entity.Bank;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class BankDialog extends LookupDialog {
	public BankDialog(Frame parent, String filter, EntityManager entityManager) {
		super(parent, entityManager);
		
		setTitle("Bank List");

		query.append("SELECT BankCode 'Code' ");
		query.append(",BankName 'Bank' ");
		query.append(",Branch 'Branch' ");
		query.append("FROM bank ");
		query.append("WHERE Status = 'A' ");
		
		// Appended as is between the WHERE clause and ORDER BY, so the filter must start with AND
		// or similar.
		if (filter != null) {
			query.append(filter);
		}
		
		query.append(" ORDER BY BankName, Branch ");
		
		entityClass = Bank.class;
	}
	
	protected void format() {
		table.getColumnModel().getColumn(0).setMaxWidth(100);
	}
}
