/*
 * Swing window for entering and maintaining delivery-type sales orders. The left table lists
 * Withdrawalsummary headers that performFilter loads for a date range, and the right panel shows
 * the selected header's fields and its Withdrawal lines. One EntityManager serves every query,
 * merge and transaction, and Beans Binding ties the header fields to the header table's selected
 * element and the line table to withdrawalList. Selecting a header refills the line list in
 * rowSelectionChanged, after which updateButtonState sets the buttons from status and user rights.
 * Add, edit, save, cancel and delete run through inherited hooks overridden here, while approve,
 * add item and remove item act on the entities directly.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import converter.DoubleConverter;

import editor.DoubleEditor;
import editor.IntegerEditor;

import entity.Item;
import entity.Paymentdetails;
import entity.Transactiontype;
import entity.Withdrawal;
import entity.Withdrawalreturndetail;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.ItemDialog;
import lookup.WithdrawalDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import renderer.AmountRenderer;

/**
 * Calls inherited helpers that are not declared here, among them fetchEntityFromList, the
 * three-argument performEdit, selectRow, enableColumn, isAdmin, generateTransactionSeries, the
 * renderers, dateFormat, formState and baseTitle. The overrides below add sales-order rules to the
 * inherited add, edit, save, cancel, filter and delete flow.
 */
public class SalesOrderEntry extends BaseTransaction {

    /**
     * Listener attached to Withdrawal lines. On a "price" change it compares the new price with
     * the item's cost divided by the line's conversion. When the price is lower and isAdmin
     * returns false, it puts the previous price back. addItemButtonActionPerformed attaches it and
     * performEdit attaches it again.
     */
    PropertyChangeListener pcl;
    
    private JButton addButton;
    private JButton addItemButton;
    private JFormattedTextField amountField;
    private JButton approveButton;
    private JButton cancelButton;
    private BaseLookup customerCodeField;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JDateChooser deliveryDateField;
    private JFormattedTextField discountAmountField;
    private JFormattedTextField discountField;
    private JTextField documentNoField;
    private JButton editButton;
    /**
     * Single EntityManager used by every query, find, merge, persist and transaction in this form.
     * It is also passed to the base through setBaseEntityManager and to ReportLoader for printing.
     */
    private EntityManager entityManager;
    private JDateChooser fromDateFilter;
    private JFormattedTextField grandTotalField;
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSplitPane jSplitPane1;
    private JPanel leftPanel;
    private JButton printsalesButton;
    private JButton reloadButton;
    private JTextField remarksField;
    private JPanel rightPanel;
    private BaseLookup salesmanField;
    private JButton saveButton;
    private JFormattedTextField shipmentFeeField;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    private JFormattedTextField totalField;
    /**
     * Lines shown in withdrawalTable. The list is observable, so adds, removes and sets show up in
     * the bound table. rowSelectionChanged and performDelete refill it from the selected header.
     */
    private java.util.List<Withdrawal> withdrawalList;
    private Query withdrawalQuery;
    private JTable withdrawalTable;
    /**
     * Return details of the selected header. rowSelectionChanged refills it, and
     * addReturnButtonActionPerformed reads it to exclude lines that were already returned.
     */
    private java.util.List<Withdrawalreturndetail> withdrawalreturndetailList;
    private Query withdrawalreturndetailQuery;
    /**
     * Headers shown in summaryTable. performFilter clears and refills it, and the header field
     * bindings read from whichever element is selected.
     */
    private java.util.List<Withdrawalsummary> withdrawalsummaryList;
    /**
     * performFilter replaces this with a query built from the date filters; the first query only
     * seeds an empty list.
     */
    private Query withdrawalsummaryQuery;
    /**
     * Holds every binding made in initComponents. It is bound once at the end of initComponents
     * and passed to the base through setBaseBindingGroup.
     */
    private BindingGroup bindingGroup;

