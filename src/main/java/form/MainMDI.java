/*
 * Runs the main window of a desktop store application. It is a Swing frame whose desktop pane
 * holds internal forms opened from a numbered menu bar, with a status strip that shows the
 * logged-in user and one toggle button per open form. The constructor works in a fixed order: it
 * builds the components and the shared JPA entity manager, numbers every menu entry with
 * loadShortcuts, reconciles the stored schema version with checkVer, and then blocks on the login
 * dialog. Most menu handlers call showMenu, which takes the form's title from the numbered action
 * command and either reuses a matching open frame or builds a new one by reflection.
 * setMenuEnabled gates each entry by the logged-in user's "<label> - View" right.
 */
package form;

import common.InventoryFunctions;
import common.LoginInfo;
import common.ReportLoader;

import entity.Item;
import entity.User;

import form.master.BankMaster;
import form.master.CustomerMaster;
import form.master.ExpensesMaster;
import form.master.ItemMaster;
import form.master.ItemgroupMaster;
import form.master.SeriesMaster;
import form.master.SiteMaster;
import form.master.SupplierMaster;
import form.master.TransactionTypeMaster;
import form.master.UnitofmeasureMaster;
import form.master.UserMaster;
import form.master.UsergroupMaster;
import form.report.CustomerTransaction;
import form.report.Deliveries;
import form.report.Inventory;
import form.report.Receiving;
import form.report.SupplierTransaction;
import form.transaction.AdjustmentEntry;
import form.transaction.PaymentDetailsEntry;
import form.transaction.PaymentEntry;
import form.transaction.ReceivingEntry;
import form.transaction.SalesOrderEntry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import lookup.BaseLookup;

import net.sf.jasperreports.engine.JRException;

/**
 * The unchecked suppression covers the raw Class parameter of showMenu, with its reflective
 * getConstructor and newInstance calls, and the raw query result list assigned to systemList.
 */
@SuppressWarnings({"unchecked"})
public class MainMDI extends javax.swing.JFrame {
    // Mouse-press position inside the frame, in frame coordinates. formMouseDragged subtracts it,
    // so the window moves by the drag distance instead of jumping its corner to the cursor.
    private Point point = new java.awt.Point();
    // Holds every component numbered by loadShortcuts, submenus included. setMenuEnabled walks
    // this list to apply view rights. It stays empty until loadShortcuts runs, so an earlier
    // setMenuEnabled call would touch only the top-level menus.
    private List<JMenuItem> menuItems = new ArrayList<JMenuItem>();
    // Base of the window title. The constructor appends " Ver " and the version to it, and the
    // about dialog shows it.
    private String title = "Sample Store";
    // Program version. checkVer compares it with the database's version row after removing the
    // dots, so "1.15" counts as 115. It is also shown in the title and the about dialog.
    private final String version = "1.15";
    // Address opened by the Website entry, and by checkVer when the database requires a newer
    // program. The about dialog also prints it.
    private final String website = "http://downloads.example/app/";
    
    // Startup order matters. The UI defaults are set before any component exists, so Nimbus uses
    // them. initComponents opens the database. loadShortcuts must run before login, because
    // setMenuEnabled and showMenu read the "[n] " prefixes it adds. checkVer may exit the program
    // before any login prompt appears. main calls setVisible only after this constructor returns,
    // so the window stays hidden while login blocks.
    public MainMDI() {
        // Disabled text is painted black, and disabled menu items are painted grey, so entries
        // locked by missing rights stay readable.
        UIManager.put("nimbusDisabledText", Color.BLACK);
        UIManager.put("MenuItem[Disabled].textForeground", Color.decode("#8e8f91"));
        UIManager.put("\"JCalendar\".background", Color.BLACK);
        
        // Any exception here is reported in two dialogs and then ends the process. That includes a
        // persistence failure while initComponents creates the entity manager and runs the System
        // query.
        try {
            java.awt.Image image = new javax.swing.ImageIcon(java.awt.Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("form/logo.jpg"))).getImage();
            this.setIconImage(image);
            initComponents();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Connection to the server could not be established.");
            JOptionPane.showMessageDialog(null, e.getMessage());
            System.exit(0);
        }
        // The menu must be numbered before login, because login calls setMenuEnabled, which reads
        // the numbered action commands.
        loadShortcuts();
        // Runs before login, so a program that is out of date exits without asking for
        // credentials.
        checkVer();
        
        setTitle(title + " Ver " + version);
        
        // Blocks on a modal prompt until a valid user and password are entered; choosing cancel
        // exits the program.
        login();
        
        if (!java.lang.System.getProperty("os.name").contains("Windows")) {
        }
        
