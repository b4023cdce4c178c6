/*
 * Common base for the master forms: sets up a status renderer, reloads the selected entity before
 * deleting, and offers a reusable check that an entity is not referenced elsewhere.
 */
package form.master;

import converter.BaseConverter;

import entity.BaseEntity;

import form.BaseForm;

import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableCellRenderer;

public abstract class BaseMaster extends BaseForm {

    public BaseMaster() {
        statusConverter = new BaseConverter();
        statusRenderer = new DefaultTableCellRenderer() {

            @Override
            protected void setValue(Object value) {
                // Null shows as blank; any other value shows the converter's forward result.
                setText(value == null ? "" : String.valueOf(statusConverter.convertForward(value)));
            }
        };
    }

    @Override
    protected void performDelete(java.awt.event.ActionEvent evt) {
        // The view row is converted to a model index because the table's visible order can differ
        // from the list's order.
        if (baseTable.getSelectedRow() != -1) {
            Object entity = getBaseEntityManager().merge(fetchEntityFromList());
            getBaseEntityManager().refresh(entity);
            baseList.set(baseTable.convertRowIndexToModel(baseTable.getSelectedRow()), entity);
        }
        super.performDelete(evt);
    }

    protected boolean canDelete(String name, String... uses) {
        for (String use : uses) {
            // The dot is escaped because split takes a regex; "Paymentdetails.bankCode" yields
            // u[0]="Paymentdetails" and u[1]="bankCode".
            String[] u = use.split("\\.");
            List l = getBaseEntityManager().createQuery("SELECT x FROM " + u[0] + " x WHERE x." + u[1] + " = :e").setParameter("e", fetchEntityFromList()).setMaxResults(1).getResultList();
            if (!l.isEmpty()) {
                JOptionPane.showMessageDialog(this, name + " is being used in " + u[0] + " " + ((BaseEntity) l.get(0)).getPrimarykey());
                return false;
            }
        }
        return true;
    }
}
