/*
 * An abstract Swing internal frame that is the shared base for record-maintenance windows: a
 * subclass hands it an entity manager, the bound list, the entity class, a table, filter controls
 * and action buttons through the setters, and it wires those buttons to add, edit, delete, save,
 * cancel and filter handlers. One form state (NORMAL, ADD, EDIT) decides which controls are
 * enabled and editable. Add and edit leave a transaction open on the shared entity manager, and
 * save commits it or cancel rolls it back. Setting the title runs formLoad, so the title should be
 * set after the table and controls. Series helpers hand out running document numbers under a
 * pessimistic row lock.
 */
package form;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import converter.BaseConverter;
import converter.FloatConverter;
import converter.IntegerConverter;
import converter.PaymentTypeConverter;

import entity.BaseEntity;
import entity.Series;
import entity.User;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.FlushModeType;
import javax.persistence.LockModeType;
import javax.persistence.PessimisticLockException;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.swingbinding.JTableBinding;

import renderer.AmountRenderer;
import renderer.DateRenderer;
import renderer.PaymentTypeRenderer;
import renderer.PercentageRenderer;
import renderer.QuantityRenderer;

/**
 * Subclasses keep their own widgets and register them here; every handler below reaches them only
 * through the base fields, and the null checks let a form leave out any control except those the
 * handlers use directly.
 */
public abstract class BaseForm extends JInternalFrame {

    public BaseForm() {
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
    }
    //converters and renderers
    protected FloatConverter floatConverter = new FloatConverter();
    protected IntegerConverter integerConverter = new IntegerConverter();
    protected DateRenderer dateRenderer = new DateRenderer();
    protected AmountRenderer amountRenderer = new AmountRenderer();
    protected QuantityRenderer quantityRenderer = new QuantityRenderer();
    protected PercentageRenderer percentageRenderer = new PercentageRenderer("0.00");
    /**
     * Pattern used by performFilter to parse a date typed into the filter field when a Date column
     * is chosen in the filter combo.
     */
    protected String dateFormat = "MM/dd/yyyy";
    protected PaymentTypeRenderer paymentTypeRenderer = new PaymentTypeRenderer();
    protected PaymentTypeConverter paymentTypeConverter = new PaymentTypeConverter();
    /**
     * Neither the status converter nor the status renderer is assigned in this class, so they stay
     * null unless a subclass sets them.
     */
    protected BaseConverter statusConverter;
    protected DefaultTableCellRenderer statusRenderer;
    /**
     * Only reached through the plain getter and setter at the end of the class; the query helpers
     * return their own result sets and do not store them here.
     */
    protected ResultSet resultSet;

    /**
     * Runs raw SQL on the JDBC connection unwrapped from the shared entity manager. When no
     * transaction is active it begins one and rolls it back afterwards, so the caller's
     * transaction state is the same on return as before. The statement is scroll-sensitive and
     * updatable. On an SQLException the message is shown and null is returned, so callers must
     * handle a null result.
     */
    protected ResultSet getResultSet(String query) {
        ResultSet rs = null;
        boolean close = false;
        if (!baseEntityManager.getTransaction().isActive()) {
            baseEntityManager.getTransaction().begin();
            close = true;
        }
        Connection conn = baseEntityManager.unwrap(Connection.class);
        try {
            Statement stmt = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
            rs = stmt.executeQuery(query);
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(BaseForm.this, ex.getMessage());
        }
        if (close) {
            baseEntityManager.getTransaction().rollback();
        }
        return rs;
    }

    /**
     * Same as the plain query helper, but binds the values in list order to the JDBC placeholders,
     * which are 1-based: for [a, b], a goes to the first ? and b to the second. The list must not
     * be null, since its size is read before anything is bound.
     */
    protected ResultSet getResultSet(String query, List<Object> parameters) {
        ResultSet rs = null;
        boolean close = false;
        if (!baseEntityManager.getTransaction().isActive()) {
            baseEntityManager.getTransaction().begin();
            close = true;
        }
        Connection conn = baseEntityManager.unwrap(Connection.class);
        try {
            PreparedStatement stmt = conn.prepareStatement(query);
            for (int i = 0; i < parameters.size(); i++) {
                stmt.setObject(i + 1, parameters.get(i));
            }
            rs = stmt.executeQuery();
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(BaseForm.this, ex.getMessage());
        }
        if (close) {
            baseEntityManager.getTransaction().rollback();
        }
        return rs;
    }

    /**
     * Hook checked by performDelete before it asks for confirmation; returning false skips the
     * deletion.
     */
    protected boolean canDelete() {
        return true;
    }

    /**
     * Hook checked by performSave after baseValidation passes; returning false stops the save and
     * leaves the transaction open.
     */
    protected boolean canSave() {
        return true;
    }

    /**
     * Runs inside the open transaction just before performSave commits, so changes made here are
     * committed with the record.
     */
    protected void customSave() {
        //Do nothing.
    }

    /**
     * The selected index is a view index; it is mapped through the sorter to a model index before
     * baseList is read. Under a filter, view row 0 may be model row 5. Returns null when nothing
     * is selected.
     */
    protected Object fetchEntityFromList() {
        if (baseTable.getSelectedRow() == -1) {
            return null;
        } else {
            return baseList.get(baseTable.convertRowIndexToModel(baseTable.getSelectedRow()));
        }
    }

