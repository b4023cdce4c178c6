/*
 * Lookup dialog listing site codes with their area, sorted by site code. An optional filter
 * follows an always-true WHERE clause.
 */
package lookup;

import entity.Site;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SiteDialog extends LookupDialog {
	public SiteDialog(Frame parent, String filter, EntityManager entityManager) {
		super(parent, entityManager);
		
		setTitle("Site List");

		query.append("SELECT SiteCode 'Code' ");
		query.append(",AreaCode 'Area' ");
		query.append("FROM site ");
		query.append("WHERE 1 = 1 ");
		
		if (filter != null) {
			// Inserted as is, so the filter must begin with a connective such as AND.
			query.append(filter);
		}
		
		query.append(" ORDER BY SiteCode ");
		
		entityClass = Site.class;
	}
	
	protected void format() {
		table.getColumnModel().getColumn(0).setMaxWidth(100);
	}
}
