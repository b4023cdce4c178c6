/*
 * Shows a searchable table of rows fetched by an SQL query and records which row or rows the user
 * picked. Subclasses build the query text and its bound values in their constructors, and override
 * format to size and render columns. loadData runs the query, calls format and then filter. Typing
 * narrows the rows as you go, and arrow keys pass to the table. Enter or a double click records
 * the key column of the selection and hides the dialog, while Escape records no choice. The
 * results are read back through getPrimaryKey and the list getters.
 */
package lookup;

import converter.ItemTypeConverter;

import form.BaseForm;

import java.awt.Frame;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

public class LookupDialog extends BaseDialog {

    /**
     * Key-column value of the first selected row at the last Enter or double click; null after
     * Escape or before any pick.
     */
    public Object getPrimaryKey() {
        return primaryKey;
    }

    /**
     * One key value per selected row, in ascending view-row order; empty after Escape.
     */
    public List<Object> getPrimaryKeyList() {
        return primaryKeyList;
    }

    /**
     * Column read into the key results; it must be set before the user confirms a row, and it
     * defaults to 0.
     */
    public void setPrimaryKeyIndex(int primaryKeyIndex) {
        this.primaryKeyIndex = primaryKeyIndex;
    }

    public List<Object> getSecondaryKeyList() {
        return secondaryKeyList;
    }

    public void setSecondaryKeyList(List<Object> secondaryKeyList) {
        this.secondaryKeyList = secondaryKeyList;
    }

    /**
     * SQL text appended to by subclass constructors; loadData prepares it as it stands.
     */
    protected StringBuilder query = new StringBuilder();
    // values bound, in order, to the '?' placeholders of the query
    protected List<Object> queryParameters = new ArrayList<>();
    protected Class entityClass;

    public Class getEntityClass() {
        return entityClass;
    }