    /**
     * Uses a separate, short-lived entity manager from the same factory, so it sees only what is
     * committed in the database and not the entity that performAdd persisted in the open
     * transaction. performSave relies on this to find duplicate keys. It needs a selected row, and
     * it returns null when the entity has no primary key yet.
     */
    protected Object fetchEntityFromDB() {

        BaseEntity e = (BaseEntity) fetchEntityFromList();
        if (e.getPrimarykey() == null) {
            return null;
        } else {
            EntityManager entityManager = baseEntityManager.getEntityManagerFactory().createEntityManager();
            try {
                return entityManager.find(baseClass, e.getPrimarykey());
            } finally {
                entityManager.close();
            }
        }
    }

    public enum FormState {

        NORMAL,
        ADD,
        EDIT
    }
    /**
     * Starts in NORMAL; change it only through setFormState so that control states stay in step
     * with it.
     */
    protected FormState formState = FormState.NORMAL;

    public FormState getFormState() {
        return formState;
    }

    /**
     * In NORMAL, browsing controls are on and save and cancel are off; in ADD or EDIT it is the
     * other way round. Add, edit and delete also need the user's rights, named as the title plus "
     * - Add", " - Edit" or " - Delete", so baseTitle must be set before rights are checked. The
     * delete, save and cancel buttons are greyed here; the add and edit handlers then set their
     * own foreground colours.
     */
    protected void setFormState(FormState formState) {
        this.formState = formState;
        boolean isNormal = formState == FormState.NORMAL;
        if (baseFilterCombo != null) {
            baseFilterCombo.setEnabled(isNormal);
        }
        if (baseFilterField != null) {
            baseFilterField.setEnabled(isNormal);
        }
        if (baseFilterButton != null) {
            baseFilterButton.setEnabled(isNormal);
        }
        if (baseTable != null) {
            baseTable.setEnabled(isNormal);
        }
        if (baseAddButton != null) {
            baseAddButton.setEnabled(isNormal && LoginInfo.hasRights(baseTitle + " - Add"));
        }
        if (baseEditButton != null) {
            baseEditButton.setEnabled(isNormal && LoginInfo.hasRights(baseTitle + " - Edit"));
        }
        if (baseDeleteButton != null) {
            baseDeleteButton.setEnabled(isNormal && LoginInfo.hasRights(baseTitle + " - Delete"));
            baseDeleteButton.setForeground(Color.gray);
        }
        if (baseSaveButton != null) {
            baseSaveButton.setEnabled(!isNormal);
            baseSaveButton.setForeground(Color.gray);
        }
        if (baseCancelButton != null) {
            baseCancelButton.setEnabled(!isNormal);
            baseCancelButton.setForeground(Color.gray);
        }
        if (basePrintButton != null) {
            basePrintButton.setEnabled(isNormal);
        }
        if (basePostButton != null) {
            basePostButton.setEnabled(isNormal);
        }

        //enable components for edit/add
        if (formState == FormState.ADD) {
            // Components registered as editable on add are turned on only in ADD. In EDIT nothing
            // touches them, so they stay read-only as the NORMAL branch left them.
            Iterator components = baseEditableOnAdd.listIterator();
            Component component;
            while (components.hasNext()) {
                component = (Component) components.next();
                enableComponent(component, true);
            }
        }
        // Components registered as always editable are turned on in both ADD and EDIT.
        if (formState == FormState.ADD || formState == FormState.EDIT) {
            Iterator components = baseEditableAlways.listIterator();
            Component component;
            while (components.hasNext()) {
                component = (Component) components.next();
                enableComponent(component, true);
            }
        }

        //disable components for normal
        if (formState == FormState.NORMAL) {
            //merge the two arraylists
            List<Component> mergedComponents = new ArrayList<Component>(baseEditableOnAdd);
            // Both lists are joined so that one pass turns every registered component off. A
            // component registered in both lists is simply turned off twice.
            mergedComponents.addAll(baseEditableAlways);

            //iterate through the merged array
            Iterator components = mergedComponents.listIterator();
            Component component;
            while (components.hasNext()) {
                component = (Component) components.next();
                enableComponent(component, false);
            }
            // Back in NORMAL the delete button gets its normal colour again, undoing the grey set
            // above.
            if (baseDeleteButton != null) {
                baseDeleteButton.setForeground(Color.black);
            }
        }
    }

    /**
     * Text components become read-only rather than disabled, so their content keeps its normal
     * look while it cannot be changed. All other components are enabled or disabled, and date
     * choosers get a black foreground again.
     */
    private void enableComponent(Component component, boolean value) {
        if (component instanceof JTextField) {
            ((JTextField) component).setEditable(value);
        } else if (component instanceof JFormattedTextField) {
            ((JFormattedTextField) component).setEditable(value);
        } else if (component instanceof JPasswordField) {
            ((JPasswordField) component).setEditable(value);
        } else {
            component.setEnabled(value);
            if (component instanceof JDateChooser) {
                ((JDateChooser) component).setForeground(Color.black);
            }
        }
    }

