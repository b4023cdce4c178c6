/*
 * Provides the maintenance window for Item records. It loads every Item through its own
 * EntityManager into an observable list, shows the list in a read-only sortable table, and binds
 * the selected row to an ItemPanel for editing. The constructor must run initComponents first,
 * then register the components with BaseMaster through its setters. The class adds item rules by
 * overriding the base hooks canDelete, canSave, customSave, performAdd and formLoad. An extra
 * button lets the user pick withdrawals of the selected item in a dialog, then copies the item's
 * selling price onto each one in a single transaction.
 */
package form.master;

import entity.Item;
import entity.Unitofmeasure;
import entity.Withdrawal;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

import lookup.StockCardDialog;
import lookup.WithdrawalDialog;

import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.observablecollections.ObservableCollections;

import panel.ItemPanel;

import renderer.AmountRenderer;

/**
 * Item-specific form on top of BaseMaster; everything it needs from the base class is passed in
 * through the setter calls in the constructor.
 */
public class ItemMaster extends BaseMaster {
    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Created once per window in initComponents and shared with the item query, ItemPanel, both
     * lookup dialogs and the base class, so list rows, panel lookups and the price-update
     * transaction all use one persistence context.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    /**
     * Observable wrapper around the query result; the table binding tracks this list, so rows
     * added to or removed from it show up in the table.
     */
    private List<Item> itemList;
    private ItemPanel itemPanel;
    private Query itemQuery;
    private JTable itemTable;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * Passed to BaseMaster as its print button in the constructor, while its own listener runs
     * updateTransactionPriceActionPerformed.
     */
    private JButton updateTransactionPrice;
    private JButton viewStockCardButton;
    private BindingGroup bindingGroup;