    /**
     * Creates the modal lookup dialog and wires its key and mouse handlers.
     */
    public LookupDialog(Frame parent, EntityManager entityManager) {
        super(parent, true);
        initComponents();
        // Only loadData uses the entity manager.
        this.entityManager = entityManager;

        // One listener serves the dialog, the text field and the table, and tells them apart by
        // the event source.
        addKeyListener(keyListener);
        textField.addKeyListener(keyListener);
        table.addKeyListener(keyListener);
        table.addMouseListener(mouseListener);

        // The brand filter stays hidden until showBrand; while hidden, filter ignores it.
        brandCombo.setVisible(false);
        // Changing the brand reapplies the filter at once.
        brandCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                filter();
            }

        });

        textField.requestFocusInWindow();
    }

    public void showBrand() {
        brandCombo.setVisible(true);
    }

    public void setBrand(String brand) {
        brandCombo.setSelectedItem(brand);
    }

    /**
     * keyPressed confirms or cancels; keyReleased moves focus and refilters.
     */
    KeyAdapter keyListener = new KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent evt) {
            // Enter confirms only when a row is selected; with no rows or no selection it does
            // nothing.
            if (evt.getKeyCode() == KeyEvent.VK_ENTER && table.getSelectedRow() != -1) {
                // getSelectedRow and getValueAt use view indices, so the value comes from the
                // filtered, sorted row the user sees.
                primaryKey = table.getValueAt(table.getSelectedRow(), primaryKeyIndex);
                primaryKeyList = new ArrayList<>();
                secondaryKeyList = new ArrayList<>();

                // Each selected row adds its key, so selecting rows 0 and 2 gives a two-item list.
                // On this path secondary values come from column 2, and only when there are at
                // least three columns.
                for (int i = 0; i < table.getSelectedRows().length; i++) {
                    primaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], primaryKeyIndex));

                    if (table.getColumnCount() >= 3) {
                        secondaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], 2));
                    }
                }
                setVisible(false);
            } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                // Escape resets all three results, so the picked values read back as null and
                // empty lists rather than an earlier pick.
                primaryKey = null;
                primaryKeyList = new ArrayList<>();
                secondaryKeyList = new ArrayList<>();
                setVisible(false);
            }
        }

        @Override
        public void keyReleased(KeyEvent evt) {
            // In the text field, navigation keys move to the table and any other key refilters. In
            // the table, non-navigation keys send focus back so typing continues in the search
            // box.
            if (evt.getSource() instanceof JTextField) {
                if (evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_DOWN
                        || evt.getKeyCode() == KeyEvent.VK_PAGE_UP || evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
                    try {
                        // hand the navigation key over to the table
                        table.requestFocus();
                        // Robot replays the same key once the table has focus, so one press both
                        // moves focus and moves the table selection. If Robot cannot be created,
                        // the key is dropped but focus has already moved.
                        Robot robot = new Robot();
                        robot.keyPress(evt.getKeyCode());
                        robot.keyRelease(evt.getKeyCode());
                    } catch (Exception e) {

                    }
                } else {
                    // Every other release, Backspace included, refilters against the current text.
                    filter();
                }
            } else if (evt.getSource() instanceof JTable) {
                // Navigation keys stay with the table so its selection can move.
                if (evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_DOWN
                        || evt.getKeyCode() == KeyEvent.VK_PAGE_UP || evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {

                } else {
                    textField.requestFocus();
                }
            }
        }
    };

    MouseAdapter mouseListener = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent evt) {
            // Only a double click with a row selected confirms; a single click just selects.
            if (evt.getClickCount() == 2 && table.getSelectedRow() != -1) {
                primaryKey = table.getValueAt(table.getSelectedRow(), primaryKeyIndex);
                primaryKeyList = new ArrayList<>();
                secondaryKeyList = new ArrayList<>();

                for (int i = 0; i < table.getSelectedRows().length; i++) {
                    primaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], primaryKeyIndex));

                    // On this path secondary values come from column 3, read only when the table
                    // has at least four columns.
                    if (table.getColumnCount() >= 4) {
                        secondaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], 3));
                    }
                }
                setVisible(false);
            }
        }
    };

    /**
     * Created on the first filter call from the table's model at that moment, then reused.
     */
    private TableRowSorter sorter;

    /**
     * Keeps rows that match every '&'-separated term, each matched case-insensitively as plain
     * text anywhere in any searchable column, then selects the first row left.
     */
    private void filter() {
        if (sorter == null) {
            sorter = new TableRowSorter<>(table.getModel());
        }

        List<String> list = new ArrayList<>();
        // Empty text splits to one empty term, whose pattern matches every cell, so all rows show.
        // "red&10" gives the terms "red" and "10", and a trailing '&' adds no term.
        list.addAll(Arrays.asList(textField.getText().split("&")));

        // While the combo is visible, the selected brand is one more required term.
        if (brandCombo.isVisible()) {
            list.add(brandCombo.getSelectedItem().toString());
        }

        List<RowFilter<Object, Object>> andFilters = new ArrayList<>();
        List<RowFilter<Object, Object>> orFilters = new ArrayList<>();

        // every '&'-separated term must match at least one non-excluded column
        for (String item : list) {
            for (int j = 0; j < table.getColumnModel().getColumnCount(); j++) {
                // Columns whose identifier starts with "EXCLUDE" are never searched.
                if (!table.getColumnModel().getColumn(j).getIdentifier().toString().startsWith("EXCLUDE")) {
                    // Pattern.quote makes characters such as '.' or '(' match literally, and
                    // "(?i)" ignores case.
                    orFilters.add(RowFilter.regexFilter("(?i)" + Pattern.quote(item), j));
                }
            }
            
            // One OR group per term, and all groups are ANDed below. So "red&10" keeps a row only
            // if some column contains "red" and some column contains "10".
            andFilters.add(RowFilter.orFilter(orFilters));
            // Emptied so the next term's group holds only its own column filters.
            orFilters.clear();
        }
        
        sorter.setRowFilter(RowFilter.andFilter(andFilters));
        table.setRowSorter(sorter);

        // Selecting the top row lets Enter confirm the first match without touching the table.
        if (table.getRowCount() > 0) {
            table.setRowSelectionInterval(0, 0);
        }
    }

    /**
     * Fills the table, then applies format and the current filter; the table shows no query rows
     * until this runs.
     */
    public void loadData() {
        // The cached path reuses a result set kept on baseForm instead of querying again.
        if (bCache && baseForm != null && baseForm.getResultSet() != null) {
            try {
                // first followed by previous puts the cursor before the first row, so loading
                // reads from the start; this needs a scrollable result set.
                baseForm.getResultSet().first();
                baseForm.getResultSet().previous();
                table.loadResultSet(baseForm.getResultSet(), false);
            } catch (SQLException ex) {
            }
        } else {
            boolean closeConnection = false;

            // A transaction is begun only when none is active, and only that one is rolled back
            // below, so a transaction that was already active is left as it was.
            if (!entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().begin();
                closeConnection = true;
            }

            // The raw JDBC connection runs the hand-built SQL directly.
            Connection conn = entityManager.unwrap(Connection.class);

            try {
                PreparedStatement stmt = conn.prepareStatement(query.toString());

                // JDBC parameter indexes start at 1, hence i + 1.
                for (int i = 0; i < queryParameters.size(); i++) {
                    stmt.setObject(i + 1, queryParameters.get(i));
                }

                // In cached mode the open result set is stored on baseForm for later reuse, so the
                // statement is not closed.
                if (bCache && baseForm != null) {
                    baseForm.setResultSet(stmt.executeQuery());
                    table.loadResultSet(baseForm.getResultSet(), false);
                } else {
                    table.loadResultSet(stmt.executeQuery());
                    stmt.close();
                }
            } catch (Exception ex) {
                // A failure while preparing, binding or running is shown to the user; format and
                // filter still run afterwards.
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }

            if (closeConnection) {
                entityManager.getTransaction().rollback();
            }
        }

        // format runs before filter, so column settings are in place before rows are filtered and
        // the first row is selected.
        format();
        filter();
    }

    /**
     * Hook for subclasses to set column widths and renderers; it is called after rows load, so the
     * columns exist.
     */
    protected void format() {

    }

    /**
     * Puts the brand combo and the search field side by side above the scrolling table, which
     * starts with an empty model.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        textField = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        table = new control.ResultSetTable();
        brandCombo = new javax.swing.JComboBox<>();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(1000, 400));

        textField.setName("textField"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        table.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {

                },
                new String [] {

                }
        ));
        table.setName("table"); // NOI18N
        table.setRowHeight(20);
        jScrollPane1.setViewportView(table);

        // The brand choices come from ItemTypeConverter's model.
        brandCombo.setModel(new ItemTypeConverter().getModel());
        brandCombo.setName("brandCombo"); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 788, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(brandCombo, javax.swing.GroupLayout.PREFERRED_SIZE, 128, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(textField, javax.swing.GroupLayout.DEFAULT_SIZE, 654, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(textField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(brandCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 255, Short.MAX_VALUE)
                .addContainerGap())
        );

        pack();
    }

    private javax.swing.JComboBox brandCombo;
    private javax.swing.JScrollPane jScrollPane1;
    protected control.ResultSetTable table;
    private javax.swing.JTextField textField;
    private Object primaryKey;
    private List<Object> primaryKeyList = new ArrayList<>();
    private List<Object> secondaryKeyList = new ArrayList<>();
    private BaseForm baseForm;
    /**
     * When true, loadData reuses or stores a result set on baseForm.
     */
    protected boolean bCache = false;
    private int primaryKeyIndex = 0;
    private EntityManager entityManager;
}