    /**
     * Setting the width, minimum and maximum all to 0 hides the column and keeps the user from
     * dragging it wider. The column stays in the model, so bindings and filters still see it. An
     * identifier not in the column model makes getColumnIndex throw IllegalArgumentException.
     */
    protected void hideColumn(JTable table, String identifier) {
        table.getColumnModel().getColumn(table.getColumnModel().getColumnIndex(identifier)).setWidth(0);
        table.getColumnModel().getColumn(table.getColumnModel().getColumnIndex(identifier)).setMinWidth(0);
        table.getColumnModel().getColumn(table.getColumnModel().getColumnIndex(identifier)).setMaxWidth(0);
    }

    /**
     * Shorthand that uses the main table and the main binding group.
     */
    protected void enableColumn(String col, boolean val) {
        enableColumn(baseTable, col, val);
    }

    protected void enableColumn(JTable table, String col, boolean val) {
        enableColumn(table, col, val, baseBindingGroup);
    }

    /**
     * Searches the binding group for table bindings whose target is this table and sets the
     * editable flag on each column binding whose name matches. Names matching no column binding
     * change nothing.
     */
    protected void enableColumn(JTable table, String col, boolean val, BindingGroup bindingGroup) {
        for (Binding binding : bindingGroup.getBindings()) {
            if (binding instanceof JTableBinding && binding.getTargetObject().equals(table)) {
                List<JTableBinding.ColumnBinding> columns = ((JTableBinding) binding).getColumnBindings();
                for (int i = 0; i < columns.size(); i++) {
                    if (columns.get(i).getColumnName().equals(col)) {
                        columns.get(i).setEditable(val);
                    }
                }
            }
        }
    }

    /**
     * By-position version of the name lookup, again using the main table and binding group.
     */
    protected void enableColumn(int col, boolean val) {
        enableColumn(baseTable, col, val);
    }

    protected void enableColumn(JTable table, int col, boolean val) {
        enableColumn(table, col, val, baseBindingGroup);
    }

    /**
     * The index picks a column binding by the order in which the bindings were added, not by the
     * column's current place on screen.
     */
    protected void enableColumn(JTable table, int col, boolean val, BindingGroup bindingGroup) {

        for (Binding binding : bindingGroup.getBindings()) {

            if (binding instanceof JTableBinding && binding.getTargetObject().equals(table)) {
                ((JTableBinding) binding).getColumnBinding(col).setEditable(val);
            }
        }
    }

    /**
     * Uses the form's own entity manager, so the counter change is saved only when that manager's
     * transaction commits.
     */
    public String generateSeries(String seriesCode) {
        return generateSeries(baseEntityManager, seriesCode);
    }

    /**
     * Reads the series row under a pessimistic write lock, bumps its counter and pads the number
     * so code plus digits fill the series length. For code INV, length 10 and last value 41: the
     * counter becomes 42, the pattern is %07d, and the result is INV0000042. The lock and the new
     * counter last only as long as the caller's transaction. Any failure, including a missing
     * series row, gives an empty string.
     */
    public String generateSeries(EntityManager entityManager, String seriesID) {
        try {
            Series s = entityManager.find(Series.class, seriesID, LockModeType.PESSIMISTIC_WRITE);
            s.setLastSeries(s.getLastSeries() + 1);
            return s.getSeriesCode() + String.format("%0" + Integer.toString(s.getSeriesLength() - s.getSeriesCode().length()) + "d", s.getLastSeries());
        } catch (Exception e) {
            return "";
        }
    }

