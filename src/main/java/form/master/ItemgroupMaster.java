/*
 * Provides the maintenance window for item groups. Every Itemgroup is loaded through this window's
 * own EntityManager into an observable list, shown in a read-only table, and the selected row is
 * bound to an ItemgroupPanel for editing. After initComponents has built them, the constructor
 * registers the filter controls, table, list, entity manager, action buttons and the panel's
 * editable field groups with BaseMaster. The overrides block deleting a group that still has
 * items, allow every save, and attach the I- series to each new group.
 */
package form.master;

import entity.Itemgroup;
import entity.Series;

import java.awt.event.ActionEvent;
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

import panel.ItemgroupPanel;

public class ItemgroupMaster extends BaseMaster {
    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Opened per window in initComponents and used both for the list query and for the Series
     * lookup in performAdd.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private ItemgroupPanel itemGroupPanel;
    private JTable itemGroupTable;
    private List<Itemgroup> itemgroupList;
    private Query itemgroupQuery;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    private BindingGroup bindingGroup;
    
    /**
     * Same registration order as ItemMaster: components must exist before the setters receive
     * them. No print button and no default filter column are set here.
     */
    public ItemgroupMaster() {
        initComponents();
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(itemGroupTable);
        setBaseList(itemgroupList);
        setBaseClass(Itemgroup.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        addBaseEditableOnAdd(itemGroupPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(itemGroupPanel.getBaseEditableAlways());
    }
    
    @SuppressWarnings("unchecked")
    private void initComponents() {
        bindingGroup = new BindingGroup();
        // At design time nothing is opened and the list stays empty, so the form builder can
        // render it; at run time unit PU gets a new factory for this window.
        entityManager = java.beans.Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // No ORDER BY, so the starting row order is whatever the database returns.
        itemgroupQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Itemgroup i");
        itemgroupList = java.beans.Beans.isDesignTime() ? Collections.<Itemgroup>emptyList() : ObservableCollections.observableList(itemgroupQuery.getResultList());
        filterComboBox = new JComboBox<>();
        jScrollPane1 = new JScrollPane();
        itemGroupTable = new JTable();
        filterField = new JTextField();
        filterButton = new JButton();
        itemGroupPanel = new ItemgroupPanel();
        editButton = new JButton();
        cancelButton = new JButton();
        saveButton = new JButton();
        addButton = new JButton();
        deleteButton = new JButton();
        
        filterComboBox.setName("filterComboBox");
        
        jScrollPane1.setName("jScrollPane1");
        
        itemGroupTable.setName("itemGroupTable");
        
        // READ strategy with every column non-editable, so the table only displays groups and all
        // changes go through itemGroupPanel.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, itemgroupList, itemGroupTable, "itemGroupTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemGroupCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemGroupDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(itemGroupTable);
        // Index 2 is Status, the third binding above; adding or reordering bindings means this
        // index must move with them.
        if (itemGroupTable.getColumnModel().getColumnCount() > 0) {
            itemGroupTable.getColumnModel().getColumn(2).setCellRenderer(statusRenderer);
        }
        
        filterField.setName("filterField");
        
        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton");
        
        itemGroupPanel.setName("itemGroupPanel");
        
        // Selecting a row loads that Itemgroup into the panel's entity property; an empty or
        // unreadable selection passes null, which clears the panel.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, itemGroupTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement}"), itemGroupPanel, org.jdesktop.beansbinding.BeanProperty.create("entity"), "itemGroupPanelEnitty");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        
        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton");
        
        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton");
        
        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton");
        
        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton");
        
        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton");
        
        // Rows from top to bottom: filter controls, table, panel, then the action buttons aligned
        // to the right edge.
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
                .addComponent(itemGroupPanel, GroupLayout.DEFAULT_SIZE, 619, Short.MAX_VALUE))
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
                .addComponent(itemGroupPanel, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(saveButton)
                .addComponent(editButton)
                .addComponent(addButton)
                .addComponent(cancelButton)
                .addComponent(deleteButton))
                .addContainerGap())
                );
        
        // Activates the selection-to-panel binding now that every binding is in the group.
        bindingGroup.bind();
        
        pack();
    }
    
    /**
     * Blocks deletion while the group still has items and names the first one. With two items
     * coded A and B, in that list order, the message names only A.
     */
    @Override
    protected boolean canDelete() {
        Itemgroup i = (Itemgroup) fetchEntityFromList();
        if (i.getItemList().size() > 0) {
            JOptionPane.showMessageDialog(this, "Itemgroup is being used in Item " + i.getItemList().get(0).getItemCode());
            return false;
        }
        return true;
    }
    
    /**
     * No group-specific validation, so every save is allowed.
     */
    @Override
    protected boolean canSave() {
        return true;
    }
    
    /**
     * The base class creates the group, which is then tied to the Series row keyed I-, the same
     * prefix ItemMaster passes to generateSeries for new item codes. The series is null if no such
     * row exists.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Itemgroup itemgroup = (Itemgroup) super.performAdd(evt);
        itemgroup.setSeriesCode(entityManager.find(Series.class, "I-"));
        return itemgroup;
    }
    
}
