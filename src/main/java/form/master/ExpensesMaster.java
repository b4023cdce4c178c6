/*
 * Maintains the Item records whose item group has inventory 0 or 1, listed by group description,
 * then description, then specs, in the same table, panel and button arrangement as the other
 * master forms. initComponents loads those items into an observable list and binds six read-only
 * columns. It also links the selected row two-way to the panel, and the constructor passes
 * everything to the inherited setters. New items start with both buy and use units set to the unit
 * keyed "YRD" and receive an "I-" code on save. Deletion is refused while the item appears in
 * purchasing, receiving or withdrawal records.
 */
package form.master;

import entity.Item;
import entity.Unitofmeasure;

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

import panel.ExpensesPanel;

public class ExpensesMaster extends BaseMaster {
    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Outside design time, made from the "PU" persistence unit; also used directly by performAdd
     * to look up units.
     */
    private EntityManager entityManager;
    private ExpensesPanel expensesPanel;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    /**
     * Filtered, ordered items, loaded once and wrapped so table rows follow list changes; empty at
     * design time.
     */
    private List<Item> itemList;
    private Query itemQuery;
    private JTable itemTable;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    private BindingGroup bindingGroup;

    /**
     * initComponents has to come first so the setters receive built components; the renderers it
     * attaches were already created by the BaseMaster constructor.
     */
    public ExpensesMaster() {
        initComponents();
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(itemTable);
        setBaseList(itemList);
        setBaseClass(Item.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        // The panel's add-only and always-editable field groups are registered once the panel
        // exists.
        addBaseEditableOnAdd(expensesPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(expensesPanel.getBaseEditableAlways());
    }

    /**
     * Builds persistence objects, widgets and bindings, lays them out and packs the window. At
     * design time no database work happens: the entity manager and query stay null and the list is
     * empty.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        bindingGroup = new BindingGroup();
        entityManager = java.beans.Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Only items whose group has inventory 0 or 1 are selected. The three-key order means two
        // items in the same group with the same description are ordered by specs.
        itemQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Item i WHERE i.itemGroupCode.inventory IN (0, 1) ORDER BY i.itemGroupCode.itemGroupDesc, i.itemDesc, i.itemSpecs");
        // The observable wrapper is what notifies the table binding of adds, removals and
        // replacements.
        itemList = java.beans.Beans.isDesignTime() ? Collections.<Item>emptyList() : ObservableCollections.observableList(itemQuery.getResultList());
        filterComboBox = new JComboBox<>();
        jScrollPane1 = new JScrollPane();
        itemTable = new JTable();
        filterField = new JTextField();
        filterButton = new JButton();
        expensesPanel = new ExpensesPanel();
        editButton = new JButton();
        cancelButton = new JButton();
        saveButton = new JButton();
        addButton = new JButton();
        deleteButton = new JButton();

        filterComboBox.setName("filterComboBox"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        itemTable.setName("itemTable"); // NOI18N

        // READ binding plus non-editable columns keeps the table a display of itemList; cell edits
        // never reach an Item.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, itemList, itemTable, "itemTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemSpecs}"));
        columnBinding.setColumnName("Model");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // The Item Group column shows the related Itemgroup entity itself rather than a code.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemGroupCode}"));
        columnBinding.setColumnName("Item Group");
        columnBinding.setColumnClass(entity.Itemgroup.class);
        columnBinding.setEditable(false);
        // Price is index 4 and Status index 5; the renderer assignments below rely on this order.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${sellingPrice}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(itemTable);
        // Guarded against an empty column model. Otherwise Price gets amountRenderer and Status
        // gets statusRenderer, which shows the value through the status converter.
        if (itemTable.getColumnModel().getColumnCount() > 0) {
            itemTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            itemTable.getColumnModel().getColumn(5).setCellRenderer(statusRenderer);
        }

        filterField.setName("filterField"); // NOI18N

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        expensesPanel.setName("expensesPanel"); // NOI18N

        // Two-way link from the table's selected Item to the panel's entity, so choosing a row
        // loads that item into the panel.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, itemTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement}"), expensesPanel, org.jdesktop.beansbinding.BeanProperty.create("entity"), "expensesPanelEntity");
        // No selection, or an unreadable one, gives the panel null and clears it.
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

        // Four parallel full-width rows: table, right-aligned filters, panel, and buttons pushed
        // right by a stretchable leading gap.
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
                .addComponent(expensesPanel, GroupLayout.DEFAULT_SIZE, 619, Short.MAX_VALUE))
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
        // Filters, table, panel, buttons from top down; only the table stretches, starting from
        // 208, so extra height goes to it.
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
                .addComponent(expensesPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binds the whole group after every component and the layout are set.
        bindingGroup.bind();

        // Sizes the window to the layout's preferred sizes.
        pack();
    }// </editor-fold>

    /**
     * Purchasing and receiving use is read from the item's own lists; withdrawal use is checked by
     * query only when both lists are empty.
     */
    @Override
    protected boolean canDelete() {
        Item i = (Item) fetchEntityFromList();
        // With no purchasing and no receiving entries, the decision passes to the inherited check
        // on Withdrawal.itemCode.
        if (i.getPurchasingList().size() <= 0
                && i.getReceivingList().size() <= 0) {
            return canDelete("Item", "Withdrawal.itemCode");
        } else {
            // Built from the first purchasing entry as header number, dash, line ID; for example,
            // header "P5" with ID 2 gives "P5-2". It is blank when there is no purchasing entry.
            String PONo = i.getPurchasingList().size() > 0 ? i.getPurchasingList().get(0).getPurchasingNo().getPurchasingNo() + "-" + i.getPurchasingList().get(0).getPurchasingID() : "";
            String RRNo = "";
            // With both kinds present, the receiving number is joined with " & ", giving "P5-2 &
            // R9". With only receiving, it stands alone as "R9".
            if (i.getPurchasingList().size() > 0 && i.getReceivingList().size() > 0) {
                RRNo = " & " + i.getReceivingList().get(0).getReceivingNo().getReceivingNo();
            } else {
                RRNo = i.getReceivingList().size() > 0 ? i.getReceivingList().get(0).getReceivingNo().getReceivingNo() : "";
            }
            // Only the first entry of each list is named, however many exist, and deletion is
            // refused.
            JOptionPane.showMessageDialog(this, "Item is being used in transaction(s): " + PONo + RRNo);
            return false;
        }
    }

    /**
     * In ADD state only, the new item receives a code from generateSeries with the "I-" prefix;
     * edits keep their code.
     */
    @Override
    protected void customSave() {
        if (formState == FormState.ADD) {
            Item i = (Item) fetchEntityFromList();
            i.setItemCode(generateSeries("I-"));
        }
    }

    /**
     * Takes the entity created by the inherited add, which is cast to Item, and presets both units
     * before the user edits it.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Item item = (Item) super.performAdd(evt);
        // find returns null when no unit has key "YRD", so the unit fields would then be null.
        item.setBuyUnit(entityManager.find(Unitofmeasure.class, "YRD"));
        item.setUseUnit(entityManager.find(Unitofmeasure.class, "YRD"));
        return item;
    }

}