    public String generateSeries(String seriesCode, String areaCode) {
        try {
            // The key joins the two codes with dashes, so PO and A1 give the key PO-A1-. That key
            // is both the series id and the prefix of the result.
            String result = seriesCode + "-" + areaCode + "-";
            Series s = baseEntityManager.find(Series.class, result, LockModeType.PESSIMISTIC_WRITE);

            //if there is no serires code yet then, create series code
            if (s == null) {
                // A missing series is created starting at 0 and persisted in the current
                // transaction. The first number is then PO-A1-00001. The stored length of 10 is
                // not used for padding here; the suffix is always five digits.
                s = new Series();
                s.setSeriesCode(result);
                s.setSeriesDesc(result);
                s.setLastSeries(0L);
                s.setSeriesLength(10);
                baseEntityManager.persist(s);
            }

            s.setLastSeries(s.getLastSeries() + 1);
            return result + String.format("%05d", s.getLastSeries());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Keyed by code plus two-digit year and month plus a dash, so each month has its own counter
     * with a four-digit suffix. A null date drops the year-month part and leaves a single counter
     * for the code. A new series starts at 0, so the first number ends in 0001.
     */
    public String generateTransactionSeries(String seriesCode, String siteCode, Date transactionDate) {
        try {
            String result = seriesCode + (transactionDate != null ? new SimpleDateFormat("yyMM").format(transactionDate) : "") + "-";
            Series s = baseEntityManager.find(Series.class, result, LockModeType.PESSIMISTIC_WRITE);
            if (s == null) {
                s = new Series();
                s.setSeriesCode(result);
                s.setSeriesDesc(result);
                s.setLastSeries(0L);
                s.setSeriesLength(9);
                baseEntityManager.persist(s);
            }
            s.setLastSeries(s.getLastSeries() + 1);
            return result + String.format("%04d", s.getLastSeries());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Yearly variant: the key is code plus two-digit year plus a dash, with a five-digit suffix,
     * so the first number of a year ends in 00001. A null date again gives one counter for the
     * code.
     */
    public String generateTransactionSeries(String seriesCode, Date transactionDate) {
        try {
            String result = seriesCode + (transactionDate != null ? new SimpleDateFormat("yy").format(transactionDate) : "") + "-";
            Series s = baseEntityManager.find(Series.class, result, LockModeType.PESSIMISTIC_WRITE);
            if (s == null) {
                s = new Series();
                s.setSeriesCode(result);
                s.setSeriesDesc(result);
                s.setLastSeries(0L);
                s.setSeriesLength(9);
                baseEntityManager.persist(s);
            }
            s.setLastSeries(s.getLastSeries() + 1);
            return result + String.format("%05d", s.getLastSeries());
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Shared by every handler. Add and edit leave its transaction open until save or cancel, and
     * dispose closes it along with its factory.
     */
    protected EntityManager baseEntityManager;
    /**
     * Backing list of the bound table. Indices into it are model indices, so view indices must be
     * converted first.
     */
    protected List<Object> baseList;
    /**
     * Instantiated through its no-argument constructor in performAdd, and used as the entity type
     * in find calls.
     */
    protected Class baseClass;
    protected BindingGroup baseBindingGroup;
    protected JTable baseTable;
    protected JComboBox baseFilterCombo;
    protected JTextField baseFilterField;
    protected JButton baseFilterButton;
    protected String baseTitle;
    protected JButton baseAddButton;
    protected JButton baseEditButton;
    protected JButton baseDeleteButton;
    protected JButton baseSaveButton;
    protected JButton baseCancelButton;
    protected JButton basePostButton;
    protected JButton basePrintButton;
    /**
     * May stay null until the first filter runs; performFilter then creates a sorter over the
     * table model.
     */
    protected TableRowSorter baseSorter;
    /**
     * Fields editable in both ADD and EDIT. Register them through addBaseEditableAlways so their
     * formatter or date settings are applied as well.
     */
    protected List<Component> baseEditableAlways = new ArrayList<Component>();
    /**
     * Fields editable only in ADD. In EDIT they stay read-only, and performAdd gives the first of
     * them focus.
     */
    protected List<Component> baseEditableOnAdd = new ArrayList<Component>();

    /**
     * Registers each component in order. Registering the same component twice adds it twice and
     * attaches a second date listener.
     */
    protected void addBaseEditableAlways(List<Component> baseEditableAlways) {
        for (int i = 0; i < baseEditableAlways.size(); i++) {
            addBaseEditableAlways(baseEditableAlways.get(i));
        }
    }

    protected void addBaseEditableAlways(Component baseEditableAlways) {
        this.baseEditableAlways.add(baseEditableAlways);
        setFieldProperties(baseEditableAlways);
    }

    protected void addBaseEditableOnAdd(List<Component> baseEditableOnAdd) {
        for (int i = 0; i < baseEditableOnAdd.size(); i++) {
            addBaseEditableOnAdd(baseEditableOnAdd.get(i));
        }
    }

    protected void addBaseEditableOnAdd(Component baseEditableOnAdd) {
        this.baseEditableOnAdd.add(baseEditableOnAdd);
        setFieldProperties(baseEditableOnAdd);
    }

    /**
     * For formatted fields, clearing the display and edit formatters makes the factory fall back
     * to its default formatter. That formatter then commits on every valid keystroke, so bound
     * values follow typing, lets invalid text stay, and inserts rather than overwrites. Fields
     * with no factory still get the formatter settings if their current formatter is a
     * DefaultFormatter.
     */
    protected void setFieldProperties(Component component) {
        if (component instanceof JFormattedTextField) {
            DefaultFormatterFactory factory = (DefaultFormatterFactory) ((JFormattedTextField) component).getFormatterFactory();
            if (factory != null) {
                factory.setDisplayFormatter(null);
                factory.setEditFormatter(null);
                ((JFormattedTextField) component).setFormatterFactory(factory);
            }
            if (((JFormattedTextField) component).getFormatter() instanceof DefaultFormatter) {
                ((DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setCommitsOnValidEdit(true);
                ((DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setAllowsInvalid(true);
                ((DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setOverwriteMode(false);
            }
        }
        //-----Set calendar picker properties-----
        if (component instanceof JDateChooser) {
            ((JDateChooser) component).addPropertyChangeListener(new PropertyChangeListener() {

                // Each new non-null date is cut to midnight so stored dates carry no time of day.
                // A year under 100, as from a two-digit entry, is moved into this century: 24
                // becomes 2024. The result is set back on the chooser.
                @Override
                public void propertyChange(PropertyChangeEvent pce) {
                    Calendar date = Calendar.getInstance();
                    if (pce.getPropertyName().equals("date") && pce.getNewValue() != null) {
                        date.setTime((Date) pce.getNewValue());
                        date.set(Calendar.HOUR_OF_DAY, 0);
                        date.set(Calendar.MINUTE, 0);
                        date.set(Calendar.SECOND, 0);
                        date.set(Calendar.MILLISECOND, 0);
                        if (date.get(Calendar.YEAR) < 100) {
                            date.add(Calendar.YEAR, 2000);
                        }
                        ((JDateChooser) pce.getSource()).setDate(date.getTime());
                    }
                }
            });
        }
    }

    public EntityManager getBaseEntityManager() {
        return baseEntityManager;
    }

    /**
     * Rolls back any open transaction, which discards unsaved adds and edits and releases their
     * locks, and then closes both the manager and its factory. The factory must therefore not be
     * shared with another form that is still open.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (baseEntityManager != null && baseEntityManager.isOpen()) {
            if (baseEntityManager.getTransaction().isActive()) {
                baseEntityManager.getTransaction().rollback();
            }
            EntityManagerFactory factory = baseEntityManager.getEntityManagerFactory();
            baseEntityManager.close();
            factory.close();
        }
    }

    /**
     * COMMIT flush mode keeps queries run inside an open transaction from flushing pending edits
     * to the database before save.
     */
    protected void setBaseEntityManager(EntityManager baseEntityManager) {
        baseEntityManager.setFlushMode(FlushModeType.COMMIT);
        this.baseEntityManager = baseEntityManager;
    }

    protected void setBaseList(List baseList) {
        this.baseList = baseList;
    }

    protected void setBaseClass(Class baseClass) {
        this.baseClass = baseClass;
    }

    protected void setBaseBindingGroup(BindingGroup baseBindingGroup) {
        this.baseBindingGroup = baseBindingGroup;
    }

    /**
     * Title example: selected view index 2 in a 10-row view reads "(Row 3 of 10)". Outside ADD,
     * the selected entity is merged and refreshed so the form shows current database values. In
     * ADD this is skipped because the new entity has no stored row to reload yet.
     */
    protected void rowSelectionChanged() {
        if (baseTable.getSelectedRow() == -1) {
            setTitle(baseTitle);
        } else {
            setTitle(baseTitle + " (Row " + String.valueOf(baseTable.getSelectedRow() + 1) + " of " + String.valueOf(baseTable.getRowCount()) + ")");

            if (formState != FormState.ADD && baseList != null) {
                baseEntityManager.refresh(baseEntityManager.merge(fetchEntityFromList()));
            }
        }
    }

    /**
     * Adjusting events are ignored, so a drag or a click triggers one reload for the final
     * selection instead of one for each step.
     */
    protected void setBaseTable(JTable baseTable) {

        //set the row height for proper dataentry
        baseTable.setRowHeight(20);

        //set the selection listener
        this.baseTable = baseTable;
        ListSelectionListener listener = new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    rowSelectionChanged();
                }
            }
        };
        this.baseTable.getSelectionModel().addListSelectionListener(listener);
    }

    public String getBaseTitle() {
        return baseTitle;
    }

    /**
     * Also runs formLoad, so every other setter (table, combo, buttons, lists) must already have
     * been called; otherwise those controls miss their initial state and the filter combo is not
     * filled.
     */
    public void setBaseTitle(String baseTitle) {
        this.baseTitle = baseTitle;
        setTitle(baseTitle);
        formLoad();
    }

    protected void setBaseFilterCombo(JComboBox baseFilterCombo) {
        this.baseFilterCombo = baseFilterCombo;
    }

    protected void setBaseFilterField(JTextField baseFilterField) {
        this.baseFilterField = baseFilterField;
    }

    /**
     * Unlike the post and print setters, each of the filter, add, edit, delete, save and cancel
     * setters attaches a listener, so calling one twice runs its handler twice per click.
     */
    protected void setBaseFilterButton(JButton baseFilterButton) {
        this.baseFilterButton = baseFilterButton;
        this.baseFilterButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                performFilter(evt);
            }
        });
    }

    protected void setBaseAddButton(JButton baseAddButton) {
        this.baseAddButton = baseAddButton;
        this.baseAddButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                performAdd(evt);
            }
        });
    }

    protected void setBaseEditButton(JButton baseEditButton) {
        this.baseEditButton = baseEditButton;
        this.baseEditButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                performEdit(evt);
            }
        });
    }