    /**
     * Order matters here: initComponents creates every component and loads the list, and only then
     * do the setters receive them; calling a setter first would hand it a null field.
     */
    public ItemMaster() {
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
        setBasePrintButton(updateTransactionPrice);
        // The stock-card button is fully wired in initComponents but hidden here, so its handler
        // cannot be reached from the form as it stands.
        viewStockCardButton.setVisible(false);
        // The panel supplies two groups of fields: those editable only while adding a new item,
        // and those editable whenever the form is editable; the base class receives both.
        addBaseEditableOnAdd(itemPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(itemPanel.getBaseEditableAlways());
        // A non-editable JComboBox ignores setSelectedItem for a value not in its list, so this
        // selection takes effect only once the column names have been added, which formLoad does.
        filterComboBox.setSelectedItem("Fabric Name");
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        bindingGroup = new BindingGroup();
        // At design time no persistence unit is opened and the list stays empty, so the GUI
        // builder can render the form; at run time a new EntityManagerFactory for unit PU is
        // created for this window alone.
        entityManager = java.beans.Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Ordered by type, then group description, then description, then specs, which sets the
        // table's starting order before the user sorts by a column header.
        itemQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Item i ORDER BY i.type, i.itemGroupCode.itemGroupDesc, i.itemDesc, i.itemSpecs");
        itemList = java.beans.Beans.isDesignTime() ? Collections.<Item>emptyList() : ObservableCollections.observableList(itemQuery.getResultList());
        addButton = new JButton();
        jScrollPane1 = new JScrollPane();
        itemTable = new JTable();
        filterComboBox = new JComboBox<>();
        saveButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        filterField = new JTextField();
        filterButton = new JButton();
        cancelButton = new JButton();
        viewStockCardButton = new JButton();
        updateTransactionPrice = new JButton();
        // The panel gets the same EntityManager, so entities it looks up belong to the same
        // persistence context as the rows in itemList.
        itemPanel = new ItemPanel(entityManager);

        setPreferredSize(new java.awt.Dimension(750, 620));

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Header-click sorting reorders only the view; the list keeps its query order.
        itemTable.setAutoCreateRowSorter(true);
        itemTable.setName("itemTable"); // NOI18N

        // READ strategy: the table mirrors itemList but never writes back. Every column below is
        // also set non-editable, so changes to an item are made only through itemPanel.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, itemList, itemTable, "itemTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("System Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${internalCode}"));
        columnBinding.setColumnName("Fabric Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemDesc}"));
        columnBinding.setColumnName("Fabric Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemSpecs}"));
        columnBinding.setColumnName("Color");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemGroupCode}"));
        columnBinding.setColumnName("Group");
        columnBinding.setColumnClass(entity.Itemgroup.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${sellingPrice}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${cost}"));
        columnBinding.setColumnName("Cost");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${conversion}"));
        columnBinding.setColumnName("Conversion");
        columnBinding.setColumnClass(Float.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(itemTable);
        // Column indexes follow the binding order above: 5 is Price, 6 Cost, 7 Conversion and 8
        // Status. Adding or reordering a column binding shifts these numbers and attaches a
        // renderer to the wrong column.
        if (itemTable.getColumnModel().getColumnCount() > 0) {
            itemTable.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
            itemTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
            itemTable.getColumnModel().getColumn(7).setCellRenderer(quantityRenderer);
            itemTable.getColumnModel().getColumn(8).setCellRenderer(statusRenderer);
        }

        filterComboBox.setName("filterComboBox"); // NOI18N
        filterComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                filterComboBoxActionPerformed(evt);
            }
        });

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        filterField.setName("filterField"); // NOI18N

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        viewStockCardButton.setMnemonic('V');
        viewStockCardButton.setText("View Stock Card");
        viewStockCardButton.setName("viewStockCardButton"); // NOI18N
        viewStockCardButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                viewStockCardButtonActionPerformed(evt);
            }
        });

        updateTransactionPrice.setText("Update Transaction Price");
        updateTransactionPrice.setName("updateTransactionPrice"); // NOI18N
        updateTransactionPrice.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateTransactionPriceActionPerformed(evt);
            }
        });

        itemPanel.setName("itemPanel"); // NOI18N

        // READ_WRITE binding from the table's selected row to the panel's entity property, so
        // selecting a row loads that Item into the panel. When no row is selected, or the
        // selection cannot be read, the panel receives null instead of a stale item.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, itemTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement}"), itemPanel, org.jdesktop.beansbinding.BeanProperty.create("entity"), "itemPanelEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // Rows from top to bottom: filter controls, table, item panel, buttons. In the button row
        // the stock-card and price buttons sit at the left, and an expanding gap pushes the form
        // buttons to the right edge.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(viewStockCardButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(updateTransactionPrice)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
                    .addComponent(jScrollPane1)
                    .addComponent(itemPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(filterField)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton)
                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE)
                .addGap(12, 12, 12)
                .addComponent(itemPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(viewStockCardButton, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(saveButton)
                        .addComponent(editButton)
                        .addComponent(addButton)
                        .addComponent(cancelButton)
                        .addComponent(deleteButton)
                        .addComponent(updateTransactionPrice)))
                .addContainerGap())
        );

        // Runs after every binding has been added to the group, so the selection-to-panel binding
        // becomes active here.
        bindingGroup.bind();

        pack();
    }

    /**
     * Opens a stock card for the selected item just above the button. For example, with the button
     * at screen y 600 and a dialog 300 pixels high, the dialog's top lands at y 295, leaving 5
     * pixels between its bottom edge and the button.
     */
    private void viewStockCardButtonActionPerformed(ActionEvent evt) {
        //show stock card
        Item item = (Item) fetchEntityFromList();
        // An item without a code does nothing, for example a newly added item before customSave
        // has given it one.
        if (item.getItemCode() != null) {
            String itemCode = item.getItemCode();

            StockCardDialog dialog = new StockCardDialog(null, "01", itemCode, null, null, entityManager);
            Point p = viewStockCardButton.getLocationOnScreen();
            p.move(p.x, p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);
            dialog.loadData();
            dialog.setVisible(true);
        }

    }

    /**
     * Shows the selected item's withdrawals in a dialog, then writes the item's current selling
     * price onto every withdrawal the dialog returns. The dialog is placed above the button in the
     * same way as the stock card.
     */
    private void updateTransactionPriceActionPerformed(ActionEvent evt) {
        Item item = (Item) fetchEntityFromList();
        if (item.getItemCode() != null) {
            String itemCode = item.getItemCode();

            // The extra clause limits the dialog to this item's withdrawals. Any single quote in
            // the code is doubled, so a code A'B is written as A''B and stays inside one quoted
            // literal.
            WithdrawalDialog dialog = new WithdrawalDialog(null, null, false, null, " AND withdrawal.ItemCode = '" + itemCode.replace("'", "''") + "' ", entityManager);
            Point p = updateTransactionPrice.getLocationOnScreen();
            p.move(p.x, p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);
            dialog.loadData();
            dialog.setVisible(true);

            // The loop reads the dialog's primary-key list right after setVisible returns, and
            // every withdrawal it finds is changed inside this one transaction, which commits
            // after the last one.
            entityManager.getTransaction().begin();
            for (int i = 0; i < dialog.getPrimaryKeyList().size(); i++) {
                Withdrawal withdrawal = entityManager.find(Withdrawal.class, dialog.getPrimaryKeyList().get(i));
                withdrawal.addUpdateListener();
                // Each withdrawal takes the item's sellingPrice as held in memory, the same value
                // the Price column shows.
                withdrawal.setPrice(item.getSellingPrice());
            }
            entityManager.getTransaction().commit();
        }
    }

    private void filterComboBoxActionPerformed(ActionEvent evt) {
    }

    /**
     * Refuses deletion while any purchasing or receiving line refers to the item, and names the
     * first of each in a message. Only when both lists are empty does it defer to the inherited
     * check, which is given the entity label and the Withdrawal field that points to items.
     */
    @Override
    protected boolean canDelete() {
        Item i = (Item) fetchEntityFromList();
        if (i.getPurchasingList().size() <= 0
                && i.getReceivingList().size() <= 0) {
            return canDelete("Item", "Withdrawal.itemCode");
        } else {
            // Builds the message tail. With a first purchasing line of number PO-10 and ID 3 and a
            // first receiving number RR-7, it ends with PO-10-3 & RR-7. With receiving lines only,
            // it ends with RR-7 and no leading ampersand.
            String PONo = i.getPurchasingList().size() > 0 ? i.getPurchasingList().get(0).getPurchasingNo().getPurchasingNo() + "-" + i.getPurchasingList().get(0).getPurchasingID() : "";
            String RRNo = "";
            if (i.getPurchasingList().size() > 0 && i.getReceivingList().size() > 0) {
                RRNo = " & " + i.getReceivingList().get(0).getReceivingNo().getReceivingNo();
            } else {
                RRNo = i.getReceivingList().size() > 0 ? i.getReceivingList().get(0).getReceivingNo().getReceivingNo() : "";
            }
            JOptionPane.showMessageDialog(this, "Item is being used in transaction(s): " + PONo + RRNo);
            return false;
        }
    }

    @Override
    protected boolean canSave() {
        return true;
    }

    @Override
    protected void customSave() {
        // Only a newly added item gets a code, generated from the I- series at save time; editing
        // an existing item keeps its code.
        if (formState == FormState.ADD) {
            Item i = (Item) fetchEntityFromList();
            i.setItemCode(generateSeries("I-"));
        }
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // The base class creates the new Item. Both the buy unit and the use unit then default to
        // the YRD unit of measure, and each is null if no such row exists, because find returns
        // null for a missing key.
        Item item = (Item) super.performAdd(evt);
        item.setBuyUnit(entityManager.find(Unitofmeasure.class, "YRD"));
        item.setUseUnit(entityManager.find(Unitofmeasure.class, "YRD"));
        return item;
    }

    @Override
    protected void formLoad() {
        // The form returns to NORMAL state, and the filter combo receives one entry per table
        // column name, with column 2, Fabric Name, selected.
        setFormState(FormState.NORMAL);
        if (baseFilterCombo != null) {
            for (int i = 0; i < baseTable.getColumnModel().getColumnCount(); i++) {
                baseFilterCombo.addItem(baseTable.getColumnName(i));
                baseFilterCombo.setSelectedItem(baseTable.getColumnName(2));
            }
        }
    }

}