    /**
     * Builds the components, hands them to the inherited base, loads the headers and then creates
     * the price listener. pcl is assigned after performFilter runs, and performFilter does not use
     * it.
     */
    public SalesOrderEntry() {
        initComponents();
        // The setBase calls pass the filter button, header table, header list, entity class,
        // entity manager, binding group and the five CRUD buttons to the inherited base. They must
        // follow initComponents, because each of these fields is null until initComponents has
        // run.
        setBaseFilterButton(reloadButton);
        setBaseTable(summaryTable);
        setBaseList(withdrawalsummaryList);
        setBaseClass(Withdrawalsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);

        // These header fields and the two line buttons are registered with the base through
        // addBaseEditableAlways.
        addBaseEditableAlways(customerCodeField);
        addBaseEditableAlways(deliveryDateField);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(discountField);
        addBaseEditableAlways(shipmentFeeField);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(deleteDetailButton);

        // A gray foreground marks the line buttons as idle. performAdd and performEdit turn them
        // black, and customSave and performCancel turn them gray again. Only the colour changes;
        // whether the buttons are enabled is left alone.
        addItemButton.setForeground(Color.gray);
        deleteDetailButton.setForeground(Color.gray);

        // Loads headers using whatever dates the choosers hold at this point. performFilter is
        // final, so this constructor call cannot reach a subclass override.
        performFilter(null);
        
        pcl = new PropertyChangeListener() {
        @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Only price changes are checked; every other property event from the line is
                // ignored.
                if (evt.getPropertyName().equals("price")) {
                    Withdrawal withdrawal = (Withdrawal) evt.getSource();
                    // A null cost skips the check. The floor is cost divided by conversion: with
                    // cost 120 and conversion 4 the floor is 30, so a price of 25 fails the test
                    // and 30 or more passes.
                    if (withdrawal.getItemCode().getCost() != null 
                            && (withdrawal.getPrice()
                            < (withdrawal.getItemCode().getCost() / withdrawal.getConversion().floatValue()))) {
                        // isAdmin receives a message built from the item and the line's
                        // msgValueCannotBeLessThan text. On false, the event's old value is
                        // written back through setPrice, so the line keeps its earlier price.
                        if ((isAdmin(withdrawal.getItemCode().toString() + " - " + withdrawal.msgValueCannotBeLessThan("Price", "Cost")) == false)) {
                            withdrawal.setPrice((Double) evt.getOldValue());
                        }
                    }
                }
            };
        };
    }

    private void initComponents() {

        // The group is created first because each binding below is added to it as soon as it is
        // made.
        bindingGroup = new BindingGroup();

        // At design time no persistence unit is opened and the lists stay empty. At run time the
        // "PU" persistence unit supplies the EntityManager.
        entityManager
                = Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU")
                .createEntityManager();
        // WHERE 0 = 1 matches no row, so the header list starts empty and gets rows only from
        // performFilter. JOIN FETCH loads the customer together with each header.
        withdrawalsummaryQuery
                = Beans.isDesignTime() ? null : entityManager.createQuery(
                        "SELECT w FROM Withdrawalsummary w JOIN FETCH w.customerCode "
                        + "WHERE 0 = 1");
        withdrawalsummaryList
                = Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections
                .observableList(withdrawalsummaryQuery.getResultList());
        // Lines start empty the same way; rowSelectionChanged fills this list from the selected
        // header.
        withdrawalQuery
                = Beans.isDesignTime() ? null : entityManager.createQuery(
                        "SELECT w FROM Withdrawal w Where 0 = 1");
        withdrawalList
                = Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections
                .observableList(withdrawalQuery.getResultList());
        // Return details also start empty through the same never-true condition.
        withdrawalreturndetailQuery
                = Beans.isDesignTime() ? null : entityManager.createQuery(
                        "SELECT w FROM Withdrawalreturndetail w"
                        + " WHERE 0 = 1");
        withdrawalreturndetailList
                = Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections
                .observableList(withdrawalreturndetailQuery.getResultList());
        jSplitPane1 = new JSplitPane();
        rightPanel = new JPanel();
        jLabel2 = new JLabel();
        saveButton = new JButton();
        addButton = new JButton();
        jScrollPane2 = new JScrollPane();
        withdrawalTable = new JTable();
        deleteDetailButton = new JButton();
        jLabel11 = new JLabel();
        jSeparator1 = new JSeparator();
        customerCodeField = new BaseLookup();
        deliveryDateField = new JDateChooser();
        amountField = new JFormattedTextField();
        cancelButton = new JButton();
        deleteButton = new JButton();
        jLabel22 = new JLabel();
        remarksField = new JTextField();
        jLabel20 = new JLabel();
        addItemButton = new JButton();
        salesmanField = new BaseLookup();
        jLabel1 = new JLabel();
        printsalesButton = new JButton();
        discountField = new JFormattedTextField();
        jLabel23 = new JLabel();
        editButton = new JButton();
        grandTotalField = new JFormattedTextField();
        jLabel24 = new JLabel();
        jLabel25 = new JLabel();
        shipmentFeeField = new JFormattedTextField();
        jLabel3 = new JLabel();
        totalField = new JFormattedTextField();
        jLabel26 = new JLabel();
        discountAmountField = new JFormattedTextField();
        approveButton = new JButton();
        documentNoField = new JTextField();
        jLabel21 = new JLabel();
        leftPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        reloadButton = new JButton();
        jLabel12 = new JLabel();
        fromDateFilter = new JDateChooser();
        toDateFilter = new JDateChooser();
        jLabel13 = new JLabel();

        // A divider at 500 pixels gives the left part of the window to the header list.
        jSplitPane1.setDividerLocation(500);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        rightPanel.setName("rightPanel"); // NOI18N
        rightPanel.setPreferredSize(new Dimension(723, 500));

        jLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel2.setText("Customer:");
        jLabel2.setName("jLabel2"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        addButton.setMnemonic('N');
        addButton.setText("New");
        addButton.setName("addButton"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // The auto row sorter lets the user sort lines; rowSelectionChanged swaps in a fresh
        // sorter whenever the header changes.
        withdrawalTable.setAutoCreateRowSorter(true);
        withdrawalTable.setName("withdrawalTable"); // NOI18N
        withdrawalTable.setRowHeight(20);

        // READ_WRITE binding of the line table to withdrawalList. The column order set here fixes
        // the indexes used below and by setColumnSelectionInterval(3, 3), which lands on Qty.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, withdrawalTable, "receivingTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${seq}"));
        columnBinding.setColumnName("#");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemDesc}"));
        columnBinding.setColumnName("Fabric Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemSpecs}"));
        columnBinding.setColumnName("Color");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Qty shows releasedQuantity, which new lines start at zero.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${releasedQuantity}"));
        columnBinding.setColumnName("Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.useUnit}"));
        columnBinding.setColumnName("Unit");
        columnBinding.setColumnClass(entity.Unitofmeasure.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${price}"));
        columnBinding.setColumnName("Unit Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        // Computed column: 12.5 released at a price of 80 shows 1,000.00. No column class is set,
        // and the column is read only.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${releasedQuantity * price}"));
        columnBinding.setColumnName("Total Amount");
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(withdrawalTable);
        // Columns 0 to 6 are configured only when the binding has produced columns.
        if (withdrawalTable.getColumnModel().getColumnCount() > 0) {
            withdrawalTable.getColumnModel().getColumn(0).setPreferredWidth(10);
            // The editors use the number patterns given: column 3 takes whole quantities such as
            // 1,250, and columns 5 and 6 take two decimals.
            withdrawalTable.getColumnModel().getColumn(0).setCellEditor(new IntegerEditor("#"));
            withdrawalTable.getColumnModel().getColumn(1).setPreferredWidth(200);
            withdrawalTable.getColumnModel().getColumn(3).setPreferredWidth(10);
            withdrawalTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0"));
            withdrawalTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
            withdrawalTable.getColumnModel().getColumn(4).setPreferredWidth(50);
            withdrawalTable.getColumnModel().getColumn(5).setPreferredWidth(60);
            withdrawalTable.getColumnModel().getColumn(5).setCellEditor(new DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
            withdrawalTable.getColumnModel().getColumn(6).setPreferredWidth(60);
            withdrawalTable.getColumnModel().getColumn(6).setCellEditor(new DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
        }

        deleteDetailButton.setMnemonic('R');
        deleteDetailButton.setText("Remove Item");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        // Removing lines is handled by deleteDetailButtonActionPerformed.
        deleteDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel11.setText("Date:");
        jLabel11.setName("jLabel11"); // NOI18N

        jSeparator1.setName("jSeparator1"); // NOI18N

        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        // Header fields are bound to the selected element of summaryTable. Choosing a header row
        // fills them, and READ_WRITE pushes edits back into that Withdrawalsummary. A null or
        // unreadable source clears the lookup.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.customerCode}"), customerCodeField, BeanProperty.create("entity"), "customerCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // Dates use the inherited dateFormat pattern.
        deliveryDateField.setDateFormatString(dateFormat);
        deliveryDateField.setName("deliveryDateField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.deliveryDate}"), deliveryDateField, BeanProperty.create("date"), "deliveryDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        amountField.setEditable(false);
        // Subtotal is read only and bound to totalAmount. It shows thousands separators and two
        // decimals, so 12500 appears as 12,500.00.
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setHorizontalAlignment(SwingConstants.RIGHT);
        amountField.setName("amountField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.totalAmount}"), amountField, BeanProperty.create("value"), "amountFieldValue");
        bindingGroup.addBinding(binding);

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        jLabel22.setText("Subtotal:");
        jLabel22.setName("jLabel22"); // NOI18N

        remarksField.setName("remarksField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.remarks}"), remarksField, BeanProperty.create("text"), "remarksFieldText");
        // A null or unreadable remark shows as an empty string, so no old text is left in the
        // field.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel20.setText("DR No:");
        jLabel20.setName("jLabel20"); // NOI18N

        addItemButton.setMnemonic('t');
        addItemButton.setText("Add Item");
        addItemButton.setName("addItemButton"); // NOI18N
        addItemButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addItemButtonActionPerformed(evt);
            }
        });

        // The salesman lookup is disabled and only displays preparedBy of the selected header.
        salesmanField.setEnabled(false);
        salesmanField.setLookupType(BaseLookup.LookupType.User);
        salesmanField.setName("salesmanField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.preparedBy}"), salesmanField, BeanProperty.create("entity"), "salesmanFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel1.setText("Salesman:");
        jLabel1.setName("jLabel1"); // NOI18N

        printsalesButton.setMnemonic('P');
        printsalesButton.setText("Print");
        printsalesButton.setName("printsalesButton"); // NOI18N
        printsalesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printsalesButtonActionPerformed(evt);
            }
        });

        discountField.setEditable(false);
        // The percent pattern multiplies by 100, so a customerDiscount of 0.05 shows as 5%.
        // DoubleConverter converts between the field value and the entity property.
        discountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0%"))));
        discountField.setHorizontalAlignment(SwingConstants.RIGHT);
        discountField.setName("discountField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.customerDiscount}"), discountField, BeanProperty.create("value"), "discountFieldValue");
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        jLabel23.setText("Discount Percent:");
        jLabel23.setName("jLabel23"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        grandTotalField.setEditable(false);
        // Grand total shows discountedAmount. The "#,###.00" pattern has no required integer
        // digit, so 0.5 shows as .50 while 1500 shows as 1,500.00.
        grandTotalField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,###.00"))));
        grandTotalField.setHorizontalAlignment(SwingConstants.RIGHT);
        grandTotalField.setName("grandTotalField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.discountedAmount}"), grandTotalField, BeanProperty.create("value"), "discountAmountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel24.setText("Grand Total:");
        jLabel24.setName("jLabel24"); // NOI18N

        jLabel25.setText("Shipping:");
        jLabel25.setName("jLabel25"); // NOI18N

        shipmentFeeField.setEditable(false);
        shipmentFeeField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        shipmentFeeField.setHorizontalAlignment(SwingConstants.RIGHT);
        shipmentFeeField.setName("shipmentFeeField"); // NOI18N
        // The shipping fee is display only and passes through DoubleConverter.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.shipmentFee}"), shipmentFeeField, BeanProperty.create("value"), "shipmentFeeFieldValue");
        binding.setSourceNullValue(null);
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        jLabel3.setText("Total Yards:");
        jLabel3.setName("jLabel3"); // NOI18N

        totalField.setEditable(false);
        totalField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalField.setHorizontalAlignment(SwingConstants.RIGHT);
        totalField.setName("totalField"); // NOI18N
        // Total yards comes from totalYards of the selected header.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.totalYards}"), totalField, BeanProperty.create("value"), "totalFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel26.setText("Discount Amount:");
        jLabel26.setName("jLabel26"); // NOI18N

        discountAmountField.setEditable(false);
        discountAmountField.setForeground(Color.red);
        discountAmountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        discountAmountField.setHorizontalAlignment(SwingConstants.RIGHT);
        discountAmountField.setName("discountAmountField"); // NOI18N
        // Computed from two header properties: a total of 10,000 with a discount of 0.05 shows
        // 500.00, in red.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.totalAmount * selectedElement.customerDiscount}"), discountAmountField, BeanProperty.create("value"));
        binding.setSourceNullValue(null);
        bindingGroup.addBinding(binding);

        approveButton.setMnemonic('v');
        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        // Approve runs approveButtonActionPerformed, outside the base CRUD flow.
        approveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        documentNoField.setName("documentNoField"); // NOI18N
        // The document number text is bound with no null substitute.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.documentNo}"), documentNoField, BeanProperty.create("text"), "documentNoFieldText");
        bindingGroup.addBinding(binding);

        jLabel21.setText("Remarks:");
        jLabel21.setName("jLabel21"); // NOI18N

        // Right panel layout: header labels and fields on the left and totals on the right, then
        // the button row, the separator and the line table. Total yards and the line buttons sit
        // at the bottom.
        GroupLayout rightPanelLayout = new GroupLayout(rightPanel);
        rightPanel.setLayout(rightPanelLayout);
        rightPanelLayout.setHorizontalGroup(
            rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel11)
                    .addComponent(jLabel2)
                    .addComponent(jLabel1)
                    .addComponent(jLabel20)
                    .addComponent(jLabel21))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(customerCodeField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(salesmanField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(remarksField)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addComponent(deliveryDateField, GroupLayout.PREFERRED_SIZE, 212, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 52, Short.MAX_VALUE))
                    .addComponent(documentNoField))
                .addGap(51, 51, 51)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel22)
                    .addComponent(jLabel23)
                    .addComponent(jLabel24)
                    .addComponent(jLabel25)
                    .addComponent(jLabel26))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(amountField)
                    .addComponent(discountField)
                    .addComponent(grandTotalField)
                    .addComponent(shipmentFeeField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                    .addComponent(discountAmountField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)))
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jSeparator1)
                    .addComponent(jScrollPane2)))
            .addGroup(GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                .addContainerGap(295, Short.MAX_VALUE)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(totalField, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                        .addGap(12, 12, 12)
                        .addComponent(addItemButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                        .addComponent(approveButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(addButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cancelButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(printsalesButton))))
        );
        // Most rows are fixed at 28 pixels, and the line table takes any extra height.
        rightPanelLayout.setVerticalGroup(
            rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addGroup(GroupLayout.Alignment.LEADING, rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(discountField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel23, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(amountField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel22, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addComponent(deliveryDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(salesmanField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel26, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addComponent(discountAmountField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel20, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(shipmentFeeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel25, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(documentNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(grandTotalField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel24, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel21, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton)
                    .addComponent(printsalesButton)
                    .addComponent(editButton)
                    .addComponent(approveButton))
                .addGap(7, 7, 7)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 318, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(deleteDetailButton)
                    .addComponent(totalField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(addItemButton))
                .addContainerGap())
        );

        // Keeps the salesman label and lookup at the same height.
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel1, salesmanField});

        deliveryDateField.getAccessibleContext().setAccessibleName("");
        amountField.getAccessibleContext().setAccessibleName("");

        // The right side holds the selected header; the left panel, set further down, holds the
        // filter and the header list.
        jSplitPane1.setRightComponent(rightPanel);

        leftPanel.setName("leftPanel"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Sorting the header table does not change the order of the list that performFilter fills.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Header table binding; its selection drives every header field binding above.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalsummaryList, summaryTable, "summaryTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${withdrawalNo}"));
        columnBinding.setColumnName("OS #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode.customerName}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${deliveryDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        // Balance shows discountedAmount through an AmountRenderer.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${discountedAmount}"));
        columnBinding.setColumnName("Balance");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        // Status is shown as a character through the inherited statusRenderer.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(0).setPreferredWidth(40);
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(150);
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(25);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setPreferredWidth(40);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
            summaryTable.getColumnModel().getColumn(4).setPreferredWidth(40);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);
        }

        reloadButton.setMnemonic('L');
        reloadButton.setText("Reload");
        reloadButton.setName("reloadButton"); // NOI18N

        jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel12.setText("From: ");
        jLabel12.setName("jLabel12"); // NOI18N

        // The from and to choosers feed performFilter; an empty chooser leaves that bound out of
        // the query.
        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("To:");
        jLabel13.setName("jLabel13"); // NOI18N

        // Left panel layout: date filters at the top, Reload beneath them, and the header table
        // filling the rest.
        GroupLayout leftPanelLayout = new GroupLayout(leftPanel);
        leftPanel.setLayout(leftPanelLayout);
        leftPanelLayout.setHorizontalGroup(
            leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 476, Short.MAX_VALUE)
                    .addComponent(reloadButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(leftPanelLayout.createSequentialGroup()
                        .addComponent(jLabel12)
                        .addGap(4, 4, 4)
                        .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel13)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, 177, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        // Both date choosers share one width.
        leftPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {fromDateFilter, toDateFilter});

        leftPanelLayout.setVerticalGroup(
            leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(fromDateFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel13, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(reloadButton)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 499, Short.MAX_VALUE)
                .addContainerGap())
        );

        jSplitPane1.setLeftComponent(leftPanel);

        // The content pane holds only the split pane, with a 6-pixel gap on the right.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1182, Short.MAX_VALUE)
                .addGap(6, 6, 6))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1)
        );

        // Binds all non-table bindings at once, after every target component exists. The two table
        // bindings were already bound right after they were created.
        bindingGroup.bind();

        // Sizes the window to the preferred sizes set above.
        pack();
    }

    /**
     * Removes the selected lines of the current header one at a time. It refuses the last
     * remaining line and any line with payments, and it keeps the header totals and any linked
     * receiving record in step.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        // Selected rows are first turned into Withdrawal objects through convertRowIndexToModel.
        // Later removals or a sorted view therefore cannot shift which lines are meant.
        java.util.List<Withdrawal> list = new ArrayList<>();
        for (int i = 0; i < withdrawalTable.getSelectedRows().length; i++) {
            list.add(withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRows()[i])));
        }
        for (int i = 0; i < list.size(); i++) {
            // The row count is checked on every pass. With three rows all selected, the first two
            // are removed and the third is refused with a message.
            if (withdrawalTable.getRowCount() <= 1) {
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
            } else {
                Withdrawal withdrawal = list.get(i);
                // A line with a paid amount above zero is kept.
                if (withdrawal.getPaidAmount() > 0) {
                    JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of payments.");
                } else {

                    // A line that came from a receiving record is first taken off that record's
                    // list, so recomputeIssuedQuantity no longer counts it.
                    if (withdrawal.getReceivingID() != null) {
                        withdrawal.getReceivingID().getWithdrawalList().remove(withdrawal);
                        withdrawal.getReceivingID().recomputeIssuedQuantity();
                    }

                    // The line leaves the table list and is marked for removal in the entity
                    // manager; the row is deleted in the database when the transaction flushes or
                    // commits.
                    withdrawalList.remove(withdrawal);
                    entityManager.remove(withdrawal);
                    Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
                    // Old totals are read before the line leaves the header list. The events then
                    // carry old and new values, and the bound subtotal and credit refresh.
                    double oldTotalAmount = withdrawalsummary.getTotalAmount();
                    double oldCredit = withdrawalsummary.getCredit();
                    withdrawalsummary.getWithdrawalList().remove(withdrawal);
                    withdrawalsummary.firePropertyChange("totalAmount", oldTotalAmount, withdrawalsummary.getTotalAmount());
                    withdrawalsummary.firePropertyChange("credit", oldCredit, withdrawalsummary.getCredit());

                    // Selection moves to the last line and the Qty column.
                    selectRow(withdrawalTable, withdrawalList.size() - 1);
                    withdrawalTable.requestFocusInWindow();
                    withdrawalTable.setColumnSelectionInterval(3, 3);
                }
            }
        }
    }

    /**
     * Adds item lines picked in ItemDialog to the current header, after checking that a site and a
     * customer are set.
     */
    private void addItemButtonActionPerformed(ActionEvent evt) {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();

        // perform validations
        if (withdrawalsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else if (withdrawalsummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else {
            StringBuilder filter = new StringBuilder();
            // The filter passed to the dialog's query keeps inventory group 2. It also excludes
            // items already on lines that have no receiving link, so such an item is not picked
            // twice.
            filter.append(" AND itemgroup.Inventory = 2 ");

            for (Withdrawal withdrawal : withdrawalList) {
                // An item code such as AB'C becomes 'AB''C' in the filter text.
                if (withdrawal.getReceivingID() == null) {
                    // quotes are doubled so the code stays inside the SQL string literal
                    filter.append(" AND item.ItemCode <> '").append(withdrawal.getItemCode().getItemCode().replace("'", "''")).append("' ");
                }
            }

            // The dialog gets the header's site code, the filter text and the base entity manager.
            ItemDialog itemDialog = new ItemDialog(null, withdrawalsummary.getSiteCode().getSiteCode(), filter.toString(), getBaseEntityManager());
            Point p = addItemButton.getLocationOnScreen();
            // Places the dialog with its right edge lined up with the button's right edge and its
            // bottom 5 pixels above the button. A button at x 900 that is 100 wide, with a
            // 600-wide dialog, gives x 400.
            p.move(p.x - itemDialog.getWidth() + addItemButton.getWidth(), p.y - itemDialog.getHeight() - 5);
            itemDialog.setLocation(p);
            itemDialog.loadData();

            // Any customer type other than a blank character passes the type word to setBrand.
            if (withdrawalsummary.getCustomerCode().getType() != ' ') {
                itemDialog.setBrand(withdrawalsummary.getCustomerCode().getTypeWord());
            }
            // The picked keys are read once setVisible returns.
            itemDialog.setVisible(true);

            // Each picked key becomes a new line. The line is linked to the header and added to
            // the header's own list with a numberOfItems event for the bound views, then given its
            // item and pcl.
            for (int k = 0; k < itemDialog.getPrimaryKeyList().size(); k++) {
                try {
                    Item item = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(k));

                    Withdrawal withdrawal = new Withdrawal();
                    withdrawal.setWithdrawalNo(withdrawalsummary);
                    int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
                    withdrawalsummary.getWithdrawalList().add(withdrawal);
                    withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());

                    withdrawal.setItemCode(item);
                    // The listener is attached before the default price is set, so any "price"
                    // event raised by setPrice already goes through the cost check.
                    withdrawal.addPropertyChangeListener(pcl);
                    // Without a selling price, the price stays unset.
                    if (item.getSellingPrice() != null) {
                        withdrawal.setPrice(item.getSellingPrice());
                    }
                    withdrawal.setReleasedQuantity(new Double(0));
                    // The sequence follows the current line count: with three lines, the new one
                    // gets 4.
                    withdrawal.setSeq(withdrawalList.size() + 1);
                    withdrawalList.add(withdrawal);

                    selectRow(withdrawalTable, withdrawalList.size() - 1);
                    withdrawalTable.requestFocusInWindow();
                    withdrawalTable.setColumnSelectionInterval(3, 3);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                    entityManager.getTransaction().rollback();

                    // rollback changes
                    entityManager.getTransaction().begin();
                    withdrawalsummaryList.set(withdrawalsummaryList.indexOf(fetchEntityFromList()), (Withdrawalsummary) entityManager.merge(fetchEntityFromList()));
                    for (int i = 0; i < withdrawalList.size(); i++) {
                        withdrawalList.set(i, entityManager.merge(withdrawalList.get(i)));
                    }
                }
            }
        }
    }

    /**
     * Prints the delivery receipt for the selected header's withdrawalNo through ReportLoader.
     */
    private void printsalesButtonActionPerformed(ActionEvent evt) {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();

        ReportLoader.showDeliveryReceipt(withdrawalsummary.getWithdrawalNo(), entityManager);
    }

    /**
     * Approves the selected header. When the inherited performEdit returns true, one of the
     * branches below ends the transaction with a commit or a rollback.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {
        if (performEdit(entityManager, summaryTable, withdrawalsummaryList)) {
            Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
            // Only status 'N' moves to 'A', stamped with the merged current user and the current
            // time. Any other status is rolled back.
            if (withdrawalsummary.getStatus() == 'N') {
                withdrawalsummary.setStatus('A');
                withdrawalsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                withdrawalsummary.setApprovedDate(new Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, withdrawalsummary.getWithdrawalNo() + " has been approved.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }
            // In either case, reloads the lines and the button state for the header.
            rowSelectionChanged();
        }
    }

    @Override
    protected boolean canDelete() {
        return true;
    }

    @Override
    protected boolean canSave() {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        if (withdrawalsummary.getCredit() < 0) {
            JOptionPane.showMessageDialog(this, "This customer is over the credit limit.");
            return false;

        }

        return true;
    }

    @Override
    protected void rowSelectionChanged() {
        // A fresh TableRowSorter replaces the old one, so sort keys from the previous header are
        // dropped before the list changes.
        if (withdrawalTable.getRowSorter() != null) {
            withdrawalTable.setRowSorter(new TableRowSorter(withdrawalTable.getModel()));
        }

        // Both lists are cleared even when nothing is selected, so no lines are left over for a
        // null header.
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        withdrawalList.clear();
        withdrawalreturndetailList.clear();
        if (withdrawalsummary != null) {
            withdrawalList.addAll(withdrawalsummary.getWithdrawalList());
            // Lines and return details are sorted by the entities' natural order.
            Collections.sort(withdrawalList);

            withdrawalreturndetailList.addAll(withdrawalsummary.getWithdrawalreturndetailList());
            Collections.sort(withdrawalreturndetailList);
        }
        // Lines with a memo number are removed, and i steps back so the element that slides into
        // the freed slot is checked too. For [a, b, c, d] with memos on b and c, b goes at index
        // 1, c moves to 1 and goes as well, and d is kept.
        for (int i = 0; i < withdrawalList.size(); i++) {
            if (withdrawalList.get(i).getMemoNo() != null) {
                withdrawalList.remove(i);
                i--;
            }
        }
        updateButtonState();
        super.rowSelectionChanged();
    }

    /**
     * Sets the buttons and line column editing from the selected header, its status, the form
     * state and the user's rights.
     */
    private void updateButtonState() {
        Withdrawalsummary w = (Withdrawalsummary) fetchEntityFromList();

        // Starts with every button off and every named line column editable. The block below then
        // enables buttons and locks the columns.
        deleteButton.setEnabled(false);
        approveButton.setEnabled(false);
        approveButton.setForeground(Color.gray);
        editButton.setEnabled(false);
        printsalesButton.setEnabled(false);

        deleteButton.setForeground(Color.gray);

        // Columns are addressed by their header names.
        enableColumn(withdrawalTable, "#", true);
        enableColumn(withdrawalTable, "Qty", true);
        enableColumn(withdrawalTable, "Unit Price", true);
        enableColumn(withdrawalTable, "%1", true);
        enableColumn(withdrawalTable, "%2", true);
        enableColumn(withdrawalTable, "%3", true);
        enableColumn(withdrawalTable, "%4", true);
        enableColumn(withdrawalTable, "%5", true);
        enableColumn(withdrawalTable, "Direct", true);
        enableColumn(withdrawalTable, "Serial", true);
        enableColumn(withdrawalTable, "Remarks", true);

        // Buttons open up only for a selected header in NORMAL state. In any other state they stay
        // off and the columns stay editable.
        if (w != null && formState == BaseForm.FormState.NORMAL) {
            editButton.setForeground(Color.black);

            // Delete needs status 'N', a total amount equal to the balance, and a right named by
            // baseTitle plus " - Delete".
            if (((w.getStatus() == 'N') && (w.getTotalAmount().doubleValue() == w.getBalance())) && LoginInfo.hasRights(baseTitle + " - Delete")) {
                deleteButton.setEnabled(true);
                deleteButton.setForeground(Color.black);
            }

            // Approve and edit also need status 'N' and the matching right. Print needs only its
            // right, whatever the status.
            if (w.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve")) {
                approveButton.setEnabled(true);
                approveButton.setForeground(Color.gray);
            }

            if (w.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit")) {
                editButton.setEnabled(true);
                editButton.setForeground(Color.black);
            }

            if (LoginInfo.hasRights(baseTitle + " - Print")) {
                printsalesButton.setEnabled(true);
                printsalesButton.setForeground(Color.black);
            }

            // Status 'C', which performDelete sets, keeps edit disabled.
            if (w.getStatus() == 'C') {
                editButton.setEnabled(false);
                editButton.setForeground(Color.gray);
            }

            if (w.getStatus() == 'N') {
                approveButton.setForeground(Color.black);
            }

            // Outside add and edit, the line columns are locked.
            enableColumn(withdrawalTable, "#", false);
            enableColumn(withdrawalTable, "Qty", false);
            enableColumn(withdrawalTable, "Unit Price", false);
            enableColumn(withdrawalTable, "%1", false);
            enableColumn(withdrawalTable, "%2", false);
            enableColumn(withdrawalTable, "%3", false);
            enableColumn(withdrawalTable, "%4", false);
            enableColumn(withdrawalTable, "%5", false);
            enableColumn(withdrawalTable, "Direct", false);
            enableColumn(withdrawalTable, "Serial", false);
            enableColumn(withdrawalTable, "Remarks", false);
        }
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) super.performAdd(evt);
        withdrawalsummary.setTypeCode(entityManager.find(Transactiontype.class, "DR"));
        addItemButton.setForeground(Color.black);
        deleteDetailButton.setForeground(Color.black);

        return withdrawalsummary;
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        int row = withdrawalTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(withdrawalTable, row);
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        // An approved header that is edited gets its approval date and approver stamped again with
        // the current time and user.
        if (withdrawalsummary.getStatus() == 'A') {
            withdrawalsummary.setApprovedDate(new java.util.Date());
            withdrawalsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
        }
        // On each displayed line, pcl is removed before it is added, so a line that kept the
        // listener from an earlier edit drops it first.
        for (Withdrawal withdrawal : withdrawalList){
        withdrawal.removePropertyChangeListener(pcl);
        withdrawal.addPropertyChangeListener(pcl);
        }

        addItemButton.setForeground(Color.black);
        deleteDetailButton.setForeground(Color.black);
    }

    @Override
    protected void performCancel(ActionEvent evt) {

        super.performCancel(evt);
        addItemButton.setForeground(Color.gray);
        deleteDetailButton.setForeground(Color.gray);
    }

    @Override
    protected void customSave() {
        if (formState == BaseForm.FormState.ADD) {
            Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
            // A customer of type 'W' switches the type to "WR" before numbering, because the
            // number series is read from the type's series code.
            if (withdrawalsummary.getCustomerCode().getType() == 'W') {
                withdrawalsummary.setTypeCode(entityManager.find(Transactiontype.class, "WR"));
            }

            // The number is built from the type's series code, the site code and the delivery
            // date, so all three must be set.
            withdrawalsummary.setWithdrawalNo(generateTransactionSeries(withdrawalsummary.getTypeCode().getSeriesCode(), withdrawalsummary.getSiteCode().getSiteCode(), withdrawalsummary.getDeliveryDate()));

            // Each new header gets one Paymentdetails row linked to it.
            Paymentdetails paymentdetails = new Paymentdetails();
            paymentdetails.setWithdrawalNo(withdrawalsummary);
            entityManager.persist(paymentdetails);
        }

        addItemButton.setForeground(Color.gray);
        deleteDetailButton.setForeground(Color.gray);
    }

    @Override
    final protected void performFilter(ActionEvent evt) {

        withdrawalsummaryList.clear();
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        // DISTINCT over a join from Withdrawal lists each header once, however many lines it has.
        // A header with no lines is not returned by this inner join.
        query.append(" SELECT DISTINCT withdrawalsummary ");
        query.append("   FROM Withdrawal withdrawal ");
        query.append("   JOIN withdrawal.withdrawalNo withdrawalsummary ");
        query.append("  WHERE withdrawalsummary.typeCode.typeCode IN ('DR', 'WR') ");

        // Both bounds are inclusive, and each is added only when its chooser holds a date. The map
        // keeps the parameter names in step with the placeholders in the query text.
        if (fromDateFilter.getDate() != null) {
            query.append("AND withdrawalsummary.deliveryDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }

        if (toDateFilter.getDate() != null) {
            query.append("AND withdrawalsummary.deliveryDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }

        // The query is replaced on each call, and its parameters are then set from the map.
        withdrawalsummaryQuery = entityManager.createQuery(query.toString());
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            withdrawalsummaryQuery.setParameter(key, param.get(key));
        }

        withdrawalsummaryList.addAll(withdrawalsummaryQuery.getResultList());

        // refresh overwrites each cached header with its database state, so changes saved
        // elsewhere show up.
        for (Withdrawalsummary withdrawalsummary : withdrawalsummaryList) {
            entityManager.refresh(withdrawalsummary);
        }

        // Buttons are recomputed for the reloaded list.
        updateButtonState();
    }

    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    @Override
    protected void performDelete(ActionEvent evt) {
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        } else {
            // Nothing changes unless the inherited performEdit returns true, and every path below
            // ends with a commit or a rollback.
            if (performEdit(entityManager, summaryTable, withdrawalsummaryList)) {
                Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();

                // The line list is refilled from the header without the memo filter, so every line
                // is checked for payments.
                withdrawalList.clear();
                withdrawalList.addAll(withdrawalsummary.getWithdrawalList());
                for (Withdrawal withdrawal : withdrawalList) {
                    // A single paid line stops the delete and rolls back.
                    if (withdrawal.getPaidAmount() > 0) {
                        JOptionPane.showMessageDialog(this, "Cannot delete this record due to payments.");
                        entityManager.getTransaction().rollback();
                        return;
                    }
                }

                // A header with a counter number is kept, and the transaction is rolled back.
                if (withdrawalsummary.getCounterNo() != null) {
                    JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of counter #: " + withdrawalsummary.getCounterNo());
                    entityManager.getTransaction().rollback();
                    return;
                } else {
                    if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                        // After update() and the status change, each line is merged, and any
                        // linked receiving record recomputes its issued quantity before the
                        // commit.
                        withdrawalsummary.update();
                        withdrawalsummary.setStatus('C');

                        for (int i = 0; i < withdrawalList.size(); i++) {
                            Withdrawal withdrawal = entityManager.merge(withdrawalList.get(i));
                            if (withdrawal.getReceivingID() != null) {
                                withdrawal.getReceivingID().recomputeIssuedQuantity();
                            }
                        }

                        // The commit writes the status change and the recomputed quantities.
                        entityManager.getTransaction().commit();
                        JOptionPane.showMessageDialog(this, "Record deleted.");
                    } else {
                        entityManager.getTransaction().rollback();
                    }
                }
            }
        }
            // Runs after the confirm branch; the early returns skip it.
            updateButtonState();
    }

    @Override
    protected void formLoad() {
        super.formLoad();

    }

    /**
     * Calls changeUnit on each selected line, mapping view rows to model rows first.
     */
    private void changeUnitButtonActionPerformed() {
        for (int i = 0; i < withdrawalTable.getSelectedRows().length; i++) {
            withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRows()[i])).changeUnit();
        }
    }

    /**
     * Adds charge items from inventory group 0 to the current header, like
     * addItemButtonActionPerformed. The differences: the dialog gets no site code, lines already
     * present are not excluded, and the new lines get no price listener.
     */
    private void addChargesButtonActionPerformed() {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();

        // perform validations
        if (withdrawalsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else if (withdrawalsummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else {
            // Only inventory group 0 is offered.
            String filter = " AND itemgroup.Inventory = 0 ";

            ItemDialog itemDialog = new ItemDialog(null, null, filter, getBaseEntityManager());
            Point p = addItemButton.getLocationOnScreen();
            p.move(p.x - itemDialog.getWidth() + addItemButton.getWidth(), p.y - itemDialog.getHeight() - 5);
            itemDialog.setLocation(p);
            itemDialog.loadData();

            if (withdrawalsummary.getCustomerCode().getType() != ' ') {
                itemDialog.setBrand(withdrawalsummary.getCustomerCode().getTypeWord());
            }
            itemDialog.setVisible(true);

            // Each picked key becomes a line with the same linking, default price, zero quantity
            // and next sequence as in addItemButtonActionPerformed.
            for (int k = 0; k < itemDialog.getPrimaryKeyList().size(); k++) {
                try {
                    Item item = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(k));

                    Withdrawal withdrawal = new Withdrawal();
                    withdrawal.setWithdrawalNo(withdrawalsummary);
                    int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
                    withdrawalsummary.getWithdrawalList().add(withdrawal);
                    withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());

                    withdrawal.setItemCode(item);
                    if (item.getSellingPrice() != null) {
                        withdrawal.setPrice(item.getSellingPrice());
                    }
                    withdrawal.setReleasedQuantity(new Double(0));
                    withdrawal.setSeq(withdrawalList.size() + 1);
                    withdrawalList.add(withdrawal);

                    selectRow(withdrawalTable, withdrawalList.size() - 1);
                    withdrawalTable.requestFocusInWindow();
                    withdrawalTable.setColumnSelectionInterval(3, 3);
                } catch (Exception e) {
                    // Failures are handled as in addItemButtonActionPerformed: roll back, begin
                    // again, and merge the header and lines back in.
                    JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                    entityManager.getTransaction().rollback();

                    // rollback changes
                    entityManager.getTransaction().begin();
                    withdrawalsummaryList.set(withdrawalsummaryList.indexOf(fetchEntityFromList()), (Withdrawalsummary) entityManager.merge(fetchEntityFromList()));
                    for (int i = 0; i < withdrawalList.size(); i++) {
                        withdrawalList.set(i, entityManager.merge(withdrawalList.get(i)));
                    }
                }
            }
        }
    }

    /**
     * Adds return details for lines picked in WithdrawalDialog, but only when isAdmin returns true
     * for the return authorization.
     */
    private void addReturnButtonActionPerformed() {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        // perform validations
        if (withdrawalsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected");
        } else if (withdrawalsummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected");

        } else {
            StringBuilder filter = new StringBuilder();
            for (Withdrawalreturndetail returndetail : withdrawalreturndetailList) {
                if (returndetail.getWithdrawalID() != null) {
                    filter.append("AND WithdrawalID <> ").append(returndetail.getWithdrawalID().getWithdrawalID().toString()).append(" ");
                }
            }
            // The customer code defaults to an empty string when no customer is set.
            String customerCode = "";
            if (withdrawalsummary.getCustomerCode() != null) {
                customerCode = withdrawalsummary.getCustomerCode().getCustomerCode();
            }
            boolean isPayment = false;
            // The dialog receives isPayment as false, along with the customer, the site code and
            // the exclusion filter.
            WithdrawalDialog withdrawalDialog = new WithdrawalDialog(null, customerCode, isPayment, withdrawalsummary.getSiteCode().getSiteCode(), filter.toString(), getBaseEntityManager());
            withdrawalDialog.loadData();
            withdrawalDialog.setVisible(true);
            // The check runs after setVisible returns; on false, nothing picked is added.
            if (isAdmin("Authorization for Return")) {
                for (int k = 0; k < withdrawalDialog.getPrimaryKeyList().size(); k++) {
                    Withdrawal withdrawal = entityManager.find(Withdrawal.class, withdrawalDialog.getPrimaryKeyList().get(k));

                    // Each return detail is linked both ways. It goes into the line's return list
                    // and the header's, and also into the displayed return list.
                    Withdrawalreturndetail detail = new Withdrawalreturndetail();
                    withdrawal.getWithdrawalreturndetailList().add(detail);
                    detail.setWithdrawalID(withdrawal);
                    detail.setWithdrawalNo(withdrawalsummary);
                    withdrawalsummary.getWithdrawalreturndetailList().add(detail);
                    withdrawalreturndetailList.add(detail);
                }
            }
        }
    }
    
    /**
     * Removes the return details collected in list. Each one's quantity is set to zero, it is
     * removed from the lists and the entity manager, and totalAmount and credit events carry
     * values read before the removal.
     */
    private void deleteReturnButtonActionPerformed() {
        java.util.List<Withdrawalreturndetail> list = new ArrayList<>();
        for (int i = 0; i < withdrawalTable.getSelectedRows().length; i++) {

        }
        for (int i = 0; i < list.size(); i++) {
            Withdrawalreturndetail withdrawalreturndetail = list.get(i);
            // The quantity is zeroed before the detail leaves the header.
            withdrawalreturndetail.setQuantity(new Double(0));
            withdrawalreturndetailList.remove(withdrawalreturndetail);
            entityManager.remove(withdrawalreturndetail);
            Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
            double oldTotalAmount = withdrawalsummary.getTotalAmount();
            double oldCredit = withdrawalsummary.getCredit();
            withdrawalsummary.getWithdrawalreturndetailList().remove(withdrawalreturndetail);
            withdrawalsummary.firePropertyChange("totalAmount", oldTotalAmount, withdrawalsummary.getTotalAmount());
            withdrawalsummary.firePropertyChange("credit", oldCredit, withdrawalsummary.getCredit());

            // Selection returns to the last line and the Qty column.
            selectRow(withdrawalTable, withdrawalList.size() - 1);
            withdrawalTable.requestFocusInWindow();
            withdrawalTable.setColumnSelectionInterval(3, 3);
        }
    }
}
