/*
 * Maintains payment summaries for one of two sides: the receivable side, where each payment
 * settles customer withdrawals, or the payable side, where it settles supplier receivings and can
 * also add one-item expense vouchers. The constructor hands the widgets, the Paymentsummary list
 * and the entity manager to the BaseTransaction machinery, then hides the table columns of the
 * side not in use. performFilter builds a JPQL query from the filter panel and refills the summary
 * list. Each summary selection copies that summary's Payment and Paymentdetails collections into
 * the two observable lists behind the lower tables. The button handlers change those lists and the
 * matching entity collections together, so the two views stay in step, and save, delete and
 * approve all finish through the base form and one shared entity manager.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import converter.PaymentTypeConverter;
import converter.TransactionStatusConverter;

import editor.DateEditor;
import editor.DoubleEditor;

import entity.Bank;
import entity.Customer;
import entity.Item;
import entity.Payment;
import entity.Paymentdetails;
import entity.Paymentsummary;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Supplier;
import entity.Transactiontype;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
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
import lookup.ReceivingsummaryDialogForPayment;
import lookup.WithdrawalsummaryDialog;

import net.sf.jasperreports.engine.JRException;

import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.observablecollections.ObservableCollections;

import renderer.PaymentTypeRenderer;
import renderer.TransactionStatusRenderer;

/**
 * Behaviour is fixed at construction by formFunction. RECEIVABLE works with customers, withdrawals
 * and summaries of type 'R'; PAYABLE works with suppliers, receivings and summaries of type 'P'.
 * Layout, bindings and the base-form wiring are shared by both sides.
 */
public class PaymentEntry extends BaseTransaction {

    /**
     * Series code passed to generateTransactionSeries when a new receivable payment is numbered in
     * customSave. The payable side passes the literal "CV" instead, so this field only matters for
     * RECEIVABLE.
     */
    String type = "AR";
    /**
     * Read by initComponents, the constructor, the handlers and the query builder to pick customer
     * or supplier paths. It is final, so a form instance never switches sides.
     */
    private final FormFunction formFunction;

    private BaseLookup approvedByField;
    private JButton cancelButton;
    private JButton deleteButton;
    private JTextField documentNoField;
    private JButton editButton;
    private EntityManager entityManager;
    private JButton loadButton;
    private JButton saveButton;
    private JComboBox statusFilter;
    private JTable summaryTable;

    /**
     * Selects which counterparty, which linked document (withdrawal or receiving) and which
     * summary type code the form handles.
     */
    public enum FormFunction {

        RECEIVABLE, PAYABLE
    }
    /**
     * Bank lookup used only to fill bankCombo, which serves as the cell editor of the Bank column
     * in the payment details table.
     */
    private Query bankQuery;
    private List<Bank> bankList;
    private JComboBox bankCombo;
    private JButton addExpenseButton;
    private JButton approveButton;
    /**
     * Bound to the selected summary's totalAmount and shown with the pattern #,##0.00.
     */
    private JFormattedTextField amountField;
    private JDateChooser approvedDateField;

    
    /** Creates the payment form for receivables or payables. */
    public PaymentEntry(FormFunction formFunction) {
        // Assigned before initComponents runs, because initComponents reads formFunction to choose
        // lookup types and the supplier or customer binding path. Moving this line after the call
        // would build every form as the receivable layout.
        this.formFunction = formFunction;

        // Creates all widgets, queries and bindings. The base-form registration below needs these
        // objects to exist.
        initComponents();
        
        // The filter button, summary table, summary list, entity class, entity manager and binding
        // group are handed to the base form, which drives the load, add, save, cancel, edit and
        // delete cycle with them. None of these buttons gets a listener in this class.
        setBaseFilterButton(loadButton);
        setBaseTable(summaryTable);
        setBaseList(paymentsummaryList);
        setBaseClass(Paymentsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        // The approve button is registered as the base post button. Its own click handler,
        // approveButtonActionPerformed, is attached in initComponents.
        setBasePostButton(approveButton);


        // Site and counterparty are registered through addBaseEditableOnAdd. Date, document number
        // and every detail button go through addBaseEditableAlways. Moving a control between the
        // two calls changes which base rule governs its editability.
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableOnAdd(supplierCustomerCodeField);
        addBaseEditableAlways(paymentDateField);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(addPaymentDetailsButton);
        addBaseEditableAlways(deletePaymentDetailsButton);
        addBaseEditableAlways(addExpenseButton);

        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);

        // Hide the columns that belong to the other side (customer/withdrawal vs. supplier/receiving)
        if (formFunction == FormFunction.PAYABLE) {
            // Column removal only hides TableColumn objects in the view, so the bound model keeps
            // all its columns. After this block, view indices no longer match model indices.
            customerCodeLabel.setText("Supplier:");
            // Summary columns are 0 Payment No, 1 Customer, 2 Supplier, 3 Date, 4 Amount, 5
            // Status. Removing view column 1 drops Customer on the payable side.
            summaryTable.getColumnModel().removeColumn(summaryTable.getColumnModel().getColumn(1));
            // The payment table starts with nine view columns: withdrawal System #, Document #,
            // Balance; receiving System #, Document #, Date; then Paid Amount, Adj and receiving
            // Balance. Removing index 0 three times drops the three withdrawal columns, because
            // each removal shifts the rest left. The later removal of index 4 then drops Adj,
            // which leaves System #, Document #, Date, Paid Amount, Balance.
            paymentTable.getColumnModel().removeColumn(paymentTable.getColumnModel().getColumn(0));
            paymentTable.getColumnModel().removeColumn(paymentTable.getColumnModel().getColumn(0));
            paymentTable.getColumnModel().removeColumn(paymentTable.getColumnModel().getColumn(0));
            paymentTable.getColumnModel().removeColumn(paymentTable.getColumnModel().getColumn(4));
            
            // The filter panel label follows the side as well, matching the lookup type chosen for
            // customerCodeFilter in initComponents.
            customerSupplierLabel.setText("Supplier:");
            // Only the payable side renames the add button. The receivable side keeps "Add Detail"
            // from initComponents.
            addDetailButton.setText("Add RR");
            deleteDetailButton.setText("Delete RR");
        } else {
            customerCodeLabel.setText("Customer:");
            // The receivable side removes view column 2, Supplier, and keeps Customer.
            summaryTable.getColumnModel().removeColumn(summaryTable.getColumnModel().getColumn(2));
            // Removing index 3 three times drops the receiving System #, Document # and Date
            // columns. The remaining columns are withdrawal System #, Document #, Balance, Paid
            // Amount, Adj and receiving Balance at indices 0 to 5. Index 5 is then removed, which
            // leaves System #, Document #, Balance, Paid Amount, Adj.
            paymentTable.getColumnModel().removeColumn(paymentTable.getColumnModel().getColumn(3));
            paymentTable.getColumnModel().removeColumn(paymentTable.getColumnModel().getColumn(3));
            paymentTable.getColumnModel().removeColumn(paymentTable.getColumnModel().getColumn(3));
            paymentTable.getColumnModel().removeColumn(paymentTable.getColumnModel().getColumn(5));
            
            customerSupplierLabel.setText("Customer:");
            deleteDetailButton.setText("Delete Detail");
            // Check printing, document printing and expense vouchers appear only on the payable
            // side. Their handlers read supplier data and receivings.
            printCheckButton.setVisible(false);
            printDocumentButton.setVisible(false);
            addExpenseButton.setVisible(false);
        }       
        
        // Registered after the side-specific block. On the receivable side this button is already
        // hidden, whatever the base form does with it.
        setBasePrintButton(printDocumentButton);
        setBasePostButton(printCheckButton);
        


        // "All" is appended to the converter's status model so that performFilter can recognise it
        // and skip the status clause altogether.
        statusFilter.addItem("All");
        // "New" is preselected, so the first load below shows only summaries with status 'N' for
        // this side.
        statusFilter.setSelectedItem("New");
        // Loads the initial summary list. The queries built in initComponents are deliberately
        // empty, so this call is what fills the left table.
        performFilter(null);
    }

