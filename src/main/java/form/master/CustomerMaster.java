/*
 * Presents customers in a filterable, JPA-backed table, with an edit panel tied to the selected
 * row and add, edit, delete, save and cancel buttons. initComponents builds the entity manager and
 * loads all customers into an observable list. It binds the list read-only to eight table columns
 * and links the selected row two-way to the panel. The constructor then passes these pieces to the
 * inherited setters. A newly added customer gets a "C-" prefixed code on save, and deletion is
 * blocked while the customer has any withdrawal summary.
 */
package form.master;

import entity.Customer;

import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.observablecollections.ObservableCollections;

import panel.CustomerPanel;

public class CustomerMaster extends BaseMaster {
    private JButton addButton;
    private JButton cancelButton;
    /**
     * All customers, loaded once at construction and wrapped so the table binding is told of every
     * change; empty at design time.
     */
    private List<Customer> customerList;
    private CustomerPanel customerPanel;
    /**
     * Unordered query over every Customer, run a single time in initComponents.
     */
    private Query customerQuery;
    private JTable customerTable;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Made from the "PU" persistence unit outside design time and null inside it; the query and
     * the base class setter use it.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    private BindingGroup bindingGroup;

    /**
     * Order matters: initComponents builds every field handed to the setters below, and
     * statusRenderer and amountRenderer must already exist when initComponents attaches them to
     * columns.
     */
    public CustomerMaster() {
        initComponents();
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(customerTable);
        setBaseList(customerList);
        setBaseClass(Customer.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        // The panel's two field groups, editable only when adding and editable always, are
        // registered after the panel itself exists.
        addBaseEditableOnAdd(customerPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(customerPanel.getBaseEditableAlways());
    }

    /**
     * Creates persistence objects, widgets and bindings, lays them out and packs the window. At
     * design time the entity manager and query stay null and the list is empty, so nothing touches
     * the database.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        bindingGroup = new BindingGroup();
        entityManager = java.beans.Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        customerQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT c FROM Customer c");
        // Wrapping the query result in an observable list is what lets the table binding redraw
        // rows when the list is added to, removed from or has entries replaced.
        customerList = java.beans.Beans.isDesignTime() ? Collections.<Customer>emptyList() : ObservableCollections.observableList(customerQuery.getResultList());
        filterComboBox = new JComboBox<>();
        jScrollPane1 = new JScrollPane();
        customerTable = new JTable();
        filterField = new JTextField();
        filterButton = new JButton();
        customerPanel = new CustomerPanel();
        editButton = new JButton();
        cancelButton = new JButton();
        saveButton = new JButton();
        addButton = new JButton();
        deleteButton = new JButton();

        filterComboBox.setName("filterComboBox"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        customerTable.setName("customerTable"); // NOI18N

        // One-way binding: the table mirrors customerList, and because every column is
        // non-editable, nothing typed in a cell reaches a Customer.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, customerList, customerTable, "customerTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${contactPerson}"));
        columnBinding.setColumnName("Contact");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${address}"));
        columnBinding.setColumnName("Address");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${phoneNo1}"));
        columnBinding.setColumnName("Phone 1");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // The Terms column holds the related Terms entity itself, not a code string.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${termCode}"));
        columnBinding.setColumnName("Terms");
        columnBinding.setColumnClass(entity.Terms.class);
        columnBinding.setEditable(false);
        // Credit Limit lands at index 6 and Status at index 7; the renderer assignments below
        // depend on this column order, so inserting a column here shifts both.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${creditLimit}"));
        columnBinding.setColumnName("Credit Limit");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(customerTable);
        // Skipped when the binding produced no columns, which avoids an index error. Otherwise
        // index 6 gets amountRenderer and index 7 gets statusRenderer, which shows the status
        // through the status converter.
        if (customerTable.getColumnModel().getColumnCount() > 0) {
            customerTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
            customerTable.getColumnModel().getColumn(7).setCellRenderer(statusRenderer);
        }

        filterField.setName("filterField"); // NOI18N

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        customerPanel.setName("customerPanel"); // NOI18N

        // Ties the table's selected Customer to the panel's entity property in both directions, so
        // choosing a row fills the panel.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, customerTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement}"), customerPanel, org.jdesktop.beansbinding.BeanProperty.create("entity"), "customerPanelEntity");
        // An empty or unreadable selection sends null to the panel, clearing it instead of leaving
        // the previous customer shown.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        // The horizontal axis holds four parallel rows: table, right-aligned filter controls,
        // panel, and buttons pushed right by a stretchable leading gap.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 617, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(filterField, GroupLayout.DEFAULT_SIZE, 306, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(filterButton)
                .addGap(6, 6, 6))
            .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(customerPanel, GroupLayout.DEFAULT_SIZE, 619, Short.MAX_VALUE))
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(addButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(editButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(deleteButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(saveButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cancelButton)
                .addContainerGap())
        );
        // Vertical order is filters, table, panel, buttons. Only the table may stretch, from a
        // preferred 208, so window growth goes entirely to the table.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton)
                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 208, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(customerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binds the group, including the selection link, once all components and the layout are in
        // place.
        bindingGroup.bind();

        // Sizes the window to the preferred sizes the layout produced.
        pack();
    }// </editor-fold>

    /**
     * Checks the customer's own withdrawal summary list rather than querying. If it has any entry,
     * only the first one's withdrawal number is shown, even when there are several, and false is
     * returned; an empty list returns true.
     */
    @Override
    protected boolean canDelete() {
        Customer c = (Customer) fetchEntityFromList();
        if (c.getWithdrawalsummaryList().size() > 0) {
            JOptionPane.showMessageDialog(this, "Customer is being used in transaction(s): " + c.getWithdrawalsummaryList().get(0).getWithdrawalNo());
            return false;
        }
        return true;
    }

    /**
     * Runs only in ADD state: the customer being added gets its code from generateSeries with the
     * "C-" prefix. Edits leave the existing code untouched.
     */
    @Override
    protected void customSave() {
        if (formState == FormState.ADD) {
            Customer c = (Customer) fetchEntityFromList();
            c.setCustomerCode(generateSeries("C-"));
        }
    }

}
