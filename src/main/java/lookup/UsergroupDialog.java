/*
 * Lookup dialog listing active access group codes (Status 'A') in code order. An optional filter
 * narrows the rows.
 */
package lookup;

import entity.Usergroup;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class UsergroupDialog extends LookupDialog {
	public UsergroupDialog(Frame parent, String filter, EntityManager entityManager) {
		super(parent, entityManager);
		
		setTitle("Access Group List");

		query.append("SELECT GroupCode 'Code' ");
		query.append("FROM usergroup ");
		query.append("WHERE Status = 'A' ");
		
		if (filter != null) {
			// The filter is appended raw, so it must start with AND or similar.
			query.append(filter);
		}
		
		query.append(" ORDER BY GroupCode ");
		
		entityClass = Usergroup.class;
	}
}