    /**
     * Placeholder queries created in initComponents. paymentsummaryQuery is replaced on every
     * performFilter call; the other two are only used once to seed their lists.
     */
    private Query paymentQuery;
    private Query paymentdetailsQuery;
    private List<Paymentdetails> paymentdetailsList;
    private JTable paymentdetailsTable;
    private JComboBox paymentTypeCombo;
    private BaseLookup supplierCustomerCodeField;
    private Query paymentsummaryQuery;
    /**
     * Observable list behind summaryTable and shared with the base form through setBaseList.
     * performFilter clears and refills it in place, so the table binding keeps working.
     */
    private List<Paymentsummary> paymentsummaryList;
    private BaseLookup preparedByField;
    private JButton addDetailButton;
    private JButton addPaymentDetailsButton;
    private JButton deleteDetailButton;
    private JButton deletePaymentDetailsButton;
    private JTextField paymentNoField;
    private JDateChooser paymentDateField;
    private JButton printCheckButton;
    private JButton printDocumentButton;
    private JDateChooser preparedDateField;
    private JLabel customerCodeLabel;
    private JButton addButton;
    private BaseLookup customerCodeFilter;
    private JLabel customerSupplierLabel;
    private JLabel jLabel1;
    private JLabel jLabel12;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JSeparator jSeparator1;
    private JSplitPane jSplitPane1;
    /**
     * Observable list behind paymentTable. rowSelectionChanged fills it from the selected
     * summary's paymentList, and the handlers change both lists together.
     */
    private List<Payment> paymentList;
    private JTable paymentTable;
    private JDateChooser toDateFilter;
    private JLabel withdrawalNoLabel;
    private JLabel withdrawalNoLabel1;
    private JLabel withdrawalNoLabel2;
    private JDateChooser fromDateFilter;
    private BaseLookup siteCodeField;
    private JTextField documentNoFilter;
    private BindingGroup bindingGroup;

