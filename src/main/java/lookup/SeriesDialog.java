/*
 * Lookup dialog listing series with description, last series and length, sorted by code. An
 * optional filter is appended after an always-true WHERE clause.
 */
package lookup;

import entity.Series;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SeriesDialog extends LookupDialog {
	public SeriesDialog(Frame parent, String filter, EntityManager entityManager) {
		super(parent, entityManager);
		
		setTitle("Series List");

		query.append("SELECT SeriesCode 'Code' ");
		query.append(",SeriesDesc 'Description' ");
		query.append(",LastSeries 'Last Series' ");
		query.append(",SeriesLength 'Length' ");
		query.append("FROM series ");
		query.append("WHERE 1 = 1 ");
		
		if (filter != null) {
			// Appended raw, so the filter must start with AND or similar.
			query.append(filter);
		}
		
		query.append(" ORDER BY SeriesCode ");
		
		entityClass = Series.class;
	}
	
	protected void format() {
		// Columns 0, 2 and 3 are the code, last series and length, kept narrow.
		table.getColumnModel().getColumn(0).setMaxWidth(100);
		table.getColumnModel().getColumn(2).setMaxWidth(100);
		table.getColumnModel().getColumn(3).setMaxWidth(80);
	}
}