    protected void setBaseDeleteButton(JButton baseDeleteButton) {
        this.baseDeleteButton = baseDeleteButton;
        this.baseDeleteButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                performDelete(evt);
            }
        });
    }

    protected void setBaseSaveButton(JButton baseSaveButton) {
        this.baseSaveButton = baseSaveButton;
        this.baseSaveButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                performSave(evt);
            }
        });
    }

    protected void setBaseCancelButton(JButton baseCancelButton) {
        this.baseCancelButton = baseCancelButton;
        this.baseCancelButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                performCancel(evt);
            }
        });
    }

    /**
     * Only stored, so the form state can enable or disable it; no handler is attached here.
     */
    protected void setBasePostButton(JButton basePostButton) {
        this.basePostButton = basePostButton;
    }

    protected void setBasePrintButton(JButton basePrintButton) {
        this.basePrintButton = basePrintButton;
    }

    protected void setBaseSorter(TableRowSorter baseSorter) {
        this.baseSorter = baseSorter;
    }

    /**
     * Adds the column names in their current order to the filter combo, so a combo position
     * matches a column index in performFilter as long as the columns have not been reordered.
     * Selecting row 0 fires the selection listener, which sets the row title and loads the first
     * entity.
     */
    protected void formLoad() {
        setFormState(FormState.NORMAL);
        if (baseTable != null) {
            baseTable.doLayout();

            //populate filter text
            if (baseFilterCombo != null) {
                for (int i = 0; i < baseTable.getColumnModel().getColumnCount(); i++) {
                    baseFilterCombo.addItem(baseTable.getColumnName(i));
                }
            }

            if (baseTable.getRowCount() > 0) {
                selectRow(0);
            }
        }
    }

    /**
     * Selecting the same row again makes the selection listener run, which reloads the entity and
     * updates the title. A table with no selection is left alone.
     */
    protected void refreshRow(JTable table) {
        selectRow(table, table.getSelectedRow());
    }

    protected void refreshRow() {
        selectRow(baseTable.getSelectedRow());
    }

    protected void selectRow(int row) {
        selectRow(baseTable, row);
    }

    /**
     * Does nothing for -1 or for a row past the end. Clearing first makes sure a listener event
     * fires even when the row was already selected.
     */
    protected void selectRow(JTable table, int row) {
        if (table.getRowCount() > row && row != -1) {
            table.clearSelection();
            table.setRowSelectionInterval(row, row);
            table.scrollRectToVisible(table.getCellRect(row, 0, true));
        }
    }

    /**
     * With no combo, the text is split on '&' and every part must appear, ignoring case and taken
     * literally, in at least one column whose identifier does not start with EXCLUDE. For abc&12,
     * a row is kept only if some column contains abc and some column contains 12. Empty text
     * splits to one empty part, which matches every row. With a combo, only the chosen column is
     * searched.
     */
    protected void performFilter(java.awt.event.ActionEvent evt) {

        //Get the row sorter
        if (baseSorter == null) {
            baseSorter = new TableRowSorter(baseTable.getModel());
        }

        //Formulate the filter
        List<RowFilter<Object, Object>> filters = new ArrayList<RowFilter<Object, Object>>(2);
        String filter = baseFilterField.getText();

        if (baseFilterCombo == null) {

            //splits filter if filter contains '&'
            String[] text = filter.split("&");

            //prepare filters
            List<RowFilter<Object, Object>> andFilters = new ArrayList<RowFilter<Object, Object>>();
            List<RowFilter<Object, Object>> orFilters = new ArrayList<RowFilter<Object, Object>>();

            //iterate through searches
            for (int i = 0; i < text.length; i++) {

                //prepare the OR filters
                for (int j = 0; j < baseTable.getColumnModel().getColumnCount(); j++) {
                    if (!baseTable.getColumnModel().getColumn(j).getIdentifier().toString().startsWith("EXCLUDE")) {
                        orFilters.add(RowFilter.regexFilter("(?i)" + Pattern.quote(text[i]), j));
                    }
                }

                //put the OR filters to AND filter
                andFilters.add(RowFilter.orFilter(orFilters));

                //clear the or filters
                orFilters.clear();
            }

            //put together the AND filters
            filters.add(RowFilter.andFilter(andFilters));
        } else {

            // For Status columns only the first typed character is kept, so Active searches for A.
            if (baseFilterCombo.getSelectedItem().toString().contains("Status") && filter.length() > 0) {
                filter = Character.toString(filter.charAt(0));
            } else if (baseFilterCombo.getSelectedItem().toString().contains("Date")) {

                // A date typed in the form's date pattern is replaced by Date.toString of the
                // parsed midnight value. The regex filter matches cell values by their string
                // form, so this finds Date cells holding that same midnight instant. Text that
                // fails to parse is searched as typed.
                SimpleDateFormat df1 = new SimpleDateFormat(dateFormat);
                try {
                    java.util.Date date = df1.parse(filter);
                    filter = date.toString();
                } catch (Exception e) {
                }
            }
            filters.add(RowFilter.regexFilter("(?i)" + Pattern.quote(filter), baseFilterCombo.getSelectedIndex()));

        }

        // Always include rows whose first column is empty
        filters.add(new RowFilter() {
            @Override
            public boolean include(Entry entry) {
                if (entry.getValue(0) == null) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        //Apply the filter
        baseSorter.setRowFilter(RowFilter.orFilter(filters));

        //Set row sorter
        baseTable.setRowSorter(baseSorter);

        //Select first row in table
        if (baseTable.getRowCount() > 0) {
            selectRow(0);
        }

    }

    /**
     * Begins a transaction if none is active, creates and persists a new entity, appends it to the
     * list and switches to ADD. The transaction stays open for save or cancel. The last model
     * index is converted to a view index to select the new row; if the filter hides it, the result
     * is -1 and selectRow ignores it. Returns the new entity, or null if creating it failed.
     */
    protected Object performAdd(java.awt.event.ActionEvent evt) {

        BaseEntity o = null;
        try {

            if (!baseEntityManager.getTransaction().isActive()) {
                baseEntityManager.getTransaction().begin();
            }
            o = (BaseEntity) baseClass.newInstance();
            baseEntityManager.persist(o);

            if (baseList != null && baseTable != null) {

                baseList.add(o);

                //set form state to add mode
                setFormState(FormState.ADD);

                //set buttons forecolor
                baseAddButton.setForeground(Color.gray);
                baseEditButton.setForeground(Color.gray);
                baseDeleteButton.setForeground(Color.gray);
                baseSaveButton.setForeground(Color.black);
                baseCancelButton.setForeground(Color.black);

                //Select last row in table
                int row = baseTable.convertRowIndexToView(baseList.size() - 1);
                selectRow(row);

            }

            //set focus
            if (!baseEditableOnAdd.isEmpty()) {
                baseEditableOnAdd.get(0).requestFocusInWindow();
            } else if (!baseEditableAlways.isEmpty()) {
                baseEditableAlways.get(0).requestFocusInWindow();
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(BaseForm.this, e.getMessage());
        }

        return o;
    }

    /**
     * Needs an active transaction and a selected row. The write lock holds until the transaction
     * ends. The managed copy returned by merge replaces the list element, so bound edits go to the
     * instance that will be committed.
     */
    protected Object refreshAndLockEntity() throws Exception {
        Object o = fetchEntityFromList();
        baseEntityManager.refresh(baseEntityManager.merge(o), LockModeType.PESSIMISTIC_WRITE);
        o = baseEntityManager.merge(o);
        baseList.set(baseTable.convertRowIndexToModel(baseTable.getSelectedRow()), o);
        return o;
    }

    /**
     * Opens a transaction, then refreshes the selected entity with a pessimistic write lock. A
     * concurrent lock shows the "being edited" message and rolls back; any other failure shows its
     * message and rolls back if still active. On success the managed instance replaces the list
     * element, so table bindings edit what save will commit. Returns whether editing may begin.
     */
    protected boolean performEdit(EntityManager entityManager, JTable table, List list) {
        try {
            if (table.getSelectedRow() == -1) {
                JOptionPane.showMessageDialog(BaseForm.this, "No record selected for edit.");
                return false;
            }

            //begin transaction and lock the record
            entityManager.getTransaction().begin();

            //Refresh entity
            BaseEntity entity = (BaseEntity) list.get(table.convertRowIndexToModel(table.getSelectedRow()));
            entityManager.refresh(entityManager.merge(entity), LockModeType.PESSIMISTIC_WRITE);
            entity = entityManager.merge(entity);
            list.set(table.convertRowIndexToModel(table.getSelectedRow()), entity);

            //add update listener
            entity.addUpdateListener();

            refreshRow(table);
            return true;
        } catch (PessimisticLockException e) {
            JOptionPane.showMessageDialog(BaseForm.this, "This record is currently being edited by another user.");
            entityManager.getTransaction().rollback();
            return false;
        } catch (Exception e) {
            JOptionPane.showMessageDialog(BaseForm.this, e.getMessage());
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
            return false;
        }
    }

    /**
     * The form enters EDIT, and the button colours change, only when the lock was obtained.
     */
    protected void performEdit(java.awt.event.ActionEvent evt) {

        if (performEdit(baseEntityManager, baseTable, baseList)) {
            //set state to edit
            setFormState(FormState.EDIT);

            //set buttons forecolor
            if (baseAddButton != null) {
                baseAddButton.setForeground(Color.gray);
            }
            baseEditButton.setForeground(Color.gray);
            baseDeleteButton.setForeground(Color.gray);
            baseSaveButton.setForeground(Color.black);
            baseCancelButton.setForeground(Color.black);
        }
    }

    /**
     * Deletion runs in its own short transaction, and the row leaves the list only after commit
     * succeeds, so a failed delete keeps the row shown. The delete button is greyed at the end
     * unless nothing was selected.
     */
    protected void performDelete(java.awt.event.ActionEvent evt) {

        if (baseTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(BaseForm.this, "No record selected to delete.");
            return;
        }

        if (canDelete()) {
            //set button color to indicate process
            baseDeleteButton.setForeground(Color.black);
            baseSaveButton.setForeground(Color.gray);
            baseCancelButton.setForeground(Color.gray);

            Object o = baseList.get(baseTable.convertRowIndexToModel(baseTable.getSelectedRow()));

            if (JOptionPane.showConfirmDialog(BaseForm.this,
                    "Are you sure you want to delete this record?",
                    "Delete Confirmation",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                try {
                    baseEntityManager.getTransaction().begin();
                    baseEntityManager.remove(baseEntityManager.merge(o));
                    baseEntityManager.getTransaction().commit();
                    baseList.remove(o);
                    JOptionPane.showMessageDialog(BaseForm.this, "Record successfully deleted.");
                } catch (Exception e) {
                    if (baseEntityManager.getTransaction().isActive()) {
                        baseEntityManager.getTransaction().rollback();
                    }
                    JOptionPane.showMessageDialog(BaseForm.this, e.getMessage());
                }
            }
        }

        baseDeleteButton.setForeground(Color.gray);
    }

    /**
     * Walks the component tree depth-first and stops any cell editing in progress, so a value
     * typed in a table cell reaches the model before validation reads the entity.
     */
    private boolean endEditComponent(Component component) {
        try {
            if (component instanceof Container) {
                Component children[] = ((Container) component).getComponents();
                for (int j = 0; j < children.length; j++) {
                    if (!endEditComponent(children[j])) {
                        return false;
                    }
                }
            }

            if (component instanceof JTable) {
                if (((JTable) component).isEditing()) {
                    ((JTable) component).getCellEditor().stopCellEditing();
                }
            }
            return true;
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getStackTrace());
            return false;
        }
    }

    /**
     * Commits pending cell edits, then asks the selected entity for its save error. An error
     * containing the received-versus-issued quantity message can be overridden by answering yes;
     * every other error blocks the save.
     */
    protected boolean baseValidation() {
        //end editing of tables
        Component[] components = getComponents();
        for (int i = 0; i < components.length; i++) {
            if (!endEditComponent(components[i])) {
                return false;
            }
        }

        //validate entity.
        BaseEntity baseEntity = (BaseEntity) fetchEntityFromList();
        String errorMsg = baseEntity.getSaveError();
        if (!errorMsg.equals(baseEntity.msgNoError())) {
            if (errorMsg.contains("Received quantity cannot be less than Issued quantity.")) {

                if (JOptionPane.showConfirmDialog(BaseForm.this, errorMsg + ", Proceed?") == JOptionPane.YES_OPTION) {
                    return true;
                } else {
                    return false;
                }

            } else {
                JOptionPane.showMessageDialog(BaseForm.this, errorMsg);
                return false;
            }
        }

        return true;
    }

    protected void beforeSave() {
    }

    protected void afterSave() {
    }

    /**
     * beforeSave runs even when validation fails. In ADD, a committed record with the same key
     * stops the save and leaves the transaction open and the form in ADD, so the key can be
     * changed. Otherwise customSave runs, the transaction commits, the form returns to NORMAL, and
     * afterSave runs only after a successful commit.
     */
    protected void performSave(java.awt.event.ActionEvent evt) {

        beforeSave();

        //validate entity
        if (baseValidation() && canSave()) {

            if (formState == FormState.ADD && fetchEntityFromDB() != null) {
                JOptionPane.showMessageDialog(BaseForm.this, "There is already a previous record of same ID saved.");
                return;
            }

            customSave();
            baseEntityManager.getTransaction().commit();

            //set form state back to normal
            setFormState(FormState.NORMAL);

            //set buttons forecolor
            if (baseAddButton != null) {
                baseAddButton.setForeground(Color.black);
            }
            baseEditButton.setForeground(Color.black);

            afterSave();
        }
    }

    /**
     * Rolling back discards the persisted new entity or the edits and releases the edit lock. In
     * ADD the last list element is removed, which relies on performAdd having appended the new
     * entity last. In EDIT the selected element is replaced by a fresh find, so the row shows
     * stored values instead of the discarded edits.
     */
    protected void performCancel(java.awt.event.ActionEvent evt) {

        //roll back
        if (baseEntityManager.getTransaction().isActive()) {
            baseEntityManager.getTransaction().rollback();
        }

        if (formState == FormState.ADD) {
            baseList.remove(baseList.size() - 1);
            if (baseTable.getRowCount() > 0) {
                selectRow(0);
            }
        } else {
            baseList.set(baseTable.convertRowIndexToModel(baseTable.getSelectedRow()), baseEntityManager.find(baseClass, ((BaseEntity) fetchEntityFromList()).getPrimarykey()));
            refreshRow();
        }

        //set form state back to normal
        setFormState(FormState.NORMAL);

        //set buttons forecolor
        if (baseAddButton != null) {
            baseAddButton.setForeground(Color.black);
        }
        baseEditButton.setForeground(Color.black);
    }

    public ResultSet getResultSet() {
        return resultSet;
    }

    public void setResultSet(ResultSet resultSet) {
        this.resultSet = resultSet;
    }

    /**
     * Both bounds are inclusive: for 1 and 6 the bound passed is 6, giving 0 to 5, and adding min
     * gives 1 to 6.
     */
    protected int randInt(int min, int max) {

// NOTE: Usually this should be a field rather than a method
// variable so that it is not re-seeded every call.
        Random rand = new Random();

// nextInt is normally exclusive of the top value,
// so add 1 to make it inclusive
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * Returns true at once when the logged-in user is in the ADMIN group; otherwise it asks for an
     * admin's name and password. An unknown user or a wrong password shows a message and asks
     * again through recursion until cancel or success. A correct password for a non-admin account
     * returns false without asking again.
     */
    protected boolean isAdmin(String message) {

        if (LoginInfo.getUser().getGroupCode().getGroupCode().equals("ADMIN")) {
            return true;
        }

        // Create your JTextFields here
        final JTextField userField = new JTextField();
        final JPasswordField passwordField = new JPasswordField();
        JOptionPane jop = new JOptionPane(
                new Object[]{
                    new JLabel(message),
                    new JLabel("Enter User Name: "),
                    userField,
                    new JLabel("Enter Password: "),
                    passwordField},
                JOptionPane.INFORMATION_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Approval");
        dialog.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                // Deferred with invokeLater so the request runs after the dialog has finished
                // showing, which gives the user-name field the first focus.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        userField.requestFocusInWindow();
                    }
                });
            }
        });
        dialog.setVisible(true);
        if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION)) {
            User u = baseEntityManager.find(User.class, userField.getText());
            if (u == null) {
                JOptionPane.showMessageDialog(BaseForm.this, "Invalid User.");
                return isAdmin(message);
            } else {
                // The user and its group are reloaded so the password and group check use current
                // database values and not a cached copy.
                baseEntityManager.refresh(u);
                baseEntityManager.refresh(baseEntityManager.merge(u.getGroupCode()));
                String correctPassword = u.getPassword();
                if (correctPassword.equals(new String(passwordField.getPassword()))) {
                    if (u.getGroupCode().getGroupCode().equals("ADMIN")) {
                        return true;
                    } else {
                        JOptionPane.showMessageDialog(BaseForm.this, "Invalid Admin Account.");
                    }
                } else {
                    JOptionPane.showMessageDialog(BaseForm.this, "Invalid Password.");
                    return isAdmin(message);
                }
            }
        } else {
            return false;
        }
        return false;
    }
}