    /**
     * Builds widgets, queries, table and field bindings and layouts in one pass.
     * bindingGroup.bind() at the end switches on every field binding, so any new binding must be
     * added to the group before that call.
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // Beans.isDesignTime lets a GUI builder instantiate the form without a database. At run
        // time the form creates its own EntityManager from persistence unit "PU", and that one
        // manager serves every query, find, persist, remove and commit in this class.
        entityManager = java.beans.Beans.isDesignTime()
                ? null
                : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 is never true, so the list starts empty. The JOIN FETCH here has no
        // effect on loading; real rows come from the query that performFilter builds.
        paymentsummaryQuery = java.beans.Beans.isDesignTime()
                ? null
                : entityManager.createQuery("SELECT p FROM Paymentsummary p JOIN FETCH p.customerCode WHERE 0 = 1");
        // The observable wrapper matters: the Beans Binding table bindings listen to it, so add,
        // remove and clear calls on the list update the table without touching a table model.
        paymentsummaryList = java.beans.Beans.isDesignTime()
                ? Collections.emptyList()
                : ObservableCollections.observableList(paymentsummaryQuery.getResultList());
        paymentQuery = java.beans.Beans.isDesignTime()
                ? null
                : entityManager.createQuery("SELECT p FROM Payment p WHERE  0 = 1");
        paymentList = java.beans.Beans.isDesignTime()
                ? Collections.emptyList()
                : ObservableCollections.observableList(paymentQuery.getResultList());
        paymentdetailsQuery = java.beans.Beans.isDesignTime()
                ? null
                : entityManager.createQuery("SELECT p FROM Paymentdetails p WHERE 0 = 1");
        paymentdetailsList = java.beans.Beans.isDesignTime()
                ? Collections.emptyList()
                : ObservableCollections.observableList(paymentdetailsQuery.getResultList());
        // Both combos are only used as cell editors for the payment details table, configured
        // further down.
        bankCombo = new JComboBox();
        paymentTypeCombo = new JComboBox();
        // Only banks with status 'A' are offered, ordered by bank name and then branch. The list
        // is read once per form instance.
        bankQuery = java.beans.Beans.isDesignTime()
                ? null
                : entityManager.createQuery("SELECT b FROM Bank b WHERE b.status = 'A' ORDER BY b.bankName, b.branch");
        bankList = java.beans.Beans.isDesignTime()
                ? Collections.emptyList()
                : ObservableCollections.observableList(bankQuery.getResultList());
        jSplitPane1 = new JSplitPane();
        jPanel3 = new JPanel();
        jPanel2 = new JPanel();
        jLabel17 = new JLabel();
        documentNoFilter = new JTextField();
        toDateFilter = new JDateChooser();
        customerCodeFilter = new BaseLookup();
        customerSupplierLabel = new JLabel();
        jLabel15 = new JLabel();
        fromDateFilter = new JDateChooser();
        loadButton = new JButton();
        jLabel16 = new JLabel();
        statusFilter = new JComboBox();
        jLabel3 = new JLabel();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        saveButton = new JButton();
        editButton = new JButton();
        addButton = new JButton();
        jScrollPane2 = new JScrollPane();
        paymentTable = new JTable();
        deleteDetailButton = new JButton();
        jSeparator1 = new JSeparator();
        cancelButton = new JButton();
        customerCodeLabel = new JLabel();
        jLabel12 = new JLabel();
        supplierCustomerCodeField = new BaseLookup();
        withdrawalNoLabel1 = new JLabel();
        jLabel9 = new JLabel();
        preparedDateField = new JDateChooser();
        amountField = new JFormattedTextField();
        paymentDateField = new JDateChooser();
        paymentNoField = new JTextField();
        preparedByField = new BaseLookup();
        jLabel5 = new JLabel();
        withdrawalNoLabel = new JLabel();
        approvedByField = new BaseLookup();
        withdrawalNoLabel2 = new JLabel();
        approvedDateField = new JDateChooser();
        jLabel6 = new JLabel();
        documentNoField = new JTextField();
        jLabel1 = new JLabel();
        printCheckButton = new JButton();
        printDocumentButton = new JButton();
        addDetailButton = new JButton();
        jScrollPane3 = new JScrollPane();
        paymentdetailsTable = new JTable();
        addPaymentDetailsButton = new JButton();
        deletePaymentDetailsButton = new JButton();
        siteCodeField = new BaseLookup();
        jLabel2 = new JLabel();
        deleteButton = new JButton();
        addExpenseButton = new JButton();
        approveButton = new JButton();

        bankCombo.setName("bankCombo"); // NOI18N

        // The bank combo's items follow bankList. Choosing a bank in the Bank cell puts the Bank
        // entity into the Paymentdetails row through the DefaultCellEditor.
        org.jdesktop.swingbinding.JComboBoxBinding jComboBoxBinding = org.jdesktop.swingbinding.SwingBindings.createJComboBoxBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, bankList, bankCombo, "bankComboElements");
        jComboBoxBinding.setSourceNullValue(null);
        jComboBoxBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jComboBoxBinding);

        // Items come from PaymentTypeConverter's model, so the stored values are whatever that
        // model holds, not display text.
        paymentTypeCombo.setModel(new PaymentTypeConverter().getModel());
        paymentTypeCombo.setName("paymentTypeCombo"); // NOI18N
        // Each item is shown as paymentTypeConverter.convertForward(value) text. A null value
        // keeps the text that the default renderer produced.
        paymentTypeCombo.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value != null) {
                    setText(paymentTypeConverter.convertForward(value).toString());
                }
                return this;
            }
        });

        jSplitPane1.setDividerLocation(500);
        jSplitPane1.setName("jSplitPane1"); // NOI18N
        jSplitPane1.setPreferredSize(new java.awt.Dimension(1200, 623));

        jPanel3.setName("jPanel3"); // NOI18N

        jPanel2.setName("jPanel2"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        documentNoFilter.setName("documentNoFilter"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        // Customer is the default lookup type and is overwritten for PAYABLE. This works only
        // because formFunction is set before initComponents.
        customerCodeFilter.setLookupType(BaseLookup.LookupType.Customer);
        if(formFunction == FormFunction.PAYABLE)
        customerCodeFilter.setLookupType(BaseLookup.LookupType.Supplier);

        customerCodeFilter.setName("customerCodeFilter"); // NOI18N

        customerSupplierLabel.setText("Customer:");
        customerSupplierLabel.setName("customerSupplierLabel"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        loadButton.setMnemonic('L');
        loadButton.setText("Load");
        loadButton.setName("filterButton"); // NOI18N

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        // The converter supplies the status names. performFilter maps "New", "Approved" and any
        // other name to status codes.
        statusFilter.setModel(new TransactionStatusConverter().getModel());
        statusFilter.setName("statusFilter"); // NOI18N

        jLabel3.setText("Status:");
        jLabel3.setName("jLabel3"); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel17)
                    .addComponent(customerSupplierLabel)
                    .addComponent(jLabel3))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(statusFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(documentNoFilter))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel15, Alignment.TRAILING)
                            .addComponent(jLabel16, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING, false)
                            .addComponent(toDateFilter, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
                            .addComponent(fromDateFilter, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(loadButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(customerCodeFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(customerSupplierLabel)
                    .addComponent(customerCodeFilter, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel15)
                        .addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)))
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(8, 8, 8)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel16))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(loadButton))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(statusFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel3))))
                .addContainerGap())
        );
        // linkSize gives the listed components equal heights, so each date chooser lines up with
        // its label.
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {fromDateFilter, jLabel15});
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel16, toDateFilter});
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeFilter, customerSupplierLabel});

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // With a row sorter, view rows can differ from list positions. Code that indexes
        // paymentsummaryList must convert the row index first, which the base form's
        // fetchEntityFromList is relied on to do.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // READ_WRITE binding, but every column is non-editable. Header data is edited through the
        // fields on the right, which are bound to selectedElement of this table.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, paymentsummaryList, summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paymentNo}"));
        columnBinding.setColumnName("Payment No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerCode.customerName}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${supplierCode}"));
        columnBinding.setColumnName("Supplier");
        columnBinding.setColumnClass(Supplier.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paymentDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${totalAmount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Widths and renderers are set by model position before the constructor removes the
        // Customer or Supplier column. The removed column's settings go away with it, and the
        // others stay attached to their columns.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(0).setPreferredWidth(20);
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(100);
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(100);
            summaryTable.getColumnModel().getColumn(3).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(4).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            summaryTable.getColumnModel().getColumn(5).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(5).setCellRenderer(new TransactionStatusRenderer());
        }

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 493, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 421, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        jSplitPane1.setLeftComponent(jPanel3);

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new Dimension(723, 500));

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        paymentTable.setAutoCreateRowSorter(true);
        paymentTable.setName("paymentTable"); // NOI18N
        paymentTable.setRowHeight(20);

        // One binding covers both sides. Withdrawal paths resolve to nothing on payable rows and
        // receiving paths resolve to nothing on receivable rows, and the constructor hides
        // whichever group is empty.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, paymentList, paymentTable, "paymentTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalNo.withdrawalNo}"));
        columnBinding.setColumnName("System #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalNo.documentNo}"));
        columnBinding.setColumnName("Document #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalNo.balance}"));
        columnBinding.setColumnName("Balance");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivingNo.receivingNo}"));
        columnBinding.setColumnName("System #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivingNo.receiptNo}"));
        columnBinding.setColumnName("Document #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivingNo.deliveryDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paidAmount}"));
        columnBinding.setColumnName("Paid Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${adjustment}"));
        columnBinding.setColumnName("Adj");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivingNo.balance}"));
        columnBinding.setColumnName("Balance");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(paymentTable);
        // Editors and renderers are attached by model position here, before any removal: 2
        // withdrawal Balance, 5 delivery Date, 6 Paid Amount, 7 Adj, 8 receiving Balance. They
        // stay on those TableColumn objects after others are hidden.
        if (paymentTable.getColumnModel().getColumnCount() > 0) {
            paymentTable.getColumnModel().getColumn(2).setCellEditor(new DoubleEditor("#,##0.00"));
            paymentTable.getColumnModel().getColumn(2).setCellRenderer(amountRenderer);
            paymentTable.getColumnModel().getColumn(5).setCellRenderer(dateRenderer);
            paymentTable.getColumnModel().getColumn(6).setCellEditor(new DoubleEditor("#,##0.00"));
            paymentTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
            paymentTable.getColumnModel().getColumn(7).setPreferredWidth(40);
            paymentTable.getColumnModel().getColumn(7).setCellEditor(new DoubleEditor("#,##0.00"));
            paymentTable.getColumnModel().getColumn(7).setCellRenderer(amountRenderer);
            paymentTable.getColumnModel().getColumn(8).setCellRenderer(amountRenderer);
        }

        deleteDetailButton.setText("Delete Detail");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        // The detail, print, expense and approve buttons forward to handlers below. Add, edit,
        // save, cancel, delete and load get no listener here because they are handed to the base
        // form in the constructor.
        deleteDetailButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        jSeparator1.setName("jSeparator1"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        customerCodeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        customerCodeLabel.setText("Customer:");
        customerCodeLabel.setName("customerCodeLabel"); // NOI18N

        jLabel12.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel12.setText("Payment Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        supplierCustomerCodeField.setName("supplierCustomerCodeField"); // NOI18N
        Binding binding;
        
        // The lookup's entity is bound to the selected summary's supplierCode or customerCode.
        // With READ_WRITE, picking a counterparty in the lookup writes it straight onto the
        // selected Paymentsummary.
        if(formFunction == FormFunction.PAYABLE){
            binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.supplierCode}"), supplierCustomerCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "supplierCustomerCodeFieldEntity"); // NOI18N
            bindingGroup.addBinding(binding);
            // This second binding feeds the selected summary's site area code into the lookup's
            // filter property, so the lookup can narrow its choices by area. It is added to the
            // group at the shared lines below.
            binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode.areaCode.areaCode}"), supplierCustomerCodeField, org.jdesktop.beansbinding.BeanProperty.create("filter"), "supplierCustomerCodeFieldFilter"); // NOI18N
            supplierCustomerCodeField.setLookupType(BaseLookup.LookupType.Supplier);
        } else {
            binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerCode}"), supplierCustomerCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "supplierCustomerCodeFieldEntity"); // NOI18N
            bindingGroup.addBinding(binding);
            binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode.areaCode.areaCode}"), supplierCustomerCodeField, org.jdesktop.beansbinding.BeanProperty.create("filter"), "supplierCustomerCodeFieldFilter"); // NOI18N
            supplierCustomerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        }
        // These null settings apply only to the filter binding, the last one assigned to binding.
        // With no selection, the filter becomes null.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        withdrawalNoLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel1.setText("Document No.:");
        withdrawalNoLabel1.setName("withdrawalNoLabel1"); // NOI18N

        jLabel9.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel9.setText("Amount:");
        jLabel9.setName("jLabel9"); // NOI18N

        preparedDateField.setDateFormatString(dateFormat);
        preparedDateField.setEnabled(false);
        preparedDateField.setName("preparedDateField"); // NOI18N
        // Prepared and approved dates are display-only. The approve handler writes approvedDate,
        // and the binding shows the new value.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedDate}"), preparedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "preparedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setName("amountField"); // NOI18N
        // Shows totalAmount with #,##0.00, for example 12345.5 as "12,345.50". Unlike most fields
        // here, this binding sets no source null or unreadable value.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.totalAmount}"), amountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "amountFieldValue");
        bindingGroup.addBinding(binding);

        paymentDateField.setDateFormatString(dateFormat);
        paymentDateField.setName("paymentDateField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.paymentDate}"), paymentDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "paymentDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        paymentNoField.setEditable(false);
        paymentNoField.setName("paymentNoField"); // NOI18N
        // The payment number is read-only. A new summary has no number until customSave assigns
        // one, and a null source shows as an empty text field.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.paymentNo}"), paymentNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "paymentNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // Prepared-by is disabled; the form never sets it in the code shown.
        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel5.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel5.setText("Prepared Date:");
        jLabel5.setName("jLabel5"); // NOI18N

        withdrawalNoLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel.setText("Payment No:");
        withdrawalNoLabel.setName("withdrawalNoLabel"); // NOI18N

        approvedByField.setLookupType(BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedBy}"), approvedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        withdrawalNoLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel2.setText("Prepared By:");
        withdrawalNoLabel2.setName("withdrawalNoLabel2"); // NOI18N

        approvedDateField.setDateFormatString(dateFormat);
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "approvedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel6.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel6.setText("Approved Date:");
        jLabel6.setName("jLabel6"); // NOI18N

        documentNoField.setName("documentNoField"); // NOI18N
        // A null or unreadable document number is shown as "", so clearing the selection empties
        // the field rather than keeping stale text.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentNo}"), documentNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "documentNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel1.setText("Approved By:");
        jLabel1.setName("jLabel1"); // NOI18N

        printCheckButton.setText("Print Check");
        printCheckButton.setName("printCheckButton"); // NOI18N
        printCheckButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                printCheckButtonActionPerformed(evt);
            }
        });

        printDocumentButton.setText("Print Document");
        printDocumentButton.setName("printDocumentButton"); // NOI18N
        printDocumentButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                printDocumentButtonActionPerformed(evt);
            }
        });

        addDetailButton.setMnemonic('t');
        addDetailButton.setText("Add Detail");
        addDetailButton.setName("addDetailButton"); // NOI18N
        addDetailButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        paymentdetailsTable.setName("paymentdetailsTable"); // NOI18N
        paymentdetailsTable.setRowHeight(20);

        // Columns are 0 Payment Type, 1 Check No, 2 Bank, 3 Deposit Date, 4 Amount. This table has
        // no row sorter, so its view rows match list positions unless one is added later.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, paymentdetailsList, paymentdetailsTable, "paymentdetailsTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paymentType}"));
        columnBinding.setColumnName("Payment Type");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${checkNo}"));
        columnBinding.setColumnName("Check No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${bankCode}"));
        columnBinding.setColumnName("Bank");
        columnBinding.setColumnClass(Bank.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${depositDate}"));
        columnBinding.setColumnName("Deposit Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane3.setViewportView(paymentdetailsTable);
        // Column 0 edits through the payment type combo, column 2 through the bank combo, column 3
        // through DateEditor and column 4 through DoubleEditor. The combos must be configured
        // before this point, which happens at the top of initComponents.
        if (paymentdetailsTable.getColumnModel().getColumnCount() > 0) {
            paymentdetailsTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(paymentTypeCombo));
            paymentdetailsTable.getColumnModel().getColumn(0).setCellRenderer(new PaymentTypeRenderer());
            paymentdetailsTable.getColumnModel().getColumn(2).setPreferredWidth(300);
            paymentdetailsTable.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(bankCombo));
            paymentdetailsTable.getColumnModel().getColumn(3).setCellEditor(new DateEditor());
            paymentdetailsTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            paymentdetailsTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
            paymentdetailsTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        }

        addPaymentDetailsButton.setText("+");
        addPaymentDetailsButton.setName("addPaymentDetailsButton"); // NOI18N
        addPaymentDetailsButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addPaymentDetailsButtonActionPerformed(evt);
            }
        });

        deletePaymentDetailsButton.setText("-");
        deletePaymentDetailsButton.setName("deletePaymentDetailsButton"); // NOI18N
        deletePaymentDetailsButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                deletePaymentDetailsButtonActionPerformed(evt);
            }
        });

        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N
        // The site lookup is bound READ_WRITE to the selected summary's siteCode. Its area code
        // also drives the counterparty lookup filter bound above.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        jLabel2.setText("Site:");
        jLabel2.setName("jLabel2"); // NOI18N
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        addExpenseButton.setText("Add Expense");
        addExpenseButton.setName("addExpenseButton"); // NOI18N
        addExpenseButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addExpenseButtonActionPerformed(evt);
            }
        });

        approveButton.setMnemonic('v');
        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        // The right panel stacks the header fields in two label-field columns, then the details
        // table with its + and - buttons, the action button row, a separator, the payment table
        // and finally the detail buttons.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jScrollPane2)
            .addComponent(jSeparator1, Alignment.TRAILING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(withdrawalNoLabel, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                            .addComponent(withdrawalNoLabel2, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1, Alignment.TRAILING)
                            .addComponent(customerCodeLabel, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                            .addComponent(withdrawalNoLabel1, Alignment.TRAILING))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE)
                            .addComponent(paymentNoField, GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE)
                            .addComponent(approvedByField, GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE)
                            .addComponent(documentNoField, GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE)
                            .addComponent(supplierCustomerCodeField, GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel5, Alignment.TRAILING)
                            .addComponent(jLabel6, Alignment.TRAILING)
                            .addComponent(jLabel2, Alignment.TRAILING)
                            .addComponent(jLabel9, Alignment.TRAILING)
                            .addComponent(jLabel12, Alignment.TRAILING))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(paymentDateField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 144, Short.MAX_VALUE)
                            .addComponent(siteCodeField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 144, Short.MAX_VALUE)
                            .addComponent(amountField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 144, Short.MAX_VALUE)
                            .addComponent(approvedDateField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 144, Short.MAX_VALUE)
                            .addComponent(preparedDateField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 144, Short.MAX_VALUE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(printCheckButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(printDocumentButton)
                        .addPreferredGap(ComponentPlacement.RELATED, 69, Short.MAX_VALUE)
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
                        .addComponent(cancelButton))
                    .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(addExpenseButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(addDetailButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton))
                    .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(addPaymentDetailsButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                            .addComponent(deletePaymentDetailsButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jScrollPane3))))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(paymentNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(withdrawalNoLabel)
                        .addComponent(jLabel2))
                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(paymentDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(supplierCustomerCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(customerCodeLabel)
                    .addComponent(jLabel12))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(documentNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(withdrawalNoLabel1)
                        .addComponent(jLabel5))
                    .addComponent(preparedDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(withdrawalNoLabel2)
                    .addComponent(approvedDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(approvedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(amountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel9)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(addPaymentDetailsButton, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deletePaymentDetailsButton, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(printCheckButton)
                    .addComponent(printDocumentButton)
                    .addComponent(deleteButton)
                    .addComponent(approveButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 211, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(deleteDetailButton)
                    .addComponent(addDetailButton)
                    .addComponent(addExpenseButton))
                .addContainerGap())
        );
        // Each link group keeps a row of labels and fields at one height, so the two-column header
        // grid stays aligned.
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeLabel, jLabel12, paymentDateField, supplierCustomerCodeField});
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {documentNoField, jLabel5, preparedDateField, withdrawalNoLabel1});
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {amountField, jLabel9});
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel2, paymentNoField, siteCodeField, withdrawalNoLabel});
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {approvedDateField, jLabel6});
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {approvedByField, jLabel1, preparedByField, withdrawalNoLabel2});

        jSplitPane1.setRightComponent(jPanel1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1182, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jSplitPane1, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 572, Short.MAX_VALUE)
        );

        // Activates every binding added to the group, including the header fields that follow the
        // summary table's selection.
        bindingGroup.bind();

        pack();
    }

    /**
     * Removes the selected payment line from the summary, unlinks it from its withdrawal or
     * receiving, and lets that document redistribute its remaining payments. At least one line
     * must stay, because a summary with no lines has to be removed through the header delete.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        // getRowCount counts the lines currently shown. With one line left, only the message
        // appears and nothing is unlinked, but the selection code at the end still runs.
        if (paymentTable.getRowCount() <= 1) {
            JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
        } else {
            // The selected view row is converted to a model index because paymentTable has its own
            // row sorter, which rowSelectionChanged resets.
            Payment payment = paymentList.get(paymentTable.convertRowIndexToModel(paymentTable.getSelectedRow()));
            // The paid amount is zeroed before any unlinking, so the object carries no amount
            // while the linked documents recalculate below.
            payment.setPaidAmount(0.0);
            if (payment.getWithdrawalNo() != null) {
                payment.getWithdrawalNo().getPaymentList().remove(payment);
            }

            if (payment.getReceivingNo() != null) {
                payment.getReceivingNo().getPaymentList().remove(payment);
            }
            // Removal from the observable list updates the table. The summary's own paymentList is
            // cleaned further down.
            paymentList.remove(payment);

            // Registered for removal in the shared entity manager, so the base save's transaction
            // deletes the row.
            entityManager.remove(payment);

            // Redistribute the remaining payments over the withdrawal/receiving balance
            if (payment.getWithdrawalNo() != null) {
                // reassignPayments runs after the payment has left the withdrawal's or receiving's
                // paymentList, so it sees only the remaining payments.
                payment.getWithdrawalNo().reassignPayments();
            }

            if (payment.getReceivingNo() != null) {
                payment.getReceivingNo().reassignPayments();
            }

            // The entity collection on the summary is cleaned too. Otherwise the summary would
            // still reference the removed payment when it is saved or shown again.
            Paymentsummary invoice = (Paymentsummary) fetchEntityFromList();
            invoice.getPaymentList().remove(payment);
        }
        // The last line is selected afterwards.
        selectRow(paymentTable, paymentList.size() - 1);
        paymentTable.requestFocusInWindow();
        // View column 4 is Adj on the receivable layout and the receiving Balance on the payable
        // layout, because of the removals done in the constructor.
        paymentTable.setColumnSelectionInterval(4, 4);
    }

    /**
     * Prints a check for the selected payment details row. The payee is the summary's supplier
     * name, the date is the row's deposit date and the value is its amount, so a details row must
     * be selected and a supplier set.
     */
    private void printCheckButtonActionPerformed(ActionEvent evt) {
        // No sorter is set on paymentdetailsTable, so the conversion returns the same index. With
        // no row selected, the index is -1.
        Paymentdetails selectedPaymentdetails =
                paymentdetailsList.get(paymentdetailsTable.convertRowIndexToModel(paymentdetailsTable.getSelectedRow()));
        Paymentsummary selectedPaymentsummary = (Paymentsummary) fetchEntityFromList();
        ReportLoader.printCheck(selectedPaymentsummary.getSupplierCode().getSupplierName(), selectedPaymentdetails.getDepositDate(), selectedPaymentdetails.getAmount(), entityManager);
    }