        // initComponents sets the default close operation to DO_NOTHING_ON_CLOSE. This listener is
        // therefore the only way the title-bar close button ends the program, and only after OK is
        // chosen; cancelling keeps the window open.
        addWindowListener(
            new java.awt.event.WindowAdapter() {
                public void windowClosing(java.awt.event.WindowEvent we) {
                    // OK_OPTION ends the JVM with status 0. Cancelling, or closing the prompt,
                    // returns a different value and nothing happens.
                    final int exit = javax.swing.JOptionPane.showConfirmDialog(null, "Are you sure you want to close this program?", null, javax.swing.JOptionPane.OK_CANCEL_OPTION, javax.swing.JOptionPane.INFORMATION_MESSAGE);
                    if (exit == javax.swing.JOptionPane.OK_OPTION) {
                        java.lang.System.exit(0);
                    }
                }
            }
        );
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        skinsButtonGroup = new javax.swing.ButtonGroup();
        // The single entity manager for this window, from the persistence unit named "PU". It is
        // created eagerly, so an unreachable database throws here and lands in the constructor's
        // catch. At design time it and the query are null, and the list is empty.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        systemQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM System s");
        // Rows of the System entity. checkVer treats the first element as the stored schema
        // version.
        systemList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : systemQuery.getResultList();
        windowButtonGroup = new javax.swing.ButtonGroup();
        statusPanel = new javax.swing.JPanel();
        userLabel = new javax.swing.JLabel();
        radioPanel = new javax.swing.JPanel();
        desktopPane = new javax.swing.JDesktopPane();
        menuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        logoutMenuItem = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JPopupMenu.Separator();
        changePasswordMenuItem = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JPopupMenu.Separator();
        exitMenuItem = new javax.swing.JMenuItem();
        mastersMenu = new javax.swing.JMenu();
        jMenu2 = new javax.swing.JMenu();
        itemMenuItem = new javax.swing.JMenuItem();
        itemGroupMenuItem = new javax.swing.JMenuItem();
        expensesMenuItem = new javax.swing.JMenuItem();
        unitOfMeasureMenuItem = new javax.swing.JMenuItem();
        supplierMenuItem = new javax.swing.JMenuItem();
        customerMenuItem = new javax.swing.JMenuItem();
        bankMenuItem = new javax.swing.JMenuItem();
        systemMenu = new javax.swing.JMenu();
        userAccountMenuItem = new javax.swing.JMenuItem();
        accessGroupMenuItem = new javax.swing.JMenuItem();
        seriesMenuItem = new javax.swing.JMenuItem();
        transactionTypeMenuItem = new javax.swing.JMenuItem();
        siteMenuItem = new javax.swing.JMenuItem();
        salesMenu = new javax.swing.JMenu();
        ordersMenuItem = new javax.swing.JMenuItem();
        customerTransactionsMenuItem = new javax.swing.JMenuItem();
        deliveriesMenuItem = new javax.swing.JMenuItem();
        cashierMenu = new javax.swing.JMenu();
        paymentsMenuItem = new javax.swing.JMenuItem();
        collectionMenuItem = new javax.swing.JMenuItem();
        jMenu4 = new javax.swing.JMenu();
        receivingTransactionMenuItem = new javax.swing.JMenuItem();
        inventoryMenuItem = new javax.swing.JMenuItem();
        supplierTransactionsMenuItem = new javax.swing.JMenuItem();
        receivingMenuItem = new javax.swing.JMenuItem();
        inventoryMenuItem1 = new javax.swing.JMenuItem();
        accountingMenu = new javax.swing.JMenu();
        jMenu3 = new javax.swing.JMenu();
        payableMenuItem = new javax.swing.JMenuItem();
        receivableMenuItem = new javax.swing.JMenuItem();
        jMenuItem1 = new javax.swing.JMenuItem();
        jMenu1 = new javax.swing.JMenu();
        pulloutMenuItem = new javax.swing.JMenuItem();
        receiving2MenuItem = new javax.swing.JMenuItem();
        paymentsMenuItem1 = new javax.swing.JMenuItem();
        jMenu5 = new javax.swing.JMenu();
        agingDetailedMenuItem = new javax.swing.JMenuItem();
        payablesAgingDetailsMenuItem = new javax.swing.JMenuItem();
        itemsSoldToCustomers = new javax.swing.JMenuItem();
        fixItemMenuItem = new javax.swing.JMenuItem();
        helpMenu = new javax.swing.JMenu();
        aboutMenuItem = new javax.swing.JMenuItem();
        websiteMenuItem = new javax.swing.JMenuItem();

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // The press and drag listeners together let the window be moved by dragging on it: press
        // records the grab point and drag repositions the frame.
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMousePressed(evt);
            }
        });
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                formMouseDragged(evt);
            }
        });

        statusPanel.setBackground(new java.awt.Color(153, 153, 255));
        statusPanel.setFont(new java.awt.Font("sansserif", 0, 10)); // NOI18N

        userLabel.setText("Not logged in");
        userLabel.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

        radioPanel.setBackground(new java.awt.Color(153, 153, 255));
        // showMenu adds one toggle button per open form to this panel, left to right along its
        // line axis.
        radioPanel.setLayout(new javax.swing.BoxLayout(radioPanel, javax.swing.BoxLayout.LINE_AXIS));

        javax.swing.GroupLayout statusPanelLayout = new javax.swing.GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        statusPanelLayout.setHorizontalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(userLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 202, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(radioPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE))
        );
        statusPanelLayout.setVerticalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(userLabel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(radioPanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE))
            )
        );

        javax.swing.GroupLayout desktopPaneLayout = new javax.swing.GroupLayout(desktopPane);
        desktopPane.setLayout(desktopPaneLayout);
        desktopPaneLayout.setHorizontalGroup(
            desktopPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 442, Short.MAX_VALUE)
        );
        desktopPaneLayout.setVerticalGroup(
            desktopPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 183, Short.MAX_VALUE)
        );

        menuBar.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        fileMenu.setText("File");

        logoutMenuItem.setText("Logout");
        logoutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                logoutMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(logoutMenuItem);
        fileMenu.add(jSeparator4);

        changePasswordMenuItem.setText("Change Password");
        changePasswordMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                changePasswordMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(changePasswordMenuItem);
        fileMenu.add(jSeparator5);

        // loadShortcuts later replaces this mnemonic with '3', the digit of Exit's position in
        // File.
        exitMenuItem.setMnemonic('x');
        exitMenuItem.setText("Exit");
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        mastersMenu.setText("Masters");

        // loadShortcuts also numbers submenu labels. This one becomes "[1] Items" and its entries
        // become "[1] Item" through "[4] Unit of Measure", because numbering restarts at 1 inside
        // each submenu.
        jMenu2.setText("Items");

        itemMenuItem.setText("Item");
        itemMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(itemMenuItem);

        itemGroupMenuItem.setText("Item Group");
        itemGroupMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemGroupMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(itemGroupMenuItem);

        expensesMenuItem.setText("Expenses");
        expensesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                expensesMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(expensesMenuItem);

        unitOfMeasureMenuItem.setText("Unit of Measure");
        unitOfMeasureMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                unitOfMeasureMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(unitOfMeasureMenuItem);

        mastersMenu.add(jMenu2);

        supplierMenuItem.setText("Supplier");
        supplierMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                supplierMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(supplierMenuItem);

        customerMenuItem.setText("Customer");
        customerMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customerMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(customerMenuItem);

        bankMenuItem.setText("Bank");
        bankMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bankMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(bankMenuItem);

        systemMenu.setText("System");

        userAccountMenuItem.setText("User Account");
        userAccountMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                userAccountMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(userAccountMenuItem);

        accessGroupMenuItem.setText("Access Group");
        accessGroupMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                accessGroupMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(accessGroupMenuItem);

        seriesMenuItem.setText("Series");
        seriesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                seriesMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(seriesMenuItem);

        transactionTypeMenuItem.setText("Transaction Type");
        transactionTypeMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                transactionTypeMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(transactionTypeMenuItem);

        siteMenuItem.setText("Site");
        siteMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                siteMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(siteMenuItem);

        mastersMenu.add(systemMenu);

        menuBar.add(mastersMenu);

        salesMenu.setText("Sales");

        ordersMenuItem.setText("Orders");
        ordersMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ordersMenuItemActionPerformed(evt);
            }
        });
        salesMenu.add(ordersMenuItem);

        customerTransactionsMenuItem.setText("Customer Order History");
        customerTransactionsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customerTransactionsMenuItemActionPerformed(evt);
            }
        });
        salesMenu.add(customerTransactionsMenuItem);

        deliveriesMenuItem.setText("Item Sales History");
        deliveriesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deliveriesMenuItemActionPerformed(evt);
            }
        });
        salesMenu.add(deliveriesMenuItem);

        menuBar.add(salesMenu);

        cashierMenu.setText("Cashier");

        paymentsMenuItem.setText("Payments");
        paymentsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                paymentsMenuItemActionPerformed(evt);
            }
        });
        cashierMenu.add(paymentsMenuItem);

        collectionMenuItem.setText("Collection");
        collectionMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                collectionMenuItemActionPerformed(evt);
            }
        });
        cashierMenu.add(collectionMenuItem);

        menuBar.add(cashierMenu);

        // Top-level menus are numbered in bar order, so this menu shows as "[5] Receiver" with
        // mnemonic 5.
        jMenu4.setText("Receiver");

        receivingTransactionMenuItem.setText("Receiving");
        receivingTransactionMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                receivingTransactionMenuItemActionPerformed(evt);
            }
        });
        jMenu4.add(receivingTransactionMenuItem);

        inventoryMenuItem.setText("Inventory");
        inventoryMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inventoryMenuItemActionPerformed(evt);
            }
        });
        jMenu4.add(inventoryMenuItem);

        supplierTransactionsMenuItem.setText("Supplier Ledger");
        supplierTransactionsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                supplierTransactionsMenuItemActionPerformed(evt);
            }
        });
        jMenu4.add(supplierTransactionsMenuItem);

        receivingMenuItem.setText("Item Receiving History");
        receivingMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                receivingMenuItemActionPerformed(evt);
            }
        });
        jMenu4.add(receivingMenuItem);

        // Opens the same AdjustmentEntry class as the Adjustment entry under Accounting. The
        // labels differ ("Inventory Adjustment" against "Adjustment"), so showMenu keeps two
        // separate frames.
        inventoryMenuItem1.setText("Inventory Adjustment");
        inventoryMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inventoryMenuItem1ActionPerformed(evt);
            }
        });
        jMenu4.add(inventoryMenuItem1);

        menuBar.add(jMenu4);

        accountingMenu.setText("Accounting");

        jMenu3.setText("Entry");

        payableMenuItem.setText("Payable");
        payableMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                payableMenuItemActionPerformed(evt);
            }
        });
        jMenu3.add(payableMenuItem);

        receivableMenuItem.setText("Receivable");
        receivableMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                receivableMenuItemActionPerformed(evt);
            }
        });
        jMenu3.add(receivableMenuItem);

        jMenuItem1.setText("Adjustment");
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jMenu3.add(jMenuItem1);

        accountingMenu.add(jMenu3);

        jMenu1.setText("Approval");

        // Labelled Sales but opens SalesOrderEntry, the same class as Orders. The base titles
        // differ ("Sales" against "Orders"), so showMenu treats them as two separate frames.
        pulloutMenuItem.setText("Sales");
        pulloutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pulloutMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(pulloutMenuItem);

        // Same class and argument as the Receiving entry under Receiver, and both labels give the
        // base title "Receiving". showMenu therefore brings the one existing frame to the front
        // instead of opening a second one.
        receiving2MenuItem.setText("Receiving");
        receiving2MenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                receiving2MenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(receiving2MenuItem);

        paymentsMenuItem1.setText("Payments");
        paymentsMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                paymentsMenuItem1ActionPerformed(evt);
            }
        });
        jMenu1.add(paymentsMenuItem1);

        accountingMenu.add(jMenu1);

        jMenu5.setText("Reports");

        agingDetailedMenuItem.setText("Receivable Aging");
        agingDetailedMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                agingDetailedMenuItemActionPerformed(evt);
            }
        });
        jMenu5.add(agingDetailedMenuItem);

        payablesAgingDetailsMenuItem.setText("Payable Aging");
        payablesAgingDetailsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                payablesAgingDetailsMenuItemActionPerformed(evt);
            }
        });
        jMenu5.add(payablesAgingDetailsMenuItem);

        itemsSoldToCustomers.setText("Daily Profit");
        itemsSoldToCustomers.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemsSoldToCustomersActionPerformed(evt);
            }
        });
        jMenu5.add(itemsSoldToCustomers);

        accountingMenu.add(jMenu5);

        fixItemMenuItem.setText("Fix Item");
        fixItemMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fixItemMenuItemActionPerformed(evt);
            }
        });
        accountingMenu.add(fixItemMenuItem);

        menuBar.add(accountingMenu);

        helpMenu.setText("Help");

        aboutMenuItem.setText("About");
        aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(aboutMenuItem);

        websiteMenuItem.setText("Website");
        websiteMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                websiteMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(websiteMenuItem);

        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(desktopPane)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(statusPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically, the desktop pane starts 18 pixels down while the status panel sits at the
        // top at its preferred height. The strip holding the user label and window buttons
        // therefore occupies the band above the desktop.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addComponent(desktopPane))
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(statusPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 183, Short.MAX_VALUE)))
        );

        // Sizes the frame to the preferred layout; main later maximizes it.
        pack();
    }// </editor-fold>//GEN-END:initComponents
    
    // Records the grab point relative to the frame, for formMouseDragged.
    private void formMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMousePressed
        point.x = evt.getX();
        point.y = evt.getY();
    }//GEN-LAST:event_formMousePressed
    
    // Drag coordinates are relative to the frame, which itself moves, so location + drag - grab
    // keeps the grab point under the cursor. Example: with the frame at (200,100), a grab at
    // (50,10) and a drag reported at (60,15), the new location is (200+60-50, 100+15-10) =
    // (210,105).
    private void formMouseDragged(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMouseDragged
            Point p = this.getLocation();
            this.setLocation(p.x + evt.getX() - point.x, p.y + evt.getY() - point.y);
    }//GEN-LAST:event_formMouseDragged
    
    // Opens the configured address in the system browser through java.awt.Desktop. Any failure,
    // such as a platform without browse support, is shown as a message instead of propagating.
    private void websiteMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_websiteMenuItemActionPerformed
        try {
            java.awt.Desktop.getDesktop().browse(java.net.URI.create(website));
        } catch (Exception e) {
            javax.swing.JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }//GEN-LAST:event_websiteMenuItemActionPerformed
    
    private void aboutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_aboutMenuItemActionPerformed
        showAbout();
    }//GEN-LAST:event_aboutMenuItemActionPerformed
    
    // Asks for a date range and shows the daily summary report. Both choosers go through
    // setFieldProperties, so every picked date is cut to midnight. The report runs only when OK is
    // chosen and a start date is set. The end date is passed as it stands, so an empty end field
    // reaches ReportLoader as null.
    private void itemsSoldToCustomersActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemsSoldToCustomersActionPerformed
        final com.toedter.calendar.JDateChooser startDateField = new com.toedter.calendar.JDateChooser();
        final com.toedter.calendar.JDateChooser endDateField = new com.toedter.calendar.JDateChooser();
        setFieldProperties(startDateField);
        setFieldProperties(endDateField);
        startDateField.setDateFormatString("MM/dd/yyyy");
        endDateField.setDateFormatString("MM/dd/yyyy");
        
        final JOptionPane jop = new JOptionPane(new Object[]{new JLabel("Start Date: "), startDateField, new JLabel("End Date: "), endDateField}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        final JDialog dialog = jop.createDialog("Select Date Range");
        
        // The dialog from createDialog is modal, so setVisible blocks here until a button is
        // pressed or the dialog is closed. After that, jop.getValue holds the choice.
        dialog.setVisible(true);
        
        // getValue can be null when the dialog is closed without a button, hence the null check
        // before equals against the Integer OK_OPTION.
        if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION) && startDateField.getDate() != null) {
            ReportLoader.showDailySummary(startDateField.getDate(), endDateField.getDate(), entityManager);
        }
    }//GEN-LAST:event_itemsSoldToCustomersActionPerformed
    
    // Report forms open through showMenu, the same way as entry forms; the frame's base title is
    // the menu label without its prefix, here "Customer Order History".
    private void customerTransactionsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_customerTransactionsMenuItemActionPerformed
        showMenu(CustomerTransaction.class, evt);
    }//GEN-LAST:event_customerTransactionsMenuItemActionPerformed
    
    private void deliveriesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deliveriesMenuItemActionPerformed
        showMenu(Deliveries.class, evt);
    }//GEN-LAST:event_deliveriesMenuItemActionPerformed
    
    private void inventoryMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_inventoryMenuItemActionPerformed
        showMenu(Inventory.class, evt);
    }//GEN-LAST:event_inventoryMenuItemActionPerformed
    
    private void receivingMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_receivingMenuItemActionPerformed
        showMenu(Receiving.class, evt);
    }//GEN-LAST:event_receivingMenuItemActionPerformed
    
    // Cashier Payments opens PaymentDetailsEntry with NORMAL, while Approval Payments opens the
    // same class with ALL. Both get the base title "Payments", but showMenu also compares the
    // stored argument, so the two remain separate frames.
    private void paymentsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_paymentsMenuItemActionPerformed
        showMenu(PaymentDetailsEntry.class, evt, PaymentDetailsEntry.FormFunction.NORMAL);
    }//GEN-LAST:event_paymentsMenuItemActionPerformed
    
    private void pulloutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pulloutMenuItemActionPerformed
        showMenu(SalesOrderEntry.class, evt);
    }//GEN-LAST:event_pulloutMenuItemActionPerformed
    
    private void receivingTransactionMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_receivingTransactionMenuItemActionPerformed
        showMenu(ReceivingEntry.class, evt, ReceivingEntry.FormFunction.Receiving);
    }//GEN-LAST:event_receivingTransactionMenuItemActionPerformed
    
    private void transactionTypeMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_transactionTypeMenuItemActionPerformed
        showMenu(TransactionTypeMaster.class, evt);
    }//GEN-LAST:event_transactionTypeMenuItemActionPerformed
    
    private void seriesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_seriesMenuItemActionPerformed
        showMenu(SeriesMaster.class, evt);
    }//GEN-LAST:event_seriesMenuItemActionPerformed
    
    private void accessGroupMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_accessGroupMenuItemActionPerformed
        showMenu(UsergroupMaster.class, evt);
    }//GEN-LAST:event_accessGroupMenuItemActionPerformed
    
    private void userAccountMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_userAccountMenuItemActionPerformed
        showMenu(UserMaster.class, evt);
    }//GEN-LAST:event_userAccountMenuItemActionPerformed
    
    private void bankMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bankMenuItemActionPerformed
        showMenu(BankMaster.class, evt);
    }//GEN-LAST:event_bankMenuItemActionPerformed
    
    private void customerMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_customerMenuItemActionPerformed
        showMenu(CustomerMaster.class, evt);
    }//GEN-LAST:event_customerMenuItemActionPerformed
    
    private void supplierMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_supplierMenuItemActionPerformed
        showMenu(SupplierMaster.class, evt);
    }//GEN-LAST:event_supplierMenuItemActionPerformed
    
    private void unitOfMeasureMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_unitOfMeasureMenuItemActionPerformed
        showMenu(UnitofmeasureMaster.class, evt);
    }//GEN-LAST:event_unitOfMeasureMenuItemActionPerformed
    
    private void itemGroupMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemGroupMenuItemActionPerformed
        showMenu(ItemgroupMaster.class, evt);
    }//GEN-LAST:event_itemGroupMenuItemActionPerformed
    
    private void itemMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemMenuItemActionPerformed
        showMenu(ItemMaster.class, evt);
    }//GEN-LAST:event_itemMenuItemActionPerformed
    
    // Ends the JVM at once, without confirmation. login and checkVer reach this handler through
    // exitMenuItem.doClick. setMenuEnabled skips entries labelled Exit, so no right can disable
    // this item and block those calls.
    private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exitMenuItemActionPerformed
        java.lang.System.exit(0);
    }//GEN-LAST:event_exitMenuItemActionPerformed
    
    private void changePasswordMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_changePasswordMenuItemActionPerformed
        changePassword();
    }//GEN-LAST:event_changePasswordMenuItemActionPerformed
    
    // After confirmation, every open internal frame is closed through its default close action.
    // That fires each frame's closing listener, which removes its window button. The login prompt
    // then appears again, and cancelling it exits the program. If the first confirmation is
    // cancelled, nothing changes.
    private void logoutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_logoutMenuItemActionPerformed
        final int exit = javax.swing.JOptionPane.showConfirmDialog(null, "Are you sure you want to close this program?", null, javax.swing.JOptionPane.OK_CANCEL_OPTION, javax.swing.JOptionPane.INFORMATION_MESSAGE);
        if (exit == javax.swing.JOptionPane.OK_OPTION) {
            for (JInternalFrame frame : desktopPane.getAllFrames()) {
                frame.doDefaultCloseAction();
            }
            
            login();
        }
        
    }//GEN-LAST:event_logoutMenuItemActionPerformed
    
    private void siteMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_siteMenuItemActionPerformed
        showMenu(SiteMaster.class, evt);
    }//GEN-LAST:event_siteMenuItemActionPerformed
    
    // Runs the receivable aging report with both filter arguments null. JasperReports errors are
    // shown in a message; other exceptions are not caught here.
    private void agingDetailedMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_agingDetailedMenuItemActionPerformed
        try {
            ReportLoader.showAgingWithDetails(null, null, entityManager);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_agingDetailedMenuItemActionPerformed
    
    private void expensesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_expensesMenuItemActionPerformed
        showMenu(ExpensesMaster.class, evt);
    }//GEN-LAST:event_expensesMenuItemActionPerformed
    
    // Runs the payable aging report with a null filter. As with the receivable report, only
    // JRException is caught and shown.
    private void payablesAgingDetailsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_payablesAgingDetailsMenuItemActionPerformed
        try {
            ReportLoader.showAgingWithDetailPayables(null, entityManager);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_payablesAgingDetailsMenuItemActionPerformed
    
    private void ordersMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ordersMenuItemActionPerformed
        showMenu(SalesOrderEntry.class, evt);
    }//GEN-LAST:event_ordersMenuItemActionPerformed
    
    private void payableMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_payableMenuItemActionPerformed
        showMenu(PaymentEntry.class, evt, PaymentEntry.FormFunction.PAYABLE);
    }//GEN-LAST:event_payableMenuItemActionPerformed
    
    private void collectionMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_collectionMenuItemActionPerformed
        showMenu(PaymentDetailsEntry.class, evt, PaymentDetailsEntry.FormFunction.CHARGE);
    }//GEN-LAST:event_collectionMenuItemActionPerformed
    
    private void supplierTransactionsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_supplierTransactionsMenuItemActionPerformed
        showMenu(SupplierTransaction.class, evt);
    }//GEN-LAST:event_supplierTransactionsMenuItemActionPerformed
    
    private void receiving2MenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_receiving2MenuItemActionPerformed
        showMenu(ReceivingEntry.class, evt, ReceivingEntry.FormFunction.Receiving);
    }//GEN-LAST:event_receiving2MenuItemActionPerformed
    
    private void paymentsMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_paymentsMenuItem1ActionPerformed
        showMenu(PaymentDetailsEntry.class, evt, PaymentDetailsEntry.FormFunction.ALL);
    }//GEN-LAST:event_paymentsMenuItem1ActionPerformed
    
    private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed
        showMenu(AdjustmentEntry.class, evt);
    }//GEN-LAST:event_jMenuItem1ActionPerformed
    
    // Lets the user pick an item through a BaseLookup bound to the shared entity manager and set
    // to LookupType.Item. The chosen entity is then passed to InventoryFunctions.resetItem.
    // Nothing happens when the dialog is cancelled or closed, or when no item was selected.
    private void fixItemMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_fixItemMenuItemActionPerformed
        final BaseLookup itemField = new BaseLookup();
        itemField.setEntityManager(entityManager);
        itemField.setLookupType(BaseLookup.LookupType.Item);
        
        final JOptionPane jop = new JOptionPane(new Object[]{new JLabel("Select Item,: "), itemField}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        final JDialog dialog = jop.createDialog("Fix");
        dialog.addComponentListener(new
                ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {

                // The focus request is queued with invokeLater once the dialog has been shown. It
                // therefore runs after the events that showing the dialog triggers, and keyboard
                // input lands in the lookup field.
                SwingUtilities.invokeLater(new
                        Runnable() {
                    @Override
                    public void run() {
                        itemField.requestFocusInWindow();
                    }
                });
            }
        });
        
        dialog.setVisible(true);
        
        if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION) && itemField.getEntity() != null) {
            // getEntity's result is cast to Item; the lookup type was set to items above.
            InventoryFunctions.resetItem((Item) itemField.getEntity(), entityManager);
        }
    }//GEN-LAST:event_fixItemMenuItemActionPerformed
    
    private void receivableMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_receivableMenuItemActionPerformed
        showMenu(PaymentEntry.class, evt, PaymentEntry.FormFunction.RECEIVABLE);
    }//GEN-LAST:event_receivableMenuItemActionPerformed
    
    private void inventoryMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_inventoryMenuItem1ActionPerformed
        showMenu(AdjustmentEntry.class, evt);
    }//GEN-LAST:event_inventoryMenuItem1ActionPerformed
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) throws InterruptedException, InvocationTargetException {
        // invokeAndWait installs Nimbus on the event thread before the frame is built, so every
        // component is created under it. A failure is swallowed, and the default look and feel
        // stays in place.
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                try {
                    UIManager.setLookAndFeel(new NimbusLookAndFeel());
                } catch (Exception e) {
                }
            }
        });
        
        // The frame is constructed on the event thread. The constructor blocks on the modal
        // version and login dialogs, so the window is maximized and shown only after a successful
        // login.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                MainMDI main = new MainMDI();
                main.setExtendedState(main.getExtendedState() | JFrame.MAXIMIZED_BOTH);
                main.setVisible(true);
            }
        });
        
    }
    
    private void setImage() {
        java.net.URL url = ClassLoader.getSystemResource("images/icon.png");
        java.awt.Toolkit kit = java.awt.Toolkit.getDefaultToolkit();
        java.awt.Image img = kit.createImage(url);
        this.getFrames()[0].setIconImage(img);
    }
    
    // Keeps the version stored in the database in step with the program's version field. If the
    // program is newer, it stamps the new version and reports the update. If the database is
    // newer, it sends the user to the download page and exits. If the versions are equal, it does
    // nothing.
    private void checkVer() {
        // An empty System table gets one row stamped "1.00", so the comparison below always has a
        // first element. The row is persisted and also added to systemList so that get(0) finds
        // it.
        if (systemList.isEmpty()) {
            entityManager.getTransaction().begin();
            // entity.System is written in full because an unqualified System in this class means
            // java.lang.System.
            entity.System s = new entity.System(Boolean.valueOf(true));
            s.setVersion("1.00");
            systemList.add(s);
            entityManager.persist(s);
            entityManager.getTransaction().commit();
        }
        // Versions are compared as integers with the dots removed. Example: a stored "1.00"
        // becomes 100 and the program's "1.15" becomes 115; since 115 > 100, the upgrade branch
        // runs.
        int dbVer = Integer.parseInt(systemList.get(0).getVersion().replace(".", ""));
        int progVer = Integer.parseInt(version.replace(".", ""));
        
        // Rows from the query, and the row persisted above, are managed by the entity manager.
        // Changing the version between begin and commit is therefore enough to write it, with no
        // persist or merge.
        if (progVer > dbVer) {
            entityManager.getTransaction().begin();
            systemList.get(0).setVersion(version);
            entityManager.getTransaction().commit();
            JOptionPane.showMessageDialog(this, "Successfully updated to version " + version);
        } else if (dbVer != progVer) {
            JOptionPane.showMessageDialog(this, "Current installed version is " + version + ". Newer version is required to proceed. Redirecting to download site.");
            
            try {
                java.awt.Desktop.getDesktop().browse(java.net.URI.create(website));
            } catch (Exception e) {
                javax.swing.JOptionPane.showMessageDialog(this, e.getMessage());
            }
            
            exitMenuItem.doClick();
        }
    }
    
    // Walks the menu bar at most three levels deep. Each menu and item gets a "[n] " prefix, with
    // n counting from 1 within its parent, and the first digit of n becomes its mnemonic. A
    // submenu's children are numbered before the submenu itself. Separators are not menu items, so
    // they take no number. Each numbered component goes into menuItems. Example: File yields "[1]
    // Logout", "[2] Change Password" and "[3] Exit"; Accounting's Reports submenu becomes "[3]
    // Reports" and holds "[3] Daily Profit".
    private void loadShortcuts() {
        // Integer counters, so toString().charAt(0) yields the mnemonic digit. Every count in this
        // menu bar stays below 10, so each prefix is exactly four characters, which showMenu and
        // setMenuEnabled strip with substring(4).
        Integer count1 = 1, count2 = 1, count3 = 1;
        Component[] level1 = menuBar.getComponents();
        for (int i = 0; i < level1.length; i++) {
            if (level1[i] instanceof JMenu) {
                Component[] level2 = ((JMenu) level1[i]).getMenuComponents();
                for (int j = 0; j < level2.length; j++) {
                    if (level2[j] instanceof JMenu) {
                        Component[] level3 = ((JMenu) level2[j]).getMenuComponents();
                        for (int k = 0; k < level3.length; k++) {
                            if (level3[k] instanceof JMenuItem || level3[k] instanceof JMenu) {
                                ((JMenuItem) level3[k]).setText("[" + count3 + "] " + ((JMenuItem) level3[k]).getText());
                                ((JMenuItem) level3[k]).setMnemonic(count3.toString().charAt(0));
                                menuItems.add((JMenuItem) level3[k]);
                                count3++;
                            }
                        }
                        // Reset so the next submenu at this level numbers its children from 1
                        // again.
                        count3 = 1;
                    }
                    // Runs after a submenu's children have been numbered, so the submenu's own
                    // label gets its prefix only here. Plain items and submenus at the same level
                    // share this position counter.
                    if (level2[j] instanceof JMenuItem || level2[j] instanceof JMenu) {
                        ((JMenuItem) level2[j]).setText("[" + count2 + "] " + ((JMenuItem) level2[j]).getText());
                        ((JMenuItem) level2[j]).setMnemonic(count2.toString().charAt(0));
                        menuItems.add((JMenuItem) level2[j]);
                        count2++;
                    }
                }
                // Reset so the next top-level menu numbers its entries from 1.
                count2 = 1;
            }
            if (level1[i] instanceof JMenuItem || level1[i] instanceof JMenu) {
                ((JMenuItem) level1[i]).setText("[" + count1 + "] " + ((JMenuItem) level1[i]).getText());
                ((JMenuItem) level1[i]).setMnemonic(count1.toString().charAt(0));
                menuItems.add((JMenuItem) level1[i]);
                count1++;
            }
        }
    }
    
    // For forms opened without a constructor argument. The null argument is still stored as the
    // frame's "arg" property, and a later lookup with null matches it.
    private void showMenu(Class formClass, java.awt.event.ActionEvent evt) {
        showMenu(formClass, evt, null);
    }
    
    // Opens the internal form for a menu entry, or focuses it if it is already open. The base
    // title is the action command without its "[n] " prefix. JMenuItem reports its label text as
    // the action command because none is set explicitly. An open frame matches when both its base
    // title and its stored "arg" property are equal; Objects.equals makes two null arguments
    // match. Otherwise the form is created by reflection, added maximized to the desktop, and
    // given a toggle button in the status strip.
    private void showMenu(Class formClass, java.awt.event.ActionEvent evt, Object arg) {
        try {
            BaseForm temp = null;
            for (JInternalFrame frame : desktopPane.getAllFrames()) {
                // Every frame on the desktop is cast to BaseForm. A frame of another type would
                // throw ClassCastException, which none of the catches below handles. If several
                // frames match, the last one in getAllFrames order is used.
                if (((BaseForm) frame).getBaseTitle().equals(evt.getActionCommand().substring(4)) && java.util.Objects.equals(((BaseForm) frame).getClientProperty("arg"), arg)) {
                    temp = (BaseForm) frame;
                }
            }
            
            if (temp == null) {
                if (arg != null) {
                    // The constructor is looked up by the argument's runtime class. A form opened
                    // with a FormFunction value therefore needs a public constructor declaring
                    // that exact parameter type; otherwise NoSuchMethodException is reported by
                    // the catch below.
                    temp = (BaseForm) formClass.getConstructor(arg.getClass()).newInstance(arg);
                } else {
                    temp = (BaseForm) formClass.newInstance();
                }
                // Stored so the lookup above can tell apart frames that share a title but were
                // opened with different arguments.
                temp.putClientProperty("arg", arg);
                
                desktopPane.add(temp);
                temp.setVisible(true);
                // This base title is what later showMenu calls compare against, and it labels the
                // window button created below.
                temp.setBaseTitle(evt.getActionCommand().substring(4));
                try {
                    // setMaximum may veto the change by throwing; the form then keeps its own
                    // size, and the exception is ignored.
                    temp.setMaximum(true);
                } catch (Exception e) {
                }
                
                final BaseForm newForm = temp;
                
                // Each new form gets a toggle button in the status strip. Because the buttons
                // share windowButtonGroup, selecting one deselects the others.
                final JToggleButton radio = new JToggleButton(newForm.getBaseTitle());
                windowButtonGroup.add(radio);
                radioPanel.add(radio
                );
                // Updates the panel so the new button appears immediately.
                radioPanel.updateUI();
                
                radio.setSelected(true);
                radio.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Clicking the button brings its form to the front through the desktop
                        // manager, gives it focus, and keeps the button selected.
                        radio.setSelected(true);
                        desktopPane.getDesktopManager().activateFrame(newForm);
                        newForm.requestFocus();
                    }
                }
                );
                
                newForm.addInternalFrameListener(new InternalFrameListener() {
                    public void internalFrameOpened(InternalFrameEvent ife) {
                    }
                    
                    // Closing a form removes its button from the strip. The activation handler
                    // below selects the button, so focusing a frame directly also updates the
                    // strip.
                    public void internalFrameClosing(InternalFrameEvent ife) {
                        radioPanel.remove(radio);
                        radioPanel.updateUI();
                    }
                    
                    public void internalFrameClosed(InternalFrameEvent ife) {
                    }
                    
                    public void internalFrameIconified(InternalFrameEvent ife) {
                    }
                    
                    public void internalFrameDeiconified(InternalFrameEvent ife) {
                    }
                    
                    public void internalFrameActivated(InternalFrameEvent ife) {
                        radio.setSelected(true);
                    }
                    
                    public void internalFrameDeactivated(InternalFrameEvent ife) {
                    }
                }
                );
                
            } else {
                // An already open form is activated and focused instead of being opened a second
                // time.
                desktopPane.getDesktopManager().activateFrame(temp);
                temp.requestFocus();
            }
        } catch (NoSuchMethodException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (SecurityException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (InstantiationException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (IllegalAccessException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (IllegalArgumentException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (InvocationTargetException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }
    
    // Enables or disables every top-level menu. When enabling, it also sets each numbered leaf
    // item by the user's rights. Passing false touches only the top-level menus and leaves item
    // states as they were. Submenus, radio items, and items whose label contains Logout, Exit,
    // Change Password, About, Website or "Always on Top" are never changed here.
    public final void setMenuEnabled(boolean val) {
        // getMenuCount covers only the top-level menus, File through Help, and none of their
        // entries.
        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            menuBar.getMenu(i).setEnabled(val);
        }
        if (val) {
            for (int i = 0; i < menuItems.size(); i++) {
                if (!(menuItems.get(i) instanceof JMenu)
                        && !(menuItems.get(i) instanceof JRadioButtonMenuItem)
                        && !menuItems.get(i).getActionCommand().contains("Logout")
                        && !menuItems.get(i).getActionCommand().contains("Exit")
                        && !menuItems.get(i).getActionCommand().contains("Change Password")
                        && !menuItems.get(i).getActionCommand().contains("About")
                        && !menuItems.get(i).getActionCommand().contains("Website")
                        && !menuItems.get(i).getActionCommand().contains("Always on Top")) {
                    // The right name is the label without its prefix, followed by " - View".
                    // Example: "[2] Item Group" is enabled only if LoginInfo.hasRights("Item Group
                    // - View") is true. Entries with the same label in different menus, such as
                    // the two Receiving items, share one right.
                    if (LoginInfo.hasRights(menuItems.get(i).getActionCommand().substring(4) + " - View")) {
                        menuItems.get(i).setEnabled(true);
                    } else {
                        menuItems.get(i).setEnabled(false);
                    }
                }
            }
        }
    }
    
    // Shows a modal prompt for a user name and password. Cancelling or closing it exits the
    // program. An unknown user or a wrong password shows a message and calls login again,
    // recursively, so the prompt repeats until a valid login or a cancel. On success, the user is
    // stored in LoginInfo, menu rights are applied, and the status label shows the user.
    private void login() {        
        final JTextField userField = new JTextField();
        final JPasswordField passwordField = new JPasswordField();
        
        final JOptionPane jop = new JOptionPane(new Object[]{new JLabel("Enter User Name: "), userField, new JLabel("Enter Password: "), passwordField}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        final JDialog dialog = jop.createDialog("Login");
        dialog.addComponentListener(new
                ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {

                // The focus request is deferred until the dialog is showing, so the user name
                // field receives keyboard input first.
                SwingUtilities.invokeLater(new
                        Runnable() {
                    @Override
                    public void run() {
                        userField.requestFocusInWindow();
                    }
                });
            }
        });
        
        dialog.setVisible(true);
        
        // Null means the dialog was closed without a button; both that and Cancel end the program.
        if (jop.getValue() == null || !jop.getValue().equals(JOptionPane.OK_OPTION)) {
            exitMenuItem.doClick();
            return;
        }
        
        // The typed user name is used directly as the primary key passed to find.
        User u = entityManager.find(User.class, userField.getText());
        if (u == null) {
            JOptionPane.showMessageDialog(this, "Invalid User.");
            login();
        } else {
            // refresh reloads the row from the database, because the shared entity manager may
            // still hold a copy of this user from an earlier login or lookup.
            entityManager.refresh(u);
            String correctPassword = u.getPassword();
            
            // The typed characters are turned into a String and compared with the stored value by
            // an exact, case-sensitive equals.
            if (correctPassword.equals(new String(passwordField.getPassword()))) {
                LoginInfo.setUser(u, entityManager);
                // Rights are applied to the menu items only here, after a successful password
                // match.
                setMenuEnabled(true);
                userLabel.setText(u.getUserCode()+" - "+u.toString());
            } else {
                JOptionPane.showMessageDialog(this, "Invalid Password.");
                login();
            }
        }
    }
    
    // Checks the old password against the current user, then requires the new one to have at least
    // six characters and to match the verification, in that order. Each failure shows a single
    // message and changes nothing. Cancelling or closing the dialog returns silently. Example: a
    // new password "abc12" is rejected for its length even when the verification differs, because
    // length is checked first.
    private void changePassword() {
        final JPasswordField oldPasswordField = new JPasswordField();
        final JPasswordField newPasswordField = new JPasswordField();
        final JPasswordField verifyPasswordField = new JPasswordField();
        
        final JOptionPane jop = new JOptionPane(new Object[]{new JLabel("Enter Old Password: "), oldPasswordField, new JLabel("Enter New Password: "), newPasswordField, new JLabel("Verify New Password: "), verifyPasswordField}, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        final JDialog dialog = jop.createDialog("Password:");
        dialog.addComponentListener(new
                ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {

                SwingUtilities.invokeLater(new
                        Runnable() {
                    @Override
                    public void run() {
                        oldPasswordField.requestFocusInWindow();
                    }
                });
            }
        });
        
        dialog.setVisible(true);
        
        // Null means the dialog was closed without a button; nothing is checked or saved in that
        // case.
        if (jop.getValue() == null || !jop.getValue().equals(JOptionPane.OK_OPTION)) {
            return;
        }
        
        // merge returns a managed copy of the logged-in user. The setPassword below is therefore
        // written on commit, and LoginInfo is handed that managed copy.
        User u = entityManager.merge(LoginInfo.getUser());
        String oldPassword = (new String(oldPasswordField.getPassword()));
        if (u.getPassword().equals(oldPassword)) {
            String newPassword1 = new String(newPasswordField.getPassword());
            // Length counts characters: "abc123" (six) passes, while "abc12" (five) does not.
            if (newPassword1.length() >= 6) {
                String newPassword2 = new String(verifyPasswordField.getPassword());
                if (newPassword1.equals(newPassword2)) {
                    // update runs inside the transaction before the new password is set, and every
                    // change to u is written together at commit.
                    entityManager.getTransaction().begin();
                    u.update();
                    u.setPassword(newPassword1);
                    LoginInfo.setUser(u, entityManager);
                    
                    entityManager.getTransaction().commit();
                    
                    JOptionPane.showMessageDialog(this, "Password successfully changed.");
                } else {
                    JOptionPane.showMessageDialog(this, "Passwords did not match.");
                }
            } else {
                JOptionPane.showMessageDialog(this, u.msgStringMustBeAtLeast("New Password", "6"));
            }
        } else {
            JOptionPane.showMessageDialog(this, "Invalid Password.");
        }
    }
    
    // Shows a modal, message-only dialog of icons and labels: two images loaded from class-path
    // resources, the window title, the version and site address from the fields above, and contact
    // lines. It returns when the dialog is closed.
    private void showAbout() {
        final Icon iconVade = new ImageIcon(java.awt.Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("form/vade.png")));
        final Icon iconCompany = new ImageIcon(java.awt.Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("report/logo.png")));
        
        final JOptionPane jop = new JOptionPane(new Object[]{new JLabel(iconCompany), new JLabel("Example Company"), new JLabel(title), new JLabel("Version " + version), new JLabel(website), new JLabel(" "), new JLabel(iconVade), new JLabel(" "), new JLabel("Example Software"), new JLabel("000 0000 (Cebu)"), new JLabel("000 0001 (Manila)"), new JLabel("support@software.example")});
        final JDialog dialog = jop.createDialog("About");
        
        dialog.setVisible(true);
    }
    
    // Adjusts an input component. For a JFormattedTextField, it clears the display and edit
    // formatters of its DefaultFormatterFactory so the default formatter applies in both states. A
    // DefaultFormatter is then set to commit on each valid edit, accept invalid text, and insert
    // rather than overwrite. For a JDateChooser, it adds a listener that snaps each chosen date to
    // midnight. Any factory present is assumed to be a DefaultFormatterFactory, and other
    // component types are left unchanged.
    protected void setFieldProperties(Component component) {
        if (component instanceof JFormattedTextField) {
            javax.swing.text.DefaultFormatterFactory factory = (javax.swing.text.DefaultFormatterFactory) ((JFormattedTextField) component).getFormatterFactory();
            if (factory != null) {
                factory.setDisplayFormatter(null);
                factory.setEditFormatter(null);
                ((JFormattedTextField) component).setFormatterFactory(factory);
            }
            if (((JFormattedTextField) component).getFormatter() instanceof javax.swing.text.DefaultFormatter) {
                ((javax.swing.text.DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setCommitsOnValidEdit(true);
                ((javax.swing.text.DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setAllowsInvalid(true);
                ((javax.swing.text.DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setOverwriteMode(false);
            }
        }
        if (component instanceof com.toedter.calendar.JDateChooser) {
            ((com.toedter.calendar.JDateChooser) component).addPropertyChangeListener(
                new java.beans.PropertyChangeListener() {
                    public void propertyChange(java.beans.PropertyChangeEvent pce) {
                        // Calendar in the default time zone. The new date's time of day is
                        // cleared, so the stored value is midnight of the picked day.
                        java.util.Calendar date = java.util.Calendar.getInstance();
                        
                        // Only changes to the date property are handled. Setting the normalized
                        // date back may notify this listener again, but normalizing an already
                        // normalized date gives the same value, so that pass changes nothing.
                        if (pce.getPropertyName().equals("date")) {
                            if (pce.getNewValue() != null) {
                                date.setTime((java.util.Date) pce.getNewValue());
                                date.set(java.util.Calendar.HOUR_OF_DAY, 0);
                                date.set(java.util.Calendar.MINUTE, 0);
                                date.set(java.util.Calendar.SECOND, 0);
                                date.set(java.util.Calendar.MILLISECOND, 0);
                                // two-digit years are taken as 20xx
                                if (date.get(java.util.Calendar.YEAR)< 100) {
                                    // Example: a typed year of 24 gives 24 + 2000 = 2024. A year
                                    // of 100 or more is kept as entered.
                                    date.add(java.util.Calendar.YEAR, 2000);
                                }
                                
                                ((com.toedter.calendar.JDateChooser) pce.getSource()).setDate(date.getTime());
                            }
                        }
                    }
                }
            );
        }
    }    
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JMenuItem aboutMenuItem;
    private javax.swing.JMenuItem accessGroupMenuItem;
    private javax.swing.JMenu accountingMenu;
    private javax.swing.JMenuItem agingDetailedMenuItem;
    private javax.swing.JMenuItem bankMenuItem;
    private javax.swing.JMenu cashierMenu;
    private javax.swing.JMenuItem changePasswordMenuItem;
    private javax.swing.JMenuItem collectionMenuItem;
    private javax.swing.JMenuItem customerMenuItem;
    private javax.swing.JMenuItem customerTransactionsMenuItem;
    private javax.swing.JMenuItem deliveriesMenuItem;
    // Holds every internal form. showMenu searches its frames to reuse them, and logout closes
    // them all.
    private javax.swing.JDesktopPane desktopPane;
    // Shared by checkVer, login and changePassword, and passed to the reports, the item lookup,
    // LoginInfo and InventoryFunctions. All database work in this class goes through this one
    // manager.
    private javax.persistence.EntityManager entityManager;
    // Also triggered with doClick by login and checkVer to end the program.
    private javax.swing.JMenuItem exitMenuItem;
    private javax.swing.JMenuItem expensesMenuItem;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JMenuItem fixItemMenuItem;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JMenuItem inventoryMenuItem;
    private javax.swing.JMenuItem inventoryMenuItem1;
    private javax.swing.JMenuItem itemGroupMenuItem;
    private javax.swing.JMenuItem itemMenuItem;
    private javax.swing.JMenuItem itemsSoldToCustomers;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JMenu jMenu3;
    private javax.swing.JMenu jMenu4;
    private javax.swing.JMenu jMenu5;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JPopupMenu.Separator jSeparator4;
    private javax.swing.JPopupMenu.Separator jSeparator5;
    private javax.swing.JMenuItem logoutMenuItem;
    private javax.swing.JMenu mastersMenu;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JMenuItem ordersMenuItem;
    private javax.swing.JMenuItem payableMenuItem;
    private javax.swing.JMenuItem payablesAgingDetailsMenuItem;
    private javax.swing.JMenuItem paymentsMenuItem;
    private javax.swing.JMenuItem paymentsMenuItem1;
    private javax.swing.JMenuItem pulloutMenuItem;
    // Holds one toggle button per open form; showMenu adds the buttons and each frame's closing
    // listener removes its own.
    private javax.swing.JPanel radioPanel;
    private javax.swing.JMenuItem receivableMenuItem;
    private javax.swing.JMenuItem receiving2MenuItem;
    private javax.swing.JMenuItem receivingMenuItem;
    private javax.swing.JMenuItem receivingTransactionMenuItem;
    private javax.swing.JMenu salesMenu;
    private javax.swing.JMenuItem seriesMenuItem;
    private javax.swing.JMenuItem siteMenuItem;
    private javax.swing.ButtonGroup skinsButtonGroup;
    private javax.swing.JPanel statusPanel;
    private javax.swing.JMenuItem supplierMenuItem;
    private javax.swing.JMenuItem supplierTransactionsMenuItem;
    // Filled by systemQuery at construction. checkVer adds a row when the list is empty and reads
    // the version from element 0.
    private java.util.List<entity.System> systemList;
    private javax.swing.JMenu systemMenu;
    private javax.persistence.Query systemQuery;
    private javax.swing.JMenuItem transactionTypeMenuItem;
    private javax.swing.JMenuItem unitOfMeasureMenuItem;
    private javax.swing.JMenuItem userAccountMenuItem;
    // Shows "Not logged in" until login writes the user code and name.
    private javax.swing.JLabel userLabel;
    private javax.swing.JMenuItem websiteMenuItem;
    // Keeps at most one window button selected at a time; showMenu adds every new button to it.
    private javax.swing.ButtonGroup windowButtonGroup;
    // End of variables declaration//GEN-END:variables

}
