/*
 * Lookup dialog listing active discounts with their five percentage tiers, sorted by description.
 * An optional filter narrows the rows, and the percentage columns get a percentage renderer.
 */
package lookup;

import entity.Discount;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.PercentageRenderer;

public class DiscountDialog extends LookupDialog {
	public DiscountDialog(Frame parent, String filter, EntityManager entityManager) {
		super(parent, entityManager);
		
		setTitle("Discount List");

		query.append("SELECT DiscountCode 'Code' ");
		query.append(",DiscountDesc 'Description' ");
		query.append(",Percentage1 '%1' ");
		query.append(",Percentage2 '%2' ");
		query.append(",Percentage3 '%3' ");
		query.append(",Percentage4 '%4' ");
		query.append(",Percentage5 '%5' ");
		query.append("FROM discount ");
		query.append("WHERE Status = 'A' ");
		
		// The filter goes straight after the WHERE clause, so it must begin with AND or similar to
		// keep the SQL valid.
		if (filter != null) {
			query.append(filter);
		}
		
		query.append(" ORDER BY DiscountDesc ");
		
		entityClass = Discount.class;
	}
	
	/**
	 * Column indexes follow the select order: 0 is the code, 1 the description, and 2 through 6
	 * are Percentage1 to Percentage5. Each percentage column gets its own PercentageRenderer with
	 * the same '0.##' pattern.
	 */
	protected void format() {
		table.getColumnModel().getColumn(0).setMaxWidth(100);
		table.getColumnModel().getColumn(2).setCellRenderer(new PercentageRenderer("0.##"));
		table.getColumnModel().getColumn(3).setCellRenderer(new PercentageRenderer("0.##"));
		table.getColumnModel().getColumn(4).setCellRenderer(new PercentageRenderer("0.##"));
		table.getColumnModel().getColumn(5).setCellRenderer(new PercentageRenderer("0.##"));
		table.getColumnModel().getColumn(6).setCellRenderer(new PercentageRenderer("0.##"));
	}
}