    /**
     * Payable summaries (type 'P') open the check voucher report, and any other type opens the
     * invoice report. Both reports are keyed by payment number.
     */
    private void printDocumentButtonActionPerformed(ActionEvent evt) {
        Paymentsummary selectedPaymentsummary = (Paymentsummary) fetchEntityFromList();


        try {
            if (selectedPaymentsummary.getType() == 'P') {
                ReportLoader.showCheckVoucher(selectedPaymentsummary.getPaymentNo(), entityManager);
            } else {
                ReportLoader.showInvoice(selectedPaymentsummary.getPaymentNo(), entityManager);
            }
        } catch (JRException e) {
            // Report and file errors are shown to the user as their message text and are not
            // rethrown.
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    /**
     * Lets the user pick open receivings (payable) or withdrawals (receivable) of the summary's
     * counterparty and adds one payment line per pick. Each new line is preset to pay that
     * document's whole balance.
     */
    private void addDetailButtonActionPerformed(ActionEvent evt) {
        Paymentsummary selectedPaymentsummary = (Paymentsummary) fetchEntityFromList();

        // The payable and receivable branches run parallel steps but use different dialogs, entity
        // types and locking.
        if (formFunction == FormFunction.PAYABLE) {
            if (selectedPaymentsummary.getSupplierCode() == null) {
                JOptionPane.showMessageDialog(this, "No Supplier selected.");
            } else {
                // The supplier key limits the dialog to that supplier's receivings.
                String supplierCode = selectedPaymentsummary.getSupplierCode().getSupplierCode();
                // Exclude receivings already on this payment
                StringBuilder filter = new StringBuilder();
                // Builds one exclusion clause per numbered receiving. For example, lines on
                // receivings A1 and A2 give "AND receiving.ReceivingNo <> 'A1' AND
                // receiving.ReceivingNo <> 'A2' ". An empty list gives an empty string.
                for (int i = 0; i < paymentList.size(); i++) {
                    // Expense receivings created on this form have no number until customSave, so
                    // they contribute no clause.
                    if (paymentList.get(i).getReceivingNo().getReceivingNo() != null) {
                        filter.append("AND receiving.ReceivingNo <> '" + paymentList.get(i).getReceivingNo().getReceivingNo().toString() + "' ");
                    }
                }

                // The dialog receives the exclusion text and the base entity manager, and loadData
                // below runs its search.
                ReceivingsummaryDialogForPayment receivingForPaymentDialog = new ReceivingsummaryDialogForPayment(null, supplierCode, filter.toString(), getBaseEntityManager());
                Point p = addDetailButton.getLocationOnScreen();
                // Places the dialog above the button with right edges aligned. A button at (900,
                // 600) that is 80 wide, with a 400 by 300 dialog, gives 900 - 400 + 80 = 580 and
                // 600 - 300 - 5 = 295.
                p.move(p.x - receivingForPaymentDialog.getWidth() + addDetailButton.getWidth(), p.y - receivingForPaymentDialog.getHeight() - 5);
                receivingForPaymentDialog.setLocation(p);
                receivingForPaymentDialog.loadData();
                // setVisible on the dialog returns only after it closes when the dialog is modal.
                // The key list is read right after.
                receivingForPaymentDialog.setVisible(true);

                // A null key list adds nothing. Otherwise each selected key becomes one new line,
                // in the dialog's order.
                if (receivingForPaymentDialog.getPrimaryKeyList() != null) {
                    for (int i = 0; i < receivingForPaymentDialog.getPrimaryKeyList().size(); i++) {
                        // Keys are turned into strings because Receivingsummary is looked up by a
                        // String primary key.
                        Receivingsummary receivingNo = entityManager.find(Receivingsummary.class, receivingForPaymentDialog.getPrimaryKeyList().get(i).toString());

                        Payment payment = new Payment();

                        // Both sides of each association are set here, summary to payment and
                        // receiving to payment. The in-memory collections and the tables then
                        // agree without a reload.
                        payment.setPaymentNo(selectedPaymentsummary);
                        selectedPaymentsummary.getPaymentList().add(payment);

                        payment.setReceivingNo(receivingNo);
                        receivingNo.getPaymentList().add(payment);

                        // The line pays the full current balance by default. With a balance of
                        // 1,250.00, Paid Amount starts at 1,250.00 and the user can lower it in
                        // column 3.
                        payment.setPaidAmount(receivingNo.getBalance());
                        paymentList.add(payment);
                        selectRow(paymentTable, paymentList.size() - 1);
                        paymentTable.requestFocusInWindow();
                        // View column 3 is Paid Amount on both layouts, so focus lands where the
                        // amount is usually adjusted.
                        paymentTable.setColumnSelectionInterval(3, 3);
                    }
                }
            }
        } else {
            // Receivable branch: the same steps as above, keyed on the customer and on
            // withdrawals.
            if (selectedPaymentsummary.getCustomerCode() == null) {
                JOptionPane.showMessageDialog(this, "No Customer selected.");
            } else {
                // Exclude withdrawals already on this payment
                StringBuilder filter = new StringBuilder();

                // Every current line adds one clause with its withdrawal number. Receivable lines
                // always come from withdrawals, so there is no null check here.
                for (int i = 0; i < paymentList.size(); i++) {
                    filter.append("AND withdrawalsummary.WithdrawalNo <> '" + paymentList.get(i).getWithdrawalNo().getWithdrawalNo() + "' ");
                }

                WithdrawalsummaryDialog dialog = new WithdrawalsummaryDialog(null, selectedPaymentsummary.getCustomerCode().getCustomerCode(), filter.toString(), getBaseEntityManager());
                Point p = addDetailButton.getLocationOnScreen();
                p.move(p.x - dialog.getWidth() + addDetailButton.getWidth(), p.y - dialog.getHeight() - 5);
                dialog.setLocation(p);
                dialog.loadData();
                dialog.setVisible(true);

                if (dialog.getPrimaryKeyList() != null) {
                    for (int i = 0; i < dialog.getPrimaryKeyList().size(); i++) {
                        // Each withdrawal is read with a pessimistic write lock. JPA requires an
                        // active transaction for a locking find, so this path works only while the
                        // entity manager's transaction is open.
                        Withdrawalsummary withdrawalsummary = entityManager.find(Withdrawalsummary.class, dialog.getPrimaryKeyList().get(i), LockModeType.PESSIMISTIC_WRITE);

                        Payment payment = new Payment();

                        payment.setPaymentNo(selectedPaymentsummary);
                        selectedPaymentsummary.getPaymentList().add(payment);

                        payment.setWithdrawalNo(withdrawalsummary);
                        withdrawalsummary.getPaymentList().add(payment);

                        // Defaults the paid amount to the withdrawal's whole balance, as on the
                        // payable side.
                        payment.setPaidAmount(withdrawalsummary.getBalance());

                        paymentList.add(payment);
                        selectRow(paymentTable, paymentList.size() - 1);
                        paymentTable.requestFocusInWindow();
                        paymentTable.setColumnSelectionInterval(3, 3);
                        // The new receivable payment is handed to the entity manager at once, so
                        // it is inserted with the transaction.
                        entityManager.persist(payment);
                    }
                }
            }
        }
    }

    /**
     * Appends an empty Paymentdetails row to the selected summary, linked both ways. performAdd
     * reuses this to give each new summary a first row.
     */
    private void addPaymentDetailsButtonActionPerformed(ActionEvent evt) {
        Paymentsummary selectedPaymentsummary = (Paymentsummary) fetchEntityFromList();

        Paymentdetails paymentdetails = new Paymentdetails();

        // The row is linked to the summary and added to the summary's collection and to the table
        // list, so the entity and the table show the same rows.
        paymentdetails.setPaymentNo(selectedPaymentsummary);
        selectedPaymentsummary.getPaymentdetailsList().add(paymentdetails);
        paymentdetailsList.add(paymentdetails);
    }

    /**
     * Removes the selected payment details row from the summary, the table list and the entity
     * manager, in that order. With no selection, only a message is shown.
     */
    private void deletePaymentDetailsButtonActionPerformed(ActionEvent evt) {
        if (paymentdetailsTable.getSelectedRow() != -1) {
            Paymentsummary selectedPaymentsummary = (Paymentsummary) fetchEntityFromList();
            // Uses the selected view row directly as the list index (converted, but no sorter is
            // set).
            Paymentdetails paymentdetails = paymentdetailsList.get(paymentdetailsTable.convertRowIndexToModel(paymentdetailsTable.getSelectedRow()));

            selectedPaymentsummary.getPaymentdetailsList().remove(paymentdetails);
            paymentdetailsList.remove(paymentdetails);
            // The removal is executed by the transaction the base save commits.
            entityManager.remove(paymentdetails);
        } else {
            JOptionPane.showMessageDialog(this, "Nothing to remove.");
        }
    }

    /**
     * Adds an expense line on the payable side. The chosen item becomes a new voucher receiving
     * with a single line, and a payment links that receiving to the selected summary.
     */
    private void addExpenseButtonActionPerformed(ActionEvent evt) {
        Paymentsummary selectedPaymentsummary = (Paymentsummary) fetchEntityFromList();

        // Extra condition handed to the item dialog to narrow the items offered.
        String filter = " AND Inventory IN (0, 1) ";

        ItemDialog itemDialog = new ItemDialog(null, filter, getBaseEntityManager());
        Point p = addExpenseButton.getLocationOnScreen();
        p.move(p.x - itemDialog.getWidth() + addExpenseButton.getWidth(), p.y - itemDialog.getHeight() - 5);
        itemDialog.setLocation(p);
        itemDialog.loadData();
        itemDialog.setVisible(true);

        // A null primary key means no item was chosen, and nothing is created.
        if (itemDialog.getPrimaryKey() != null) {
            // The item is looked up in this form's entity manager and then refreshed. refresh
            // reloads it from the database and overwrites any unsaved changes to it held by this
            // entity manager.
            Item item = entityManager.find(Item.class, itemDialog.getPrimaryKey());

            entityManager.refresh(item);

            // An expense is recorded as a one-item voucher receiving paid by this payment
            Receiving receiving = new Receiving();

            Receivingsummary receivingsummary = new Receivingsummary();
            // The receiving is typed by the Transactiontype with key "Voucher", and its supplier
            // is the summary's supplier.
            receivingsummary.setTypeCode(entityManager.find(Transactiontype.class, "Voucher"));
            receivingsummary.setSupplierCode(selectedPaymentsummary.getSupplierCode());
            // The new receiving summary is persisted at once. Its receiving number stays null
            // until customSave copies the payment number into it.
            entityManager.persist(receivingsummary);

            receiving.setReceivingNo(receivingsummary);
            // numberOfItems is read before and after the line is added, and the change is fired
            // explicitly. Listeners bound to that property are notified, which adding to
            // receivingList does not do on its own.
            int oldNumberOfItems = receivingsummary.getNumberOfItems();
            receivingsummary.getReceivingList().add(receiving);
            receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());

            receiving.setItemCode(item);
            // Each expense voucher carries exactly one unit of the item.
            receiving.setReceivedQuantity(1.0);

            // The item description becomes the receipt number, so it appears in the Document #
            // column of the payment table.
            receivingsummary.setReceiptNo(item.getItemDesc());

            Payment payment = new Payment();

            payment.setPaymentNo(selectedPaymentsummary);
            selectedPaymentsummary.getPaymentList().add(payment);

            // The new payment is linked both ways, to the summary and to the voucher receiving. No
            // paid amount is set, so the Paid Amount column, focused below, is where it gets
            // entered.
            payment.setReceivingNo(receivingsummary);
            receivingsummary.getPaymentList().add(payment);

            paymentList.add(payment);
            selectRow(paymentTable, paymentList.size() - 1);
            paymentTable.requestFocusInWindow();
            paymentTable.setColumnSelectionInterval(3, 3);
        }
    }

    /**
     * Approves the selected summary. It sets status 'A', the approver and the current time, and
     * then commits the shared transaction directly.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {
        // The base performEdit decides whether the record may enter editing. If it returns false,
        // nothing is changed or committed.
        if (performEdit(entityManager, summaryTable, paymentsummaryList)) {

            Paymentsummary selectedPaymentsummary = (Paymentsummary) fetchEntityFromList();

            // update() is called before the approval fields are set.
            selectedPaymentsummary.update();
            // Status 'A' is the approved code. It decides the edit rights in updateButtonState and
            // matches the "Approved" filter.
            selectedPaymentsummary.setStatus('A');
            selectedPaymentsummary.setApprovedBy(LoginInfo.getUser());
            selectedPaymentsummary.setApprovedDate(new Date());

            // Commit needs an active transaction on entityManager at this point, and it writes
            // every pending change in that manager, not only the approval fields.
            entityManager.getTransaction().commit();

            JOptionPane.showMessageDialog(this, selectedPaymentsummary.getPaymentNo() + " approved.");

            // Re-evaluates the edit button, because the record is now 'A' and needs the "Edit
            // Approved" right.
            updateButtonState();
        }
    }

  
    /**
     * Permits deletion of any selected summary; no status is checked here.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Permits saving in any state.
     */
    protected boolean canSave() {
        return true;
    }

    /**
     * Reloads both detail tables from the newly selected summary, resets the buttons, and then
     * lets the base form do its own selection work.
     */
    @Override
    protected void rowSelectionChanged() {
        // A fresh row sorter drops any sort left over from the previous summary, so view row 0 is
        // the first payment in list order.
        paymentTable.setRowSorter(new TableRowSorter(paymentTable.getModel()));

        // Both lists are cleared first, so an empty selection leaves both tables empty.
        paymentList.clear();
        paymentdetailsList.clear();

        // Repaints the header, which the sorter reset leaves stale.
        paymentTable.getTableHeader().resizeAndRepaint();

        if (summaryTable.getSelectedRow() != -1) {
            // Copies the entity collections into the observable lists. The lists are separate
            // copies, so handlers that add or remove lines must touch both.
            paymentList.addAll(((Paymentsummary) fetchEntityFromList()).getPaymentList());
            paymentdetailsList.addAll(((Paymentsummary) fetchEntityFromList()).getPaymentdetailsList());

            // The first row of each table is selected only when rows exist, because
            // setRowSelectionInterval on an empty table would fail.
            if (!paymentList.isEmpty()) {
                paymentTable.setRowSelectionInterval(0, 0);
                paymentTable.scrollRectToVisible(paymentTable.getCellRect(0, 0, true));
            }

            if (!paymentdetailsList.isEmpty()) {
                paymentdetailsTable.setRowSelectionInterval(0, 0);
                paymentdetailsTable.scrollRectToVisible(paymentdetailsTable.getCellRect(0, 0, true));
            }

            // Runs only with a selection. Otherwise the previous button state remains until the
            // base form changes state.
            updateButtonState();
        }

        // The base implementation runs last, after the detail lists match the new selection.
        super.rowSelectionChanged();
    }
        
    /**
     * Sets the edit and approve buttons and the editability of the detail columns from the form
     * state, the selected summary's status and the user's rights.
     */
    private void updateButtonState() {
        // Edit starts off and is turned on only by one of the two rights checks below.
        editButton.setEnabled(false);
        // Approve depends only on the form being in NORMAL state, whatever the selection or the
        // status.
        approveButton.setEnabled(formState == BaseForm.FormState.NORMAL);

        // First every amount and detail column is passed true. In NORMAL state with a selection
        // they are passed false below, so editing and adding keep the columns on.
        enableColumn(paymentTable, "Discount", true);
        enableColumn(paymentTable, "Paid Amount", true);
        enableColumn(paymentTable, "Adj", true);

        enableColumn(paymentdetailsTable, "Payment Type", true);
        enableColumn(paymentdetailsTable, "Bank", true);
        enableColumn(paymentdetailsTable, "Check No", true);
        enableColumn(paymentdetailsTable, "Deposit Date", true);
        enableColumn(paymentdetailsTable, "Amount", true);

        if (summaryTable.getSelectedRow() != -1) {
            Paymentsummary r = (Paymentsummary) fetchEntityFromList();

            if (formState == BaseForm.FormState.NORMAL) {
                // Rights are looked up by title plus suffix. For example, with baseTitle "Payment"
                // the check is "Payment - Edit" for unapproved records and "Payment - Edit
                // Approved" for records with status 'A'.
                if (r.getStatus() != 'A' && LoginInfo.hasRights(baseTitle + " - Edit")) {
                    editButton.setEnabled(true);
                }

                if (r.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
                    editButton.setEnabled(true);
                }

                // In NORMAL state with a selected summary, the line and detail columns are
                // switched off.
                enableColumn(paymentTable, "Discount", false);
                enableColumn(paymentTable, "Paid Amount", false);
                enableColumn(paymentTable, "Adj", false);

                enableColumn(paymentdetailsTable, "Payment Type", false);
                enableColumn(paymentdetailsTable, "Bank", false);
                enableColumn(paymentdetailsTable, "Check No", false);
                enableColumn(paymentdetailsTable, "Deposit Date", false);
                enableColumn(paymentdetailsTable, "Amount", false);
            }
        }
    }

    /**
     * Rebuilds the summary list from the filter panel. The query text and the parameter map are
     * built side by side, so each named parameter is bound only when its clause was appended.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        // Cleared up front, so if the query fails the table is left empty rather than showing
        // stale rows.
        paymentsummaryList.clear();

        Map param = new HashMap();
        StringBuilder query = new StringBuilder();

        // DISTINCT is needed because of the two collection fetch joins. A summary with 2 payments
        // and 3 details yields 2 × 3 = 6 joined rows, and DISTINCT reduces them to one
        // Paymentsummary.
        query.append(" SELECT DISTINCT paymentsummary ");
        query.append("   FROM Paymentsummary paymentsummary ");
        // Payments and details are fetched with the summaries, so rowSelectionChanged can copy the
        // collections without another query.
        query.append("   LEFT JOIN FETCH paymentsummary.paymentList payment ");
        query.append("   LEFT JOIN FETCH paymentsummary.paymentdetailsList paymentdetails ");
        // Plain left join used only by the payable text filter on receipt and receiving numbers.
        // Summaries with no payments still match, because the join is outer.
        query.append("   LEFT JOIN payment.receivingNo receiving ");


        // The type code keeps receivable ('R') and payable ('P') summaries apart. The optional
        // counterparty clause compares against customerCode or supplierCode accordingly.
        if (formFunction == FormFunction.RECEIVABLE) {
            query.append("  WHERE paymentsummary.type = 'R' ");
            if (customerCodeFilter.getEntity() != null) {
                query.append("AND paymentsummary.customerCode = :customer ");
                param.put("customer", (Customer) customerCodeFilter.getEntity());
            }
        } else {
            query.append(" WHERE paymentsummary.type = 'P' ");
            if (customerCodeFilter.getEntity() != null) {
                query.append("AND paymentsummary.supplierCode = :supplier ");
                param.put("supplier", (Supplier) customerCodeFilter.getEntity());
            }
        }

        // "All" adds no clause. "New" maps to 'N', "Approved" to 'A', and any other item to 'C'.
        if (!statusFilter.getSelectedItem().toString().equals("All")) {
            query.append("AND paymentsummary.status = :status ");
            if (statusFilter.getSelectedItem().toString().equals("New")) {
                param.put("status", 'N');
            } else if (statusFilter.getSelectedItem().toString().equals("Approved")) {
                param.put("status", 'A');
            } else {
                param.put("status", 'C');
            }
        }

        // One search box covers payment number, document number and check number, plus receipt and
        // receiving number on the payable side. The same :filter parameter is reused in every OR
        // branch.
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (paymentsummary.paymentNo LIKE :filter "
                    + "OR paymentsummary.documentNo LIKE :filter "
                    + "OR paymentdetails.checkNo LIKE :filter "
                    + (formFunction == FormFunction.RECEIVABLE ? "" : "OR receiving.receiptNo LIKE :filter "
                    + "OR receiving.receivingNo LIKE :filter") + ") ");
            // The text is wrapped in % on both sides, so "045" matches any of those fields
            // containing 045 anywhere.
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }

        // Both date bounds are inclusive, and each is applied only when its chooser holds a date.
        if (fromDateFilter.getDate() != null) {
            query.append("AND paymentsummary.paymentDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }

        if (toDateFilter.getDate() != null) {
            query.append("AND paymentsummary.paymentDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }

        // A new query object replaces the placeholder from initComponents each time.
        paymentsummaryQuery = entityManager.createQuery(query.toString());

        // Binds every collected parameter by name. The map holds exactly the names appended to the
        // text, so no clause is left unbound.
        Iterator keys = param.keySet().iterator();

        while (keys.hasNext()) {
            String key = (String) keys.next();
            paymentsummaryQuery.setParameter(key, param.get(key));
        }

        // Adding to the observable list refreshes the summary table through its binding.
        paymentsummaryList.addAll(paymentsummaryQuery.getResultList());

        updateButtonState();
    }

    /**
     * Extends the base add by stamping the summary type for this side and giving the new summary
     * one empty payment details row.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        // The base add creates the Paymentsummary; this override only finishes it.
        Paymentsummary paymentsummary = (Paymentsummary) super.performAdd(evt);

        if (formFunction == FormFunction.RECEIVABLE) {
            paymentsummary.setType('R');
        } else if (formFunction == FormFunction.PAYABLE) {
            paymentsummary.setType('P');
        }

        // addPaymentDetailsButtonActionPerformed reads the summary through fetchEntityFromList, so
        // it attaches the row to the new summary only if the base add left that summary selected.
        addPaymentDetailsButtonActionPerformed(null);

        return paymentsummary;
    }

   /**
    * Remembers the selected payment line across the base edit and restores it afterwards.
    */
   @Override
   protected void performEdit(ActionEvent evt) {
        // Read before super.performEdit, which may change the table contents or selection.
        int row = paymentTable.getSelectedRow();
        
        super.performEdit(evt);

        selectRow(paymentTable, row);
    }

    /**
     * Numbers new summaries at save time. Existing summaries keep their number because the whole
     * body runs only in ADD state.
     */
    @Override
    protected void customSave() {
        Paymentsummary selectedPaymentsummary;

        selectedPaymentsummary = (Paymentsummary) fetchEntityFromList();


        if (formState == BaseForm.FormState.ADD) {
            if (formFunction == FormFunction.PAYABLE) {
                // The payment date is passed with the series code, so the number is produced with
                // the date the user entered.
                selectedPaymentsummary.setPaymentNo(generateTransactionSeries("CV", selectedPaymentsummary.getPaymentDate()));

                // Expense receivings created on this form take the payment number
                for (Payment payment : paymentList) {
                    // Only receivings with a null number are renamed. Receivings picked through
                    // Add RR already have numbers and are left alone.
                    if (payment.getReceivingNo().getReceivingNo() == null) {
                        payment.getReceivingNo().setReceivingNo(selectedPaymentsummary.getPaymentNo());
                    }
                }
            } else {
                // Receivable numbers use the series code held in the type field.
                selectedPaymentsummary.setPaymentNo(generateTransactionSeries(type, selectedPaymentsummary.getPaymentDate()));
            }
        }
    }

    
    /**
     * Every state change goes through the base first, and then the buttons and columns are
     * re-evaluated for the new state.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);

        updateButtonState();
    }

    /**
     * Detaches this summary's payments from their withdrawals and receivings, recalculates those
     * documents, and then asks the base form to delete. If the summary survives, everything is
     * linked back.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        // Captured before the base delete so that the check afterwards tests the same object.
        Object summary = fetchEntityFromList();
        // The payments leave each document's paymentList before reassignPayments, so that
        // document's balance is recalculated without them while the deletion proceeds.
        for (Payment payment : paymentList) {             
            if (payment.getReceivingNo() != null) {
                payment.getReceivingNo().getPaymentList().remove(payment);
                payment.getReceivingNo().reassignPayments();
            }
            if (payment.getWithdrawalNo() != null) {
                payment.getWithdrawalNo().getPaymentList().remove(payment);
                payment.getWithdrawalNo().reassignPayments();
            }
        }
        
        // The base delete decides whether the summary is really removed.
        super.performDelete(evt);
        // not deleted: the payments count again
        if (paymentsummaryList.contains(summary)) {
            // Restores the links removed above and recalculates again, so the balances match the
            // kept payments.
            for (Payment payment : paymentList) {
                if (payment.getReceivingNo() != null) {
                    payment.getReceivingNo().getPaymentList().add(payment);
                    payment.getReceivingNo().reassignPayments();
                }
                if (payment.getWithdrawalNo() != null) {
                    payment.getWithdrawalNo().getPaymentList().add(payment);
                    payment.getWithdrawalNo().reassignPayments();
                }
            }
        }
    }
}
